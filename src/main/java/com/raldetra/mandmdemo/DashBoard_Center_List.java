/*
 * Shows the app's dashboard entries as a scrolling list with configurable backgrounds. onCreate
 * runs once and does all the work in order: it offers a sync prompt, attaches an over-scroll
 * bounce, loads the entries and binds them to a DashBoard_ListAdapter, then draws a thumbnail
 * background and a full-size background. The over-scroll listener and the item-click listener
 * share the clickAvailable flag, so taps are ignored while the list is stretched. Item taps,
 * toolbar menu actions and the back key are all handed to Dashboard_CommonThings.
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

public class DashBoard_Center_List extends AppCompatActivity {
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
	 * Written only by the over-scroll listener and read only by the item-click listener. It starts
	 * as true so taps work before any over-scroll has happened.
	 */
	Boolean clickAvailable = true;
	AppUtils utils;
	/**
	 * Replaced in onCreate by the loaded entries. The click listener indexes this same list by row
	 * position, so it must stay the list the adapter was built from.
	 */
	ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
	private ActionBar actionBar;
	DashBoard_ListAdapter adapter;
	Intent i = null;
	ProgressBar_DynamicHandling mProgressBarHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dashboard_center_main);
		listview = (ListView) findViewById(R.id.listview);
		utils = new AppUtils(DashBoard_Center_List.this);

		final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);

		// The null check comes first so that equals is never called on null. Any value other than
		// "1", including null, takes the else branch and stores "0" through setUpdateNow.
		if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					DashBoard_Center_List.this).setTitle("Update available...!");
			alertDialogBuilder.setMessage("Do you want to sync now ?").setIcon(
					R.drawable.ic_launcher);
			alertDialogBuilder.setPositiveButton("Sync Now",
					(dialog, which) -> {
						// Stores "1" before launching Flash. The shown code does not call finish,
						// so this activity stays on the back stack.
						utils.setUpdateNow("1");
						startActivity(new Intent(DashBoard_Center_List.this, Flash.class));
					});
			// "Later" only dismisses the dialog, so the update-now flag keeps whatever value it
			// had before.
			alertDialogBuilder.setNegativeButton("Later",
					(dialog, which) -> {
                    });
			alertDialogBuilder.show();
		} else {
			utils.setUpdateNow("0");
		}

		IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
		// The bounce decorator is attached on every API level and then detached below KitKat (API
		// 19), so the visual effect only appears on API 19 and later.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			decor.detach();
		}

