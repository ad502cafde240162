/*
 * Builds a dashboard screen with a swipeable banner pager above a vertical list of menu entries,
 * all over background images chosen from shared preferences. onCreate sets things up in a fixed
 * order: progress bar, update prompt, an overscroll decor that gates list clicks through
 * clickAvailable, a toolbar whose alpha follows the scroll, the backgrounds, the list adapter,
 * banner rows read from the downloaded database into swipeImages and swipeImages_Sort, and finally
 * the dot indicators. setUiPageViewController must run after the banner lists are filled, because
 * it sizes countimage, which onPageSelected later indexes. Both scroll callbacks call parallax,
 * which moves the pager by half of its clipped top edge.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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

public class Dashboard_List_Magazine_Banner extends AppCompatActivity implements
		ScrollViewListener,  ViewPager.OnPageChangeListener,
		View.OnClickListener{

	DashBoard_Left_Second.Entity target;
	RelativeLayout container;
	Toolbar toolbar;
	AppUtils utils;
	private ActionBar actionBar;
	RelativeLayout rel_main,mainlayout,scroll_main;
	ProgressBar_DynamicHandling mProgressBarHandler;
	private static String TAG_NAME = "name";
	private static String TAG_URL = "icon";
	BitmapDrawable launcher = null;
	String target_class;
	String appname;
	HashMap<String, String> map;
	ExpandableHeightListView expandablelistview;
	ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
	Dashboard_List_MagazineAdapter adapter;
	/**
	 * Top edge of the pager's visible rect from the last parallax call; a move is posted only when
	 * this value changes.
	 */
	private int lastTop = 0;
	ObservableScrollView contents_scroll;
	RelativeLayout contents_container;
	/**
	 * Set false by the overscroll listener whenever the offset is non-zero and true again at rest;
	 * the item click listener checks it.
	 */
	Boolean clickAvailable=true;
	Dashboard_Grid_BannerAdapter mAdapter;
	LinearLayout count_layout;
	RelativeLayout pager_layout,grid_layout;
	ViewPager images_pager;
	/**
	 * One dot per banner, created in setUiPageViewController; it stays null when there are no
	 * banners.
	 */
	ImageView countimage[];

	/**
	 * swipeImages and swipeImages_Sort are parallel lists: the same index holds the image and sort
	 * values of one banner row.
	 */
	public ArrayList<String> swipeImages = new ArrayList<String>();
	public ArrayList<String> swipeImages_Sort = new ArrayList<String>();
	public enum Entity {
		MENU,
		LINK,
		GENERAL_PROFILE,
		SPECIAL_PROFILE,
		GALLERY,
		MAP,
		CONTACTS,
		MESSAGE
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_list_magazine_banner);
		CoordinatorLayout content = (CoordinatorLayout) findViewById(R.id.main_content);
		mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);

		pager_layout = (RelativeLayout) findViewById(R.id.pager_layout);
		grid_layout = (RelativeLayout) findViewById(R.id.grid_layout);
		images_pager = (ViewPager) findViewById(R.id.images_pager);
		count_layout = (LinearLayout) findViewById(R.id.image_count);

		contents_container=(RelativeLayout) findViewById(R.id.contents_container);
		contents_scroll = (ObservableScrollView) findViewById(R.id.contents_scroll);
		scroll_main = (RelativeLayout) findViewById(R.id.scroll_main);

		mProgressBarHandler = new ProgressBar_DynamicHandling(Dashboard_List_Magazine_Banner.this, mainlayout);
		mProgressBarHandler.show();
		utils = new AppUtils(Dashboard_List_Magazine_Banner.this);

		// The prompt appears only when the stored update flag is exactly "1"; Sync Now sets the
		// update-now flag to "1" and opens Flash, Later does nothing, and any other flag value
		// sets update-now to "0".
		if (utils.getUpdate() != null
				&& utils.getUpdate().equals("1")) {

			AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard_List_Magazine_Banner.this)
					.setTitle("Update available...!");
			builder.setMessage("Do you want to sync now ?").setIcon(
					R.drawable.ic_launcher);
			builder.setPositiveButton("Sync Now",
					(dialog, which) -> {
						utils.setUpdateNow("1");
						Intent sync = new Intent(
								Dashboard_List_Magazine_Banner.this, Flash.class);
						startActivity(sync);
					});

			builder.setNegativeButton("Later",
					(dialog, which) -> {
					});
			builder.show();
		} else {
			utils.setUpdateNow("0");
		}

		expandablelistview = (ExpandableHeightListView) findViewById(R.id.expandablelistview);

		IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(contents_scroll);
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
			decor.detach();
		}

		decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
			@Override
			public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
				decor.getView();

				// List clicks are ignored while the content is being over-scrolled
				if (offset > 0 ) {
					clickAvailable = false;
				} else if (offset < 0) {
					clickAvailable = false;
				} else {
					clickAvailable = true;
				}
			}
		});

		// Setting toolbar
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		final ActionBar ab = getSupportActionBar();
		BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeResource(
				this.getResources(), R.drawable.translusant_dark_overlay));
		bd.setTileModeX(android.graphics.Shader.TileMode.REPEAT);
		int color = getResources().getColor(R.color.colorPrimary);
		// In portrait the toolbar starts fully transparent so the banner shows through; in
		// landscape it is opaque from the start.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			toolbar.setBackgroundColor(getColorWithAlpha(0,color));
		}else{
			toolbar.setBackgroundColor(getColorWithAlpha(1, color));
		}
		contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {

			@Override
			public void onScrollChanged(int l, int t) {
				parallax(images_pager);
				int yPosition = contents_scroll.getScrollY();
				int color = getResources().getColor(R.color.colorPrimary);
				float sc=yPosition;
				float maxSC=images_pager.getHeight();

				// Opacity grows with scroll depth relative to the pager height, so 150 px scrolled
				// over a 300 px pager gives 0.5, and anything past the pager's height stays at 1.
				float op=Math.min(1f,sc/maxSC);
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					// With no banners the pager is hidden, so the portrait toolbar stays
					// transparent whatever the scroll.
					if(swipeImages.size() >0) {
						toolbar.setBackgroundColor(getColorWithAlpha(op, color));
					}else{
						toolbar.setBackgroundColor(getColorWithAlpha(0, color));
					}
				}else{
					toolbar.setBackgroundColor(getColorWithAlpha(1, color));
				}
			}
		});


		appname = "";
		Dashboard_CommonThings.setActionBar(this, ab, appname);
		launcher = new BitmapDrawable(BitmapFactory.decodeResource(
				this.getResources(), R.drawable.ic_launcher));

		// The list adapter below is set only when this returns entries; with an empty result the
		// list gets no adapter.
		dashboard_icons = Dashboard_CommonThings.Dashboard_contents(
				Dashboard_List_Magazine_Banner.this, "list_left");

		mProgressBarHandler.gone();

		ImageLoader imageLoader = AppController.getInstance()
				.getImageLoader();

		NetworkImageView image = (NetworkImageView) findViewById(R.id.background);
		final ImageView big_background = (ImageView) findViewById(R.id.big_background);
		SharedPreferences preferences_left1 = getSharedPreferences(
				"background_thumbnail", Context.MODE_PRIVATE);
		String backgrounds_thumbnail = preferences_left1.getString(
				"background_thumbnail", "background_thumbnail");
		// The default value equals the key, so a missing preference selects the bundled bgimage
		// instead of a network thumbnail.
		if (backgrounds_thumbnail.equals("background_thumbnail")) {
			image.setBackgroundResource(R.drawable.bgimage);
			mProgressBarHandler.gone();

			if (!dashboard_icons.isEmpty()) {
				adapter = new Dashboard_List_MagazineAdapter(
						Dashboard_List_Magazine_Banner.this,
						R.layout.dashboard_list_magazine_row, dashboard_icons);
				expandablelistview.setAdapter(adapter);
				expandablelistview.setExpanded(true);
			}
		} else {
			// Left Background
			imageLoader.get(backgrounds_thumbnail, ImageLoader.getImageListener(
					image, R.drawable.bgimage, 0));
			image.setImageUrl(backgrounds_thumbnail, imageLoader);

			if (!dashboard_icons.isEmpty()) {
				adapter = new Dashboard_List_MagazineAdapter(
						Dashboard_List_Magazine_Banner.this,
						R.layout.dashboard_list_magazine_row, dashboard_icons);
				expandablelistview.setAdapter(adapter);
				expandablelistview.setExpanded(true);
			}
		}

		//Center Background
		SharedPreferences preferences_center = getSharedPreferences("background",
				Context.MODE_PRIVATE);
		String center = preferences_center.getString("background",
				"background");

		// The same missing-key check applies to the centre background; otherwise Glide loads the
		// stored value.
		if (center.equals("background")) {
			big_background.setBackgroundResource(R.drawable.bgimage);
			big_background.setVisibility(View.VISIBLE);
			mProgressBarHandler.gone();
		} else {
			Glide.with(this).load(center).listener(new RequestListener<String, GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
					// Returning false in both callbacks lets Glide handle the result itself;
					// onResourceReady only reveals the view and hides the progress bar, and a
					// failure leaves visibility unchanged.
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
					big_background.setVisibility(View.VISIBLE);
					mProgressBarHandler.gone();
					return false;
				}
			}).into(big_background);

			SharedPreferences preference_blured = getSharedPreferences("indigo",Context.MODE_PRIVATE);
			String blured = preference_blured.getString("blurred_bg","blurred_bg");

			// Because the default equals "blurred_bg", a missing preference also starts the blur
			// task.
			if (blured.equalsIgnoreCase("blurred_bg")) {
				new BlurredAsynctask(Dashboard_List_Magazine_Banner.this, 25)
						.execute(center);
			}
		}

		expandablelistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						// The clicked position indexes dashboard_icons directly, so the adapter
						// must show entries in list order.
						if(clickAvailable) {

							target_class = dashboard_icons.get(position)
									.getTarget();

							String string_id = dashboard_icons.get(position)
									.getId();

							new Dashboard_CommonThings()
									.Menu_Content_Handling(
											target_class,
											string_id,
											getApplicationContext(),
											dashboard_icons.get(position)
													.getText());
						}
					}
				});

		MySQLiteHelper myDbHelper =  new MySQLiteHelper(Dashboard_List_Magazine_Banner.this,PrefetchData.DB_PATH);
		myDbHelper.openDownloadedDatabase(myDbHelper);

		Cursor banner_data = myDbHelper.getBanners();
		// Reads exactly getCount rows, advancing the cursor after each one, and takes the "image"
		// and "sort" columns by name.
		if (banner_data != null && banner_data.moveToFirst()) {

			int count = banner_data.getCount();
			for(int i=0;i<count;i++){
				swipeImages.add(banner_data.getString(banner_data.getColumnIndex("image")));
				swipeImages_Sort.add(banner_data.getString(banner_data.getColumnIndex("sort")));
				banner_data.moveToNext();
			}
		}
		if (banner_data != null) banner_data.close();
		myDbHelper.close();
        // The adapter is created even with no banners; setUiPageViewController then hides the
        // pager.
        mAdapter = new Dashboard_Grid_BannerAdapter(Dashboard_List_Magazine_Banner.this,swipeImages,swipeImages_Sort);
        images_pager.setAdapter(mAdapter);
        images_pager.setCurrentItem(0);
        images_pager.setOnPageChangeListener(this);
        setUiPageViewController();
	}


	/**
	 * Scales alpha to 0–255, clamps it, and places it in the top byte over the colour's RGB. For
	 * example, alpha 0.5 with 0xFF3F51B5 gives (int)127.5 = 127 = 0x7F and returns 0x7F3F51B5.
	 * Adding works like OR here because the masked RGB has a zero top byte.
	 */
	public static int getColorWithAlpha(float alpha, int baseColor) {
		int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
		int rgb = 0x00ffffff & baseColor;
		return a + rgb;
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	/**
	 * Resets every dot and then highlights the selected one, so position must stay below
	 * swipeImages.size() and countimage must already exist.
	 */
	@Override
	public void onPageSelected(int position) {
		for(int i=0;i< swipeImages.size(); i++)
		{
			countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
		}
		countimage[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	/**
	 * Callback for the ScrollViewListener interface; it repeats the parallax step also driven by
	 * the listener set in onCreate.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView observableScrollView, int x, int y, int oldX, int oldY) {
		parallax(images_pager);
	}

	/**
	 * As the pager scrolls off the top, its local visible rect's top grows; setting Y to half of
	 * that moves it at half the scroll speed (r.top 200 gives Y 100). The change is posted so it
	 * applies on a later pass of the view's message queue rather than inside the scroll callback.
	 */
	public void parallax(final View view) {
		final Rect r = new Rect();
		view.getLocalVisibleRect(r);
		if ( lastTop != r.top){
			lastTop = r.top ;
			view.post(new Runnable(){
				@Override
				public void run() {
					view.setY((float) (r.top) / 2);
				}
			});
		}
	}


	/**
	 * Instead of using restored state, starts a fresh copy of this activity with no animation and
	 * finishes this one, so the whole screen is rebuilt by onCreate.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Intent i = new Intent(this, Dashboard_List_Magazine_Banner.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
	/**
	 * Adds one dot per banner to count_layout with 4 px side margins, or hides the pager when
	 * there are none.
	 */
	private void setUiPageViewController() {

		if(swipeImages.size() >0) {
			countimage = new ImageView[swipeImages.size()];
			for (int i = 0; i < swipeImages.size(); i++) {
				countimage[i] = new ImageView(this);
				countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				params.setMargins(4, 0, 4, 0);
				count_layout.addView(countimage[i], params);
			}
			// A single banner hides its dot; with several, the first dot is highlighted to match
			// setCurrentItem(0).
			if (swipeImages.size() == 1) {
				countimage[0].setVisibility(View.GONE);
			} else {
				countimage[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
			}
		}else{
			// With no banners, the toolbar colour is reset to the same orientation-based alpha
			// used at start-up.
			pager_layout.setVisibility(View.GONE);
			int color = getResources().getColor(R.color.colorPrimary);
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				toolbar.setBackgroundColor(getColorWithAlpha(0,color));
			}else{
				toolbar.setBackgroundColor(getColorWithAlpha(1, color));
			}

		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		// All menu handling is delegated, passing the scroll container, the list and the
		// "Banner_Class" tag.
		return new Dashboard_CommonThings().Handle_Clicks(item,
				Dashboard_List_Magazine_Banner.this, scroll_main,expandablelistview,"Banner_Class");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so what Back does depends entirely on
		// backpressed_Actions.
		new Dashboard_CommonThings()
				.backpressed_Actions(getApplicationContext());
	}

	/**
	 * Downloads a URL's content on a background thread, decodes it into a Drawable, and sets it as
	 * the main layout's background.
	 */
	private class LoadBackground extends AsyncTask<String, Void, Drawable> {

		private String url;
		private String name;

		public LoadBackground(String url, String name) {
			this.url = url;
			this.name = name;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Drawable doInBackground(String... arg) {
			try {
				// The URL content is cast to InputStream; any exception, including a failed cast,
				// is printed and gives null.
				InputStream is = (InputStream) this.fetch(this.url);
				return Drawable.createFromStream(is, this.name);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		private Object fetch(String address) throws Exception {
			URL url = new URL(address);
			return url.getContent();
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			// A null result from a failed download is passed straight to the layout as its
			// background.
			mainlayout.setBackgroundDrawable(result);
		}
	}


	@Override
	public void onClick(View view) {

	}
}
