/*
 * Builds a dashboard screen with a swipeable banner pager above a grid of menu icons, all inside
 * one scroll view; the toolbar fades in as the content scrolls. onCreate does all the wiring in
 * order. It offers an update prompt, then sets up an over-scroll bounce that turns grid clicks on
 * and off through clickAvailable, and a scroll listener that drives the parallax and the toolbar
 * alpha. It then loads the background images named in shared preferences and builds the grid
 * adapter from Dashboard_CommonThings. Last, it reads banner rows from a database cursor into
 * swipeImages and swipeImages_Sort, and only then builds the pager adapter and the dot indicators.
 * swipeImages and countimage must keep the same length because onPageSelected walks both together.
 * Option-menu and back actions are handed to Dashboard_CommonThings.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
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

public class Dashboard_Grid_Two_Banner extends AppCompatActivity implements ScrollViewListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    RelativeLayout rel_main;
    RelativeLayout container, contents_container,pager_layout,scroll_main,grid_layout,mainlayout;
    Dashboard_Grid_TwoAdapter adapter;
    Dashboard_Grid_BannerAdapter mAdapter;
    ObservableScrollView contents_scroll;
    ViewPager images_pager;
    LinearLayout count_layout;
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    HashMap<String, String> map;
    BitmapDrawable launcher = null;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    ExpandableHeightGridView expandablegridview;
    DashBoard_Left_Second.Entity target;
    String target_class,appname;
    AppUtils utils;
    ProgressBar_DynamicHandling mProgressBarHandler;
    /**
     * Last seen top of the pager's visible rect, so parallax only posts a move when that value
     * actually changes.
     */
    private int lastTop = 0;
    /**
     * False while the scroll view is pulled past its edge by the bounce decor; the grid's item
     * click is ignored while it is false.
     */
    Boolean clickAvailable = true;
    Toolbar toolbar;
    private ActionBar actionBar;
    /**
     * Banner image values, one per cursor row, in the same order as swipeImages_Sort, so index i
     * in both lists describes the same row.
     */
    public ArrayList<String> swipeImages = new ArrayList<String>();
    public ArrayList<String> swipeImages_Sort = new ArrayList<String>();
    /**
     * One indicator dot per entry in swipeImages; allocated in setUiPageViewController and left
     * null when there are no banners.
     */
    ImageView countimage[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_two_banner);
        utils = new AppUtils(this);

        CoordinatorLayout mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);

        // The null check comes first so a missing value falls to the else branch instead of
        // throwing on equals. Choosing Sync Now stores "1" and starts Flash; Later does nothing,
        // so the stored value is left as it was.
        if(utils.getUpdate()!=null && utils.getUpdate().equals("1")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this).setTitle("Update available...!");
            alert.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            alert.setPositiveButton("Sync Now", (dialog, whichButton) -> {
                utils.setUpdateNow("1");
                startActivity(new Intent(Dashboard_Grid_Two_Banner.this,Flash.class));
            }).setNegativeButton("Later", (dialog, whichButton) -> {
            }).show();
        }else{
            utils.setUpdateNow("0");

        }

        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
        pager_layout = (RelativeLayout) findViewById(R.id.pager_layout);
        grid_layout = (RelativeLayout) findViewById(R.id.grid_layout);

        images_pager = (ViewPager) findViewById(R.id.images_pager);
        count_layout = (LinearLayout) findViewById(R.id.image_count);
        contents_container = (RelativeLayout) findViewById(R.id.contents_container);
        contents_scroll = (ObservableScrollView) findViewById(R.id.contents_scroll);
        scroll_main = (RelativeLayout) findViewById(R.id.scroll_main);

        mProgressBarHandler = new ProgressBar_DynamicHandling(this,mainlayout);
        mProgressBarHandler.show();

        expandablegridview = (ExpandableHeightGridView) findViewById(R.id.grid_two);

        /* Bounce off functionality */
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(contents_scroll);
        // Below API 19 the decor is detached, so the content does not bounce there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }

        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                View v = decor.getView();
                // Any nonzero offset, whether pulled down or up, blocks clicks; only a return to
                // exactly 0 allows them again.
                if (offset>0){
                    clickAvailable = false;
                }else if (offset<0){
                    clickAvailable = false;
                }else{
                    clickAvailable = true;
                }
            }
        });

        /*Parallax Effect*/
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        ActionBar ab = getSupportActionBar();
        BitmapDrawable actionbar_background = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.translusant_dark_overlay));
        actionbar_background.setTileModeX(Shader.TileMode.REPEAT);

        final int maxAlphaColor = getResources().getColor(R.color.colorPrimary);
        // Before any scrolling, portrait starts with a fully transparent toolbar and landscape
        // with a fully opaque one; the scroll listener and setUiPageViewController apply the same
        // rule.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setBackgroundColor(getColorWithAlpha(0, maxAlphaColor));
        } else {
            toolbar.setBackgroundColor(getColorWithAlpha(1, maxAlphaColor));
        }

        contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                parallax(images_pager);

                final int scrollY = contents_scroll.getScrollY();
                final int maxAlphaColor = getResources().getColor(R.color.colorPrimary);
                // The ratio is scroll distance over pager height, capped at 1. For example, 150 px
                // scrolled on a 300 px pager gives 0.5, so the toolbar is half opaque; 300 px or
                // more keeps it at 1.
                float ratio = Math.min(1.0F, (float) scrollY / images_pager.getHeight());
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // With no banners the toolbar stays transparent in portrait, whatever the
                    // ratio is.
                    if (swipeImages.size() > 0){
                        toolbar.setBackgroundColor(getColorWithAlpha(ratio, maxAlphaColor));
                    }else{
                        toolbar.setBackgroundColor(getColorWithAlpha(0, maxAlphaColor));
                    }
                } else {
                    toolbar.setBackgroundColor(getColorWithAlpha(1, maxAlphaColor));
                }
            }
        });

        appname = "";

        Dashboard_CommonThings.setActionBar(this,ab,appname);
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        // Replaces the field's initial empty list. Both background branches below attach the grid
        // adapter only when this list is non-empty.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(Dashboard_Grid_Two_Banner.this, "grid");

        mProgressBarHandler.gone();

        ImageLoader imgLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background = (ImageView)findViewById(R.id.big_background);

        SharedPreferences sp_thumbnail = getSharedPreferences("background_thumbnail", Activity.MODE_PRIVATE);
        String background_thumbnail = sp_thumbnail.getString("background_thumbnail","background_thumbnail");
        // The default value equals the key, so getting it back means nothing is stored; the
        // bundled bgimage is used then, and otherwise the stored URL is loaded through Volley.
        if (background_thumbnail.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {

                adapter = new Dashboard_Grid_TwoAdapter(Dashboard_Grid_Two_Banner.this, R.layout.dashboard_grid_two_row, dashboard_icons);
                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true);

            }
        } else {
            imgLoader.get(background_thumbnail, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
            background.setImageUrl(background_thumbnail, imgLoader);
            if (!dashboard_icons.isEmpty()) {

                adapter = new Dashboard_Grid_TwoAdapter(Dashboard_Grid_Two_Banner.this, R.layout.dashboard_grid_two_row, dashboard_icons);
                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true);
            }
        }

        SharedPreferences sp = getSharedPreferences("background", Activity.MODE_PRIVATE);
        String background_url = sp.getString("background","background");
        // Same rule as above: a returned value equal to the key means nothing is stored. In that
        // case the bundled image is shown at once; otherwise Glide loads the stored URL.
        if (background_url.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            Glide.with(this).load(background_url).listener(new RequestListener<String, GlideDrawable>() {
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

            //Blur background
            SharedPreferences sp1 = getSharedPreferences("indigo", Activity.MODE_PRIVATE);
            String blur = sp1.getString("blurred_bg", "blurred_bg");
            // The blur runs when the key is absent (the default equals the compared text) or when
            // it holds that same text in any case; it gets this activity, 25 and the background
            // URL.
            if (blur.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask blurredAsynctask = new BlurredAsynctask(this, 25);
                blurredAsynctask.execute(background_url);
            }
        }

        expandablegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

                if (clickAvailable) {
                    // position indexes dashboard_icons, the same list the grid adapter was built
                    // from, so the tapped cell and the target match.
                    target_class = dashboard_icons.get(position).getTarget();
                    String id = dashboard_icons.get(position).getId();

                    Dashboard_CommonThings common_handling = new Dashboard_CommonThings();
                    common_handling.Menu_Content_Handling(target_class, id, getApplicationContext(), dashboard_icons.get(position).getText());
                }

            }
        });


        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        mySQLiteHelper.openDownloadedDatabase(mySQLiteHelper);
        Cursor bcur = mySQLiteHelper.getBanners();
        // A null or empty cursor leaves both banner lists empty. The pager then gets an empty
        // adapter, and setUiPageViewController hides the pager layout.
        if (bcur != null && bcur.moveToFirst()) {
            int count = bcur.getCount();
            for (int i = 0; i < count; i++) {

                // Columns are looked up by name on each row, and the image and sort values are
                // added together to keep the two lists aligned.
                swipeImages.add(bcur.getString(bcur.getColumnIndex("image")));
                swipeImages_Sort.add(bcur.getString(bcur.getColumnIndex("sort")));

                bcur.moveToNext();
            }
        }
        if (bcur != null) bcur.close();
        mySQLiteHelper.close();
        mAdapter = new Dashboard_Grid_BannerAdapter(this,swipeImages,swipeImages_Sort);
        images_pager.setAdapter(mAdapter);
        images_pager.setCurrentItem(0);
        // Registers this activity, so page changes reach onPageSelected to move the highlighted
        // dot.
        images_pager.setOnPageChangeListener(this);

        // Must run after the cursor loop, because it sizes countimage from swipeImages.
        setUiPageViewController();

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
        parallax(images_pager);
    }

    /**
     * getLocalVisibleRect gives the part of the view still on screen in its own coordinates, so
     * r.top grows as the pager scrolls off the top. Setting Y to half of it moves the pager at
     * half the scroll speed; for example, r.top 200 gives setY(100). The move is posted so it runs
     * after the current scroll callback.
     */
    public void parallax(final View v) {
        final Rect r = new Rect();
        v.getLocalVisibleRect(r);
        if (lastTop != r.top) {
            lastTop = r.top;
            v.post(new Runnable() {
                @Override
                public void run() {
                    v.setY((float) (r.top / 2.0));
                }
            });
        }
    }

    /**
     * alpha is scaled to 0–255 and clamped, so values below 0 or above 1 are safe. Because the
     * alpha byte and the masked RGB bits never overlap, adding them is the same as OR-ing them.
     * For example, alpha 0.5 gives (int)127.5 = 127, which is 0x7F000000; with base 0xFF3F51B5 the
     * result is 0x7F3F51B5. For alpha 1, 255 << 24 is a negative int, but the bit pattern is still
     * correct.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Instead of using the restored state, the activity starts a fresh copy of itself with no
        // animation and finishes this one, so onCreate rebuilds everything.
        Intent i = new Intent(Dashboard_Grid_Two_Banner.this, Dashboard_Grid_Two_Banner.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }


    private void setUiPageViewController() {

        // Adds one unselected dot per banner with 4 px margins on each side.
        if(swipeImages.size()>0) {
            countimage = new ImageView[swipeImages.size()];

            for (int i = 0; i < swipeImages.size(); i++) {

                countimage[i] = new ImageView(this);

                countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(4, 0, 4, 0);

                count_layout.addView(countimage[i], params);
            }

            // A single banner hides its only dot. Otherwise the first dot is highlighted to match
            // setCurrentItem(0).
            if (swipeImages.size() == 1) {
                countimage[0].setVisibility(View.GONE);
            }else {
                countimage[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
            }

        }else{
            // With no banners the pager area is removed and the toolbar alpha follows the
            // orientation rule used in onCreate.
            pager_layout.setVisibility(View.GONE);
            final int maxAlphaColor = getResources().getColor(R.color.colorPrimary);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                toolbar.setBackgroundColor(getColorWithAlpha(0, maxAlphaColor));
            } else {
                toolbar.setBackgroundColor(getColorWithAlpha(1, maxAlphaColor));
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

        // Resets every dot, then highlights the selected page. This needs countimage to have
        // exactly swipeImages.size() entries, as built in setUiPageViewController.
        for (int i = 0; i < swipeImages.size(); i++) {
            countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        countimage[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Fetches the content at imageUrl on a worker thread, turns it into a Drawable and sets it as
     * mainlayout's background on the UI thread.
     */
    private class LoadBackground extends AsyncTask<String, Void, Drawable> {

        private String imageUrl, imageName;

        public LoadBackground(String imageUrl, String imageName) {
            this.imageUrl = imageUrl;
            this.imageName = imageName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Drawable doInBackground(String... params) {
            try {
                // url.getContent() returns an Object. If it is not an InputStream, the cast
                // throws; that exception is caught with any fetch error and gives null.
                InputStream is = (InputStream) this.fetch(this.imageUrl);
                return Drawable.createFromStream(is, this.imageName);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        private Object fetch(String address) throws Exception {
            URL url = new URL(address);
            return url.getContent();
        }

        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            // Receives whatever doInBackground returned, including null after a failure.
            mainlayout.setBackgroundDrawable(result);
        }
    }


    /**
     * A separate type from DashBoard_Left_Second.Entity, which is the type the target field uses.
     */
    public enum Entity {
        MENU,
        LINK,
        GENERAL_PROFILE,
        SPECIAL_PROFILE,
        GALLERY,
        MAP,
        CONTACTS,
        MESSAGE
    }

    /*Options Menu*/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Dashboard_CommonThings common_handling = new Dashboard_CommonThings();
        // Menu handling is delegated along with the scroll container, the grid and the
        // "Banner_Class" label; its boolean result says whether the item was consumed.
        return  common_handling.Handle_Clicks(item, this, scroll_main, expandablegridview,"Banner_Class");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity does not finish by default; back
        // behavior depends entirely on backpressed_Actions.
        Dashboard_CommonThings common_handling = new Dashboard_CommonThings();
        common_handling.backpressed_Actions(getApplicationContext());
    }
}
