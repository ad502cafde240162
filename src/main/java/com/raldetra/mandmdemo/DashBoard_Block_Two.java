/*
 * Builds a dashboard screen that lays menu tiles out in a grid over a thumbnail layer and a full
 * background layer, and forwards taps to Dashboard_CommonThings. onCreate first checks for a
 * pending sync, then attaches an over-scroll effect whose listener gates clicks through
 * clickAvailable. Next it sets up the toolbar, fetches the tiles and chooses each background from
 * shared preferences, using bgimage when nothing is stored. Tile clicks read dashboard_icons by
 * position, which is the list the adapter was built from.
 */
package com.raldetra.mandmdemo;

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

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DashBoard_Block_Two extends AppCompatActivity {
    private static final String TAG_ID = "id";
    private static final String TAG_TARGET = "target";
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    TextView b1, b2, b3, b4, t1, t2, t3, t4;
    ImageView postimage, im1, im2, im3, im4;
    RelativeLayout bdr1, bdr2, bdr3, bdr4;
    RelativeLayout animLayout, rel_main;
    RelativeLayout toouch1, dashboard_layout;
    Animation animMove, animBlink;
    String target_class;
    GridView listview;
    AppUtils utils;
    DashBoard_Block_Adapter adapter;
    HashMap<String, String> map;
    BitmapDrawable launcher = null;
    String appname;
    ArrayList<HashMap<String, String>> dashboard_data;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
    private ActionBar actionBar;
    ProgressBar_DynamicHandling mProgressBarHandler;
    Animation background1, background2, background3, background4;

    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

    Entity target;
    Intent i = null;
    /**
     * Written by the over-scroll listener and read by the item click listener; while it is false,
     * tile taps are dropped.
     */
    Boolean clickAvailable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_block_2);
        dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
        listview = (GridView) findViewById(R.id.listview);

        utils = new AppUtils(DashBoard_Block_Two.this);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        // Only the string "1" counts as a pending update. A null or any other value skips the
        // dialog and records "0" with setUpdateNow.
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {

            // setup the alert builder
            AlertDialog.Builder builder = new AlertDialog.Builder(DashBoard_Block_Two.this).setTitle("Update available...!");
            // add a message
            builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);

            // add the buttons
            builder.setPositiveButton("Sync Now", (dialog, which) -> {

                        // Records that the user chose to sync, then opens Flash; the "Later"
                        // button does nothing beyond dismissing.
                        utils.setUpdateNow("1");
                        Intent flash = new Intent(DashBoard_Block_Two.this, Flash.class);
                        startActivity(flash);

                    })
                    .setNegativeButton("Later", (dialog, which) -> {
                    });

            // create and show the alert dialog
            AlertDialog dialog = builder.show();

        } else {
            utils.setUpdateNow("0");
        }

        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }

        // Clicks are blocked while the grid is being over-scrolled
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {

                View view = decor.getView();

                // Pulling the grid either way gives a non-zero offset, for instance 9 or -4, and
                // blocks clicks. They are enabled again only when the offset returns to exactly 0.
                if (offset > 0) {
                    clickAvailable = false;
                }
                else if(offset < 0){
                    clickAvailable = false;
                }
                else {
                    clickAvailable = true;
                }


            }
        });

        // Uses the same id as dashboard_layout, so both fields point to one view, which the
        // progress bar attaches to.
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        mProgressBarHandler.show();

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher));

        // Action bar-customization..

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);

        // Fetches tiles synchronously in "grid" mode; the progress bar shown just before is hidden
        // right after this call.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this, "grid");

        mProgressBarHandler.gone();


        // A single loader from the AppController instance serves both the explicit request and the
        // NetworkImageView below.
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        final NetworkImageView background = (NetworkImageView) findViewById(R.id.background);

        final ImageView big_background = (ImageView) findViewById(R.id.big_background);

        // A missing entry returns the key name itself, so "background_thumbnail" signals that no
        // URL is stored and anything else is treated as one.
        String thumbnail = getSharedPreferences("background_thumbnail", MODE_PRIVATE).
                getString("background_thumbnail", "background_thumbnail");

        if (thumbnail.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();

            // The adapter uses the dashboard_block_two cell layout and is attached only when there
            // is at least one tile. An empty grid gets no adapter and so never reports clicks.
            if (!dashboard_icons.isEmpty()) {

                adapter = new DashBoard_Block_Adapter(this, R.layout.dashboard_block_two, dashboard_icons);
                listview.setAdapter(adapter);
            }

        } else {

            imageLoader.get(thumbnail, ImageLoader.getImageListener(background,
                    R.drawable.bgimage,
                    0));

            // NetworkImageView requests the same URL through imageLoader and displays it once
            // loaded.
            background.setImageUrl(thumbnail, imageLoader);

            if (!dashboard_icons.isEmpty()) {

                adapter = new DashBoard_Block_Adapter(this, R.layout.dashboard_block_two, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }

        // Follows the same pattern: the default "background" means no stored URL, and the bundled
        // bgimage is shown instead.
        String bigBg = getSharedPreferences("background", MODE_PRIVATE).getString("background", "background");

        if (bigBg.equals("background")) {

            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {

            // Returning false from both callbacks leaves Glide to set the image into
            // big_background itself. The view is made visible and the progress bar hidden only
            // after a successful load, not after a failure.
            Glide.with(this).load(bigBg).listener(new RequestListener<String, GlideDrawable>() {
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

            // The blur task starts when the "indigo" preferences lack "blurred_bg" or hold that
            // text in any case. A different stored value turns it off.
            String blurSetting = getSharedPreferences("indigo", MODE_PRIVATE).
                    getString("blurred_bg", "blurred_bg");

            if(blurSetting.equalsIgnoreCase("blurred_bg")){
                new BlurredAsynctask(this,25).execute(bigBg);
            }

        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                if(clickAvailable) {

                    // Position indexes dashboard_icons directly, because the adapter holds the
                    // same list. The target, id and text of the tapped tile go to
                    // Menu_Content_Handling with the application context.
                    target_class = dashboard_icons.get(position).getTarget();
                    String itemId = dashboard_icons.get(position).getId();

                    Dashboard_CommonThings dashboard_commonThings = new Dashboard_CommonThings();
                    dashboard_commonThings.Menu_Content_Handling(target_class, itemId, getApplicationContext(), dashboard_icons.get(position).getText());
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
        // Handle action bar item clicks here.
        Dashboard_CommonThings dashboard_commonThings = new Dashboard_CommonThings();
        // Handle_Clicks gets the layout, the grid and the literal text "null", and decides whether
        // the item was handled.
        return dashboard_commonThings.Handle_Clicks(item, this, rel_main, listview, "null");
    }

    /**
     * Builds a same-size ARGB_8888 copy whose corners are cut with a 5-pixel radius, so a 64x64
     * input gives a 64x64 output with transparent arcs.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = 5;

        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas so the cut corners end up see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // With SRC_IN the bitmap is kept only where the gray rounded mask has alpha, so the mask
        // colour itself never appears.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public void onBackPressed() {

        // Default back behaviour is replaced, since super is not called; backpressed_Actions
        // decides what back does.
        Dashboard_CommonThings dashboard_commonThings = new Dashboard_CommonThings();
        dashboard_commonThings.backpressed_Actions(getApplicationContext());
    }
}