// Disable item clicks while the list is being over-scrolled.
		decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {

			@Override
			public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
				View v = decor.getView();

				// Any nonzero offset, in either direction, blocks taps, and only an offset of
				// exactly 0 allows them again. For example, offsets of 12.5 or -3 set the flag to
				// false, and 0 sets it to true.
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
		// The progress indicator is hosted in rel_main. It is hidden right after the entries are
		// returned, and gone() is called again on several later paths, so repeated calls must be
		// harmless.
		mProgressBarHandler = new ProgressBar_DynamicHandling(this,rel_main);
		mProgressBarHandler.show();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		appname = getString(R.string.app_name);
		Dashboard_CommonThings.setActionBar(DashBoard_Center_List.this, actionBar, appname);
		launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher));

		// The "list" argument selects which set of contents is returned. The progress bar is
		// hidden as soon as this call returns.
		dashboard_icons = Dashboard_CommonThings.Dashboard_contents(DashBoard_Center_List.this,"list");
		mProgressBarHandler.gone();
		ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		final NetworkImageView view = (NetworkImageView) findViewById(R.id.background);

		final ImageView big_background = (ImageView) findViewById(R.id.big_background);
		SharedPreferences thumbnail_prefs = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
		// The default value equals the key name, so getting back "background_thumbnail" means no
		// URL was stored and the local bgimage drawable is used instead.
		String my_background_thumbnail_image = thumbnail_prefs.getString("background_thumbnail", "background_thumbnail");

         /* visible and gone for listview and progressbar */

		if (my_background_thumbnail_image.equals("background_thumbnail")) {
			view.setBackgroundResource(R.drawable.bgimage);
			mProgressBarHandler.gone();
			// The adapter is only set when there is at least one entry. An empty list leaves the
			// ListView with no adapter at all.
			if (!dashboard_icons.isEmpty()) {

				adapter = new DashBoard_ListAdapter(this,
						R.layout.dashboard_left_third, dashboard_icons);
				listview.setAdapter(adapter);

			}
		} else {
			// The error-image argument is 0, so a failed load shows no error drawable. The same
			// URL is then also handed to the NetworkImageView through setImageUrl.
			imageLoader.get(my_background_thumbnail_image,
					ImageLoader.getImageListener(view, R.drawable.bgimage, 0));
			view.setImageUrl(my_background_thumbnail_image, imageLoader);
			if (!dashboard_icons.isEmpty()) {

				adapter = new DashBoard_ListAdapter(this,
						R.layout.dashboard_left_third, dashboard_icons);
				listview.setAdapter(adapter);

			}
		}
				/* Loading big background */

		SharedPreferences background_prefs = getSharedPreferences("background", MODE_PRIVATE);
		// Uses the same sentinel pattern as the thumbnail: a stored value equal to "background"
		// means the local bgimage drawable is used.
		String my_backgroung_image = background_prefs.getString("background", "background");

		if(my_backgroung_image.equals("background"))
		{
			big_background.setBackgroundResource(R.drawable.bgimage);
			big_background.setVisibility(View.VISIBLE);
			mProgressBarHandler.gone();
		}else {
    /* image loading using glide */
			Glide.with(this)
					.load(my_backgroung_image)
					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {

							// Returning false lets Glide handle the failure itself. Visibility is
							// left unchanged on this path.
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> glideDrawableTarget, boolean b, boolean b1) {
							// Returning false lets Glide still place the drawable into
							// big_background after this callback makes the view visible.
							big_background.setVisibility(View.VISIBLE);
							mProgressBarHandler.gone();
							return false;
						}
					})
					.into(big_background);

			SharedPreferences app_prefs = getSharedPreferences(
					"indigo", MODE_PRIVATE);
			// The blur runs when no value is stored (the default equals "blurred_bg") or when the
			// stored value matches it ignoring case. BlurredAsynctask receives the same URL that
			// Glide loads, along with the argument 25.
			String blur_setting = app_prefs.getString("blurred_bg", "blurred_bg");

			if(blur_setting.equalsIgnoreCase("blurred_bg"))
			{
				new BlurredAsynctask(DashBoard_Center_List.this, 25).execute(my_backgroung_image);
			}

		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
				// Taps that arrive while the over-scroll offset is nonzero are dropped without any
				// feedback.
				if (clickAvailable) {
					target_class = dashboard_icons.get(position).getTarget();
					String menu_id = dashboard_icons.get(position).getId();
                    // Passes the entry's target, id and text with the application context. A new
                    // Dashboard_CommonThings is created on every tap.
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
		// The last argument is the literal string "null", not a null reference.
		return new Dashboard_CommonThings().Handle_Clicks(item,this,rel_main,listview,"null");
	}
	/**
	 * Returns a new ARGB_8888 bitmap the same size as the input, with corners rounded to a 5 px
	 * radius and made transparent. For example, a 100x60 input gives a 100x60 output whose four
	 * corner arcs have alpha 0. The input bitmap is only read, never changed.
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
		// Clears the canvas to fully transparent so that everything outside the rounded shape
		// keeps alpha 0.
		canvas.drawARGB(0, 0, 0, 0);

		// Only the alpha of this mask colour matters. SRC_IN keeps the source pixels' own colours
		// wherever the mask is opaque.
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// With SRC_IN, the bitmap is drawn only where the rounded rectangle was painted, which
		// cuts away the corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the default finish-on-back behaviour never runs.
		// The outcome depends entirely on backpressed_Actions.
		new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
	}

	public enum Entity {
		MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
	}
}
