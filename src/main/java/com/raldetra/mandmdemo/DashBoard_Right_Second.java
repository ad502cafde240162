/*
 * Shows the dashboard entries as a scrolling list, backed by DashBoard_ListAdapter over models
 * from Dashboard_CommonThings. onCreate first offers a sync dialog when an update is flagged, then
 * attaches an overscroll bounce to the list. The overscroll listener and the item click listener
 * share the clickAvailable flag, so taps only act when the list is at rest. Background images come
 * from SharedPreferences entries whose default value equals their own key, which marks an unset
 * entry and selects a bundled drawable. Menu actions, item clicks and back presses are all passed
 * to Dashboard_CommonThings.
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

public class DashBoard_Right_Second extends AppCompatActivity {

    private static String TAG_NAME = "name", TAG_URL = "icon";
    BitmapDrawable launcher = null;
    private ActionBar actionBar;
    String appname;
    DashBoard_ListAdapter adapter;
    ArrayList<HashMap<String, String>> dashboard_data;
    HashMap<String, String> map;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
    RelativeLayout toouch1, animLayout;
    TextView b1, b2, b3, b4, t1, t2, t3, t4;
    Animation animMove, animBlink, background1, background2, background3, background4;
    RelativeLayout rel_main, bdr1, bdr2, bdr3, bdr4, dashboard_layout;
    Intent i = null;
    ProgressBar_DynamicHandling mProgressBarHandler;
    ImageView im1, im2, im3, im4, postimage;
    private static final String TAG_ID = "id", TAG_TARGET = "target";
    String target_class;
    AppUtils utils;
    /**
     * Written by the overscroll listener and read by the item click listener; it starts true so
     * taps work before any scrolling happens.
     */
    Boolean clickAvailable = true;
    ListView listview;
    DashBoard_Right_Second.Entity target;

    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_main_list);
        dashboard_layout = findViewById(R.id.layout);
        listview = findViewById(R.id.listview);
        utils = new AppUtils(DashBoard_Right_Second.this);
        CoordinatorLayout coordinatorLayout = findViewById(R.id.main_content);
        // When the update flag is "1", choosing "Sync Now" sets update-now to "1" and starts
        // Flash, while "Later" leaves it untouched. With no pending update it is reset to "0".
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            builder.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                Intent refresh = new Intent(DashBoard_Right_Second.this, Flash.class);
                startActivity(refresh);

            }).setNegativeButton("Later", (dialog, which) -> {
            });

            builder.show();
        } else {
            utils.setUpdateNow("0");
        }
        IOverScrollDecor verticalOverScrollBounceEffectDecorator = OverScrollDecoratorHelper.setUpOverScroll(listview);
        // Below API level 19 the decorator is detached at once, so the list scrolls without the
        // bounce effect.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            verticalOverScrollBounceEffectDecorator.detach();
        }
        verticalOverScrollBounceEffectDecorator.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                View view = decor.getView();
                // Item clicks are ignored while the list is overscrolled
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    // An offset of exactly zero means the list has settled back, so taps are
                    // handled again.
                    clickAvailable = true;
                }
            }
        });

        rel_main = findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        // The contents are loaded synchronously between show and gone, so the progress bar is
        // visible only while that call runs.
        mProgressBarHandler.show();
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(DashBoard_Right_Second.this, actionBar, appname);
        // The "list" argument requests the contents for this list-style dashboard; the resulting
        // list is the same object later indexed by item position.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(DashBoard_Right_Second.this, "list");
        mProgressBarHandler.gone();
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView networkImageView = (NetworkImageView) findViewById(R.id.background);
        ImageView backgroundimage = findViewById(R.id.big_background);
        SharedPreferences sharedthumb = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        String bgthumbnail = sharedthumb.getString("background_thumbnail", "background_thumbnail");
        // A stored value equal to the default means no thumbnail URL was saved, so the bundled
        // bgimage is used instead of a network image.
        if (bgthumbnail.equals("background_thumbnail")) {
            networkImageView.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // With an empty list no adapter is set, so the list view stays blank; both branches
            // build the adapter the same way.
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(DashBoard_Right_Second.this, R.layout.dashboard_right_second, dashboard_icons);
                listview.setAdapter(adapter);

            }

        } else {
            // Volley fetches the thumbnail URL, and setImageUrl binds the same URL to the
            // NetworkImageView.
            imageLoader.get(bgthumbnail, ImageLoader.getImageListener(networkImageView, R.drawable.bgimage, 0));
            networkImageView.setImageUrl(bgthumbnail, imageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(DashBoard_Right_Second.this, R.layout.dashboard_right_second, dashboard_icons);
                listview.setAdapter(adapter);

            }
        }

        SharedPreferences shared = getSharedPreferences("background", MODE_PRIVATE);
        String background = shared.getString("background", "background");
        // The same default-equals-key test: with no saved background URL the bundled image is
        // shown right away.
        if (background.equals("background")) {
            backgroundimage.setBackgroundResource(R.drawable.bgimage);
            backgroundimage.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();

        } else {
            Glide.with(DashBoard_Right_Second.this)
                    .load(background)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The background view is made visible and the progress bar hidden only
                            // once the image has arrived; returning false still lets Glide draw
                            // it.
                            backgroundimage.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();

                            return false;
                        }
                    }).into(backgroundimage);



            SharedPreferences shared_bg = getSharedPreferences("indigo", MODE_PRIVATE);
            String bg_blur = shared_bg.getString("blurred_bg", "blurred_bg");
            // The blur task runs only while "blurred_bg" in the "indigo" preferences is absent or
            // holds its default, and it is given the same background URL plus the value 25.
            if(bg_blur.equalsIgnoreCase("blurred_bg"))
            {

                new BlurredAsynctask(DashBoard_Right_Second.this, 25).execute(background);
            }

        }


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Taps that happen while the list is overscrolled are dropped rather than queued.
                if (clickAvailable) {
                    // The position indexes dashboard_icons directly, which lines up with the rows
                    // because the adapter was built on this same list.
                    target_class = dashboard_icons.get(position).getTarget();
                    String menu_id = dashboard_icons.get(position).getId();

                    Dashboard_CommonThings commonThings = new Dashboard_CommonThings();
                    commonThings.Menu_Content_Handling(target_class, menu_id, getApplicationContext(), dashboard_icons.get(position).getText());


                }
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Dashboard_CommonThings dashboard_commonThings = new Dashboard_CommonThings();
        // All option items go to Handle_Clicks with the literal string "null" as its last
        // argument, and its result is returned as the handled flag.
        return dashboard_commonThings.Handle_Clicks(item, DashBoard_Right_Second.this, rel_main, listview, "null");
    }


    /**
     * Clips a bitmap to a rounded rectangle with 5-pixel corner radii and returns a new ARGB_8888
     * bitmap of the same size. For example, a 100×100 source gives a 100×100 result whose four
     * corners are transparent.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap srcBitmap) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        Bitmap dstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dstBitmap);

        Paint paint = new Paint();

        Rect rect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        RectF rectF = new RectF(rect);

        float rx = 5;
        float ry = 5;

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so pixels outside the rounded shape keep
        // zero alpha.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The colour does not matter; the rounded rectangle serves only as an opaque mask.
        canvas.drawRoundRect(rectF, rx, ry, paint);

        // SRC_IN keeps source pixels only where the mask is opaque, which cuts the corners off the
        // copied bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(srcBitmap, rect, rect, paint);
        return dstBitmap;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the default finish does not happen here;
        // backpressed_Actions alone decides what a back press does.
        Dashboard_CommonThings commonThings = new Dashboard_CommonThings();
        commonThings.backpressed_Actions(getApplicationContext());
    }

}
