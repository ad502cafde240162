/*
 * Builds a dashboard screen: a swipeable banner pager with dot indicators sits above an expanding
 * grid of menu entries, both inside an observable scroll view. onCreate does all the setup in
 * order: the update prompt, overscroll and toolbar-fade wiring, grid entries from
 * Dashboard_CommonThings, background images chosen from shared preferences, and finally banners
 * read from the downloaded SQLite database. Scroll handling shares two fields: clickAvailable,
 * which overscroll clears so grid taps are ignored during a bounce, and lastTop, which parallax
 * uses to skip repeated offsets. setUiPageViewController builds the dots in countimage once, and
 * onPageSelected later recolours them.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Dashboard_Grid_Three_Banner extends AppCompatActivity implements ScrollViewListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

    BitmapDrawable launcher = null;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    ExpandableHeightGridView expandablegridview;
    HashMap<String, String> map;
    RelativeLayout mainlayout;
    AppUtils utils;
    private ActionBar actionBar;
    Toolbar toolbar;
    ProgressBar_DynamicHandling mProgressBarHandler;
    String target_class;
    Dashboard_Grid_BannerAdapter mAdapter;
    Dashboard_Grid_ThreeAdapter adapter;
    ViewPager images_pager;
    LinearLayout count_layout;
    RelativeLayout pager_layout;
    RelativeLayout grid_layout;
    RelativeLayout scroll_main;
    RelativeLayout contents_container;
    String appname;
    ImageView[] countimage;
    /**
     * Top of the pager's visible rect as last seen by parallax; starting at 0 means a pager fully
     * on screen causes no move.
     */
    private int lastTop = 0;
    /**
     * Cleared whenever an overscroll offset is nonzero; the grid click listener does nothing while
     * it is false.
     */
    Boolean clickAvailable = true;
    /**
     * Banner image values in cursor order; swipeImages_Sort holds the matching sort value at the
     * same index. The size of swipeImages decides the number of dots, whether the pager is shown
     * and whether the toolbar fades.
     */
    public ArrayList<String> swipeImages = new ArrayList<String>();
    public ArrayList<String> swipeImages_Sort = new ArrayList<String>();

    ObservableScrollView contents_scroll;

    DashBoard_Left_Second.Entity target;

    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dashboard_grid_three_banner);

        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
        pager_layout = (RelativeLayout) findViewById(R.id.pager_layout);
        grid_layout = (RelativeLayout) findViewById(R.id.grid_layout);
        images_pager = (ViewPager) findViewById(R.id.images_pager);
        count_layout = (LinearLayout) findViewById(R.id.image_count);
        contents_container = (RelativeLayout) findViewById(R.id.contents_container);
        contents_scroll = (ObservableScrollView) findViewById(R.id.contents_scroll);
        scroll_main = (RelativeLayout) findViewById(R.id.scroll_main);

        mProgressBarHandler = new ProgressBar_DynamicHandling(this, mainlayout);
        // The progress indicator is shown before any content loads and is hidden again once the
        // grid entries are read.
        mProgressBarHandler.show();

        utils = new AppUtils(this);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        // The prompt appears only when getUpdate returns exactly "1"; the null check comes first
        // so equals is never called on null. "Later" leaves the update-now flag unchanged, while
        // the else branch resets it to "0".
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            AlertDialog.Builder mbuilder =
                    new AlertDialog.Builder(this).setTitle("Update available...!");
            mbuilder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            mbuilder.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                startActivity(new Intent(this, Flash.class));
            }).setNegativeButton("Later", (dialog, which) -> {
            }).show();
        } else {
            utils.setUpdateNow("0");
        }

        expandablegridview = (ExpandableHeightGridView) findViewById(R.id.grid_three);

        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(contents_scroll);
        // On API levels below 19 the decor is detached right after setup, which turns the bounce
        // effect off there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            decor.detach();
        }

        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {

                decor.getView();

                // An offset in either direction blocks grid clicks; only an offset of exactly zero
                // makes them available again.
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    // No overscroll is applied.
                    clickAvailable = true;
                }
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        ActionBar ab = getSupportActionBar();

        BitmapDrawable overlay = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.translusant_dark_overlay));

        overlay.setTileModeX(Shader.TileMode.REPEAT);

        int color = getResources().getColor(R.color.colorPrimary);
        // Starting colour: fully transparent in portrait so the banner shows through, fully opaque
        // in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setBackgroundColor(getColorWithAlpha(0, color));
        } else {
            toolbar.setBackgroundColor(getColorWithAlpha(1, color));
        }

        contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {

                parallax(images_pager);

                // Toolbar Transparent/Partially handling
                int scrollY = contents_scroll.getScrollY();
                int colorPrimary = getResources().getColor(R.color.colorPrimary);
                float heightParallax = (float) images_pager.getHeight();
                // Fraction of the pager height scrolled, capped at 1. Example: pager 600 px tall,
                // scrolled 150 px, gives 0.25, which getColorWithAlpha turns into an alpha byte of
                // 63.
                float alpha = Math.min(1, (scrollY / heightParallax));
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // The toolbar fades in only when banners exist; without them it stays
                    // transparent in portrait whatever the scroll.
                    if (swipeImages.size() > 0) {
                        toolbar.setBackgroundColor(getColorWithAlpha(alpha, colorPrimary));
                    } else {
                        toolbar.setBackgroundColor(getColorWithAlpha(0, colorPrimary));
                    }
                } else {
                    toolbar.setBackgroundColor(getColorWithAlpha(1, colorPrimary));
                }
            }
        });

        appname = "";

        Dashboard_CommonThings.setActionBar(this, ab, appname);

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

        // The click listener indexes this same list, so grid positions line up with adapter rows.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this, "grid");

        mProgressBarHandler.gone();

        //background

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background = (ImageView) findViewById(R.id.big_background);

        // The default value equals the key, so reading it back unchanged means no thumbnail is
        // stored and the bundled image is used. Both branches attach the grid adapter only when
        // there is at least one entry.
        SharedPreferences prefs = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        String thumbnail = prefs.getString("background_thumbnail", "background_thumbnail");

        if (thumbnail.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            //Content

            if (!dashboard_icons.isEmpty()) {

                adapter = new Dashboard_Grid_ThreeAdapter(this, R.layout.dashboard_grid_two_row, dashboard_icons);
                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true);
            }
        } else {

            // Volley loads the thumbnail through its listener and also binds the URL to the
            // NetworkImageView.
            imageLoader.get(thumbnail, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
            background.setImageUrl(thumbnail, imageLoader);

            //Content

            if (!dashboard_icons.isEmpty()) {

                adapter = new Dashboard_Grid_ThreeAdapter(this, R.layout.dashboard_grid_two_row, dashboard_icons);
                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true);
            }
        }

        //Big background

        SharedPreferences pref = getSharedPreferences("background", MODE_PRIVATE);
        // Same pattern: the key returned as the default means no background URL is saved.
        String url = pref.getString("background", "background");

        if (url.equals("background")) {

            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {

            // Both callbacks return false, so Glide still puts the result into big_background.
            // Only success makes the view visible and hides the progress; a failure leaves
            // visibility unchanged.
            Glide.with(this).load(url).listener(new RequestListener<String, GlideDrawable>() {
                                                    @Override
                                                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                                                        // no-op
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {



                                                        big_background.setVisibility(View.VISIBLE);


                                                        mProgressBarHandler.gone();
                                                        return false;
                                                    }
                                                }

            ).into(big_background);

            // The blur task runs when "blurred_bg" is unset in the "indigo" preferences, since the
            // default equals the compared text; the comparison ignores case.
            SharedPreferences p = this.getSharedPreferences("indigo", MODE_PRIVATE);
            String blurred_bg = p.getString("blurred_bg", "blurred_bg");

            if (blurred_bg.equalsIgnoreCase("blurred_bg")) {

                new BlurredAsynctask(this, 25).execute(url);
            }
        }

        expandablegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

                // Taps made while an overscroll is in progress are dropped.
                if (clickAvailable) {
                    target_class = dashboard_icons.get(position).getTarget();

                    String idd = dashboard_icons.get(position).getId();

                    Dashboard_CommonThings dash = new Dashboard_CommonThings();
                    // The tapped entry's target, id and text are passed with the application
                    // context, and Dashboard_CommonThings decides what to open.
                    dash.Menu_Content_Handling(target_class, idd, getApplicationContext(), dashboard_icons.get(position).getText());
                }
            }
        });

        ///////////////////////////////////////////////////////// Banner handling

        MySQLiteHelper helper = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        helper.openDownloadedDatabase(helper);

        Cursor cursor1;

        //Banners handling

        cursor1 = helper.getBanners();

        // A null or empty cursor leaves both banner lists empty, and setUiPageViewController then
        // hides the pager. Each row appends its image and sort value together, then moves on, so
        // the lists stay index-aligned.
        if (cursor1 != null && cursor1.moveToFirst()) {

            int cursor_Count = cursor1.getCount();

            for (int count = 0; count < cursor_Count; count++) {
                swipeImages.add(cursor1.getString(cursor1.getColumnIndex("image")));
                swipeImages_Sort.add(cursor1.getString(cursor1.getColumnIndex("sort")));
                cursor1.moveToNext();
            }
        }
        if (cursor1 != null) cursor1.close();
        helper.close();

        // The page-change listener is set before the dots exist; onPageSelected relies on
        // setUiPageViewController having filled countimage.
        mAdapter = new Dashboard_Grid_BannerAdapter(this, swipeImages, swipeImages_Sort);
        images_pager.setAdapter(mAdapter);
        images_pager.setCurrentItem(0);
        images_pager.setOnPageChangeListener(this);
        setUiPageViewController();
    }

    /**
     * The ScrollViewListener path runs the same parallax as the scroll listener set in onCreate.
     */
    @Override
    public void onScrollChanged(ObservableScrollView observableScrollView, int i, int i1, int i2, int i3) {
        parallax(images_pager);
    }

    /**
     * getLocalVisibleRect reports how much of the view's top is clipped; moving the view down by
     * half of that makes it scroll at half speed. Example: top clipped by 200 px gives setY 100.
     * The change is posted to run after the current pass, and the lastTop check avoids posting
     * when nothing changed.
     */
    public void parallax(final View view) {
        Rect r = new Rect();
        view.getLocalVisibleRect(r);
        if (lastTop != r.top) {
            lastTop = r.top;
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setY((float) (r.top / 2.0));
                }
            });
        }
    }

    /**
     * Replaces the top byte of the colour with alpha scaled to 0 to 255 and clamped, keeping the
     * RGB bits. Example: alpha 0.5 gives (int)127.5 = 127, so 0xFF3F51B5 becomes 0x7F3F51B5; alpha
     * 2 clamps to 255 and -1 clamps to 0.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255)));
        int rgb = baseColor & 0x00FFFFFF;
        return a << 24 | rgb;
    }

    /**
     * Rather than reuse restored state, the activity relaunches itself without animation and
     * finishes the current instance, so onCreate rebuilds everything.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Intent intent = new Intent(Dashboard_Grid_Three_Banner.this, Dashboard_Grid_Three_Banner.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Adds one unselected dot per banner with 4 px side margins. A single banner hides its only
     * dot; with more, the first is marked selected to match page 0. With no banners the pager area
     * is hidden and the toolbar gets its starting colour again, as in onCreate.
     */
    private void setUiPageViewController() {

        if (swipeImages.size() > 0) {
            countimage = new ImageView[swipeImages.size()];
            for (int i = 0; i < swipeImages.size(); i++) {

                countimage[i] = new ImageView(this);
                countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                layoutParams.setMargins(4, 0, 4, 0);
                count_layout.addView(countimage[i], layoutParams);
            }

            if (swipeImages.size() == 1) {
                countimage[0].setVisibility(View.GONE);
            } else {
                countimage[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
            }
        } else {
            pager_layout.setVisibility(View.GONE);
            int color = getResources().getColor(R.color.colorPrimary);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                toolbar.setBackgroundColor(getColorWithAlpha(0, color));
            } else {
                toolbar.setBackgroundColor(getColorWithAlpha(1, color));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Resets every dot, then highlights the chosen page. Pages exist only when banners do, so
     * countimage is filled whenever this runs.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < swipeImages.size(); i++) {
            countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        countimage[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Background Async Task to load background image by making http request
     *
     **/

    private class LoadBackground extends AsyncTask<String, Void, Drawable> {

        /**
         * Image URL to download and the source name handed to Drawable.createFromStream.
         */
        private String imageUrl, imageName;

        public LoadBackground(String url, String name) {
            this.imageUrl = url;
            this.imageName = name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Any exception while fetching or decoding is printed, and null is returned.
         */
        @Override
        protected Drawable doInBackground(String... arg) {
            try {
                InputStream is = (InputStream) this.fetch(this.imageUrl);  // Downloads Image from the url
                return Drawable.createFromStream(is, this.imageName); // Creates Drawable from InputStream
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * URL.getContent returns an Object; doInBackground casts it to InputStream.
         */
        private Object fetch(String address) throws Exception {
            URL url = new URL(address);
            return url.getContent();
        }

        @Override
        protected void onPostExecute(Drawable background) {
            super.onPostExecute(background);
            // The downloaded drawable, or null after a failure, becomes the main layout's
            // background.
            mainlayout.setBackgroundDrawable(background);
        }
    }


    /**
     * Grid item views are redrawn before the menu item, scroll layout and grid go to Handle_Clicks
     * under the "Banner_Class" label, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        expandablegridview.invalidateViews();
        Dashboard_CommonThings common = new Dashboard_CommonThings();
        return common.Handle_Clicks(item, this, scroll_main, expandablegridview, "Banner_Class");
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * super.onBackPressed is not called, so the back key only does what backpressed_Actions does.
     */
    @Override
    public void onBackPressed() {

        Dashboard_CommonThings common = new Dashboard_CommonThings();
        common.backpressed_Actions(getApplicationContext());
    }
}
