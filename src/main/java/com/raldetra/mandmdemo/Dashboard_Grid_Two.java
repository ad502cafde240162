/*
 * Builds a grid-style dashboard screen: it may offer a sync prompt, sets up the toolbar, fetches
 * the dashboard entries from Dashboard_CommonThings, binds them to the grid through
 * Dashboard_Grid_TwoAdapter, and loads two background layers chosen from stored preferences. The
 * over-scroll listener writes the shared clickAvailable flag, and the item click listener reads it
 * before sending the tapped entry's target, id and text to Dashboard_CommonThings. Menu clicks and
 * back presses are also handed to Dashboard_CommonThings. Restoring saved state relaunches the
 * activity and finishes the old one.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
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

public class Dashboard_Grid_Two extends AppCompatActivity {

    private ActionBar actionBar;
    String appname;
    String target_class;
    AppUtils utils;
    GridView gridview;
    Dashboard_Grid_TwoAdapter adapter;
    BitmapDrawable launcher = null;
    RelativeLayout rel_main;
    HashMap<String, String> map;
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    ProgressBar_DynamicHandling mProgressBarHandler;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
    DashBoard_Left_Second.Entity target;
    /**
     * The over-scroll listener writes this flag and the item click listener reads it; it starts
     * true so taps work before any over-scroll happens.
     */
    Boolean clickAvailable = true;
    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_two);
        gridview = (GridView) findViewById(R.id.grid_two);

        utils = new AppUtils(this);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        // The null check comes before equals, so a missing update flag falls to the else branch;
        // only the exact string "1" shows the prompt.
        if(utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this).setTitle("Update available...!");
            alertDialogBuilder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            alertDialogBuilder.setPositiveButton("Sync Now",
                    (dialog, which) -> {
                        // Stores the choice to sync before starting Flash; choosing Later leaves
                        // the stored value as it was, while the else branch below overwrites it
                        // with "0".
                        utils.setUpdateNow("1");
                        Intent intent = new Intent(Dashboard_Grid_Two.this, Flash.class);
                        startActivity(intent);
                    })
                    .setNegativeButton("Later",
                            (dialog, which) -> {
                            })

                    .show();

        }
        else
        {
            utils.setUpdateNow("0");
        }

        rel_main = (RelativeLayout)findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(Dashboard_Grid_Two.this, rel_main);
        // Shown before the dashboard contents are fetched and hidden with gone() once they are
        // loaded.
        mProgressBarHandler.show();

        final IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(gridview);
        // Below API 19 the over-scroll effect is detached right after setup, but the listener is
        // still registered on the decor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        // Block item clicks while the grid is being over-scrolled
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {

            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                View view = decor.getView();

                // Any nonzero offset, up or down, blocks clicks; only an offset of exactly 0
                // enables them again, so a tap during the bounce-back is ignored.
                if (offset > 0) {
                    clickAvailable = false;//gridview down
                } else if (offset < 0) {
                    clickAvailable = false;//gridview up
                } else {
                    clickAvailable = true;
                }
            }
        });

        // Setup the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(Dashboard_Grid_Two.this,actionBar,appname);

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));
        // load the dashboard items for the grid layout
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(Dashboard_Grid_Two.this,"grid");


        mProgressBarHandler.gone();
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView backgroundimage = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background = (ImageView) findViewById(R.id.big_background);

        SharedPreferences back_thumb = getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE);
        // The default value equals the key, so an unset preference returns "background_thumbnail"
        // and the bundled bgimage is used; any other string is passed to Volley as an image URL.
        String background_thumb = back_thumb.getString("background_thumbnail", "background_thumbnail");

        if(background_thumb.equals("background_thumbnail")) {
            backgroundimage.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // The adapter is attached only when there are entries; with an empty list the grid has
            // no adapter, so the click listener never fires.
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_TwoAdapter(Dashboard_Grid_Two.this, R.layout.dashboard_grid_two_row, dashboard_icons);
                gridview.setAdapter(adapter);
            }
        }
        else
        {
            // The ImageLoader request uses getImageListener for the view, and setImageUrl binds
            // the NetworkImageView to the same URL.
            imageLoader.get(background_thumb, ImageLoader.getImageListener(backgroundimage, R.drawable.bgimage, 0));
            backgroundimage.setImageUrl(background_thumb, imageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_TwoAdapter(Dashboard_Grid_Two.this, R.layout.dashboard_grid_two_row, dashboard_icons);
                gridview.setAdapter(adapter);
            }
        }

        SharedPreferences back = getSharedPreferences("background", Context.MODE_PRIVATE);
        // This uses the same default-equals-key check as the thumbnail: an unset preference keeps
        // the bundled image, and anything else is loaded by Glide.
        String background = back.getString("background", "background");

        if(background.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }
        else
        {
            // In this branch big_background is made VISIBLE only in onResourceReady, so if the
            // load fails it keeps the visibility set by the layout.
            Glide.with(this)
                    .load(background)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide run its own error handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            big_background.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            // Returning false lets Glide still put the loaded drawable into
                            // big_background.
                            return false;
                        }
                    })
                    .into(big_background);


            SharedPreferences blur = getSharedPreferences("indigo",Context.MODE_PRIVATE);
            String background_blur = blur.getString("blurred_bg", "blurred_bg");

            // The blur task runs when the stored value matches the default, ignoring case, which
            // includes when nothing is stored; it only runs when a custom background URL was
            // found.
            if(background_blur.equalsIgnoreCase("blurred_bg"))
            {
                BlurredAsynctask blur_task = new BlurredAsynctask(this, 25);
                blur_task.execute(background);
            }

        }

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // Taps that arrive while the grid is over-scrolled are dropped.
                if(clickAvailable) {
                    // The position indexes dashboard_icons directly, which is the same list the
                    // adapter renders, so grid positions and entries line up; target_class is
                    // overwritten on every tap.
                    target_class = dashboard_icons.get(position).getTarget();
                    String menu_id = dashboard_icons.get(position).getId();

                    // The application context is passed here rather than the activity.
                    new Dashboard_CommonThings().Menu_Content_Handling(target_class, menu_id, getApplicationContext(), dashboard_icons.get(position).getText());
                }
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored state is discarded: a fresh copy of this activity starts,
        // overridePendingTransition(0, 0) suppresses the transition, and the current one finishes,
        // so onCreate runs again from scratch.
        Intent i = new Intent(this, Dashboard_Grid_Two.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_main_actions, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Handling our clicks using Dashboard_CommonThings class
        return new Dashboard_CommonThings().Handle_Clicks(item,Dashboard_Grid_Two.this,rel_main,gridview,"null");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish does not happen here and back
        // behaviour comes entirely from Dashboard_CommonThings.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }

}
