/*
 * Shows the dashboard list on the banner layout, with no Up button enabled in the action bar. The
 * flow runs entirely in onCreate: an optional sync prompt, building the entries in "list" mode,
 * loading a thumbnail through Volley and a full background through Glide, and then a tap listener
 * that forwards the chosen entry to Dashboard_CommonThings. A bounce overscroll listener writes
 * clickAvailable and the tap listener reads it, so taps register only while the list is at rest.
 * The menu, the back key and a static rounded-corner bitmap helper complete the screen.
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
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DashBoard_Left_Third extends AppCompatActivity {
	private ActionBar actionBar;
	AppUtils utils;
	String appname;
	Intent i=null;
	ArrayList<HashMap<String, String>> dashboard_data;
	HashMap<String, String> map;
	RelativeLayout rel_main;
	
	private YoYo.YoYoString rope;
	Entity target;

	public enum Entity {
		MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
	};

	private View mTarget;
	
	ListView listview;
	RelativeLayout dashboard_layout,animLayout;
	BitmapDrawable launcher=null;
	ProgressBar_DynamicHandling mProgressBarHandler;
	TextView b1,b2,b3,b4;
	ImageView im1,im2,im3,im4,postimage;
	TextView t1,t2,t3,t4;
	RelativeLayout bdr1,bdr2,bdr3,bdr4,toouch1;
	Animation animBlink,animMove,background1,background2,background3,background4;
	ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
	DashBoard_ListAdapter adapter;
	String target_class;


	/**
	 * Shared between the overscroll and click listeners: it is false while the list is stretched
	 * and true when the offset is exactly zero.
	 */
	Boolean clickAvailable = true;

	private static final String TAG_NAME = "name";
	private static final String TAG_URL = "icon";
	private static final String TAG_TARGET = "target";
	private static final String TAG_ID = "id";
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_list_banner);

		listview = (ListView) findViewById(R.id.listview);

		utils = new AppUtils(DashBoard_Left_Third.this);

		CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);

		// Only an update flag equal to "1" opens the dialog. A null flag is checked first and
		// treated as "no update".
		if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {

			AlertDialog.Builder builder = new AlertDialog.Builder(DashBoard_Left_Third.this).setTitle("Update available...!");

			builder
					.setMessage("Do you want to sync now ?")
					.setIcon(R.drawable.ic_launcher);


			// Sync Now stores "1" as the sync request and starts Flash. The Later lambda is empty,
			// so nothing is stored in that case.
			builder.setPositiveButton("Sync Now", (dialog, which) -> {

				utils.setUpdateNow("1");
				startActivity(new Intent(DashBoard_Left_Third.this, Flash.class));

			}).setNegativeButton("Later", (dialog, which) -> {}).show();


		} else {

			// When no update is pending, the sync-now flag is set back to "0" on every creation.
			utils.setUpdateNow("0");

		}


		// Wraps the list in a bounce overscroll decor, which on KitKat and above stays attached.
		final IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {

			decor.detach();
		}


		decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
			@Override
			public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {

				final View view = decor.getView();

				// An offset of 0.0 means the list is at rest, so taps are allowed. Any value above
				// or below zero, such as 8 or -8, disables them until the bounce settles.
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
		// The progress bar lives inside rel_main. It is shown here and hidden several times below,
		// including from the Glide callback.
		mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Left_Third.this, rel_main);
		mProgressBarHandler.show();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Get a support ActionBar corresponding to this toolbar
		actionBar = getSupportActionBar();

		appname = getString(R.string.app_name);
		Dashboard_CommonThings.setActionBar(DashBoard_Left_Third.this,actionBar,appname);

		//Constructing the dashboard contents
		launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		// Entries are built in "list" mode before the adapter is attached. The progress bar is
		// hidden right after.
		dashboard_icons = Dashboard_CommonThings.Dashboard_contents(DashBoard_Left_Third.this, "list");//Dashboard_contents call
		mProgressBarHandler.gone();

		ImageLoader imageloader;
		imageloader = AppController.getInstance().getImageLoader();

		NetworkImageView img = (NetworkImageView) findViewById(R.id.background);
		final ImageView background_image = (ImageView) findViewById(R.id.big_background);

		SharedPreferences sp_thumbnail = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
		// The stored value is compared with the key name used as its own default, so an equal
		// string means nothing is stored.
		String background_thumbnail = sp_thumbnail.getString("background_thumbnail", "background_thumbnail");

		// The bundled bgimage stands in for a missing thumbnail. Whichever branch runs, the
		// adapter is created only when at least one entry exists, so an empty dashboard shows no
		// rows.
		if (background_thumbnail.equals("background_thumbnail")) {

			img.setBackgroundResource(R.drawable.bgimage);
			mProgressBarHandler.gone();

			if (!dashboard_icons.isEmpty()) {
				// Each row uses the dashboard_left_third item layout, even though the screen
				// layout is the banner one.
				adapter = new DashBoard_ListAdapter(DashBoard_Left_Third.this, R.layout.dashboard_left_third, dashboard_icons);
				listview.setAdapter(adapter);
			}

		} else {
			// The ImageListener takes R.drawable.bgimage as its default image and 0 as its error
			// image. The same URL is then given to setImageUrl with the shared loader from
			// AppController.
			imageloader.get(background_thumbnail,
					ImageLoader.getImageListener(img, R.drawable.bgimage, 0));
			img.setImageUrl(background_thumbnail, imageloader);

			if (!dashboard_icons.isEmpty()) {

				adapter = new DashBoard_ListAdapter(DashBoard_Left_Third.this, R.layout.dashboard_left_third, dashboard_icons);
				listview.setAdapter(adapter);
			}
		}

		SharedPreferences sp = getSharedPreferences("background", MODE_PRIVATE);
		// Uses the same sentinel rule for the full-size background URL.
		String background = sp.getString("background", "background");

		if (background.equals("background")) {

			background_image.setBackgroundResource(R.drawable.bgimage);
			background_image.setVisibility(View.VISIBLE);
			mProgressBarHandler.gone();

		} else {

			// Returning false from both callbacks leaves Glide to complete the request normally.
			// On success the hidden image view is made visible and the progress bar hidden. On an
			// exception neither happens here.
			Glide.with(DashBoard_Left_Third.this).load(background).listener(new RequestListener<String, GlideDrawable>() {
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

			// The blur task starts only while blurred_bg is absent, matching the sentinel without
			// regard to case, and is given the background URL along with 25.
			if(blurred_bg.equalsIgnoreCase("blurred_bg")){

				BlurredAsynctask task_blurr = new BlurredAsynctask(DashBoard_Left_Third.this,25);
				task_blurr.execute(new String[]{background});

			}

		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Clicks are ignored while an overscroll bounce is in progress.
				if (clickAvailable) {

					// position indexes the same dashboard_icons list that the adapter shows, so
					// target, id and text all come from the tapped row.
					target_class = dashboard_icons.get(position).getTarget();
					String Id = dashboard_icons.get(position).getId();
					Dashboard_CommonThings common = new Dashboard_CommonThings();

					// Menu_Content_Handling receives the application context rather than the
					// activity, along with the entry's target, id and text.
					common.Menu_Content_Handling(target_class, Id,getApplicationContext(),dashboard_icons.get(position).getText());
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
		// Delegates every menu item, passing the literal text "null" as the last argument. The
		// boolean it returns is reported as whether the item was handled.
		return common.Handle_Clicks(item,DashBoard_Left_Third.this,rel_main,listview,"null");


	}

	/**
	 * Returns a new bitmap of the input's width and height with 5 px rounded corners, leaving the
	 * input untouched. A mask is drawn on a transparent canvas, then SRC_IN paints the source only
	 * where the mask is. For a 40x40 input, the pixels outside each corner's 5 px arc come out
	 * transparent. The mask's colour does not appear in the result.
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
	 * Replaces the default back behaviour without calling super. What happens next, including
	 * closing this activity, is decided by backpressed_Actions.
	 */
	@Override public void onBackPressed() {

		Dashboard_CommonThings dash_common = new Dashboard_CommonThings();
		dash_common.backpressed_Actions(getApplicationContext());

	}

}
