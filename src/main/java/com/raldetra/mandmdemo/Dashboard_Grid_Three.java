/*
 * Shows the app's dashboard as a grid of menu tiles over a background image, and sends tile taps
 * and toolbar actions to Dashboard_CommonThings. onCreate does all the setup in order: an optional
 * sync prompt, the progress overlay, overscroll tracking, the toolbar, loading the tiles, the
 * thumbnail and full backgrounds read from shared preferences, and finally the click listener. The
 * overscroll listener and the click listener share clickAvailable, so taps are ignored while the
 * grid is being stretched. A restored instance is replaced by a fresh launch of the same activity.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class Dashboard_Grid_Three extends AppCompatActivity {
    String target_class,appname;
    GridView gridview;
    ActionBar actionBar;
    Dashboard_Grid_ThreeAdapter adapter;
    ProgressBar_DynamicHandling mProgressBarHandler;
    BitmapDrawable launcher = null;
    /**
     * Tile models shown by the adapter; the click listener indexes this same list by grid
     * position, so reassigning it after the adapter is built would make taps read a different list
     * than the one on screen.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    RelativeLayout rel_main;
    /**
     * Written by the overscroll listener and read by the grid click listener; it starts true so
     * taps work before any scrolling has happened.
     */
    Boolean clickAvailable = true;
    private static String  TAG_NAME = "name",
            TAG_URL = "icon";
    HashMap<String,String>  map;
    DashBoard_Left_Second.Entity target;
    AppUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_three);
        gridview = (GridView) findViewById(R.id.grid_three);
        utils = new AppUtils(this);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout)findViewById(R.id.main_content);
        // Only a stored update flag of exactly "1" shows the sync prompt; null or any other value
        // skips it and resets the update-now flag to "0". Choosing Later leaves the update-now
        // flag as it was.
        if(utils.getUpdate() != null && utils.getUpdate().equals("1"))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            // Sync Now marks the update as wanted now and opens the Flash activity without
            // finishing this one.
            builder.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                startActivity(new Intent(this,Flash.class));
            }).setNegativeButton("Later", (dialog, which) -> {}).show();
        }
        else
        {
            utils.setUpdateNow("0");
        }
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(Dashboard_Grid_Three.this,rel_main);
        // The overlay is shown before the tiles are loaded and hidden right after
        // Dashboard_contents returns; the background branches below hide it again.
        mProgressBarHandler.show();
        final IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(gridview);

        // Below API 19 the overscroll effect is detached right after being installed.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                View v = decor.getView();

                // offset - is positive value if top/right overscrolling, negative value in case of bottom/left overscrolling effects
                // clicks are blocked while the grid is being over scrolled

                if (offset > 0) {
                    //top or left is being over scrolled
                    clickAvailable = false;

                } else if (offset < 0) {
                    //bottom or right is being overscrolled
                    clickAvailable = false;
                } else {
                    //not being over scrolled
                    clickAvailable = true;
                }
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(Dashboard_Grid_Three.this,actionBar,appname);
        launcher = new
                BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher));
        // Loads the tile list for the "grid" layout; if it comes back empty no adapter is set in
        // either background branch and the grid stays blank.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this,"grid");
        mProgressBarHandler.gone();
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        final NetworkImageView backgroundView = (NetworkImageView)findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);

        // Each preference uses its own key name as the default, so reading back the key name means
        // nothing was stored and the bundled bgimage drawable is used instead of a URL.
        SharedPreferences thumbnail = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        String thumbnailurl = thumbnail.getString("background_thumbnail", "background_thumbnail");
        if (thumbnailurl.equals("background_thumbnail")) {
            backgroundView.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_ThreeAdapter(
                        Dashboard_Grid_Three.this, R.layout.dashboard_grid_two_row,
                        dashboard_icons);
                gridview.setAdapter(adapter);
            }
        }
        else {
            // getImageListener wires backgroundView to the Volley request for the thumbnail;
            // setImageUrl then binds the same URL to the NetworkImageView.
            imageLoader.get(thumbnailurl, ImageLoader.getImageListener(backgroundView, R.drawable.bgimage, 0));
            backgroundView.setImageUrl(thumbnailurl, imageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_ThreeAdapter(
                        Dashboard_Grid_Three.this, R.layout.dashboard_grid_two_row,
                        dashboard_icons);
                gridview.setAdapter(adapter);
            }
        }
        SharedPreferences background = getSharedPreferences("background", MODE_PRIVATE);
        String backgroundurl = background.getString("background", "background");
        if (backgroundurl.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }
        else {
            // Glide loads the full background; both callbacks return false, so Glide still
            // delivers the image or its failure to big_background, and the listener only adds
            // making it visible and hiding the progress overlay on success.
            Glide.with(this)
                    .load(backgroundurl)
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
            // Blurring runs only when the "indigo" preferences store no "blurred_bg" value or
            // store that same text, compared ignoring case; the background URL and 25 are handed
            // to BlurredAsynctask.
            SharedPreferences blurfromserver = getSharedPreferences("indigo", MODE_PRIVATE);
            String blurstate = blurfromserver.getString("blurred_bg", "blurred_bg");
            if(blurstate.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask blurredAsynctask = new BlurredAsynctask(this, 25);
                blurredAsynctask.execute(backgroundurl);
            }
        }
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Taps made while clickAvailable is false, during an overscroll, are dropped
                // rather than queued.
                if(clickAvailable)
                {
                    target_class = dashboard_icons.get(position).getTarget();
                    String menu_id = dashboard_icons.get(position).getId();
                    // The target class, menu id and tile text of the tapped model go to
                    // Menu_Content_Handling along with the application context, not this activity.
                    new Dashboard_CommonThings().Menu_Content_Handling(target_class,menu_id,getApplicationContext(),dashboard_icons.get(position).getText());
                }
            }
        });
    }
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // relaunch the dashboard instead of restoring the old state
        Intent i = new Intent(this, Dashboard_Grid_Three.class);
        // The no-animation flag and overridePendingTransition(0, 0) hide the swap, and finish()
        // removes this instance so only the new one stays on the stack.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // All toolbar item handling is delegated, with the literal string "null" as the last
        // argument; its return value becomes this method's result.
        return new Dashboard_CommonThings().Handle_Clicks(item,Dashboard_Grid_Three.this,rel_main,gridview,"null");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the activity does not finish on its own;
        // backpressed_Actions decides what Back does.
        Dashboard_CommonThings dashboard_commonThings = new Dashboard_CommonThings();
        dashboard_commonThings.backpressed_Actions(getApplicationContext());
    }
    public enum Entity{
        MENU,LINK,GENERAL_PROFILE,SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE
    }
}
