/*
 * Activity that shows the dashboard entries for the "list_right" layout as a list over a
 * background image. onCreate first offers a sync if an update is pending. It then shows a progress
 * bar and wraps the list in an over-scroll decorator whose listener toggles clickAvailable. Next
 * it loads the entries, attaches the adapter and loads the thumbnail and full-size backgrounds
 * from shared preferences, optionally blurring the latter. Item taps are handed to
 * Dashboard_CommonThings only while clickAvailable is true, and the options menu and the back
 * button are handed to it as well.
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

public class Dashboard_List_Right extends AppCompatActivity {
    RelativeLayout rel_main;
    ListView list;
    Dashboard_List_LeftRightAdapter adapter;

    AppUtils utils;
    HashMap<String, String> map;
    BitmapDrawable launcher = null;
    private ActionBar actionBar;
    String appname;
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    String target_class;
    ProgressBar_DynamicHandling mProgressBarHandler;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();


    DashBoard_Left_Second.Entity target;

    /**
     * Shared between the over-scroll listener, which writes it, and the item click listener, which
     * reads it; it starts true so taps work before any scrolling happens.
     */
    Boolean clickAvailable = true;

    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.dashboard_list);
        list = (ListView) findViewById(R.id.list);

        utils = new AppUtils(Dashboard_List_Right.this);
        CoordinatorLayout coordinateLayout = (CoordinatorLayout) findViewById(R.id.main_content);

        // The null check comes first so equals is never called on null; only the exact string "1"
        // triggers the prompt, and choosing "Later" leaves the update-now flag untouched.
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Dashboard_List_Right.this).setTitle("Update available...!");
            alertDialog.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            alertDialog.setPositiveButton("Sync Now",
                    (dialog, which) -> {
                        utils.setUpdateNow("1");
                        Intent i = new Intent(Dashboard_List_Right.this, Flash.class);
                        startActivity(i);
                    }).setNegativeButton("Later", (dialog, which) -> {
            }).show();
        } else {
            utils.setUpdateNow("0");
        }

        rel_main = (RelativeLayout) findViewById(R.id.layout);

        // The bar is attached to rel_main and hidden with gone() once the contents are loaded; the
        // background branches call gone() again, so repeated calls must be harmless.
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        mProgressBarHandler.show();

        //handles the list over scroll effect - while the list is over-scrolled at its start or end, 'clickAvailable' is set to false.
        IOverScrollDecor overScrollDecor = OverScrollDecoratorHelper.setUpOverScroll(list);
        // Watch out: only works in API level 19 and above!
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // On older devices the decorator is detached, but the listener below is still
            // registered on it.
            overScrollDecor.detach();
        }
        overScrollDecor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                View view = decor.getView();   // get the OverScroll view that is wrapped - ListView in this case
                // Any nonzero offset in either direction blocks clicks: an offset of 12.5 or -3
                // sets false, and only a return to exactly 0 sets true again.
                if (offset > 0) {                   // View is scrolling down
                    clickAvailable = false;
                } else if (offset < 0) {            // View is scrolling up
                    clickAvailable = false;
                } else {                            // View is not scrolling
                    clickAvailable = true;
                }
            }
        });

//**********************************************************ACTION BAR**********************************************
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);


        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

        // This replaces the empty initial list; the adapter and the click handler both read this
        // same list, so a row position maps directly to an index here.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this, "list_right");

        mProgressBarHandler.gone();

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView thumbIv = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background = (ImageView) findViewById(R.id.big_background);
        SharedPreferences thumbnail_preferences = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default value equals the key, so getting that string back means nothing was stored
        // and the bundled bgimage is used instead.
        String get_background_thumbnail = thumbnail_preferences.getString("background_thumbnail", "background_thumbnail");
        if (get_background_thumbnail.equals("background_thumbnail")) {
            thumbIv.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // With no entries no adapter is set and the list stays blank; both branches attach the
            // adapter the same way and differ only in how the thumbnail is loaded.
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_LeftRightAdapter(this, R.layout.dashboard_list_right_row, dashboard_icons);
                list.setAdapter(adapter);
            }
        } else {
            // With a stored URL, the thumbnail is requested through the shared Volley ImageLoader
            // and then bound with setImageUrl.
            imageLoader.get(get_background_thumbnail, ImageLoader.getImageListener(thumbIv, R.drawable.bgimage, 0));
            thumbIv.setImageUrl(get_background_thumbnail, imageLoader);

            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_LeftRightAdapter(this, R.layout.dashboard_list_right_row, dashboard_icons);
                list.setAdapter(adapter);
            }
        }

        SharedPreferences sharedpreferences = getSharedPreferences("background", MODE_PRIVATE);
        // Same sentinel pattern as the thumbnail: the default equal to the key means no custom
        // background, so the bundled image is shown at once.
        String get_background = sharedpreferences.getString("background", "background");
        if (get_background.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();

        } else {

            Glide.with(this)
                    .load(get_background)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide; big_background
                            // keeps whatever visibility the layout gave it and the progress bar is
                            // not hidden here.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The view is made visible only after the image is ready; returning
                            // false still lets Glide place the drawable into big_background.
                            big_background.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            return false;
                        }
                    })
                    .into(big_background);

            SharedPreferences prefs = getSharedPreferences("indigo", MODE_PRIVATE);
            // The default equals the compared value, so blurring runs when the key is unset or
            // holds "blurred_bg" in any letter case, and only when a remote background URL exists.
            String get_blurring = prefs.getString("blurred_bg", "blurred_bg");
            if (get_blurring.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask myTask = new BlurredAsynctask(this, 25);
                myTask.execute(new String[]{get_background});
            }
        }

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps that arrive while the list is over-scrolled are ignored; otherwise the
                // entry's target, id and text are passed on with the application context.
                if (clickAvailable) {
                    target_class = dashboard_icons.get(position).getTarget();
                    String id_p = dashboard_icons.get(position).getId();
                    Dashboard_CommonThings menu_Click_handler = new Dashboard_CommonThings();
                    menu_Click_handler.Menu_Content_Handling(target_class, id_p, getApplicationContext(), dashboard_icons.get(position).getText());
                }
            }
        });

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // Instead of restoring saved view state, a fresh instance is started and this one
        // finished, so onCreate rebuilds everything from preferences.
        Intent intent = new Intent(this, Dashboard_List_Right.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.startActivity(intent);
        // Passing 0, 0 suppresses the transition, so the restart is not visible as a screen
        // change.
        this.overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Dashboard_CommonThings handle_click = new Dashboard_CommonThings();
        // The literal string "null" is passed, not a null reference, and the helper's return value
        // decides whether the selection counts as handled.
        return handle_click.Handle_Clicks(item, this, rel_main, list, "null");
    }

    @Override
    public void onBackPressed() {
        Dashboard_CommonThings quit = new Dashboard_CommonThings();
        // super.onBackPressed is not called, so whatever happens on back, including whether this
        // activity closes, depends entirely on backpressed_Actions.
        quit.backpressed_Actions(getApplicationContext());

    }

}
