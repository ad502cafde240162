/*
 * Shows the dashboard entries as a vertical list over a background image, after first offering a
 * sync when an update is pending. onCreate does all the wiring in one pass. It reads the update
 * flag through AppUtils, adds overscroll to the list, and loads the entries from
 * Dashboard_CommonThings in "list" mode. It then loads two background images from stored
 * preferences, or bundled art when none are stored. An overscroll listener and the item-click
 * listener share clickAvailable, so taps made while the list is stretched are dropped. Menu, item
 * and back actions are all handed back to Dashboard_CommonThings.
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
import android.widget.ImageView;
import android.widget.ListView;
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

public class DashBoard_Gallery_List extends AppCompatActivity {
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
    ListView listview;
    Intent intent = null;
    ProgressBar_DynamicHandling mProgressBarHandler;
    DashBoard_ListAdapter adapter;
    /**
     * Written only by the overscroll listener and read only by the item-click listener. It is true
     * only while the overscroll offset is exactly 0.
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
     * Replaced in onCreate by the loaded entries. The click handler looks up rows in this list by
     * position, so it must be the same list the adapter was built from.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_gallery_list);
        listview = (ListView) findViewById(R.id.listview);

        utils=new AppUtils(this);
        CoordinatorLayout rootLayout = (CoordinatorLayout) findViewById(R.id.main_content);

        // getUpdate() is checked for null before equals, so a missing flag counts as "no update"
        // instead of throwing. Only the exact value "1" shows the dialog.
        if(utils.getUpdate()!= null && utils.getUpdate().equals("1"))
        {
            AlertDialog.Builder builder=new AlertDialog.Builder(DashBoard_Gallery_List.this).setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            // Stores "1" as the update-now flag and then starts Flash. finish() is not called, so
            // this screen stays on the back stack.
            builder.setPositiveButton("Sync Now", (dialog, which) ->
                    {
                        utils.setUpdateNow("1");
                        Intent intent=new Intent(DashBoard_Gallery_List.this,Flash.class);
                        startActivity(intent);
                    }
            ).setNegativeButton("Later", (dialog, which) -> {}).show();
        }
        else
            utils.setUpdateNow("0");
        // Below KitKat the decorator is detached, so no overscroll happens. The listener is still
        // attached to the detached decor, so clickAvailable keeps its initial true.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                View view = decor.getView();
                // Any non-zero offset blocks clicks, whichever way the list is pulled. For
                // example, an offset of 12.5 sets false, and clicks come back only once the bounce
                // settles at 0.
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
        // The spinner is attached to rel_main. It is hidden right after Dashboard_contents
        // returns, and again on each background path.
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        mProgressBarHandler.show();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher));

        // The "list" argument picks the list variant of the entries. The returned list feeds both
        // the adapter and the click handler.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this, "list");
        mProgressBarHandler.gone();

        ImageLoader mImageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView mNetworkImageView1 = (NetworkImageView) findViewById(R.id.background);
        ImageView img = (ImageView) findViewById(R.id.big_background);

        SharedPreferences prefs_bg = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default value equals the key, so getting "background_thumbnail" back means nothing
        // is stored and the bundled bgimage is used. Any other value is passed to Volley as an
        // image URL.
        String btimg = prefs_bg.getString("background_thumbnail", "background_thumbnail");
        if (btimg.equals("background_thumbnail")) {
            mNetworkImageView1.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // The adapter is set only when entries exist. An empty result leaves the ListView
            // without an adapter, so it shows no rows and raises no clicks. This block is repeated
            // in both branches so the list is filled whichever background is chosen.
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(this, R.layout.dashboard_gallery_first, dashboard_icons);
                listview.setAdapter(adapter);
            }
        } else {
            mImageLoader.get(btimg, ImageLoader.getImageListener(
                    mNetworkImageView1, R.drawable.bgimage, 0));
            // Binds the NetworkImageView to the same URL through the shared ImageLoader, so the
            // view shows the result of that request.
            mNetworkImageView1.setImageUrl(btimg, mImageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(this, R.layout.dashboard_gallery_first, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }


        SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
        // Uses the same sentinel scheme as above: getting the key "background" back means no
        // stored URL, and the bundled bgimage is shown at once.
        String bimg = prefs.getString("background", "background");
        if (bimg.equals("background")) {
            img.setBackgroundResource(R.drawable.bgimage);
            img.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {

            // Both listener methods return false, so Glide still sets the drawable or the error
            // state itself. onResourceReady makes the view visible and hides the spinner. On
            // failure this code changes nothing, and the view keeps the visibility the layout gave
            // it.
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
                // The default equals the key, so the blur task runs when no value is stored or the
                // stored value matches "blurred_bg", ignoring case. It runs only on this path,
                // where a remote background URL exists.
                if (blurred_bg.equalsIgnoreCase("blurred_bg")) {
                    BlurredAsynctask task = new BlurredAsynctask(this, 25);
                    task.execute(bimg);
                }

        }



        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops taps made while the list is overscrolled.
                if(clickAvailable) {
                    target_class = dashboard_icons.get(position).getTarget();
                    String menu_id = dashboard_icons.get(position).getId();
                    Dashboard_CommonThings common = new Dashboard_CommonThings();

                    // Passes the entry's target, id and text with the application context, and
                    // Dashboard_CommonThings decides where to go.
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
        // All menu handling is delegated. The last argument is the four-letter string "null", not
        // a null reference.
        return common.Handle_Clicks(item, this, rel_main, listview, "null");
    }

    /**
     * Returns a new ARGB_8888 copy whose corners are rounded with a 5 px radius. An opaque rounded
     * rectangle is drawn as a mask, then the source is drawn with SRC_IN, so source pixels survive
     * only where the mask is. For a 100x100 input, the pixels outside the four corner arcs end up
     * transparent. Only the alpha of 0xff424242 matters.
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
        // Clears the new canvas to fully transparent, so the area outside the mask stays empty
        // after SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is never called, so the activity does not finish by default. The
        // helper alone decides what Back does.
        Dashboard_CommonThings helper=new Dashboard_CommonThings();
        helper.backpressed_Actions(getApplicationContext());
    }
}
