/*
 * Shows the app's dashboard as a grid of menu icons over a background image, and sends taps, menu
 * actions and back presses to Dashboard_CommonThings. onCreate runs once in a fixed order: it may
 * offer a sync dialog, sets up over-scroll on the grid, builds the toolbar and loads the icon
 * list. It then picks the thumbnail and full backgrounds from shared preferences and attaches the
 * adapter. The over-scroll listener and the click listener share the clickAvailable flag, so a tap
 * opens content only while the grid is at rest. getRoundedCornerBitmap is a standalone static
 * helper that touches no activity state.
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

public class DashBoard_Block_Seven extends AppCompatActivity {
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
     * Replaced in onCreate by the list from Dashboard_contents. The click listener indexes this
     * same list, so grid positions must match its order.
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
     * Written by the over-scroll listener and read on every item click. It starts true, so taps
     * work before any scrolling has happened.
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

        utils = new AppUtils(DashBoard_Block_Seven.this);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);

        // Only an update flag of exactly "1" shows the dialog. A null flag or any other value
        // falls through and resets the sync-now flag to "0".
        if(utils.getUpdate() != null && utils.getUpdate().equals("1"))
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(this)
                    .setTitle("Update available...!");
            alert.setMessage("Do you want to sync now ?")
                    .setIcon(R.drawable.ic_launcher);
            // Sync Now marks the sync as wanted before opening Flash. Later does nothing, so the
            // sync-now flag keeps whatever value it had.
            alert.setPositiveButton("Sync Now", (dialog1, which) -> {
                utils.setUpdateNow("1");
                startActivity(new Intent(DashBoard_Block_Seven.this, Flash.class));
            })
                    .setNegativeButton("Later", (dialog1, which) -> {
                    })
                    .show();
        }
        else {
            utils.setUpdateNow("0");
        }

        // The decorator wraps the grid for bounce-style over-scroll. Below API 19 it is detached
        // straight away, and the listener below is still registered on it.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            decor.detach();
        }
        // Item clicks are disabled while the grid is being over-scrolled
        decor.setOverScrollUpdateListener(new
          IOverScrollUpdateListener() {
              @Override
              public void onOverScrollUpdate(IOverScrollDecor iOverScrollDecor, int state, float offset) {

                  View view = iOverScrollDecor.getView();
                  // offset is the over-scroll offset. Any pull in either direction blocks clicks, and
                  // only an offset of exactly 0 turns them back on.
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
          }
        );
        rel_main= findViewById(R.id.layout);

        // The progress bar is attached to the root layout and hidden on several paths below, the
        // first right after the icon list is loaded.
        mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Block_Seven.this,rel_main);
        mProgressBarHandler.show();

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        launcher = new BitmapDrawable(bm);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        // The toolbar must be installed with setSupportActionBar first, or getSupportActionBar
        // would return null for this call.
        Dashboard_CommonThings.setActionBar(DashBoard_Block_Seven.this,actionBar,appname);

        // Loads the icon entries for the "grid" style. An empty list leaves the grid without an
        // adapter, so nothing can be tapped.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(DashBoard_Block_Seven.this,"grid") ;

        mProgressBarHandler.gone();

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView mNetworkImageView = (NetworkImageView) findViewById(R.id.background);

        final ImageView big_background = (ImageView) findViewById(R.id.big_background);

        SharedPreferences pref,pref2;
        pref = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default equals the key, so this string comes back only when no thumbnail URL was
        // saved. In that case the bundled bgimage is used.
        String thumbnail = pref.getString("background_thumbnail","background_thumbnail") ;
        if (thumbnail.equals("background_thumbnail")) {

            mNetworkImageView.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                // Both branches attach the same adapter with the dashboard_block_seven item
                // layout; only the thumbnail source differs.
                adapter = new DashBoard_Block_Adapter(DashBoard_Block_Seven.this,R.layout.dashboard_block_seven,dashboard_icons);
                listview.setAdapter(adapter);
            }
        }
        else {
            // Requests the thumbnail through the shared Volley ImageLoader, then binds the same
            // URL to the NetworkImageView so it shows the fetched image.
            imageLoader.get(thumbnail, ImageLoader.getImageListener(mNetworkImageView,R.drawable.bgimage, 0));
            mNetworkImageView.setImageUrl(thumbnail, imageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_Block_Adapter(DashBoard_Block_Seven.this,R.layout.dashboard_block_seven,dashboard_icons);
                listview.setAdapter(adapter);
            }
        }
        pref2 = getSharedPreferences("background", MODE_PRIVATE);
        // The full-size background uses the same default-equals-key check. With nothing stored it
        // falls back to bgimage and shows it at once.
        String original = pref2.getString("background","background");

        if (original.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }

        else{
            // With a stored URL, Glide loads it into big_background. The view is made visible and
            // the progress bar hidden only once the image is ready.
            Glide.with(DashBoard_Block_Seven.this).load(original).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                    // Returning false leaves a failed load to Glide's default handling, and
                    // big_background is not made visible on this path.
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
            // Blur runs when the indigo preference has no blurred_bg value, or holds "blurred_bg"
            // in any letter case. It starts from the same background URL.
            if (blur.equalsIgnoreCase("blurred_bg")) {
                new BlurredAsynctask(DashBoard_Block_Seven.this,25).execute(original);

            }
        }


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps during an over-scroll are dropped. Otherwise the tapped entry's target, id
                // and text go to Menu_Content_Handling, which gets the application context rather
                // than this activity.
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
        // Every action-bar item goes to Handle_Clicks with this activity, its root layout and the
        // grid. The last argument is the four-letter string "null", not a null reference.
        return dth.Handle_Clicks(item,DashBoard_Block_Seven.this,rel_main,listview,"null");
    }

    /**
     * Returns a same-size ARGB_8888 copy of bitmap with corners rounded at a 5-pixel radius. For a
     * 100x100 input, the output is 100x100 with transparent pixels outside each corner arc.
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
        // Clears to fully transparent, then paints an opaque rounded rectangle that serves only as
        // an alpha mask; its gray never shows.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the mask already has alpha, so the bitmap is
        // clipped to the rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity is not finished here. Back handling
        // is left entirely to backpressed_Actions.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }
}
