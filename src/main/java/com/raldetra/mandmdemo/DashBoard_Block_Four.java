/*
 * Builds a grid dashboard screen. On creation it may offer a sync prompt, then loads the dashboard
 * entries through Dashboard_CommonThings and fills the GridView with a DashBoard_Block_Adapter. It
 * also paints a thumbnail background and a full-size background from URLs kept in shared
 * preferences, and falls back to a bundled image when none is stored. The over-scroll listener
 * writes clickAvailable and the item click listener reads it, so a tap opens an entry only while
 * the grid is at rest. Menu selections and back presses are handed to new Dashboard_CommonThings
 * instances.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.Intent;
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
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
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

public class DashBoard_Block_Four extends AppCompatActivity {
    private static final String TAG_ID = "id";

    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    private static final String TAG_TARGET = "target";



    public enum Entity {
        MENU, LINK, GENERAL_PROFILE,SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE
    }

    Intent i = null;
    ArrayList<HashMap<String, String>> dashboard_data;
    HashMap<String, String> map;
    /**
     * Starts empty so it is never null. onCreate replaces it with the loaded entries, and the
     * click handler indexes it by grid position, which lines up because the adapter is built over
     * this same list.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();

    String target_class;
    DashBoard_Block_Adapter adapter;
    GridView listview;
    RelativeLayout dashboard_layout;

    Entity target;

    /**
     * Set by the over-scroll listener and read by the item click listener; it starts true so taps
     * work before any scrolling happens.
     */
    Boolean clickAvailable = true;

    TextView t1,b1,t2,b2,b3,
            b4,t3,t4;
    ImageView im1,im2,im3,im4,postimage;
    RelativeLayout toouch1,bdr1,bdr2,bdr3,bdr4,animLayout;
    Animation background1,background2,background3,background4;
    Animation animBlink;
    Animation animMove;
    private YoYo.YoYoString rope;

    AppUtils utils;

    // for tool bar..............//
    private ActionBar actionBar;
    String appname;
    BitmapDrawable launcher = null;
    ProgressBar_DynamicHandling mProgressBarHandler;

    private View mTarget;
    RelativeLayout rel_main;



    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_block_4);

        dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
        listview = (GridView) findViewById(R.id.listview);


        utils = new AppUtils(DashBoard_Block_Four.this);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);

        // The null check runs first, so a missing update flag skips the dialog instead of
        // throwing; only the exact value "1" shows the prompt.
        if(utils.getUpdate()!= null && utils.getUpdate().equals("1"))
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DashBoard_Block_Four.this)
                    .setTitle("Update available...!");
            alertDialogBuilder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            // Sync Now stores "1" as the update-now flag and opens Flash. Later only closes the
            // dialog, so while the prompt is shown the update-now flag keeps whatever value it
            // already had.
            alertDialogBuilder.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                Intent mainact = new Intent(DashBoard_Block_Four.this, Flash.class);
                startActivity(mainact);
            }).setNegativeButton("Later", (dialog, which) -> { }).show();

        } else {
            // With no pending update, the update-now flag is reset to "0" each time this screen is
            // created.
            utils.setUpdateNow("0");
        }
      // listView overscroll


       IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);

        // Below KitKat the over-scroll effect is detached from the grid, but the listener is still
        // registered on the decor afterwards.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            decor.detach();

        // Item clicks are ignored while the grid is over-scrolled
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {


                View view = decor.getView();

                // Any displacement, positive or negative, disables taps; they are enabled again
                // only when the offset returns to exactly zero.
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }

            }
        });

        rel_main = findViewById(R.id.layout);

        // The indicator is attached to the root layout and shown until the dashboard contents come
        // back; the later gone() calls only keep it hidden.
        mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Block_Four.this, rel_main);
        mProgressBarHandler.show();

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher));
        // for tool bar..............//

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        actionBar = getSupportActionBar();

        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(DashBoard_Block_Four.this, actionBar, appname);

        // The call returns the "grid" entries directly, so the progress bar can be hidden on the
        // very next line.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(
                DashBoard_Block_Four.this, "grid");

        mProgressBarHandler.gone();

        ImageLoader imgLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);

        final ImageView big_background = (ImageView) findViewById(R.id.big_background);
        // The preference key doubles as its own default, so getting "background_thumbnail" back
        // means no thumbnail URL is stored and bgimage is used instead.
        String thumbnail_url = getSharedPreferences("background_thumbnail", MODE_PRIVATE)
                .getString("background_thumbnail", "background_thumbnail");

        if (thumbnail_url.equals("background_thumbnail")) {

            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // The adapter is set only when entries exist; with an empty list the grid has no
            // items, so no item clicks can arrive.
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_Block_Adapter(
                        DashBoard_Block_Four.this,
                        R.layout.dashboard_block_four, dashboard_icons);
                listview.setAdapter(adapter);
            }

        } else {

            // Requests the thumbnail through the shared Volley ImageLoader, then binds the same
            // URL to the NetworkImageView, which shows it through that loader.
            imgLoader.get(thumbnail_url,
                    ImageLoader.getImageListener(background,
                            R.drawable.bgimage, 0));
            background.setImageUrl(thumbnail_url, imgLoader);


            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_Block_Adapter(
                        DashBoard_Block_Four.this,
                        R.layout.dashboard_block_four, dashboard_icons);
                listview.setAdapter(adapter);
            }

        }

        // Uses the same sentinel scheme: getting the default "background" back means no full
        // background URL is stored.
        String background_url = getSharedPreferences("background", Context.MODE_PRIVATE)
                .getString("background", "background");

        if (background_url.equals("background")) {

            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {

            // The listener makes big_background visible and hides the progress bar only once the
            // image is ready. Both callbacks return false, so Glide still applies the image or its
            // own error handling.
            Glide.with(DashBoard_Block_Four.this)
                    .load(background_url)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            big_background.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            return false;
                        }
                    }).into(big_background);

            // Blur runs only while the "blurred_bg" key in the "indigo" preferences is unset, or
            // holds that same text in any letter case. It runs with radius 25 on the background
            // URL.
            String blur_setting = getSharedPreferences("indigo", Context.MODE_PRIVATE)
                    .getString("blurred_bg", "blurred_bg");

            if (blur_setting.equalsIgnoreCase("blurred_bg")) {
                int defaultBlurRadius = 25;
                new BlurredAsynctask(DashBoard_Block_Four.this, defaultBlurRadius).execute(background_url);
            }
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int pos,
                                    long rowId) {


                if (clickAvailable) {

                    // The target, id and label of the tapped entry go to Menu_Content_Handling
                    // together with the application context, not the activity.
                    target_class = dashboard_icons.get(pos).getTarget();

                    String id = dashboard_icons.get(pos).getId();

                    Dashboard_CommonThings commonThings = new Dashboard_CommonThings();
                    commonThings.Menu_Content_Handling(
                            target_class,
                            id,
                            getApplicationContext(),
                            dashboard_icons.get(pos).getText());
                }

            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);

        return super.onCreateOptionsMenu(menu);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Every selection is delegated along with the root layout and grid, and the boolean that
        // comes back is returned as the handled flag.
        return new Dashboard_CommonThings().Handle_Clicks(item,
                DashBoard_Block_Four.this, rel_main, listview, "null");
    }
    /**
     * Returns a new ARGB_8888 bitmap of the same size with corners rounded at a 5-pixel radius,
     * leaving the input untouched. It draws a filled rounded rectangle as a mask, then draws the
     * source with SRC_IN, so only source pixels inside the mask remain and the mask colour never
     * shows. A 100x100 input gives a 100x100 output whose corner areas outside the arcs are
     * transparent.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5.0f;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed() is not called, so the activity's default finish does not run here;
        // back handling is whatever backpressed_Actions does.
        new Dashboard_CommonThings().backpressed_Actions(
                getApplicationContext());
    }



}
