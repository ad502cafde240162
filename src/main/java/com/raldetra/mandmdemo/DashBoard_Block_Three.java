/*
 * Shows a dashboard grid of menu tiles over a two-layer background and sends tile and toolbar taps
 * on to Dashboard_CommonThings. onCreate runs in a fixed order: it may offer a sync dialog, adds
 * an over-scroll effect whose listener toggles clickAvailable, sets up the toolbar, loads the tile
 * list, then picks each background layer from shared preferences. When no preference is stored, it
 * falls back to the bundled bgimage. The grid click listener reads clickAvailable and indexes the
 * same dashboard_icons list the adapter shows, so a grid position maps straight to a list entry.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DashBoard_Block_Three extends AppCompatActivity {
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
    private ImageLoader mBigBgLoader, mThumbBgLoader;

    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

    Entity target;
    Intent i = null;
    /**
     * Shared by the over-scroll listener, which clears it while the grid is pulled past an edge,
     * and the item click listener, which ignores taps while it is false.
     */
    Boolean clickAvailable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_block_1);
        dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
        listview = (GridView) findViewById(R.id.listview);

        utils = new AppUtils(DashBoard_Block_Three.this);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        // The null check runs first, so equals is never called on a missing value. Only the exact
        // string "1" opens the dialog; any other value, null included, stores "0" through
        // setUpdateNow.
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {

            // setup the alert builder
            AlertDialog.Builder builder = new AlertDialog.Builder(DashBoard_Block_Three.this).setTitle("Update available...!");
            // add a message
            builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);

            // add the buttons
            builder.setPositiveButton("Sync Now", (dialog, which) -> {

                        // Stores the sync choice before Flash starts; "Later" leaves the flag as
                        // it was and only closes the dialog.
                        utils.setUpdateNow("1");
                        Intent flash = new Intent(DashBoard_Block_Three.this, Flash.class);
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

                // Any non-zero offset blocks clicks, for example 12.5 when pulled down or -8 when
                // pulled up. Clicks come back only once the grid settles at offset 0.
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

        // Looks up the same layout id as dashboard_layout, so both fields refer to one view, which
        // also hosts the progress bar.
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

        // The tile list loads synchronously in "grid" mode before any adapter exists, so hiding
        // the progress bar right after covers only this step.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this, "grid");

        mProgressBarHandler.gone();

        mBigBgLoader = AppController.getInstance().getImageLoader();
        mThumbBgLoader = AppController.getInstance().getImageLoader();

        final NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);

        // The default value equals the key itself. A result of "background_thumbnail" therefore
        // means no thumbnail URL was stored, and any other value is used as a URL.
        String thumbnail = getSharedPreferences("background_thumbnail", MODE_PRIVATE).
                getString("background_thumbnail", "background_thumbnail");

        // On a fresh install the default comes back and the bundled bgimage is shown with no
        // network load. With an empty tile list no adapter is attached, so no item clicks can
        // arrive.
        if (thumbnail.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();

            if (!dashboard_icons.isEmpty()) {

                adapter = new DashBoard_Block_Adapter(this, R.layout.dashboard_block_four, dashboard_icons);
                listview.setAdapter(adapter);
            }

        } else {

            mThumbBgLoader.get(thumbnail, ImageLoader.getImageListener(background,
                    R.drawable.bgimage,
                    0));

            // NetworkImageView loads this same URL through the shared Volley loader and shows it
            // when it arrives.
            background.setImageUrl(thumbnail, mThumbBgLoader);

            if (!dashboard_icons.isEmpty()) {

                adapter = new DashBoard_Block_Adapter(this, R.layout.dashboard_block_four, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }

        String bigBg = getSharedPreferences("background", MODE_PRIVATE).getString("background", "background");

        if (bigBg.equals("background")) {

            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {

            // Both listener methods return false, so Glide still places the result into
            // big_background itself. The listener only adds making the view visible and hiding the
            // progress bar once the image is ready. DiskCacheStrategy.ALL keeps both the source
            // and the transformed image on disk.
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
            }).diskCacheStrategy(DiskCacheStrategy.ALL).into(big_background);

            // The blur task runs when the "indigo" preferences hold no "blurred_bg" entry, or hold
            // that same text in any letter case. Any other stored value skips it.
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

                    // Direct indexing holds because the adapter was built from this same list. The
                    // tile's target, id and text go to Menu_Content_Handling along with the
                    // application context.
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
        // Every toolbar item goes through Handle_Clicks, which receives the literal text "null"
        // rather than a null reference. Its boolean result becomes the handled flag.
        return dashboard_commonThings.Handle_Clicks(item, this, rel_main, listview, "null");
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with corners rounded to a 5-pixel radius,
     * leaving the input untouched. For example, a 100x80 input gives a 100x80 output with
     * transparent corner arcs.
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
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The opaque rounded rectangle acts as a mask. Its gray never shows, because the next step
        // uses only its alpha.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the mask has alpha. The bitmap fills the rounded
        // shape, and the cleared corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called, so the activity is not finished by default; back
        // handling rests wholly on backpressed_Actions.
        Dashboard_CommonThings dashboard_commonThings = new Dashboard_CommonThings();
        dashboard_commonThings.backpressed_Actions(getApplicationContext());
    }
}
