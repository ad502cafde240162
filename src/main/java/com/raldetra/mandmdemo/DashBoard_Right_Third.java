/*
 * Shows the app's dashboard entries as a scrolling list over a background image, and routes list
 * taps, menu actions and Back to Dashboard_CommonThings. All setup happens in onCreate: an
 * optional sync prompt, over-scroll handling, loading the entries, building the adapter, and
 * loading both background images from values stored in shared preferences. The over-scroll
 * listener and the item click listener share the clickAvailable flag, so a tap only counts while
 * the list is not stretched. getRoundedCornerBitmap is a standalone static helper that clips a
 * bitmap to rounded corners.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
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

public class DashBoard_Right_Third extends AppCompatActivity {

    private static final String TAG_ID = "id";
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    private static final String TAG_TARGET = "target";

    ListView listview;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    ArrayList<HashMap<String, String>> dashboard_data;
    HashMap<String, String> map;
    private ActionBar actionBar;
    String appname;
    String target_class;
    Intent i = null;
    BitmapDrawable launcher = null;
    DashBoard_ListAdapter adapter;
    Animation animBlink, background1, background2, background3, background4, animMove;
    RelativeLayout animLayout, rel_main, toouch1;
    RelativeLayout borderLayout1, borderLayout2, borderLayout3, borderLayout4;
    RelativeLayout dashboard_layout;
    ImageView iconImage1, iconImage2, iconImage3, iconImage4;
    TextView titleText1, titleText2, titleText3, titleText4;
    TextView buttonLabel1, buttonLabel2, buttonLabel3, buttonLabel4;
    ImageView postimage;
    AppUtils utils;
    Entity target;

    /**
     * Starts true so taps work before any over-scroll happens; only the over-scroll listener
     * changes it, and only the item click listener reads it.
     */
    Boolean clickAvailable=true;
    ProgressBar_DynamicHandling mProgressBarHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard_main_list);
        dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
        listview = (ListView) findViewById(R.id.listview);

        utils = new AppUtils(this);

        CoordinatorLayout cl = (CoordinatorLayout) findViewById(R.id.main_content);

        // The null check comes before equals, so a missing update flag falls to the else branch.
        // "Sync Now" stores "1" with setUpdateNow and opens Flash. "Later" has an empty handler,
        // so the dialog just closes and the stored update-now value is left as it was.
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?")
                    .setIcon(R.drawable.ic_launcher);

            builder.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");

                Intent sync_now = new Intent(DashBoard_Right_Third.this, Flash.class);
                startActivity(sync_now);
            }).setNegativeButton("Later", (dialog, which) -> {
            })
                    .show();

        } else {
            // With no pending update, the update-now value is reset to "0" on every creation of
            // this screen.
            utils.setUpdateNow("0");
        }

        // Below KitKat the decoration is detached right after it is attached, so the list keeps
        // its plain scrolling there.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }

        // Item clicks are ignored while the list is being over-scrolled
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();
                // Any non-zero offset blocks taps, whether the list is pulled past its top
                // (positive) or past its bottom (negative); taps are allowed again only once the
                // offset returns to exactly 0.0f.
                if (offset > 0.0f) {
                    clickAvailable=false;
                } else if (offset < 0.0f) {
                    clickAvailable=false;
                } else {
                    clickAvailable=true;
                }
            }
        });

            /*Progress Bar*/
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Right_Third.this, rel_main);
        mProgressBarHandler.show();

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = DashBoard_Right_Third.this.getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);
        // The order of this list defines item positions; the click listener below indexes it by
        // the tapped position, so the adapter must present the entries in the same order.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this, "list");

        mProgressBarHandler.gone();

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        final NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);

        // The default value equals the key, so reading back "background_thumbnail" means no
        // thumbnail URL was stored. Example: on a fresh install the lookup returns
        // "background_thumbnail" and the bundled bgimage drawable is used; any other stored value
        // is treated as a URL for Volley.
        SharedPreferences back_Thumb_sharedPreferences = this.getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE);
        String background_thumbnail = back_Thumb_sharedPreferences.getString("background_thumbnail", "background_thumbnail");

        if (background_thumbnail.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // An empty entry list leaves the ListView with no adapter, so the screen shows only
            // the background.
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(DashBoard_Right_Third.this, R.layout.dashboard_right_third, dashboard_icons);
                listview.setAdapter(adapter);
            }
        } else {
            imageLoader.get(background_thumbnail, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
            background.setImageUrl(background_thumbnail, imageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(DashBoard_Right_Third.this, R.layout.dashboard_right_third, dashboard_icons);
                listview.setAdapter(adapter);
            }

        }

        // Same sentinel pattern as above: "background" back from the lookup means no stored image,
        // so the bundled drawable is shown and made visible at once.
        SharedPreferences back_sharedPreferences = this.getSharedPreferences("background", Context.MODE_PRIVATE);
        String background_image = back_sharedPreferences.getString("background", "background");

        if (background_image.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            // Both callbacks return false, so Glide still performs its own default handling. The
            // view is made visible and the progress bar hidden only on success; on failure the
            // view keeps whatever visibility the layout gave it.
            Glide.with(this).load(background_image).listener(new RequestListener<String, GlideDrawable>() {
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
            // The flag defaults to its own key, so the blur task runs when nothing is stored or
            // when the stored value matches "blurred_bg" ignoring case. It receives the same
            // background URL.
            SharedPreferences indigo_sharedPreferences = getSharedPreferences("indigo", Context.MODE_PRIVATE);
            String blurred_bg = indigo_sharedPreferences.getString("blurred_bg", "blurred_bg");
            if (blurred_bg.equalsIgnoreCase("blurred_bg")) {
                new BlurredAsynctask(this, 25).execute(background_image);
            }
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Taps that arrive while clickAvailable is false are dropped silently rather than
                // queued.
                if (clickAvailable){
                    target_class = dashboard_icons.get(position).getTarget();
                    String id = dashboard_icons.get(position).getId();
                    // Navigation is delegated with the application context, the entry's target and
                    // id, and its display text.
                    new Dashboard_CommonThings().Menu_Content_Handling(target_class, id, getApplicationContext(), dashboard_icons.get(position).getText());
                }
            }
        });
    }

    /*Common Menu & Action Bar Related Functions*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String from = "null";
        // Whatever Handle_Clicks returns is reported to the framework as whether the item was
        // handled.
        return new Dashboard_CommonThings().Handle_Clicks(item, DashBoard_Right_Third.this, rel_main, listview, from);
    }
    /*End here*/

    public static Bitmap getRoundedCornerBitmap(Bitmap icon) {

        Bitmap output = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5;

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so the areas outside the rounded shape end
        // up with zero alpha.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // With SRC_IN the icon's colours are kept only where the rounded rectangle already drew,
        // so the grey paint colour matters only for its full alpha, not its hue.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(icon, rect, rect, paint);

        return output;
    }

    public enum Entity {MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE}

    @Override
    public void onBackPressed() {
        /*Common Backpressed Functions*/
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }
}
