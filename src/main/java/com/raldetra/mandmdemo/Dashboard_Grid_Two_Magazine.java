/*
 * Builds the home screen as a two-column grid of menu tiles over a background image, and routes
 * tile taps, options-menu picks and the back key to Dashboard_CommonThings. onCreate does
 * everything in order: it may offer a sync dialog, wires an over-scroll effect whose state gates
 * tile clicks, loads the tile list, picks the backgrounds from shared preferences, and only then
 * installs the item-click listener. The field clickAvailable is shared between the over-scroll
 * listener, which writes it, and the click listener, which reads it.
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

public class Dashboard_Grid_Two_Magazine extends AppCompatActivity
{
    RelativeLayout rel_main;
    GridView gridview;
    Dashboard_Grid_Two_MagazineAdapter adapter;
    BitmapDrawable launcher = null;
    /**
     * Starts empty but is replaced in onCreate by the list from Dashboard_CommonThings; the
     * adapter and the click handler both index this same list, so grid positions match list
     * positions.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
    String target_class;
    DashBoard_Left_Second.Entity target;
    public enum Entity
    {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

AppUtils utils;
String appname;
private ActionBar actionBar;
ProgressBar_DynamicHandling mProgressBarHandler;
private static String TAG_NAME = "name";
private static String TAG_URL = "icon";
HashMap<String, String> map;
/**
 * Cleared while the grid is being over-scrolled and set back once the offset returns to zero, so a
 * drag that ends on a tile does not also open it.
 */
Boolean clickAvailable = true;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_two_magazine);
        gridview = (GridView) findViewById(R.id.grid_two);
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this,rel_main);
        // Shown before any work starts and hidden again once the tile list is loaded; later
        // branches call gone() again, which is harmless.
        mProgressBarHandler.show();
        utils = new AppUtils(this);
        CoordinatorLayout main_dashboard=findViewById(R.id.main_content);

        // A stored update value of exactly "1" offers a sync. "Sync Now" records "1" and opens
        // Flash, "Later" leaves the stored flag untouched, and any other value, including null,
        // resets it to "0".
        if(utils.getUpdate()!=null && utils.getUpdate().equals("1"))
        {
            AlertDialog.Builder builder= new AlertDialog.Builder(this).setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            builder.setPositiveButton("Sync Now", (d, id) ->
            {
                utils.setUpdateNow("1");
                startActivity(new Intent(this,Flash.class));
            }).setNegativeButton("Later", (dialog, id) ->
            {

            }).show();
        }
        else
            utils.setUpdateNow("0");

        // The decorator is always attached first and then detached below KitKat, so older devices
        // get plain scrolling while the listener below is still registered.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(gridview);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            decor.detach();
        }

        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener()
        {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset)
            {

                final View view = decor.getView();

                // Any non-zero offset, positive for the top edge or negative for the bottom,
                // blocks clicks; for example, offset 12.5 sets the flag false and offset 0.0 sets
                // it true again.
                if (offset > 0)
                {
                    clickAvailable=false;
                } else if (offset < 0)
                {
                    clickAvailable=false;
                } else
                {
                    clickAvailable=true;
                }
            }
        });



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this, actionBar,appname);
        launcher=new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        // The "grid" argument selects which set of tiles Dashboard_CommonThings returns; it must
        // run before the adapter is built below.
        dashboard_icons=Dashboard_CommonThings.Dashboard_contents(this,"grid");
        mProgressBarHandler.gone();
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background = (ImageView) findViewById(R.id.big_background);
        // The default returned for a missing key is the key name itself, so getting
        // "background_thumbnail" back means no thumbnail URL was ever saved and the bundled
        // bgimage is used instead.
        SharedPreferences thumbnail = getSharedPreferences("background_thumbnail",MODE_PRIVATE);
        String background_thumbnail =thumbnail.getString("background_thumbnail","background_thumbnail");
        if(background_thumbnail.equals("background_thumbnail"))
        {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // The adapter is only attached when there are tiles; with an empty list the grid has
            // no adapter, so it shows nothing and never fires item clicks.
            if (!dashboard_icons.isEmpty())
            {
                adapter = new Dashboard_Grid_Two_MagazineAdapter(this, R.layout.dashboard_grid_two_magazine_row, dashboard_icons);
                gridview.setAdapter(adapter);
            }
        }
        else
        {
            // Volley loads the thumbnail URL into the NetworkImageView; setImageUrl on the next
            // line then binds the same URL so the view keeps showing it across layout passes.
            imageLoader.get(background_thumbnail, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
            background.setImageUrl(background_thumbnail, imageLoader);
            if (!dashboard_icons.isEmpty())
            {
                adapter = new Dashboard_Grid_Two_MagazineAdapter(this, R.layout.dashboard_grid_two_magazine_row, dashboard_icons);
                gridview.setAdapter(adapter);
            }
        }

        SharedPreferences public_bg = getSharedPreferences("background",MODE_PRIVATE);
        String public_background=public_bg.getString("background","background");
        // Same rule as the thumbnail: a missing "background" key yields the key name, which
        // selects the bundled image and shows the full-size background at once.
        if(public_background.equals("background"))
        {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }
        else
        {
            // Glide loads the saved URL into the full-size background; the view is made visible
            // and the progress bar hidden only when the image arrives.
            Glide.with(this).load(public_background).
                    listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            big_background.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            // Returning false lets Glide go on and set the drawable on the view
                            // itself.
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false keeps Glide's default failure handling; the view is
                            // not made visible here and the progress bar is left as it is.
                            return false;
                        }


                    }).into(big_background);
            SharedPreferences blured = getSharedPreferences("indigo",MODE_PRIVATE);
            String blured_bg = blured.getString("blurred_bg","blurred_bg");

            // The blur runs only while the "blurred_bg" key is unset, since an absent key returns
            // its default "blurred_bg".
            if(blured_bg.equalsIgnoreCase("blurred_bg"))
            {
                // The background URL is handed to BlurredAsynctask together with the value 25.
                new BlurredAsynctask(this, 25).execute(public_background);
            }
        }


        // Set a listener for app clicks
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                {
                    // Taps that arrive while clickAvailable is false, during an over-scroll, are
                    // ignored.
                    if (clickAvailable)
                    {
                        // Target, id and text of the tapped tile all come from dashboard_icons at
                        // the same position and are passed to Menu_Content_Handling, which decides
                        // what to open.
                        target_class = dashboard_icons.get(position).getTarget();
                        String programID = dashboard_icons.get(position).getId();
                        Dashboard_CommonThings dashboard_commonthings = new Dashboard_CommonThings();
                        dashboard_commonthings.Menu_Content_Handling(target_class, programID, getApplicationContext(),dashboard_icons.get(position).getText());
                    }
                }
        });

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Instead of restoring saved state, this launches a fresh copy of the screen with
        // animations off and finishes this one, so onCreate rebuilds everything from preferences.
        Intent i = new Intent(this, Dashboard_Grid_Two_Magazine.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
        {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.activity_main_actions, menu);
            return super.onCreateOptionsMenu(menu);
        }
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            Dashboard_CommonThings dash = new Dashboard_CommonThings();
            // The literal string "null" is passed as the last argument; the handler's result
            // becomes this method's return value.
            return dash.Handle_Clicks(item,this, rel_main, gridview,"null");

        }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is not called, so this activity is not closed here; what happens on
        // back depends entirely on backpressed_Actions.
        Dashboard_CommonThings dash = new Dashboard_CommonThings();
        dash.backpressed_Actions(getApplicationContext());
    }
    }
