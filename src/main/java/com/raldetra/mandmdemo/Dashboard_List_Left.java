/*
 * Shows the dashboard as a scrolling list. It loads the entries for the "list_left" layout, binds
 * them to Dashboard_List_LeftRightAdapter, and paints two backdrops from URLs saved in shared
 * preferences, using the bundled bgimage when no URL was stored. On create it may offer a sync
 * dialog when an update is flagged. An overscroll listener and the item click listener share the
 * clickAvailable flag, so taps made during an elastic bounce open nothing. Item taps, menu items
 * and back presses are all passed on to Dashboard_CommonThings.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Dashboard_List_Left extends AppCompatActivity {

    Dashboard_List_LeftRightAdapter adapter;
    ListView list;
    String appname;
    RelativeLayout rel_main;
    BitmapDrawable launcher = null;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    String target_class;
    DashBoard_Left_Second.Entity target;
    private ActionBar actionBar;
    HashMap<String, String> map;
    private static String TAG_URL = "icon";
    private static String TAG_NAME = "name";
    AppUtils utils;
    ProgressBar_DynamicHandling mProgressBarHandler;
    /**
     * Written by the overscroll listener and read by the item click listener. It starts true so
     * taps work before any overscroll has happened.
     */
    Boolean clickAvailable = true;


    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.dashboard_list);

        list = (ListView) findViewById(R.id.list);
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(Dashboard_List_Left.this, rel_main);
        // The spinner covers the update check and the loading of the contents, and is hidden once
        // dashboard_icons has been filled.
        mProgressBarHandler.show();
        //Build the dialog
        utils = new AppUtils(Dashboard_List_Left.this);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        // A stored update value of "1" offers a sync. "Sync Now" stores "1" as the update-now flag
        // and starts Flash, and "Later" leaves that flag untouched. When no update is pending, the
        // else branch stores "0", so an earlier "1" does not carry over.
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard_List_Left.this).setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?") .setIcon(R.drawable.ic_launcher);
            builder.setPositiveButton("Sync Now", (dialog, which) -> {
                //Synch will take place in case of update now
                utils.setUpdateNow("1");
                startActivity(new Intent(Dashboard_List_Left.this, Flash.class));
            });
            builder.setNegativeButton("Later", (dialog, which) -> {
            });
            builder.show();
        } else {
            utils.setUpdateNow("0");
        }

        IOverScrollDecor mOverScrollDecor = OverScrollDecoratorHelper.setUpOverScroll(list);
        // Below KitKat the decor is detached right after it is set up, so the list scrolls there
        // without the bounce effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mOverScrollDecor.detach();
        }
        mOverScrollDecor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                View view = decor.getView();
                // Any nonzero offset, positive at the top edge or negative at the bottom, means
                // the list is being dragged past an edge. Clicks stay blocked until the offset
                // settles back to exactly 0.
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }
            }
        });

        // get ActionBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(Dashboard_List_Left.this, actionBar, appname);
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

        // The "list_left" key chooses which set of dashboard entries is returned for this screen.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(Dashboard_List_Left.this, "list_left");

        mProgressBarHandler.gone();
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();


        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background = (ImageView) findViewById(R.id.big_background);

        SharedPreferences preferences = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        String bg_thumbnail = preferences.getString("background_thumbnail", "background_thumbnail");
        // The default value equals the key, so getting that same string back means no thumbnail
        // URL was ever saved, and the bundled bgimage is used instead.
        if (bg_thumbnail.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // The adapter is attached only when there is at least one entry. With an empty list
            // the ListView keeps no adapter and shows no rows.
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_LeftRightAdapter(this, R.layout.dashboard_list_left_row, dashboard_icons);
                //Set the adapter on the list
                list.setAdapter(adapter);
            }
        } else {
            // The Volley request and setImageUrl both work from the same URL, and setImageUrl
            // keeps the NetworkImageView bound to it through the shared ImageLoader.
            imageLoader.get(bg_thumbnail, ImageLoader.getImageListener(background,
                    R.drawable.bgimage, 0));
            background.setImageUrl(bg_thumbnail, imageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_LeftRightAdapter(this, R.layout.dashboard_list_left_row, dashboard_icons);
                //Set the adapter on the list
                list.setAdapter(adapter);
            }
        }

        // Blur background image

        SharedPreferences pref = getSharedPreferences("background", MODE_PRIVATE);
        // The same sentinel pattern applies: the string "background" comes back only when no
        // full-size image URL was saved.
        String bgimage = pref.getString("background", "background");
        if (bgimage.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {

            // Glide fills big_background from the saved URL. Returning false from both callbacks
            // lets Glide handle the target itself. The view is made visible only once a resource
            // is ready, so after a failed load it keeps the visibility set in the layout.
            Glide.with(Dashboard_List_Left.this)
                    .load(bgimage)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean
                                isFromMemoryCache, boolean isFirstResource) {
                            big_background.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            return false;
                        }
                    })
                    .into(big_background);
            SharedPreferences pref1 = getSharedPreferences("indigo", MODE_PRIVATE);
            // The default equals the value being tested, so the blur task runs unless some other
            // value was stored under "blurred_bg".
            String blur = pref1.getString("blurred_bg", "blurred_bg");
            //Blurred background image
            if (blur.equalsIgnoreCase("blurred_bg")) {
                new BlurredAsynctask(Dashboard_List_Left.this, 25).execute(bgimage);
            }

        }


        // Setting the on click action for the dashboard icons
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (clickAvailable) {
                    // The position indexes dashboard_icons directly. This is valid because the
                    // adapter wraps this same list in the same order.
                    target_class = dashboard_icons.get(position).getTarget();
                    String id1 = dashboard_icons.get(position).getId();
                    new Dashboard_CommonThings().Menu_Content_Handling(target_class, id1, getApplicationContext(), dashboard_icons.get(position).getText());
                }
            }

        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // On restore the activity starts a fresh copy of itself with no animation, then finishes.
        // The screen is therefore always rebuilt through onCreate, and the saved state is not
        // reused.
        Intent intent = new Intent(Dashboard_List_Left.this, Dashboard_List_Left.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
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
        // All menu handling is delegated, with the literal string "null" passed as the last
        // argument. The returned boolean becomes the menu's consumed result.
        return new Dashboard_CommonThings().Handle_Clicks(item, Dashboard_List_Left.this, rel_main, list, "null");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so what back does depends entirely on
        // backpressed_Actions.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }

    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

}
