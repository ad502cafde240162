/*
 * Shows the dashboard as a grid screen. On creation it may prompt for a pending sync and adds an
 * over-scroll bounce effect that also gates item clicks. It then sets up the toolbar and gets the
 * dashboard entries from Dashboard_CommonThings before handing them to DashBoard_Block_Adapter.
 * Two background images come from SharedPreferences, where an unset value is detected by the
 * default equalling the key name, and each falls back to a bundled drawable. A remote background
 * may also be blurred. Item taps, menu actions and the back key are all forwarded to
 * Dashboard_CommonThings.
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

public class DashBoard_Block_Five extends AppCompatActivity {

    private static final String TAG_ID = "id";
    private static String TAG_NAME = "name";
    private static final String TAG_TARGET = "target";
    private static String TAG_URL = "icon";
    DashBoard_Block_Adapter adapter;
    Animation animBlink, animMove, background1, background2, background3, background4;
    RelativeLayout animLayout, bdr1, bdr2, bdr3, bdr4, toouch1;
    ImageView im1, im2, im3, im4, postimage;
    Entity target;
    String appname, target_class;
    BitmapDrawable launcher = null;
    RelativeLayout dashboard_layout, rel_main;
    GridView listview;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
    TextView b1, b2, b3, b4, t1, t2, t3, t4;
    Intent i = null;
    HashMap<String, String> map;
    ArrayList<HashMap<String, String>> dashboard_data;
    ProgressBar_DynamicHandling mProgressBarHandler;
    private ActionBar actionBar;
    /**
     * Cleared while the grid is pulled past either edge so that releasing an over-scroll is not
     * taken as a tap; read by the item click listener.
     */
    Boolean clickAvailable = true;
    AppUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_block_5);

        dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
        listview = (GridView) findViewById(R.id.listview);

        utils = new AppUtils(DashBoard_Block_Five.this);

        CoordinatorLayout main_layout = (CoordinatorLayout) findViewById(R.id.main_content);

        // The dialog appears only when the update flag is exactly "1". Any other value, including
        // null, instead stores "0" as the sync-now flag.
        if (utils.getUpdate() != null && utils.getUpdate().equals("1"))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(DashBoard_Block_Five.this)
                    .setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?")
                    .setIcon(R.drawable.ic_launcher);

            // Sync Now stores "1" as the sync-now flag and then starts Flash; Later does nothing,
            // leaving the flag as it was.
            builder.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                startActivity(new Intent(DashBoard_Block_Five.this, Flash.class));
            }).setNegativeButton("Later", (dialog, which) -> {

            });
            builder.show();
        }
        else
        {
            utils.setUpdateNow("0");
        }

        final IOverScrollDecor mVerticalOverScrollBounceEffectDecorator = OverScrollDecoratorHelper
            .setUpOverScroll(listview);

        // On API levels below 19 the bounce effect is detached right after setup, while the same
        // decorator object still receives the listener below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mVerticalOverScrollBounceEffectDecorator.detach();
        }

        // Item clicks are ignored while the grid is being over-scrolled
        mVerticalOverScrollBounceEffectDecorator
            .setOverScrollUpdateListener(new IOverScrollUpdateListener() {

                @Override
                public void onOverScrollUpdate(IOverScrollDecor decor,
                                               int state, float offset) {
                    final View v = decor.getView();
                    // Any nonzero offset in either direction blocks clicks; only a grid settled
                    // back at offset 0 re-enables them.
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
        // The progress overlay is attached to the root layout and shown while contents load;
        // gone() is called again on several later paths, so repeated hiding is expected.
        mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Block_Five.this, rel_main);
        mProgressBarHandler.show();

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
            R.drawable.ic_launcher));

        Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar1);

        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);

        Dashboard_CommonThings.setActionBar(DashBoard_Block_Five.this, actionBar, appname);

        // The returned list replaces the initially empty field and is the same list the adapter
        // wraps and the click listener indexes.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(
            DashBoard_Block_Five.this, "grid");

        mProgressBarHandler.gone();

        ImageLoader mImageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView mNetworkImageView = (NetworkImageView) findViewById(R.id.background);

        final ImageView big_background = (ImageView) findViewById(R.id.big_background);

        SharedPreferences thumbnail_prefs = DashBoard_Block_Five.this.getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // When the preference is absent the default equals the key name, so comparing against
        // "background_thumbnail" separates a stored URL from the unset case.
        String thumbnail_image = thumbnail_prefs.getString("background_thumbnail", "background_thumbnail");

        if (thumbnail_image.equals("background_thumbnail")) {

                mNetworkImageView.setBackgroundResource(R.drawable.bgimage);
                mProgressBarHandler.gone();

                // The adapter is attached only when entries exist; with an empty list the grid has
                // no adapter and shows nothing.
                if (!dashboard_icons.isEmpty()) {
                    adapter = new DashBoard_Block_Adapter(DashBoard_Block_Five.this,
                        R.layout.dashboard_block_five, dashboard_icons);
                    listview.setAdapter(adapter);
                }
        }
        else
        {
            // Requests the thumbnail through the shared Volley ImageLoader, then binds the same
            // URL to the NetworkImageView for display.
            mImageLoader.get(thumbnail_image, ImageLoader.getImageListener(mNetworkImageView, R.drawable.bgimage, 0));
            mNetworkImageView.setImageUrl(thumbnail_image, mImageLoader);

            if (!dashboard_icons.isEmpty())
            {
                adapter = new DashBoard_Block_Adapter(DashBoard_Block_Five.this,
                    R.layout.dashboard_block_five, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }

            /*
             * Fetch background img from shared pref
             */

            SharedPreferences background_prefs = DashBoard_Block_Five.this
                    .getSharedPreferences("background", MODE_PRIVATE);

            // Same sentinel rule as the thumbnail: a value equal to "background" means nothing was
            // stored, so the bundled drawable is used.
            String background_image = background_prefs.getString("background",
                    "background");

            if (background_image.equals("background")) {
                // set default background
                big_background.setBackgroundResource(R.drawable.bgimage);
                big_background.setVisibility(View.VISIBLE);
                mProgressBarHandler.gone();
            } else {

                // For a stored URL the full background is made visible and the overlay hidden only
                // once Glide delivers the image. On failure the listener does nothing, leaving the
                // overlay as the earlier gone() call set it.
                Glide.with(DashBoard_Block_Five.this).load(background_image)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onResourceReady(GlideDrawable arg0,
                                    String arg1,
                                    Target<GlideDrawable> arg2,
                                    boolean arg3, boolean arg4) {

                                big_background.setVisibility(View.VISIBLE);
                                mProgressBarHandler.gone();
                                return false;
                            }

                            @Override
                            public boolean onException(Exception arg0,
                                    String arg1,
                                    Target<GlideDrawable> arg2,
                                    boolean arg3) {
                                return false;
                            }
                        }).into(big_background);

                    // Blur background Implementation
                    SharedPreferences app_prefs = DashBoard_Block_Five.this.getSharedPreferences("indigo", MODE_PRIVATE);
                    // retrieve data
                    String blur_bg = app_prefs.getString("blurred_bg", "blurred_bg");

                    // Blurring runs when the blur setting is absent, since its default is
                    // "blurred_bg", or equals that text ignoring case; the task gets 25 and the
                    // same background URL.
                    if (blur_bg.equalsIgnoreCase("blurred_bg")) {

                        new BlurredAsynctask(DashBoard_Block_Five.this, 25).execute(background_image);
                    }
                }

            // Positions map straight to dashboard_icons because the adapter wraps that list. The
            // tapped entry's target, id and text go to Menu_Content_Handling with the application
            // context.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id)
                {

                    if (clickAvailable)
                    {
                        // Link Click Handling
                        target_class = dashboard_icons.get(position).getTarget();
                        String mId = dashboard_icons.get(position).getId();
                        new Dashboard_CommonThings().Menu_Content_Handling(target_class, mId,
                            getApplicationContext(), dashboard_icons.get(position).getText());
                    }
                }

            });

        }

        public enum Entity {
            MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.activity_main_actions, menu);
            return super.onCreateOptionsMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Menu handling is delegated along with the root layout and grid; its boolean result
            // is returned as whether the item was consumed.
            return new Dashboard_CommonThings().Handle_Clicks(item, DashBoard_Block_Five.this,
                rel_main, listview, "null");
        }

        /**
         * Returns a new ARGB_8888 bitmap of the same size with 5-pixel rounded corners, leaving
         * the input untouched. A grey rounded rectangle is painted first, and SRC_IN then draws
         * the source only where that shape has alpha. For a 100x100 input, the pixels outside the
         * 5-pixel arc at each corner end with alpha 0.
         */
        public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = 5;

            paint.setAntiAlias(true);
            // Clearing to fully transparent gives SRC_IN a zero-alpha destination everywhere
            // outside the rounded shape.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        }

        @Override
        public void onBackPressed() {
            // The default back handling in super is never called, so whether the screen closes
            // depends entirely on backpressed_Actions.
            new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
        }
    }
