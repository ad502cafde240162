/*
 * Sets up a grid dashboard activity. It may first ask the user to sync when an update flag is set.
 * It then loads dashboard entries from Dashboard_CommonThings into a GridView through
 * DashBoard_Block_Adapter, and loads a thumbnail background with Volley and a full background with
 * Glide from URLs saved in shared preferences, using a bundled image when nothing is saved.
 * clickAvailable links the grid's over-scroll decorator to its item click listener, so taps made
 * while the grid is pulled past its edge are dropped. Options menu handling and back presses are
 * delegated to Dashboard_CommonThings.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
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

public class DashBoard_Block_One extends AppCompatActivity {
    private static final String TAG_ID = "id";

    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    private static final String TAG_TARGET = "target";


    public enum Entity {
        MENU, LINK, GENERAL_PROFILE,SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE
    }



    Intent i = null;
    ArrayList<HashMap<String, String>> dashboard_data;
    HashMap<String, String> map;
    /**
     * Initialised empty so it is never null before onCreate assigns the loaded entries. Grid
     * positions index straight into it, because the adapter is built over the same list.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();

    String target_class;
    DashBoard_Block_Adapter adapter;
    GridView listview;
    RelativeLayout dashboard_layout;

    Entity target;

    /**
     * Set false by the over-scroll listener at any non-zero offset and back to true at zero; the
     * item click listener opens nothing while it is false.
     */
    Boolean clickAvailable = true;

    TextView t1,b1,t2,b2,b3,
            b4,t3,t4;
    ImageView im1,im2,im3,im4,postimage;
    RelativeLayout toouch1,bdr1,bdr2,bdr3,bdr4,animLayout;
    Animation background1,background2,background3,background4;
    Animation animBlink,animMove;


    AppUtils utils;


    // for tool bar..............//
    private ActionBar actionBar;
    String appname;
    BitmapDrawable launcher = null;
    ProgressBar_DynamicHandling mProgressBarHandler;
    RelativeLayout rel_main;

    /**
     * Holds the shared Volley loader, which is used both to request the thumbnail and to bind it
     * to the NetworkImageView.
     */
    private ImageLoader mThumbBgLoader;



    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_block_1);

        dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
        listview = (GridView) findViewById(R.id.listview);


        utils = new AppUtils(DashBoard_Block_One.this);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        // A null update flag skips the prompt safely because it is checked before equals(); only
        // "1" shows the dialog.
        if(utils.getUpdate()!= null&&utils.getUpdate().equals("1"))
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DashBoard_Block_One.this)
                    .setTitle("Update available...!");
            alertDialogBuilder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            // Choosing Sync Now sets the update-now flag to "1" and starts Flash. Choosing Later
            // does nothing, so the flag is left as it was.
            alertDialogBuilder.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                Intent mainact = new Intent(DashBoard_Block_One.this, Flash.class);
                startActivity(mainact);
            })
                    .setNegativeButton("Later", (dialog, which) -> {
                    }).show();

        }else {
            // When no update is pending, the update-now flag is cleared to "0" on every creation
            // of this screen.
            utils.setUpdateNow("0");
        }


       IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);

        // On devices older than KitKat the over-scroll decorator is detached from the grid before
        // its listener is attached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            decor.detach();
        // Item clicks are ignored while the grid is over-scrolled
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {


                View view = decor.getView();

                // Pulling in either direction gives a non-zero offset and blocks taps; only an
                // offset of exactly zero restores them.
                if(offset>0){
                    clickAvailable = false;
                }
                else if(offset<0){
                    clickAvailable = false;
                }
                else{
                    clickAvailable = true;
                }

            }
        });


        rel_main = (RelativeLayout)findViewById(R.id.layout);

        // Show the progressbar

        mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Block_One.this, rel_main);
        // The indicator stays visible only until the dashboard entries are returned a few lines
        // below; the repeated gone() calls later keep it hidden.
        mProgressBarHandler.show();


        launcher = new BitmapDrawable(BitmapFactory.decodeResource(
                getResources(), R.drawable.ic_launcher));

        // for tool bar..............//

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        // Get the application name
        appname = getString(R.string.app_name);

        // Turns on the home affordance before the shared action bar setup runs with this activity
        // and the app name.
        actionBar.setDisplayShowHomeEnabled(true);
        Dashboard_CommonThings.setActionBar(DashBoard_Block_One.this, actionBar, appname);


        // Returns the "grid" dashboard entries straight away, replacing the empty starting list.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(
                DashBoard_Block_One.this, "grid");

        mProgressBarHandler.gone();



        mThumbBgLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background=(NetworkImageView)findViewById(R.id.background);

        ImageView big_background=(ImageView)findViewById(R.id.big_background);
        // The key is also the default value, so reading back "background_thumbnail" means no
        // thumbnail URL has been saved and bgimage is shown instead.
        String thumbnail_url = getSharedPreferences("background_thumbnail",MODE_PRIVATE)
                .getString("background_thumbnail","background_thumbnail");

        if(thumbnail_url.equals("background_thumbnail"))
        {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // The adapter is created in both branches, but only when there is at least one entry;
            // an empty list leaves the grid without items or clicks.
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_Block_Adapter(
                        DashBoard_Block_One.this,
                        R.layout.dashboard_block_one, dashboard_icons);
                listview.setAdapter(adapter);
            }

        }else {



            // The thumbnail URL is first requested through the Volley loader and then set on the
            // NetworkImageView with the same loader, which displays it.
            mThumbBgLoader.get(thumbnail_url,
                    ImageLoader.getImageListener(background,
                            R.drawable.bgimage, 0));
            background.setImageUrl(thumbnail_url, mThumbBgLoader);



            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_Block_Adapter(
                        DashBoard_Block_One.this,
                        R.layout.dashboard_block_one, dashboard_icons);
                listview.setAdapter(adapter);
            }

        }



        // Follows the same pattern as the thumbnail: reading back the default "background" means
        // no full background URL has been saved.
        String background_url = getSharedPreferences("background",Context.MODE_PRIVATE)
                .getString("background","background");


        if(background_url.equals("background"))
        {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }else {



            // Once Glide has the image ready, the listener reveals big_background and hides the
            // progress bar. Returning false from both callbacks lets Glide still set the image or
            // handle the failure itself.
            Glide.with(DashBoard_Block_One.this)
                    .load(background_url)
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

            // If required blur
            String blur_setting = getSharedPreferences("indigo",Context.MODE_PRIVATE)
                    .getString("blurred_bg","blurred_bg");

            // The blur task runs only when "blurred_bg" in the "indigo" preferences is absent, or
            // equals that text ignoring case. It is given this activity, radius 25 and the
            // background URL.
            if(blur_setting.equalsIgnoreCase("blurred_bg"))
            {
                int defaultBlurRadius = 25;
                new BlurredAsynctask(DashBoard_Block_One.this,defaultBlurRadius).execute(background_url);
            }
        }







        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int pos,
                                    long rowId) {


                // A tap that arrives while the grid is displaced is ignored without feedback.
                if (clickAvailable) {

                    // The entry's target, id and text are passed to Menu_Content_Handling with the
                    // application context rather than the activity.
                    target_class = dashboard_icons.get(pos).getTarget();

                    String id = dashboard_icons.get(pos).getId();

                    Dashboard_CommonThings commonThings = new Dashboard_CommonThings();
                    commonThings.Menu_Content_Handling(
                            target_class,
                            id,
                            getApplicationContext(),
                            dashboard_icons.get(pos).getText());
                }

            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);

        return super.onCreateOptionsMenu(menu);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Each menu selection is handed over together with the root layout and the grid, and the
        // returned boolean reports whether it was handled.
        return new Dashboard_CommonThings().Handle_Clicks(item,
                DashBoard_Block_One.this, rel_main, listview, "null");
    }
    /**
     * Creates a new ARGB_8888 bitmap the size of the input with corners rounded at a 5-pixel
     * radius. A filled rounded rectangle is drawn as a mask, and the source is then drawn with
     * SRC_IN, so only pixels inside the mask survive and the mask colour is replaced. For a
     * 100x100 input the result is 100x100 with transparent corner areas outside the arcs.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5.0f;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public void onBackPressed()
    {
        // Without a call to super.onBackPressed() the default finish of this activity is skipped,
        // so back behaviour is whatever backpressed_Actions does.
        new Dashboard_CommonThings().backpressed_Actions(
                getApplicationContext());
    }

}
