/*
 * Renders a dashboard grid of icons on top of a thumbnail and a full-size background, both chosen
 * from shared preferences. Taps, toolbar actions and back presses are handed to
 * Dashboard_CommonThings. All setup happens in onCreate in this order: an optional sync prompt,
 * over-scroll on the grid, toolbar, icon list, backgrounds with the adapter, then the click
 * listener. The over-scroll lambda writes clickAvailable and the item-click listener reads it, so
 * items open only while the grid is not stretched. Items use the dashboard_block_six layout, and
 * the static getRoundedCornerBitmap uses no activity state.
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
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DashBoard_Block_Six extends AppCompatActivity {
    RelativeLayout toouch1;
    TextView b1,b2,b3,b4;
    TextView t1,t2,t3,t4;
    ImageView im1,im2,im3,im4;
    RelativeLayout bdr1,bdr2,bdr3,bdr4,dashboard_layout,rel_main;
    GridView listview;
    ProgressBar_DynamicHandling mProgressBarHandler;
    DashBoard_Block_Adapter adapter;
    BitmapDrawable launcher = null;
    /**
     * Overwritten in onCreate. The adapter and the click listener both use this list, so a tapped
     * position maps straight to its entry.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    private static String TAG_NAME="name";
    private static String TAG_URL="icon";

    private static final String TAG_ID = "id";

    private static final String TAG_TARGET = "target";

    ArrayList<HashMap<String, String>> dashboard_data;
    HashMap<String, String> map;
    String target_class;
    Entity target;
    Animation animMove,animBlink,background1,background2,background3,background4;

    RelativeLayout animLayout;
    ImageView postimage;
    Intent i = null;
    /**
     * A flag shared between the over-scroll lambda and the item-click listener; it is true at
     * start.
     */
    Boolean clickAvailable = true;
    private ActionBar actionBar;
    AppUtils utils;
    String appname;
    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_block);
        dashboard_layout = (RelativeLayout)findViewById(R.id.layout);
        listview = (GridView) findViewById(R.id.listview);

        utils = new AppUtils(DashBoard_Block_Six.this);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);

        // The prompt appears only for an update flag equal to "1". For null or anything else, the
        // sync-now flag is reset to "0" without asking.
        if(utils.getUpdate() != null && utils.getUpdate().equals("1"))
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(this)
                    .setTitle("Update available...!");
            alert.setMessage("Do you want to sync now ?")
                    .setIcon(R.drawable.ic_launcher);
            // Choosing Sync Now sets the sync-now flag to "1" and starts Flash. Choosing Later
            // closes the dialog with no change.
            alert.setPositiveButton("Sync Now", (dialog1, which) -> {
                utils.setUpdateNow("1");
                startActivity(new Intent(DashBoard_Block_Six.this, Flash.class));
            })
            .setNegativeButton("Later", (dialog1, which) -> {
            })
            .show();
        }
        else {
            utils.setUpdateNow("0");
        }


        // Adds bounce over-scroll to the grid. Below API 19 the decorator is detached immediately,
        // and the listener is still set on it afterwards.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            decor.detach();
        }

        // Item clicks are disabled while the grid is being over-scrolled
        decor.setOverScrollUpdateListener((iOverScrollDecor, state, offset) -> {

            View view = iOverScrollDecor.getView();
            // Any nonzero offset, pull or push, disables taps, and they come back only when the
            // offset returns to exactly 0. For example, 3.5 or -2 blocks taps, while 0 allows
            // them.
            if(offset>0){
                clickAvailable = false;
            }
            else if(offset<0){
                clickAvailable = false;
            }
            else{
                clickAvailable = true;
            }

        });

        rel_main= findViewById(R.id.layout);

        // The progress indicator lives in the root layout. Several later branches call gone, the
        // first right after the icon list is loaded.
        mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Block_Six.this,rel_main);
        mProgressBarHandler.show();

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        launcher = new BitmapDrawable(bm);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(DashBoard_Block_Six.this,actionBar,appname);

        // The "grid" request returns the entries to show. When it is empty, no adapter is set and
        // the grid stays blank.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(DashBoard_Block_Six.this,"grid") ;

        mProgressBarHandler.gone();

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView mNetworkImageView = (NetworkImageView) findViewById(R.id.background);

        final ImageView big_background = (ImageView) findViewById(R.id.big_background);

        SharedPreferences pref,pref2;
        pref = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The fallback value equals the key, so getting it back means no thumbnail URL is saved,
        // and bgimage becomes the background.
        String thumbnail = pref.getString("background_thumbnail","background_thumbnail") ;
        if (thumbnail.equals("background_thumbnail")) {

            mNetworkImageView.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                // Both branches set the same adapter, using the dashboard_block_six item layout.
                adapter = new DashBoard_Block_Adapter(DashBoard_Block_Six.this,R.layout.dashboard_block_six,dashboard_icons);
                listview.setAdapter(adapter);
            }
        }
        else {
            // Volley fetches the thumbnail through the app-wide ImageLoader, and the
            // NetworkImageView is bound to the same URL.
            imageLoader.get(thumbnail, ImageLoader.getImageListener(mNetworkImageView,R.drawable.bgimage, 0));
            mNetworkImageView.setImageUrl(thumbnail, imageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_Block_Adapter(DashBoard_Block_Six.this,R.layout.dashboard_block_six,dashboard_icons);
                listview.setAdapter(adapter);
            }
        }
        pref2 = getSharedPreferences("background", MODE_PRIVATE);
        // For the full-size background, a missing URL (the key comes back as its own default)
        // means bgimage is shown immediately.
        String original = pref2.getString("background","background");

        if (original.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }

        else{
            // Glide loads a stored URL into big_background. Showing the view and hiding the
            // progress bar both wait for onResourceReady.
            Glide.with(DashBoard_Block_Six.this).load(original).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                    // Returning false passes the failure on to Glide's default handling, and
                    // big_background is not made visible.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                    big_background.setVisibility(View.VISIBLE);
                    mProgressBarHandler.gone();
                    return false;
                }
            }).into(big_background);

            SharedPreferences pref3;
            pref3 = getSharedPreferences("indigo", MODE_PRIVATE);
            String blur = pref3.getString("blurred_bg","blurred_bg");
            // A missing blurred_bg value, or one equal to "blurred_bg" ignoring case, starts the
            // blur task on the same background URL.
            if (blur.equalsIgnoreCase("blurred_bg")) {
                new BlurredAsynctask(DashBoard_Block_Six.this,25).execute(original);

            }
        }


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while over-scrolled. Otherwise the entry's target, id and label
                // go to Menu_Content_Handling with the application context.
                if(clickAvailable) {
                    target_class = dashboard_icons.get(position).getTarget();
                    String id1 = dashboard_icons.get(position).getId();
                    Dashboard_CommonThings dashboard_commonThings = new Dashboard_CommonThings();
                    dashboard_commonThings.Menu_Content_Handling(target_class, id1, getApplicationContext(), dashboard_icons.get(position).getText());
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

        Dashboard_CommonThings dth = new Dashboard_CommonThings();
        // Toolbar actions are handled by Handle_Clicks, which is given this activity, the root
        // layout, the grid and the literal text "null".
        return dth.Handle_Clicks(item,DashBoard_Block_Six.this,rel_main,listview,"null");
    }

    /**
     * Clips bitmap to a rectangle with 5-pixel rounded corners in a new ARGB_8888 bitmap of the
     * same size. For example, a 48x48 input gives a 48x48 output with see-through corners.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5;

        paint.setAntiAlias(true);
        // A transparent canvas plus an opaque rounded rectangle forms the mask; the gray color
        // value has no effect on the result.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // With SRC_IN the source is drawn only where the mask is opaque, which cuts off the
        // corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public void onBackPressed() {
        // With no super call, the default finish does not run, so all back behavior comes from
        // backpressed_Actions.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }
}
