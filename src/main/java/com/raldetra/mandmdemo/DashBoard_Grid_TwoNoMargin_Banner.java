/*
 * Builds a dashboard screen with three parts: a grid of menu icons from Dashboard_CommonThings, a
 * swipeable banner pager filled from the banners query of the downloaded database, and background
 * images chosen through shared preferences. onCreate sets all of it up in one pass: progress bar,
 * update prompt, overscroll decor, a toolbar whose alpha follows the scroll position, the grid
 * adapter, background loading, and then banner rows with their indicator dots. The overscroll
 * listener and the grid click handler share clickAvailable, so taps made while the content is
 * being stretched are ignored. The pager adapter and the dot array countimage are both sized from
 * swipeImages, so that list must be filled before setUiPageViewController builds the dots and
 * before onPageSelected indexes them.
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

public class DashBoard_Grid_TwoNoMargin_Banner extends AppCompatActivity implements ScrollViewListener,ViewPager.OnPageChangeListener,View.OnClickListener {
    DashBoard_Left_Second.Entity target;
    Toolbar toolbar;
    ViewPager images_pager;
    Dashboard_Grid_BannerAdapter mAdapter;
    /**
     * Indicator dots, one per banner in the same order as swipeImages; left null when there are no
     * banners.
     */
    ImageView[]countimage;
    String target_class;
    private ActionBar actionBar;
    ProgressBar_DynamicHandling mProgressBarHandler;
    String appname;
    AppUtils utils;
    ExpandableHeightGridView expandablegridview;
    Dashboard_Grid_TwoAdapter adapter;
    BitmapDrawable launcher = null;
    RelativeLayout container,rel_main,mainlayout;
    RelativeLayout contents_container,scroll_main,pager_layout,grid_layout;
    public static enum Entity {
        MENU, LINK, GENERAL_PROFILE,SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE
    }
    ObservableScrollView contents_scroll;
    ArrayList<Dash_Model>dashboard_icons=new ArrayList<>();
    private static String TAG_URL="icon";
    private static String TAG_NAME="name";
    /**
     * Last top of the pager's visible rect seen by parallax. It starts at 0, so a first call whose
     * top is also 0 moves nothing.
     */
    private int lastTop = 0;
    /**
     * False whenever the overscroll offset is nonzero; read by the grid item click handler.
     */
    Boolean clickAvailable=true;
    LinearLayout count_layout;
    HashMap<String,String>map;
    /**
     * swipeImages and swipeImages_Sort are parallel lists: the same index holds the image and sort
     * value of one banner row.
     */
    public ArrayList<String> swipeImages = new ArrayList<>();
    public ArrayList<String> swipeImages_Sort = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_two_nomargin_banner);
        mainlayout=(RelativeLayout)findViewById(R.id.mainlayout);
        pager_layout=(RelativeLayout)findViewById(R.id.pager_layout);
        grid_layout=(RelativeLayout)findViewById(R.id.grid_layout);
        images_pager=(ViewPager) findViewById(R.id.images_pager);
        count_layout=(LinearLayout)findViewById(R.id.image_count);
        contents_container=(RelativeLayout)findViewById(R.id.contents_container);
        contents_scroll=(ObservableScrollView)findViewById(R.id.contents_scroll);
        scroll_main=(RelativeLayout)findViewById(R.id.scroll_main);
        mProgressBarHandler=new ProgressBar_DynamicHandling(DashBoard_Grid_TwoNoMargin_Banner.this,mainlayout);
        // Shown before the setup work below and hidden again once the grid contents have been
        // fetched.
        mProgressBarHandler.show();
        utils=new AppUtils(DashBoard_Grid_TwoNoMargin_Banner.this);
        androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout = (CoordinatorLayout)findViewById(R.id.main_content);
        // An update flag of "1" asks the user. Any other value, or no value, resets the update-now
        // flag to "0". Choosing Sync Now sets it to "1" and opens Flash, while Later only
        // dismisses the dialog.
        if(utils.getUpdate()!=null) {
            if (utils.getUpdate().equals("1")) {
                AlertDialog.Builder alert = new AlertDialog.Builder(DashBoard_Grid_TwoNoMargin_Banner.this).setTitle("Update available...!");
                alert.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
                alert.setPositiveButton("Sync Now", (dialog, which) -> {
                    utils.setUpdateNow("1");
                    Intent intent = new Intent(DashBoard_Grid_TwoNoMargin_Banner.this, Flash.class);
                    startActivity(intent);
                }).setNegativeButton("Later", (dialog, which) -> {
                }).show();
            }
            else {
                utils.setUpdateNow("0");
            }
        }
        else {
            utils.setUpdateNow("0");
        }
        expandablegridview=(ExpandableHeightGridView) findViewById(R.id.grid_two);
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(contents_scroll);
        // On API levels below 19 the overscroll effect is detached from the scroll view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();
                // A nonzero offset in either direction disables grid clicks. They are re-enabled
                // only when the offset is back at exactly 0.
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }
            }
        });
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar=getSupportActionBar();
        BitmapDrawable background = new BitmapDrawable(BitmapFactory.decodeResource(getResources() , R.drawable.translusant_dark_overlay));
        background.setTileModeX(Shader.TileMode.REPEAT);
        int fullColor = getResources().getColor(R.color.colorPrimary);
        // In portrait the toolbar starts fully transparent so the banner shows through; in
        // landscape it is fully opaque from the start.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setBackgroundColor(getColorWithAlpha(0.0f, fullColor));
        } else {
            toolbar.setBackgroundColor(getColorWithAlpha(1.0f, fullColor));
        }
        contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int i, int i1) {
                parallax(images_pager);
                int scroll = contents_scroll.getScrollY(); // For ScrollView
                int fullColor = getResources().getColor(R.color.colorPrimary);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if(swipeImages.size()>0) {
                        // Alpha is scroll divided by pager height, capped at 1. For example, a
                        // 400px pager scrolled 100px gives 0.25, which becomes alpha byte 63. From
                        // 400px onward the toolbar is opaque.
                        toolbar.setBackgroundColor(getColorWithAlpha(Math.min(1, (float) scroll / images_pager.getHeight()), fullColor));
                    }
                    else{
                        toolbar.setBackgroundColor(getColorWithAlpha(0.0f, fullColor));
                    }
                } else {
                    toolbar.setBackgroundColor(getColorWithAlpha(1.0f, fullColor));
                }
            }
        });
        appname="";
        Dashboard_CommonThings.setActionBar(DashBoard_Grid_TwoNoMargin_Banner.this,actionBar,appname);
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources() , R.drawable.ic_launcher));
        // The grid contents are built here; the adapter is created below only if this list is
        // non-empty.
        dashboard_icons=Dashboard_CommonThings.Dashboard_contents(DashBoard_Grid_TwoNoMargin_Banner.this,"grid");
        mProgressBarHandler.gone();
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView icon = (NetworkImageView) findViewById(R.id.background);
        ImageView icon_big = (ImageView) findViewById(R.id.big_background);
        SharedPreferences thumbnail_prefs=getSharedPreferences("background_thumbnail",MODE_PRIVATE);
        // The default value equals the key and works as a "not set" marker: when the preference is
        // missing, the bundled bgimage is used instead of a remote thumbnail. Both branches attach
        // the same grid adapter.
        String url=thumbnail_prefs.getString("background_thumbnail","background_thumbnail");
        if(url.equals("background_thumbnail"))
        {
            icon.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_TwoAdapter(DashBoard_Grid_TwoNoMargin_Banner.this, R.layout.dashboard_grid_two_row, dashboard_icons);
                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true);
            }
        }
        else
        {
            // The remote thumbnail is fetched through the app-wide Volley ImageLoader and also
            // bound to the NetworkImageView.
            imageLoader.get(url, ImageLoader.getImageListener(icon,
                    R.drawable.bgimage, 0));
            icon.setImageUrl(url, imageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_TwoAdapter(DashBoard_Grid_TwoNoMargin_Banner.this, R.layout.dashboard_grid_two_row, dashboard_icons);
                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true);
            }
        }
        SharedPreferences bg=getSharedPreferences("background",MODE_PRIVATE);
        String background_url=bg.getString("background","background");
        // Same "not set" marker as the thumbnail: a missing preference shows the bundled bgimage
        // and hides the progress bar immediately.
        if(background_url.equals("background")){
            icon_big.setBackgroundResource(R.drawable.bgimage);
            icon_big.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }
        else{
            // Glide loads the big background. onResourceReady makes the view visible and hides the
            // progress bar; returning false from both callbacks leaves display and error handling
            // to Glide itself.
            Glide.with(DashBoard_Grid_TwoNoMargin_Banner.this)
                    .load(background_url)
                    .listener(new RequestListener<String, GlideDrawable>() {

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            icon_big.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            return false;
                        }
                    })
                    .into(icon_big);
            // The blur task runs only when "blurred_bg" in the "indigo" preferences is missing or
            // equals its own key, compared without regard to case.
            SharedPreferences app_prefs = getSharedPreferences("indigo", android.content.Context.MODE_PRIVATE);
            String blurred_bg = app_prefs.getString("blurred_bg", "blurred_bg");
            if (blurred_bg.equalsIgnoreCase("blurred_bg")) {
                new BlurredAsynctask(DashBoard_Grid_TwoNoMargin_Banner.this, 25).execute(background_url);
            }
        }
        expandablegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps during an overscroll are dropped. Otherwise the row's target, id and text
                // go to Menu_Content_Handling with the application context.
                if(clickAvailable) {
                    target_class = dashboard_icons.get(position).getTarget();
                    String Id = dashboard_icons.get(position).getId();
                    Dashboard_CommonThings generaloptions=new Dashboard_CommonThings();
                    generaloptions.Menu_Content_Handling(target_class, Id, getApplicationContext(), dashboard_icons.get(position).getText());
                }
            }
        });
        MySQLiteHelper db = new MySQLiteHelper(DashBoard_Grid_TwoNoMargin_Banner.this,PrefetchData.DB_PATH);
        db.openDownloadedDatabase(db);
        Cursor cursor=db.getBanners();
        // Each row adds one entry to both lists. A null or empty cursor leaves both lists empty,
        // and setUiPageViewController then hides the pager.
        if(cursor!=null) {
            if (cursor.moveToFirst()) {
                int length = cursor.getCount();
                for (int i = 0; i < length; i++) {
                    swipeImages.add(cursor.getString(cursor.getColumnIndex("image")));
                    swipeImages_Sort.add(cursor.getString(cursor.getColumnIndex("sort")));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        db.close();
        // The adapter gets both parallel lists. The page listener is attached before the dots
        // exist, which works because no page is selected until the user swipes.
        mAdapter = new Dashboard_Grid_BannerAdapter(this,swipeImages,swipeImages_Sort);
        images_pager.setAdapter(mAdapter);
        images_pager.setCurrentItem(0);
        images_pager.setOnPageChangeListener(this);
        setUiPageViewController();
    }
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        parallax(images_pager);
    }
    /**
     * Reads the view's visible rect in its own coordinates. When the top has changed, it posts a
     * move of the view to half that top. For example, a top of 200 gives setY(100), so the pager
     * scrolls at half speed.
     */
    public void parallax(final View v) {
        final Rect r = new Rect();
        v.getLocalVisibleRect(r);

        if (lastTop != r.top) { // different from last move
            lastTop = r.top; // hold now as last value
            v.post(new Runnable() {
                @Override
                public void run() {
                    v.setY((float) (r.top / 2.0)); // move view a half slower
                }
            });
        }
    }
    /**
     * Alpha is scaled to 0..255, clamped, and shifted into the top byte, then added to the base
     * colour with its own alpha removed. For example, 0.5 gives 127, so the result is 0x7F000000
     * plus the RGB. Adding works like OR here because the bits never overlap.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Intent intent = new Intent(DashBoard_Grid_TwoNoMargin_Banner.this, DashBoard_Grid_TwoNoMargin_Banner.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    private void setUiPageViewController() {
        // Adds one unselected dot per banner, with 4px side margins. A single banner hides its
        // only dot; otherwise the first dot is marked selected, matching setCurrentItem(0). With
        // no banners the pager is hidden and the toolbar gets its starting colour.
        if(swipeImages.size()>0) {
            countimage = new ImageView[swipeImages.size()];

            for (int i = 0; i < swipeImages.size(); i++) {
                countimage[i] = new ImageView(this);
                countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(4, 0, 4, 0);
                count_layout.addView(countimage[i], layoutParams);
            }
            if (swipeImages.size() == 1) {
                countimage[0].setVisibility(View.GONE);
            } else {
                countimage[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
            }
        }
        else{
            pager_layout.setVisibility(View.GONE);
            int fullColor = getResources().getColor(R.color.colorPrimary);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                toolbar.setBackgroundColor(getColorWithAlpha(0.0f, fullColor));
            } else {
                toolbar.setBackgroundColor(getColorWithAlpha(1.0f, fullColor));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {

        // Every dot is reset, then the selected one is marked. This relies on the pager's page
        // count matching swipeImages.size(), or countimage[position] would be out of range.
        for (int i = 0; i < swipeImages.size(); i++) {
            countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }

        countimage[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onClick(View v) {

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Dashboard_CommonThings common=new Dashboard_CommonThings();
        // Menu handling is delegated, passing the scroll container, the grid and the
        // "Banner_Class" label; its result is returned directly.
        return common.Handle_Clicks(item,DashBoard_Grid_TwoNoMargin_Banner.this,scroll_main,expandablegridview,"Banner_Class");
    }
    /**
     * Downloads a drawable from the URL given to the constructor on a background thread and sets
     * it as mainlayout's background.
     */
    private class LoadBackground extends AsyncTask<String, Void, Drawable> {
        private String imageUrl, imageName;
        public LoadBackground(String url, String name) {
            this.imageUrl = url;
            this.imageName = name;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Drawable doInBackground(String... url) {
            try {
                // The varargs passed to execute are ignored; imageUrl is used instead. Any failure
                // is printed and yields null, which onPostExecute then sets as the background.
                return Drawable.createFromStream((InputStream) fetch(imageUrl), imageName);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        private Object fetch(String address) throws Exception {
            URL url = new URL(address);
            // URL.getContent returns an Object; for image URLs it is expected to be an
            // InputStream, and the cast above fails otherwise, landing in the catch.
            return url.getContent();
        }
        @Override
        protected void onPostExecute(Drawable drawable) {
            super.onPostExecute(drawable);
            // Runs on the UI thread, so touching the layout here is allowed.
            mainlayout.setBackgroundDrawable(drawable);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        // Back presses go to backpressed_Actions. super.onBackPressed is never called, so this
        // activity is not finished by the default back handling.
        Dashboard_CommonThings global=new Dashboard_CommonThings();
        global.backpressed_Actions(getApplicationContext());
    }
}
