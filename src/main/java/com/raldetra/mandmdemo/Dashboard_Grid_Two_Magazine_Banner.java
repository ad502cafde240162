/*
 * Builds a dashboard screen with a swipeable banner pager above a two-column grid of menu entries,
 * both inside a scroll view. Scrolling shifts the pager for a parallax effect and fades the
 * toolbar in. onCreate wires everything in order: views, the update prompt, overscroll tracking,
 * toolbar colour, backgrounds from shared preferences and the grid adapter. It then reads banner
 * rows from the downloaded database into two parallel lists that feed the pager adapter and the
 * dot indicators. The clickAvailable flag is shared between the overscroll listener and the grid
 * click handler, so taps are ignored while the content is stretched.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/** ***DASHBOARD GRID TWO TYPE BANNER CLASS*******/

public class Dashboard_Grid_Two_Magazine_Banner extends AppCompatActivity implements
		ScrollViewListener, ViewPager.OnPageChangeListener, View.OnClickListener
{
	BitmapDrawable launcher = null;
	
	ExpandableHeightGridView expandablegridview;
	Dashboard_Grid_Two_MagazineAdapter adapter;
	
	/**
	 * Replaced in onCreate by Dashboard_contents; grid click positions index straight into this
	 * list, so it must stay the list the grid adapter was built from.
	 */
	ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
	RelativeLayout mainlayout, contents_container, scroll_main, pager_layout,
			container, grid_layout, rel_main;
	
	ProgressBar_DynamicHandling mProgressBarHandler;
	String appname;
	HashMap<String, String> map;
	
	private static String TAG_NAME = "name";
	private static String TAG_URL = "icon";
	DashBoard_Left_Second.Entity target;
	String target_class;
	
	Toolbar toolbar;
	AppUtils utils;
	private ActionBar actionBar;
	
	LinearLayout count_layout;
	/**
	 * One dot per banner, built in setUiPageViewController with the same length as swipeImages;
	 * onPageSelected indexes into it by page position.
	 */
	ImageView[] countimage;
	ObservableScrollView contents_scroll;
	/**
	 * Last visible top of the pager seen by parallax, so a new Y is posted only when that top
	 * actually changes.
	 */
	private int lastTop = 0;
	
	Dashboard_Grid_BannerAdapter mAdapter;
	ViewPager images_pager;

	/**
	 * False while the scroll view is pulled past either edge, which blocks grid clicks until the
	 * overscroll returns to rest.
	 */
	Boolean clickAvailable = true;

	/**
	 * Parallel lists: index i in both comes from the same banner row, image first and sort value
	 * second.
	 */
	public  ArrayList<String> swipeImages = new ArrayList<String>();
	public  ArrayList<String> swipeImages_Sort = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_grid_two_magazine_banner);
		
		mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
		pager_layout = (RelativeLayout)findViewById(R.id.pager_layout);
		grid_layout=(RelativeLayout)findViewById(R.id.grid_layout);
		images_pager=(ViewPager)findViewById(R.id.images_pager);
		count_layout=(LinearLayout)findViewById(R.id.image_count);
		
		contents_container = (RelativeLayout) findViewById(R.id.contents_container);
		contents_scroll = (ObservableScrollView) findViewById(R.id.contents_scroll);
		scroll_main = (RelativeLayout) findViewById(R.id.scroll_main);

		mProgressBarHandler = new ProgressBar_DynamicHandling(this, mainlayout);
		// Shown before any content loads and hidden once the grid contents are read, and again
		// when a background finishes.
		mProgressBarHandler.show();
		
		utils = new AppUtils(this);
		CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
		// The prompt appears only when the stored update value is exactly "1"; a null value is
		// checked first and falls through to resetting the flag to "0".
		if (utils.getUpdate() != null && utils.getUpdate().equals("1"))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle("Update available...!");
			builder.setMessage("Do you want to sync now ?").setIcon(
					R.drawable.ic_launcher);
			builder.setPositiveButton("Sync Now",
					(dialog, which) -> {
						// Records the choice to sync before opening Flash.
						utils.setUpdateNow("1");
						startActivity(new Intent(Dashboard_Grid_Two_Magazine_Banner.this,
								Flash.class));
					});
			
			builder.setNegativeButton("Later",
					(dialog, which) -> {  });
			builder.show();
		}
		else
		{
			utils.setUpdateNow("0");
		}

		expandablegridview=(ExpandableHeightGridView)findViewById(R.id.grid_two);
		
		IOverScrollDecor mOverScrollDecor= OverScrollDecoratorHelper.setUpOverScroll(contents_scroll);
		// Below API 19 the decorator is detached, removing the overscroll effect on those
		// versions.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			mOverScrollDecor.detach();
		mOverScrollDecor.setOverScrollUpdateListener(new IOverScrollUpdateListener()
		{
			@Override
			public void onOverScrollUpdate(IOverScrollDecor iOverScrollDecor, int state, float offset)
			{
				View view = iOverScrollDecor.getView();
				// Any nonzero offset, whether pulled past the top (positive) or the bottom
				// (negative), disables clicks; only offset 0 enables them again.
				if(offset > 0)
				{
					clickAvailable = false;
				}
				else if (offset < 0) {
					clickAvailable = false;
				}
				else
					clickAvailable = true;
			}
		});
		
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		ActionBar actionBar = getSupportActionBar();

		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.translusant_dark_overlay);
		BitmapDrawable drawable = new BitmapDrawable(b);
		drawable.setTileModeX(Shader.TileMode.REPEAT);
		
		int color = getResources().getColor(R.color.colorPrimary);
		// In portrait the toolbar starts fully transparent over the banner; in landscape it starts
		// fully opaque.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
			toolbar.setBackgroundColor(getColorWithAlpha(0f, color));
		else
			toolbar.setBackgroundColor(getColorWithAlpha(1.0f, color));
		
		contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener()
		{
			
			@Override
			public void onScrollChanged(int l, int t)
			{
				parallax(images_pager);

				int top_tb = contents_scroll.getScrollY();
				int color = getResources().getColor(R.color.colorPrimary);
				// Fade ratio is scroll distance over pager height, capped at 1; with a 600 px
				// pager, scrolling 150 px gives 0.25 and scrolling 900 px gives 1.0.
				float alpha = Math.min(1.0f, (float) top_tb
						/ images_pager.getHeight());
				if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
				{
					// Without banners there is nothing to fade over, so the portrait toolbar stays
					// transparent at any scroll position.
					if(swipeImages.size()>0)
						toolbar.setBackgroundColor(getColorWithAlpha(alpha, color));
					else
						toolbar.setBackgroundColor(getColorWithAlpha(0.0f, color));

				}
				else
				{
					toolbar.setBackgroundColor(getColorWithAlpha(1.0f, color));
				}
					
			}
		});
		
		appname="";
		Dashboard_CommonThings.setActionBar(this,actionBar,appname);
		
		launcher=new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher));
		
		dashboard_icons=Dashboard_CommonThings.Dashboard_contents(this,"grid");
		mProgressBarHandler.gone();

		ImageLoader imageLoader = AppController.getInstance()
				.getImageLoader();
		final NetworkImageView mNetworkImageView = (NetworkImageView) findViewById(R.id.background);
		final ImageView big_background = (ImageView) findViewById(R.id.big_background);
		SharedPreferences preferences_thumbnail = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
		// The default equals the key itself and acts as a marker for no stored URL, in which case
		// the bundled bgimage is used.
		String background_thumbnail_url = preferences_thumbnail.getString("background_thumbnail", "background_thumbnail");

		if (background_thumbnail_url.equals("background_thumbnail"))
		{
			mNetworkImageView.setBackgroundResource(R.drawable.bgimage);
			mProgressBarHandler.gone();

			if(!dashboard_icons.isEmpty())
			{
				adapter=new Dashboard_Grid_Two_MagazineAdapter(Dashboard_Grid_Two_Magazine_Banner.this, R.layout.dashboard_grid_two_magazine_row, dashboard_icons);
				expandablegridview.setAdapter(adapter);
				expandablegridview.setExpanded(true);
			}
		}
		else
		{
			// Loads the thumbnail through the shared Volley ImageLoader and binds the view to the
			// same URL; the grid adapter is set in both branches, but only when there are entries.
			imageLoader.get(background_thumbnail_url, ImageLoader.getImageListener(
					mNetworkImageView, R.drawable.bgimage, 0));
			mNetworkImageView.setImageUrl(background_thumbnail_url, imageLoader);
			
			if(!dashboard_icons.isEmpty())
			{
				adapter=new Dashboard_Grid_Two_MagazineAdapter(Dashboard_Grid_Two_Magazine_Banner.this, R.layout.dashboard_grid_two_magazine_row, dashboard_icons);
				expandablegridview.setAdapter(adapter);
				expandablegridview.setExpanded(true);
			}
		}
		SharedPreferences preferences = getSharedPreferences("background", MODE_PRIVATE);
		// Same marker pattern: a value equal to the key means no stored background URL.
		String background_url = preferences.getString("background", "background");

		if (background_url.equals("background"))
		{
			big_background
					.setBackgroundResource(R.drawable.bgimage);
			big_background.setVisibility(View.VISIBLE);
			mProgressBarHandler.gone();
		}
		else
		{
			// Both callbacks return false so Glide still places the image itself; visibility and
			// progress are changed only on success, so a failed load leaves big_background as the
			// layout defined it.
			Glide.with(this).load(background_url).listener(new RequestListener<String, GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String model,
										   Target<GlideDrawable> target,
										   boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable resource, String model,
											   Target<GlideDrawable> target, boolean isFromMemoryCache,
											   boolean isFirstResource) {
					big_background.setVisibility(View.VISIBLE);
					mProgressBarHandler.gone();
					return false;
				}
			}).into(big_background);
			SharedPreferences preferences_blur = getSharedPreferences(
					"indigo", MODE_PRIVATE);
			// A value equal to the default marker makes the blur task run on the background URL
			// with the argument 25.
			String blurredImage = preferences_blur.getString("blurred_bg", "blurred_bg");
			if (blurredImage.equalsIgnoreCase("blurred_bg"))
			{
				new BlurredAsynctask(Dashboard_Grid_Two_Magazine_Banner.this, 25).execute(background_url);
			}
		}
		
		expandablegridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Taps arriving during an overscroll are dropped.
				if (clickAvailable)
				{
					/** ***Getting slug and id from dashboardlist data */
					target_class = dashboard_icons.get(position).getTarget();
					String slug = dashboard_icons.get(position).getId();

					// Passes the entry's target, its id as slug and its text with the application
					// context, so the handling does not hold this activity.
					new Dashboard_CommonThings().Menu_Content_Handling(target_class,slug,getApplicationContext(),dashboard_icons.get(position).getText());
				}

			}
		});

		MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(Dashboard_Grid_Two_Magazine_Banner.this,
				PrefetchData.DB_PATH);
		mySQLiteHelper.openDownloadedDatabase(mySQLiteHelper);
		// A null or empty cursor leaves both banner lists empty, which later hides the pager area.
		Cursor getbanners = mySQLiteHelper.getBanners();
		if (getbanners != null && getbanners.moveToFirst())
		{
			int count = getbanners.getCount();
			// Reads exactly getCount rows, starting at the first row and advancing after each;
			// columns are looked up by name.
			for(int i=0;i<count;i++)
			{
				swipeImages.add(getbanners.getString(getbanners
						.getColumnIndex("image")));
				swipeImages_Sort.add(getbanners.getString(getbanners
						.getColumnIndex("sort")));
				getbanners.moveToNext();
			}
		
		}
		if (getbanners != null) getbanners.close();
		mySQLiteHelper.close();

		mAdapter = new Dashboard_Grid_BannerAdapter(Dashboard_Grid_Two_Magazine_Banner.this, swipeImages,swipeImages_Sort);
		images_pager.setAdapter(mAdapter);
		// Starts on the first banner, matching the dot highlighted at index 0.
		images_pager.setCurrentItem(0);
		images_pager.setOnPageChangeListener(this);
		// create ui pagecontrols
		setUiPageViewController();

	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldX, int oldY) {
		// Scroll events from the ScrollViewListener interface apply the same parallax as the
		// inline listener.
		parallax(images_pager);
	}

	/**
	 * Reads the part of the view visible in its own coordinates and moves the view down by half of
	 * its hidden top; for example a hidden top of 200 px gives setY 100. The move is posted so it
	 * runs after the current layout pass.
	 */
	public void parallax(final View v)
	{
		final Rect rect = new Rect();
		v.getLocalVisibleRect(rect);
		if (lastTop != rect.top) {
			lastTop = rect.top;
			v.post(new Runnable() {
				@Override
				public void run() {
					v.setY((float) (rect.top / 2.0));
				}
			});
		}
	}
	
	
	public static int getColorWithAlpha(float alpha, int baseColor) {
		// Scales alpha to 0–255, clamping values outside 0..1, and moves it to the top byte; for
		// example 0.5 gives 127. Adding the masked RGB works because the two parts share no bits.
		// An alpha byte of 128 or more makes the int negative, which is normal for ARGB.
		int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
		int rgb = 0x00ffffff & baseColor;
		return a + rgb;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Instead of restoring views, relaunches a fresh instance without animation and finishes
		// this one, so onCreate rebuilds everything.
		Intent intent= new Intent(Dashboard_Grid_Two_Magazine_Banner.this,Dashboard_Grid_Two_Magazine_Banner.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}

	private void setUiPageViewController() {

		 // Each dot gets 4 px side margins; with a single banner its dot is hidden, otherwise the
		 // first dot is highlighted.
		 if(swipeImages.size()>0)
		 {
			 countimage = new ImageView[swipeImages.size()];
		        
		        for(int i=0;i<swipeImages.size();i++){
		        	countimage[i] = new ImageView(this);
		        	countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
		 
		            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		            params.setMargins(4, 0, 4, 0);
		           
		            count_layout.addView(countimage[i], params);
		        }
		        if(swipeImages.size()==1)
		        	countimage[0].setVisibility(View.GONE);
		        else
		        	countimage[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

		 }
		 else
		 {
			
			 // With no banners the pager area is hidden, and the toolbar gets the same colours it
			 // starts with in onCreate.
			 pager_layout.setVisibility(View.GONE);
			 
			 int color = getResources().getColor(R.color.colorPrimary);
			 if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
				 toolbar.setBackgroundColor(getColorWithAlpha(0.0f, color));
			 else
				 toolbar.setBackgroundColor(getColorWithAlpha(1.0f, color));
				 
		 }
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	       
	    }

	    @Override
	    public void onPageScrolled(int arg0, float arg1, int arg2) {
	       
	    }

	    /**
	     * Resets every dot, then highlights the one at the selected position; this relies on
	     * countimage having one entry per banner.
	     */
	    @Override
	    public void onPageSelected(int pos) {
	    	for(int i=0; i< swipeImages.size(); i++){
		        countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
		}
	 
		countimage[pos].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));	    	
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
		/**HANDLE CLICKS*/
		return new Dashboard_CommonThings().Handle_Clicks(item, Dashboard_Grid_Two_Magazine_Banner.this, scroll_main, expandablegridview, "Banner_Class");
    }
	
	public enum Entity
	{
		MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE;

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/** ****ON BACKPRESSED DEFINING******/
	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is never called, so the default finish does not happen here and back
		// handling is left entirely to the shared actions.
		new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
	}

	/** ***Loads a background image from a URL into the main layout**** */

	private class LoadBackground extends AsyncTask<String, Void, Drawable>
	{
		/**
		 * Fetches the URL content off the main thread, turns the stream into a drawable named
		 * imageName, and sets it as the main layout background.
		 */
		private String imageName;

		private String imageUrl;

		public LoadBackground(String imageUrl, String imageName)
		{
			this.imageUrl = imageUrl;
			this.imageName = imageName;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Drawable doInBackground(String... params)
		{
			try
			{
				// Casts the URL content to an InputStream; any failure, including a content type
				// that is not a stream, is printed and yields null.
				return Drawable.createFromStream((InputStream) this.fetch(imageUrl), imageName);
			} catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}

		private Object fetch(String address) throws Exception
		{
			URL url = new URL(address);
			return url.getContent();
		}

		@Override
		protected void onPostExecute(Drawable background)
		{
			super.onPostExecute(background);
			// A null result from a failed fetch removes the main layout's background.
			mainlayout.setBackgroundDrawable(background);
		}
	}

	@Override
	public void onClick(View v) {
		
	}
}
