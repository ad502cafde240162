/*
 * Shows the app's menu entries as a grid over two background images and passes taps on to
 * Dashboard_CommonThings. onCreate shows a progress bar and may offer a sync dialog. It then sets
 * up over-scroll tracking and the toolbar, loads the entries, and fills both backgrounds from
 * SharedPreferences, using a bundled image when a key was never stored. The over-scroll listener
 * and the item-click listener share clickAvailable, so taps are dropped while the grid is pulled
 * past its edge. Menu and back events go to Dashboard_CommonThings, and a restored instance
 * replaces itself with a fresh copy.
 */
package com.raldetra.mandmdemo;

import android.content.DialogInterface;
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

public class DashBoard_Grid_TwoNoMargin extends AppCompatActivity {
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    String target_class, appname;
    BitmapDrawable launcher = null;
    /**
     * onCreate replaces this list with the loaded contents, and the click handler indexes it by
     * grid position, so it must stay the same list the adapter was given.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    /**
     * The over-scroll listener writes this flag and the click listener reads it; it starts true so
     * taps work before any scrolling.
     */
    Boolean clickAvailable = true;

    Dashboard_Grid_TwoAdapter adapter;
    RelativeLayout rel_main;
    GridView gridview;
    HashMap<String, String> map;
    ProgressBar_DynamicHandling mProgressBarHandler;
    DashBoard_Left_Second.Entity target;
    private ActionBar actionBar;
    AppUtils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_two_nomargin);

        gridview = (GridView) findViewById(R.id.grid_two_nomargin);
        rel_main= (RelativeLayout) findViewById (R.id.layout);

        // Hidden again once the contents are loaded, and also when the Glide background image
        // arrives.
        mProgressBarHandler  = new ProgressBar_DynamicHandling(this,rel_main);
        mProgressBarHandler.show();

        utils= new AppUtils(this);
        CoordinatorLayout main_content = (CoordinatorLayout) findViewById(R.id.main_content);

        // getUpdate is checked for null before comparing, and only the value "1" shows the dialog;
        // any other value, null included, sets update-now to "0".
        if(utils.getUpdate()!=null && utils.getUpdate().equals("1")) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(DashBoard_Grid_TwoNoMargin.this)
                        .setTitle("Update available...!");
                // Setting Dialog Message
                alertDialog.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
                alertDialog.setPositiveButton("Sync Now",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Stores the update-now flag before Flash is started.
                                utils.setUpdateNow("1");
                                startActivity(new Intent(DashBoard_Grid_TwoNoMargin.this, Flash.class));
                            }
                        });

                // Setting Negative "NO" Button
                alertDialog.setNegativeButton("Later",
                        new DialogInterface.OnClickListener() {
                            // "Later" only closes the dialog and leaves the update-now flag as it
                            // was.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alertDialog.show();
        }
        else
        {
            utils.setUpdateNow("0");
        }
        final IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(gridview);
        // On API levels below 19 the over-scroll effect is removed right after it is installed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }

        // Item clicks are ignored while the grid is being over-scrolled
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                final View view = decor.getView();

                // Any nonzero offset in either direction blocks clicks, for example 12.5 or -3;
                // only an offset of exactly 0 allows them again.
                if (offset > 0) {

                   clickAvailable = false;
                } else if (offset < 0) {
                   clickAvailable = false;
                }
                else
                    clickAvailable = true;

            }
        });
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();

        appname = getString(R.string.app_name);

        Dashboard_CommonThings.setActionBar(this, actionBar, appname);

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));

        // Loads the entries for the "grid" layout before the progress bar is hidden, so the
        // spinner covers this call.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this, "grid");
        mProgressBarHandler.gone();

        AppController appController = AppController.getInstance();
        ImageLoader imageLoader;
        imageLoader = appController.getImageLoader();
        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background = (ImageView) findViewById(R.id.big_background);
        SharedPreferences share;
        share = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default value is the key's own name, so an equal result means nothing was stored;
        // for example, on a first run the bundled bgimage is used.
        String background_thumbnail = share.getString("background_thumbnail",
                "background_thumbnail");
        if (background_thumbnail.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);


            mProgressBarHandler.gone();
            // The adapter is set only when there are entries, so an empty list leaves the grid
            // with no adapter.
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_TwoAdapter( this, R.layout.dashboard_grid_two_row,
                        dashboard_icons );
                gridview.setAdapter(adapter);
            }
        } else {
            // The Volley request shows bgimage as the default image and passes 0 for the
            // error image; setImageUrl then binds the view to the same URL through the same
            // loader.
            imageLoader.get(background_thumbnail, ImageLoader.getImageListener(background,
                    R.drawable.bgimage, 0));
            background.setImageUrl(background_thumbnail, imageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_TwoAdapter( this, R.layout.dashboard_grid_two_row,
                        dashboard_icons );
                gridview.setAdapter(adapter);
            }
        }




            // Retrieving cache value
            SharedPreferences share_sp;
            share_sp = getSharedPreferences("background", MODE_PRIVATE);
            String background_values = share_sp.getString("background",
                    "background");
            // The same default-equals-key check applies to the full-size background: the bundled
            // image is shown and the spinner is hidden at once.
            if (background_values.equals("background")) {
              big_background.setBackgroundResource(R.drawable.bgimage);
                big_background.setVisibility(View.VISIBLE);

                mProgressBarHandler.gone();
            } else {

                // The listener makes big_background visible and hides the spinner only once the
                // image is ready.
                Glide.with(this)
                        .load(background_values)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false; // important to return false so the error placeholder can be placed
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                big_background.setVisibility(View.VISIBLE);
                                mProgressBarHandler.gone();
                                return false;
                            }
                        })
                        .into(big_background);
                // The blur runs only when "blurred_bg" is unset, since its default equals the key
                // (compared ignoring case); it then blurs the same background URL with radius 25.
                SharedPreferences indigo_share;
                indigo_share = getSharedPreferences("indigo", MODE_PRIVATE);
                String bg_blur = indigo_share.getString("blurred_bg",
                        "blurred_bg");
                if (bg_blur.equalsIgnoreCase("blurred_bg")) {

                    int blurRadius = 25;

                    BlurredAsynctask blurredAsynctask=new BlurredAsynctask(this,blurRadius);

                    blurredAsynctask.execute(background_values);


                }

            }
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes dashboard_icons, the list the adapter shows; its target, id
                // and text are passed on with the application context.
                if(clickAvailable) {
                    target_class = dashboard_icons.get(position)
                            .getTarget();
                    String menu_id = dashboard_icons.get(position).getId();

                    new Dashboard_CommonThings().Menu_Content_Handling(
                            target_class, menu_id, getApplicationContext(),
                            dashboard_icons.get(position).getText());
                }

            }
        });
    }

    // Restarts the activity without animation instead of restoring its state
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Intent intent = new Intent(DashBoard_Grid_TwoNoMargin.this,
                DashBoard_Grid_TwoNoMargin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // Passing 0 for both resources turns off the enter and exit animations of the transition
        // just started, so the swap is not visible.
        overridePendingTransition(0, 0);
        // Finishing after startActivity leaves only the new instance, which runs onCreate again
        // from scratch.
        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is handled by the helper with the root layout, the grid and the literal
        // string "null"; its return value tells Android whether the item was handled.
        return new Dashboard_CommonThings().Handle_Clicks(item, this,rel_main,gridview,"null");    }


    @Override
    public void onBackPressed() {

       // super.onBackPressed is not called, so this method does not finish the activity itself.
       new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }
    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

}
