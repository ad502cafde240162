/*
 * Shows the dashboard entries in a grid over a background image, after first offering a sync when
 * an update is pending. onCreate does the setup in one pass. It checks the update flag via
 * AppUtils, adds overscroll to the GridView, and loads the entries from Dashboard_CommonThings in
 * "grid" mode. It then loads the thumbnail and full backgrounds from stored preferences, or the
 * bundled bgimage when none are stored. The overscroll listener sets clickAvailable, which the
 * item-click listener reads, so cells are not opened while the grid is stretched. Menu, item and
 * back actions go through Dashboard_CommonThings.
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

public class DashBoard_Gallery_Two extends AppCompatActivity {
    String appname;
    public enum Entity{MENU,LINK,GENERAL_PROFILE,SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE};
    Entity target;
    RelativeLayout rel_main;
    RelativeLayout dashboard_layout, toouch1, bdr1, bdr2, bdr3, bdr4, animLayout;
    TextView t1, t2, t3, t4, b1, b2, b3, b4;
    Animation animMove, background1, background2, background3, animBlink, background4;
    private ActionBar actionBar;
    ImageView im1, im2, im3, im4,postimage;
    BitmapDrawable launcher = null;
    String target_class;
    /**
     * Despite its name this is a GridView. It is what Handle_Clicks receives from
     * onOptionsItemSelected.
     */
    GridView listview;
    Intent intent = null;
    ProgressBar_DynamicHandling mProgressBarHandler;
    DashBoard_ListAdapter adapter;
    /**
     * Shared between the two listeners in onCreate. It is true only when the overscroll offset is
     * exactly 0.
     */
    Boolean clickAvailable = true;
    ArrayList<HashMap<String, String>> dashboard_data;
    AppUtils utils;


    private static final String TAG_ID = "id";
    private static String TAG_URL = "icon";
    private static String TAG_NAME = "name";
    private static final String TAG_TARGET = "target";

    HashMap<String, String> map;
    /**
     * Replaced in onCreate with the loaded entries. The click handler indexes it by grid position,
     * so it must stay the list the adapter was built from.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_block_4);

        // dashboard_layout and rel_main both look up R.id.layout, so they refer to the same view.
        dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
        listview = (GridView) findViewById(R.id.listview);

        utils=new AppUtils(this);
        CoordinatorLayout rootLayout = (CoordinatorLayout) findViewById(R.id.main_content);

        // The null check comes first, so a missing update flag counts as no update. Only "1" opens
        // the dialog, and any other value writes "0" as the update-now flag.
        if(utils.getUpdate()!= null && utils.getUpdate().equals("1"))
        {
            AlertDialog.Builder builder=new AlertDialog.Builder(DashBoard_Gallery_Two.this).setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            builder.setPositiveButton("Sync Now", (dialog, which) ->
                    {
                        // Writes "1" as the update-now flag and then opens Flash. This activity is
                        // not finished and remains underneath.
                        utils.setUpdateNow("1");
                        Intent intent=new Intent(DashBoard_Gallery_Two.this,Flash.class);
                        startActivity(intent);
                    }
            ).setNegativeButton("Later", (dialog, which) -> {}).show();
        }
        else
            utils.setUpdateNow("0");

        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        // On versions before KitKat the decorator is detached, and the listener set below is then
        // never driven, so clicks stay enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                View view = decor.getView();
                // A positive or negative offset blocks clicks, and only a return to 0 enables
                // them. For example, dragging the grid past its top gives an offset such as 20,
                // and a tap then is ignored.
                if(offset>0){
                    clickAvailable=false;
                }
                else if(offset<0){
                    clickAvailable=false;
                }
                else
                    clickAvailable=true;

            }
        });



        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        // The progress bar is attached to rel_main. gone() is called right after the entries load
        // and again on each background path.
        mProgressBarHandler.show();

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);

        // "grid" selects the grid form of the entries. The result backs both the adapter and the
        // click lookup.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this, "grid");
        mProgressBarHandler.gone();

        ImageLoader mImageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView mNetworkImageView1 = (NetworkImageView) findViewById(R.id.background);
        ImageView img = (ImageView) findViewById(R.id.big_background);

        SharedPreferences prefs_bg = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default value is the key itself, so getting "background_thumbnail" back means no
        // stored URL and the bundled image is used. Otherwise the value is loaded by Volley as a
        // URL.
        String btimg = prefs_bg.getString("background_thumbnail", "background_thumbnail");
        if (btimg.equals("background_thumbnail")) {
            mNetworkImageView1.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // Each grid cell uses the dashboard_gallery_two row layout. With no entries no adapter
            // is set, so the grid stays empty and cannot be clicked.
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(this, R.layout.dashboard_gallery_two, dashboard_icons);
                listview.setAdapter(adapter);
            }
        } else {
            mImageLoader.get(btimg, ImageLoader.getImageListener(
                    mNetworkImageView1, R.drawable.bgimage, 0));
            // Binds the NetworkImageView to the same URL via the shared ImageLoader so it shows
            // that request's bitmap.
            mNetworkImageView1.setImageUrl(btimg, mImageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(this, R.layout.dashboard_gallery_two, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }


        SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
        String bimg = prefs.getString("background", "background");
        // Same sentinel test as the thumbnail: getting the key back means nothing stored, so the
        // bundled image is shown and made visible at once.
        if (bimg.equals("background")) {
            img.setBackgroundResource(R.drawable.bgimage);
            img.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            // Returning false from both callbacks lets Glide set the drawable or error itself.
            // Only success makes the view visible and hides the spinner, and a failure leaves
            // visibility as laid out.
            Glide.with(this)
                    .load(bimg)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            img.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            return false;
                        }
                    }).into(img);
            SharedPreferences prefs_blur_bg = getSharedPreferences("indigo", MODE_PRIVATE);
            String blurred_bg = prefs_blur_bg.getString("blurred_bg", "blurred_bg");
            // A missing value defaults to the key, so blurring runs unless some other value is
            // stored, and the comparison ignores case. It is reached only when a remote background
            // URL is set.
            if (blurred_bg.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask task = new BlurredAsynctask(this, 25);
                task.execute(bimg);
            }

        }



        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while the grid is overscrolled.
                if(clickAvailable) {
                    target_class = dashboard_icons.get(position).getTarget();
                    String menu_id = dashboard_icons.get(position).getId();
                    Dashboard_CommonThings common = new Dashboard_CommonThings();

                    // Hands the entry's target, id and text with the application context to
                    // Dashboard_CommonThings, which chooses the next screen.
                    common.Menu_Content_Handling(target_class, menu_id, getApplicationContext(), dashboard_icons.get(position).getText());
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
        Dashboard_CommonThings common = new Dashboard_CommonThings();
        // Delegates every menu item, passing the GridView and the literal string "null" rather
        // than a null reference.
        return common.Handle_Clicks(item, this, rel_main, listview, "null");
    }

    /**
     * Produces a new ARGB_8888 bitmap of the same size with 5 px rounded corners. It draws an
     * opaque rounded rectangle as a mask, then draws the source with SRC_IN, so pixels remain only
     * inside the mask. For a 64x64 input, the corner pixels outside the arcs become transparent.
     * The mask color's RGB does not reach the output.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5;

        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas so everything outside the mask ends up empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    @Override
    public void onBackPressed() {
        // The default Back behaviour is replaced, because super is not called, and the helper
        // alone decides the result.
        Dashboard_CommonThings helper=new Dashboard_CommonThings();
        helper.backpressed_Actions(getApplicationContext());
    }
}
