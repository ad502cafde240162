/*
 * Shows the dashboard as a scrolling list of menu entries over a two-layer background and routes
 * taps to the screen each entry names. onCreate does the work in order: it shows a progress
 * overlay, asks about a pending sync, adds bounce over-scroll, sets up the toolbar, loads the
 * entries, and picks each background from shared preferences or a bundled drawable. The
 * over-scroll listener and the item click listener share the clickAvailable flag, so taps only go
 * through when the list is at rest. Menu, back and item actions are all handed to
 * Dashboard_CommonThings.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Dashboard_List_Magazine extends AppCompatActivity {
    ListView list;
    RelativeLayout rel_main;
    Dashboard_List_MagazineAdapter adapter;
    private ActionBar actionBar;
    HashMap<String, String> map;
    BitmapDrawable launcher = null;
    DashBoard_Left_Second.Entity target;
    String target_class, appname;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

    /**
     * Shown at the start of onCreate and hidden once the entries are loaded or the large
     * background image is ready.
     */
    ProgressBar_DynamicHandling mProgressBarHandler;
    AppUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_list_magazine);

        list = (ListView) findViewById(R.id.list);
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        mProgressBarHandler.show();

        utils = new AppUtils(this);


        CoordinatorLayout mainContent = (CoordinatorLayout) this.findViewById(R.id.main_content);

        // An update value of "1" asks the user whether to sync. Choosing Sync Now stores "1" as
        // the update-now value and opens Flash. Later leaves both values as they are. Any other
        // update value, including null, stores "0".
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this)
                    .setTitle("Update available...!");
            alert.setMessage("Do you want to sync now ?")
                    .setIcon(R.drawable.ic_launcher)
                    .setPositiveButton("Sync Now",
                            (dialog, which) -> {
                                utils.setUpdateNow("1");
                                Intent intent = new Intent(Dashboard_List_Magazine.this, Flash.class);
                                startActivity(intent);
                            })
                    .setNegativeButton("Later",
                            (dialog, which) -> {
                            }).show();
        } else {
            utils.setUpdateNow("0");

        }

        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(list);
        // On SDK levels below 19 the bounce effect is detached, but the listener below is still
        // attached to the decor.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
        {
            decor.detach();
        }
        // Item clicks are ignored while the list is being over-scrolled
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {

                View view = decor.getView();

                // Any non-zero offset, from pulling either way, blocks taps. Only a zero offset,
                // with the list back at rest, allows them again.
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                }  else {
                    clickAvailable = true;
                }
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);

        Dashboard_CommonThings.setActionBar(Dashboard_List_Magazine.this, actionBar, appname);


        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

        // The "list" argument selects which dashboard contents are returned. An empty result
        // leaves the list without an adapter in both branches below.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this, "list");
        mProgressBarHandler.gone();
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        final NetworkImageView back_ground = (NetworkImageView) findViewById(R.id.background);

        final ImageView big_back_ground = (ImageView) findViewById(R.id.big_background);

        SharedPreferences thumbnail_preferences = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default value is the key name itself, so an equal result means nothing was stored.
        // For example, a missing "background_thumbnail" entry returns "background_thumbnail" and
        // falls back to R.drawable.bgimage.
        String back_ground_url_value = thumbnail_preferences.getString(
                "background_thumbnail", "background_thumbnail");

        if (back_ground_url_value.equals("background_thumbnail")) {
            back_ground.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_MagazineAdapter(Dashboard_List_Magazine.this, R.layout.dashboard_list_magazine_row, dashboard_icons);
                list.setAdapter(adapter);
            }
        } else {
            // The stored value is treated as a URL. Volley loads it into the NetworkImageView with
            // R.drawable.bgimage as the default image and no error image.
            imageLoader.get(back_ground_url_value, ImageLoader.getImageListener(back_ground, R.drawable.bgimage, 0));
            back_ground.setImageUrl(back_ground_url_value, imageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_MagazineAdapter(Dashboard_List_Magazine.this, R.layout.dashboard_list_magazine_row, dashboard_icons);
                list.setAdapter(adapter);
            }
        }


        SharedPreferences background_preferences = getSharedPreferences("background", MODE_PRIVATE);
        String big_background_value = background_preferences.getString(
                "background", "background");
        // The default equals the key, so an absent "background" entry shows the bundled bgimage
        // straight away. Any other value is loaded from that address by Glide.
        if (big_background_value.equals("background")) {
            big_back_ground.setBackgroundResource(R.drawable.bgimage);
            big_back_ground.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {

            Glide.with(this).load(big_background_value).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFirstResource) {
                    // Returning false lets Glide apply its own error handling. The view stays in
                    // its layout state and the progress overlay is not hidden here.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                    big_back_ground.setVisibility(View.VISIBLE);

                    mProgressBarHandler.gone();
                    // Returning false lets Glide still set the drawable into big_back_ground after
                    // the view is made visible.
                    return false;
                }
            }).into(big_back_ground);



            SharedPreferences blur_preferences = getSharedPreferences("indigo", MODE_PRIVATE);
            String blurred_bg = blur_preferences.getString(
                    "blurred_bg", "blurred_bg");

            // The blur runs when the "blurred_bg" key in the "indigo" preferences is absent or
            // stored as "blurred_bg" in any case. It is given the same image address with 25.
            if (blurred_bg.equalsIgnoreCase("blurred_bg")) {
                new BlurredAsynctask(this, 25).execute(big_background_value);

            }

        }


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Taps made while clickAvailable is false, that is during an over-scroll, are
                // ignored.
                if(clickAvailable){
                    target_class = dashboard_icons.get(position).getTarget();
                    String parent_id = dashboard_icons.get(position).getId();

                    // Passes the tapped entry's target, id and text to the common menu handler
                    // with the application context rather than this activity.
                    new Dashboard_CommonThings().Menu_Content_Handling(target_class, parent_id, getApplicationContext(),dashboard_icons.get(position).getText());
                }

            }
        });
    }

    /**
     * Starts true so taps work before any over-scroll update arrives. It is written by the
     * over-scroll listener and read by the item click listener.
     */
    Boolean clickAvailable = true;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Any restore relaunches this activity without animation and finishes the current one, so
        // saved state is dropped and onCreate rebuilds everything from preferences.
        Intent i = new Intent(Dashboard_List_Magazine.this, Dashboard_List_Magazine.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The literal string "null" is passed as the last argument, not a null reference.
        return new Dashboard_CommonThings().Handle_Clicks(item, Dashboard_List_Magazine.this, rel_main, list, "null");
    }


    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called, so the default finish only happens if the common
        // handler does it.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }


}
