/*
 * Shows the dashboard entries as a list whose rows carry circular icons, using
 * DashBoard_Circle_Adapter with the dashboard_circle_list row layout. onCreate does the whole
 * setup in sequence: it offers an optional sync prompt, adds an over-scroll bounce that pauses
 * taps, loads the entries, binds the adapter, and loads a thumbnail background and a large
 * background chosen from stored preferences. clickAvailable is the one piece of state shared
 * between the over-scroll callback and the row-click callback. Menu actions, row taps and the back
 * key are passed to Dashboard_CommonThings.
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
import android.os.Build;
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

public class DashBoard_Circle_List extends AppCompatActivity {

	private static String TAG_URL = "icon";
	private static String TAG_NAME = "name";
	private static final String TAG_TARGET = "target";
	private static final String TAG_ID = "id";
	ListView listview;
	ImageView postimage, im1, im2, im3, im4;
	Animation animBlink, animMove, background1, background2, background3, background4;
	ArrayList<HashMap<String, String>> dashboard_data;
	HashMap<String, String> map;
	String target_class, appname;
	Entity target;
	TextView t1, t2, t3, t4, b1, b2, b3, b4;
	RelativeLayout dashboard_layout, animLayout, rel_main, toouch1, bdr1, bdr2,
			bdr3, bdr4;
	BitmapDrawable launcher = null;
	/**
	 * Assigned in onCreate. Row positions from the click listener index into this list, so it must
	 * be the same list given to the adapter.
	 */
	ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
	private ActionBar actionBar;
	DashBoard_Circle_Adapter adapter;
	Intent i = null;
	/**
	 * Set by the over-scroll callback and checked by the row-click callback. It is initially true
	 * so rows respond before any bounce happens.
	 */
	Boolean clickAvailable = true;
	AppUtils utils;
	ProgressBar_DynamicHandling mProgressBarHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dashboard_gallery_list);
		listview = (ListView) findViewById(R.id.listview);
		utils = new AppUtils(DashBoard_Circle_List.this);

		final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);

		// Checking for null before calling equals avoids a NullPointerException. Any other value,
		// including null, stores "0" through setUpdateNow.
		if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					DashBoard_Circle_List.this).setTitle("Update available...!");
			alertDialogBuilder.setMessage("Do you want to sync now ?").setIcon(
					R.drawable.ic_launcher);
			alertDialogBuilder.setPositiveButton("Sync Now",
					(dialog, which) -> {
						// Stores "1" and then opens Flash without finishing this activity, which
						// therefore remains underneath.
						utils.setUpdateNow("1");
						startActivity(new Intent(
								DashBoard_Circle_List.this, Flash.class));
					});
			// Choosing "Later" does nothing, so the stored update-now value is left as it was.
			alertDialogBuilder.setNegativeButton("Later",
					(dialog, which) -> {
					});
			alertDialogBuilder.show();
		} else {
			utils.setUpdateNow("0");
		}

		IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
		// The bounce is attached and then removed again on devices below API 19 (KitKat), so only
		// API 19 and later show it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			decor.detach();
		}




