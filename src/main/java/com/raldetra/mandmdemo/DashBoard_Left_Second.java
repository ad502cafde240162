/*
 * Shows the dashboard as a scrolling list. onCreate does all setup in one pass: it may offer a
 * sync prompt, builds the entries through Dashboard_CommonThings in "list" mode, paints a
 * thumbnail and a full-size background from stored preferences, and wires list taps to
 * Dashboard_CommonThings. The overscroll listener and the item-click listener share the
 * clickAvailable flag, so a list bounce decides whether a tap counts. Toolbar actions and the back
 * key are also handed to Dashboard_CommonThings. getRoundedCornerBitmap is a standalone static
 * helper that masks a bitmap to rounded corners.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DashBoard_Left_Second extends AppCompatActivity {



	RelativeLayout dashboard_layout;
	BitmapDrawable launcher=null;
	ListView listview;
	/**
	 * Cleared by the overscroll listener while the list is stretched past either end, and set
	 * again once the offset returns to zero; onItemClick ignores taps while it is false.
	 */
	Boolean clickAvailable = true;
	ImageView postimage ;
    RelativeLayout  toouch1;
	private ActionBar actionBar;
	String appname;
	RelativeLayout bdr1,bdr2,bdr3,bdr4;
	Animation animBlink,animMove,background1,background2,background3,background4;
	RelativeLayout rel_main,animLayout;
	String target_class;
	ProgressBar_DynamicHandling mProgressBarHandler;
	/**
	 * Backs the list. The click listener indexes this same list by position, so it must stay the
	 * list handed to the adapter or positions would point at the wrong entries.
	 */
	ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
	DashBoard_ListAdapter adapter;
	Intent i=null;
	ArrayList<HashMap<String, String>> dashboard_data;
	HashMap<String, String> map;
	TextView b1,b2,b3,b4;
	ImageView im1,im2,im3,im4;
	TextView t1,t2,t3,t4;
	AppUtils utils;
	public enum Entity {
		MENU,LINK,GENERAL_PROFILE,SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE
	};

	Entity target;

	private static final String TAG_NAME = "name";
	private static final String TAG_URL = "icon";
	private static final String TAG_TARGET = "target";
	private static final String TAG_ID = "id";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_main_left_list);

		listview = (ListView) findViewById(R.id.listview);
		utils = new AppUtils(DashBoard_Left_Second.this);

		CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);

		// The null check runs first, so a missing update flag falls to the else branch instead of
		// throwing. Only the exact string "1" shows the prompt.
		if (utils.getUpdate()!=null && utils.getUpdate().equals("1")) {

			AlertDialog.Builder builder = new AlertDialog.Builder(DashBoard_Left_Second.this).setTitle("Update available...!");

			builder
					.setMessage("Do you want to sync now ?")
					.setIcon(R.drawable.ic_launcher);


			// Sync Now records the request and opens Flash. Later only dismisses the dialog and
			// leaves the stored flags as they are.
			builder.setPositiveButton("Sync Now", (dialog, which) -> {

				utils.setUpdateNow("1");
				startActivity(new Intent(DashBoard_Left_Second.this,Flash.class));

			}).setNegativeButton("Later", (dialog, which) -> {

			}).show();


		}else{

			// With no pending update, the sync-now flag is reset to "0" every time this screen is
			// created.
			utils.setUpdateNow("0");

		}



		// Adds a bounce overscroll effect to the list. The returned decor is kept so the listener
		// below can be attached to it.
		final IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);

		// Below KitKat the bounce effect is removed from the list again.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {

			decor.detach();
		}


		decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {

			@Override
			public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {

				final View view = decor.getView();

				// An offset of either sign blocks clicks, and only exactly 0 allows them again.
				// For example, an offset of 12.5 or -3 sets false, and 0 sets true.
				if (offset>0){

					clickAvailable =  false;
				}
				else if(offset<0){

					clickAvailable =  false;
				}
				else{

					clickAvailable =  true;
				}


			}
		});






		rel_main = (RelativeLayout) findViewById(R.id.layout);
		// The progress bar is attached to rel_main and shown while the entries are built. It is
		// hidden right after that, and again in the background branches below.
		mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Left_Second.this,rel_main);
		mProgressBarHandler.show();


		appname = getString(R.string.app_name);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Get a support ActionBar corresponding to this toolbar
		actionBar = getSupportActionBar();

		// Enable the Up button on Action bar
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The shared helper sets up the action bar using the app name read above.
		Dashboard_CommonThings.setActionBar(DashBoard_Left_Second.this,actionBar,appname);


		launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher));
		// Builds the entries synchronously. The progress bar is hidden as soon as this returns.
		dashboard_icons  = Dashboard_CommonThings.Dashboard_contents(DashBoard_Left_Second.this, "list"); 

		mProgressBarHandler.gone();

		ImageLoader imageloader;
		imageloader = AppController.getInstance().getImageLoader();

		NetworkImageView img = (NetworkImageView) findViewById(R.id.background);
		final ImageView background_image = (ImageView) findViewById(R.id.big_background);

		SharedPreferences sp_thumbnail = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
		// The default value equals the key itself, so getting that string back means no thumbnail
		// URL is stored.
		String background_thumbnail = sp_thumbnail.getString("background_thumbnail", "background_thumbnail");

		if(background_thumbnail.equals("background_thumbnail")){

			// With no stored thumbnail, the bundled bgimage is used. In both branches the adapter
			// is set only when there is at least one entry, so an empty list leaves the ListView
			// with no adapter.
			img.setBackgroundResource(R.drawable.bgimage);
			mProgressBarHandler.gone();

			if (!dashboard_icons.isEmpty()) {
				adapter = new DashBoard_ListAdapter(DashBoard_Left_Second.this,R.layout.dashboard_left_third,dashboard_icons);
				listview.setAdapter(adapter);
			}

		}else {
			// Volley fetches the thumbnail URL with R.drawable.bgimage as the default image and
			// 0 as the error image. setImageUrl then binds the same URL to the NetworkImageView.
			imageloader.get(background_thumbnail,
					ImageLoader.getImageListener(img, R.drawable.bgimage, 0));
			img.setImageUrl(background_thumbnail, imageloader);

			if (!dashboard_icons.isEmpty()) {

				adapter = new DashBoard_ListAdapter(DashBoard_Left_Second.this,R.layout.dashboard_left_third,dashboard_icons);
				listview.setAdapter(adapter);
			}



		}

		SharedPreferences sp = getSharedPreferences("background", MODE_PRIVATE);
		// Uses the same sentinel pattern, this time for the full-size background URL.
		String background = sp.getString("background", "background");

		if(background.equals("background")){

			background_image.setBackgroundResource(R.drawable.bgimage);
			background_image.setVisibility(View.VISIBLE);
			mProgressBarHandler.gone();

		}else{

			// Glide loads the URL into the big image view. Both callbacks return false, so Glide
			// still applies its own result handling. The view is made visible and the progress bar
			// hidden only once the image has arrived.
			Glide.with(DashBoard_Left_Second.this).load(background).listener(new RequestListener<String, GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String s, Target<GlideDrawable> glideDrawableTarget, boolean b) {
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> glideDrawableTarget, boolean b, boolean b1) {
					background_image.setVisibility(View.VISIBLE);
					mProgressBarHandler.gone();
					return false;
				}
			}).

					into(background_image);
			SharedPreferences sp2 = getSharedPreferences("indigo", MODE_PRIVATE);
			String blurred_bg = sp2.getString("blurred_bg", "blurred_bg");

			// The blur task runs only while the "indigo" preferences hold no blurred_bg value,
			// compared with the sentinel while ignoring case. It receives the background URL and
			// 25.
			if(blurred_bg.equalsIgnoreCase("blurred_bg")){

				BlurredAsynctask task_blurr = new BlurredAsynctask(DashBoard_Left_Second.this,25);
				task_blurr.execute(new String[]{background});

			}

		}




		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Taps made during an overscroll bounce are dropped.
				if(clickAvailable) {

					target_class = dashboard_icons.get(position).getTarget();

					String Id = dashboard_icons.get(position).getId();

					// The tapped entry's target, id and text are passed, together with the
					// application context, to Menu_Content_Handling, which decides where the tap
					// leads.
					Dashboard_CommonThings common = new Dashboard_CommonThings();

					common.Menu_Content_Handling(target_class,Id,getApplicationContext(),dashboard_icons.get(position).getText());
				}
			}
		});

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.activity_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Dashboard_CommonThings common = new Dashboard_CommonThings();
		// Every toolbar item is handed to Handle_Clicks, and its result is returned as the handled
		// flag. The last argument is the literal string "null", not a null reference.
		return common.Handle_Clicks(item,DashBoard_Left_Second.this,rel_main,listview,"null");
	}

	/**
	 * Returns a new ARGB_8888 bitmap the same size as the input, with its corners rounded at a 5
	 * px radius; the input is only read. A rounded rectangle is drawn as a mask on a cleared
	 * canvas, then SRC_IN draws the source so only pixels inside the mask remain. For example, a
	 * 100x100 input gives a 100x100 output whose corners outside the arcs are transparent. The
	 * fill colour never shows in the output.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 5;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * super.onBackPressed is not called, so back handling, including whether this screen closes at
	 * all, rests entirely on backpressed_Actions.
	 */
	@Override public void onBackPressed() {

		Dashboard_CommonThings dash_common = new Dashboard_CommonThings();
		dash_common.backpressed_Actions(getApplicationContext());

	}

}