// Disable item clicks while the list is being over-scrolled.
		decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {

			@Override
			public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
				View v = decor.getView();

				// A positive or negative offset disables taps, and only an offset of exactly 0
				// restores them. For example, 8.0 gives false, -1.5 gives false, and 0 gives true.
				if (offset > 0) {
					clickAvailable = false;
				} else if (offset < 0) {
					clickAvailable = false;
				} else {
					clickAvailable = true;

				}
			}
		});
		rel_main = (RelativeLayout) findViewById(R.id.layout);
		// The progress view lives inside rel_main. Several later paths call gone() again, so
		// hiding an already hidden bar must be harmless.
		mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
		mProgressBarHandler.show();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		appname = getString(R.string.app_name);
		Dashboard_CommonThings.setActionBar(DashBoard_Circle_List.this, actionBar, appname);
		launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher));
		// Passing "list" selects the contents to load. The progress bar is hidden as soon as the
		// list comes back.
		dashboard_icons = Dashboard_CommonThings.Dashboard_contents(DashBoard_Circle_List.this, "list");
		mProgressBarHandler.gone();
		ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		final NetworkImageView view = (NetworkImageView) findViewById(R.id.background);

		final ImageView big_background = (ImageView) findViewById(R.id.big_background);
		SharedPreferences appsetting = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
		// Using the key name as the default makes "background_thumbnail" mean that nothing was
		// saved, in which case the bundled bgimage drawable is shown.
		String my_background_thumbnail_image = appsetting.getString("background_thumbnail", "background_thumbnail");

         /* visible and gone for listview and progressbar */

		if (my_background_thumbnail_image.equals("background_thumbnail")) {
			view.setBackgroundResource(R.drawable.bgimage);
			mProgressBarHandler.gone();
			// With no entries, no adapter is attached, so the ListView stays without one.
			if (!dashboard_icons.isEmpty()) {

				adapter = new DashBoard_Circle_Adapter(this,
						R.layout.dashboard_circle_list, dashboard_icons);
				listview.setAdapter(adapter);

			}
		} else {
			// 0 as the error-image argument means nothing is shown if the load fails. setImageUrl
			// then binds the same URL to the NetworkImageView.
			imageLoader.get(my_background_thumbnail_image,
					ImageLoader.getImageListener(view, R.drawable.bgimage, 0));
			view.setImageUrl(my_background_thumbnail_image, imageLoader);
			if (!dashboard_icons.isEmpty()) {

				adapter = new DashBoard_Circle_Adapter(this,
						R.layout.dashboard_circle_list, dashboard_icons);
				listview.setAdapter(adapter);

			}
		}
				/* Loading big background */

		SharedPreferences background_prefs = getSharedPreferences("background", MODE_PRIVATE);
		// A stored value equal to "background", which is also the default, selects the bundled
		// bgimage drawable.
		String my_backgroung_image = background_prefs.getString("background", "background");

		if (my_backgroung_image.equals("background")) {
			big_background.setBackgroundResource(R.drawable.bgimage);
			big_background.setVisibility(View.VISIBLE);
			mProgressBarHandler.gone();
		} else {
			/* image loading using glide */
			Glide.with(this)
					.load(my_backgroung_image)
					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {

							// Returning false leaves failure handling to Glide, and visibility is
							// not touched on this path.
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> glideDrawableTarget, boolean b, boolean b1) {
							// Returning false still lets Glide set the loaded drawable on
							// big_background.
							big_background.setVisibility(View.VISIBLE);
							mProgressBarHandler.gone();
							return false;
						}
					})
					.into(big_background);

			SharedPreferences app_prefs = getSharedPreferences(
					"indigo", MODE_PRIVATE);
			// The blur runs when the preference is missing (the default equals the key) or equals
			// "blurred_bg" ignoring case. BlurredAsynctask receives the background URL and the
			// argument 25.
			String blurred_bg = app_prefs.getString("blurred_bg", "blurred_bg");

			if (blurred_bg.equalsIgnoreCase("blurred_bg")) {
				new BlurredAsynctask(DashBoard_Circle_List.this, 25).execute(my_backgroung_image);
			}
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
				// Taps made while the list is stretched are silently ignored.
				if (clickAvailable) {
					target_class = dashboard_icons.get(position).getTarget();
					String menu_id = dashboard_icons.get(position).getId();
					// Hands the entry's target, id and text to a freshly created
					// Dashboard_CommonThings along with the application context.
					new Dashboard_CommonThings().Menu_Content_Handling(target_class, menu_id, getApplicationContext(), dashboard_icons.get(position).getText());
				}
			}

		});

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// "null" is sent as a literal string here, not as a null value.
		return new Dashboard_CommonThings().Handle_Clicks(item, this, rel_main, listview, "null");
	}

	/**
	 * Produces a new ARGB_8888 bitmap the same size as the input, with transparent corners cut to
	 * a 5 px radius. For example, a 64x64 input gives a 64x64 output. The source bitmap is not
	 * modified.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		final float roundPx = 5;

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Starts from a fully transparent canvas so the corner areas end with alpha 0.
		canvas.drawARGB(0, 0, 0, 0);

		// The mask's colour is irrelevant apart from its opaque alpha. SRC_IN draws the source
		// colours only where this mask exists.
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	@Override
	public void onBackPressed() {
		// The default back behaviour (super.onBackPressed) is skipped, so whether the activity
		// closes depends entirely on backpressed_Actions.
		new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
	}

	public enum Entity {
		MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
	}
}
