/*
 * Builds a dashboard screen with a swipeable banner of images above a scrolling list of dashboard
 * entries, over background images whose URLs come from shared preferences. onCreate does all setup
 * in order: progress bar, an optional sync prompt, an overscroll decor that toggles
 * clickAvailable, a toolbar whose transparency follows the scroll, the list adapter, the
 * background images, the banner rows read from the local database, the dot indicators and an
 * auto-advance timer. Scroll callbacks drive parallax() and the toolbar fade, page changes move
 * the highlighted dot, and list taps are ignored while clickAvailable is false.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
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
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.Timer;
import java.util.TimerTask;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Dashboard_List_Left_Banner extends AppCompatActivity implements ScrollViewListener, ViewPager.OnPageChangeListener, View.OnClickListener
{
    RelativeLayout mainlayout, pager_layout, grid_layout, rel_main, container, scroll_main,contents_container;
    /**
     * One dot per banner image, created in setUiPageViewController and indexed by onPageSelected,
     * so its length must match swipeImages.
     */
    ImageView[] countimage;
    LinearLayout count_layout;
    Dashboard_Grid_BannerAdapter mAdapter;
    ExpandableHeightListView expandablelistview;
    BitmapDrawable launcher = null;
    Toolbar toolbar;
    ActionBar actionBar;
    String target_class,appname;
    DashBoard_Left_Second.Entity target;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    HashMap<String, String> map;
    Timer timer;
    Dashboard_List_LeftRightAdapter adapter;
    ViewPager images_pager;
    ObservableScrollView contents_scroll;
    /**
     * Last visible-rect top seen by parallax(), kept so the view is only moved when that value
     * changes.
     */
    private int lastTop = 0;
    /**
     * Cleared by the overscroll listener while the list is stretched and checked by the list's
     * item click listener.
     */
    Boolean clickAvailable = true;
    /**
     * Filled together with swipeImages_Sort from the same cursor row, so equal indexes in the two
     * lists describe the same banner.
     */
    public ArrayList<String> swipeImages = new ArrayList<String>();
    public ArrayList<String> swipeImages_Sort = new ArrayList<String>();
    /**
     * Index of the next page the auto-advance shows; it wraps to 0 once it reaches
     * swipeImages.size().
     */
    int currentPage = 0;
    /**
     * The timer first fires 500 ms after scheduling and then every 3000 ms.
     */
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    ProgressBar_DynamicHandling mProgressBarHandler;
    AppUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_list_left_banner);

        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
        pager_layout = (RelativeLayout) findViewById(R.id.pager_layout);
        grid_layout = (RelativeLayout) findViewById(R.id.grid_layout);
        images_pager = (ViewPager) findViewById(R.id.images_pager);
        count_layout = (LinearLayout) findViewById(R.id.image_count);
        contents_container = (RelativeLayout) findViewById(R.id.contents_container);
        contents_scroll = (ObservableScrollView) findViewById(R.id.contents_scroll);
        scroll_main = (RelativeLayout) findViewById(R.id.scroll_main);

        //LOADING PROGRESS BAR
        mProgressBarHandler = new ProgressBar_DynamicHandling(Dashboard_List_Left_Banner.this,mainlayout);
        mProgressBarHandler.show();

        utils = new AppUtils(this);
        CoordinatorLayout coordinator = (CoordinatorLayout) findViewById(R.id.main_content);

        // The prompt appears only when getUpdate() returns "1"; "Sync Now" stores "1" through
        // setUpdateNow and opens Flash, "Later" does nothing, and any other update value resets
        // the flag to "0".
        if(utils.getUpdate()!=null && utils.getUpdate().equals("1")){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Dashboard_List_Left_Banner.this)
                    .setTitle("Update available...!");

            // Setting Dialog Message
            alertDialog.setMessage("Do you want to sync now ?")
                    .setIcon(R.drawable.ic_launcher);


            alertDialog.setPositiveButton("Sync Now",(dialog,which)->{
                utils.setUpdateNow("1");
                Intent intent = new Intent(Dashboard_List_Left_Banner.this,Flash.class);
                startActivity(intent);
            })
                    .setNegativeButton("Later", (dialog, which)->{

                    })
                    .show();
        }
        else {
            utils.setUpdateNow("0");
        }


        expandablelistview=(ExpandableHeightListView)findViewById(R.id.expandablelistview);

        final IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(contents_scroll);
        // The decor is attached first and only removed below KITKAT; the update listener is still
        // set on it afterwards.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // disable and remove overscroll from your view
            decor.detach();
        }

        decor.setOverScrollUpdateListener(
                new IOverScrollUpdateListener() {
                    @Override
                    public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                        final View view = decor.getView();

                        // Any nonzero offset means the content is being stretched past an edge, so
                        // item clicks are blocked until the offset returns to exactly zero, which
                        // keeps a stretch gesture from also opening a list entry.
                        if (offset > 0) {
                            //Top Stretch
                            clickAvailable = false;
                        }
                        else if(offset < 0){
                            //Bottom Stretch
                            clickAvailable = false;
                        }
                        else
                        {
                            clickAvailable = true;
                        }
                    }
                }
        );


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        ActionBar ab = getSupportActionBar();
        BitmapDrawable tiledBg = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.translusant_dark_overlay));
        tiledBg.setTileModeX(Shader.TileMode.REPEAT);

        int mActionBarBackgroundColor = getResources().getColor(R.color.colorPrimary);

        // Dividing 0 by 255 gives alpha 0, so in portrait the toolbar starts fully transparent
        // over the banner; landscape passes 1 and gets a fully opaque toolbar.
        int mMinActionBarAlpha = 0;
        int mActionBarBackgroundColor_with_minAlpha = getColorWithAlpha(mMinActionBarAlpha / 255f, mActionBarBackgroundColor);

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
         toolbar.setBackgroundColor(mActionBarBackgroundColor_with_minAlpha);
        }
        else
        {
            toolbar.setBackgroundColor(getColorWithAlpha(1, mActionBarBackgroundColor));
        }

            contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
                public void onScrollChanged(int l, int t) {
                    parallax(images_pager);

                    int mScrollY = contents_scroll.getScrollY();
                    int mActionBarBackgroundColor = getResources().getColor(R.color.colorPrimary);

                    // Fraction of the banner height scrolled, capped at 1: with scrollY 150 and a
                    // 300 px pager it is 0.5, which getColorWithAlpha turns into alpha 127.
                    float alpha = Math.min(1, (float) mScrollY / images_pager.getHeight());
                     if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                     {
                         // Without banner images the toolbar stays transparent in portrait
                         // whatever the scroll position.
                         if(swipeImages.size()>0)
                         {
                             toolbar.setBackgroundColor(getColorWithAlpha(alpha, mActionBarBackgroundColor));
                         }
                         else
                         {
                             toolbar.setBackgroundColor(getColorWithAlpha(0, mActionBarBackgroundColor));
                         }
                    }
                    else
                    {
                        toolbar.setBackgroundColor(getColorWithAlpha(1,mActionBarBackgroundColor));
                    }
            }});


        appname = "";
        Dashboard_CommonThings.setActionBar(this, ab,appname);
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));


        // List entries are loaded synchronously on the UI thread, which is why the progress bar
        // can be hidden right after.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(Dashboard_List_Left_Banner.this, "list_left");

        mProgressBarHandler.gone();

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        final NetworkImageView network = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = findViewById(R.id.big_background);

        SharedPreferences prefs2 = getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE);
        // The default value equals the key, so a match means no thumbnail URL is stored and a
        // bundled drawable is used instead of a network load.
        String BACKGROUND_THUMBNAIL = prefs2.getString("background_thumbnail", "background_thumbnail");

        if (BACKGROUND_THUMBNAIL.equals("background_thumbnail")) {
            network.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();

            // The adapter is attached in both branches, but only when there are entries; an empty
            // list leaves the list view without an adapter.
            if (!dashboard_icons.isEmpty()) {

                adapter = new Dashboard_List_LeftRightAdapter(Dashboard_List_Left_Banner.this, R.layout.dashboard_list_left_row, dashboard_icons);
                expandablelistview.setAdapter(adapter);
                expandablelistview.setExpanded(true);
            }

        }
        else {
            // The Volley listener shows the bgimage drawable as the default image while
            // loading and nothing on error; setImageUrl then binds the same URL to the view.
            imageLoader.get(BACKGROUND_THUMBNAIL, ImageLoader.getImageListener(network, R.drawable.bgimage, 0));
            network.setImageUrl(BACKGROUND_THUMBNAIL, imageLoader);


            if (!dashboard_icons.isEmpty()) {

                adapter = new Dashboard_List_LeftRightAdapter(Dashboard_List_Left_Banner.this, R.layout.dashboard_list_left_row, dashboard_icons);
                expandablelistview.setAdapter(adapter);
                expandablelistview.setExpanded(true);
            }
        }

        SharedPreferences prefs1 = getSharedPreferences("background", Context.MODE_PRIVATE);
        String BACKGROUND = prefs1.getString("background", "background");

        // Same sentinel check as above: the key as default value means no background URL is
        // stored.
        if (BACKGROUND.equals("background")) {

            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }

       else {
            // Both listener methods return false so Glide still sets the image on the view; only a
            // successful load makes big_background visible and hides the progress bar.
            Glide.with(Dashboard_List_Left_Banner.this).load(BACKGROUND).listener(new RequestListener<String, GlideDrawable>() {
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


            SharedPreferences preferences = getSharedPreferences("indigo", MODE_PRIVATE);
            String BLURRED_BACKGROUND = preferences.getString("blurred_bg", "blurred_bg");

            // The blur task runs only when the "blurred_bg" preference in the "indigo" file is
            // absent or equals "blurred_bg" ignoring case.
            if (BLURRED_BACKGROUND.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask blur = new BlurredAsynctask(Dashboard_List_Left_Banner.this, 25);
                blur.execute(BACKGROUND);
            }
        }

        expandablelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
            {
                // The tapped position is used directly as an index into dashboard_icons, so the
                // adapter must show the entries in the same order.
                if(clickAvailable) {
                    target_class = dashboard_icons.get(position).getTarget();
                    String id = dashboard_icons.get(position).getId();
                    new Dashboard_CommonThings().Menu_Content_Handling(target_class, id, getApplicationContext(), dashboard_icons.get(position).getText());
                }
            }
        });


        MySQLiteHelper DbHelper = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        DbHelper.openDownloadedDatabase(DbHelper);
        // A null cursor or one where moveToFirst fails leaves both banner lists empty, which later
        // hides the pager.
        Cursor crs_banners = DbHelper.getBanners();

        if(crs_banners!=null){
            if(crs_banners.moveToFirst()){
                int count = crs_banners.getCount();

                // Rows are walked by count with moveToNext, reading the image and sort columns by
                // name on each row.
                for(int i=0;i<count;i++){
                    String image = crs_banners.getString(crs_banners.getColumnIndex("image"));
                    swipeImages.add(image);

                    String sort = crs_banners.getString(crs_banners.getColumnIndex("sort"));
                    swipeImages_Sort.add(sort);

                    crs_banners.moveToNext();
                }

            }
            crs_banners.close();
        }
        DbHelper.close();

        // The pager adapter and the dots are built only after the cursor loop, because
        // setUiPageViewController sizes the dots from swipeImages and its empty branch needs the
        // toolbar already set up.
        mAdapter = new Dashboard_Grid_BannerAdapter(Dashboard_List_Left_Banner.this, swipeImages,swipeImages_Sort);
        images_pager.setAdapter(mAdapter);
        images_pager.setCurrentItem(0);
        images_pager.setOnPageChangeListener(this);
        setUiPageViewController();

        // Auto-advance is set up only for two or more images; a single banner never moves.
        if(swipeImages.size() > 1) {
            // The Handler is created on the main thread, so the timer thread posts Update back to
            // it and setCurrentItem always runs on the UI thread.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    if (currentPage == swipeImages.size()) {
                        currentPage = 0;
                    }
                    // Post-increment shows the current index and then advances it: with three
                    // images the ticks show pages 0, 1, 2, then currentPage equals 3, resets to 0,
                    // and the cycle repeats.
                    images_pager.setCurrentItem(currentPage++, true);
                }
            };

            timer = new Timer(); // This will create a new Thread
            timer.schedule(new TimerTask() { // task to be scheduled

                @Override
                public void run() {
                    handler.post(Update);
                }
            }, DELAY_MS, PERIOD_MS);
        }
    }


    /**
     * ScrollViewListener callback; it applies the same parallax shift as the scroll listener set
     * in onCreate.
     */
    @Override
    public void onScrollChanged(ObservableScrollView mObservableScrollView, int l, int t, int oldl, int oldt)
    {
        parallax(images_pager);
    }

    /**
     * Uses the top of the view's locally visible rectangle as the number of pixels scrolled off
     * screen and moves the view down by half of it, so the banner scrolls at half speed: a top of
     * 200 sets Y to 100. The move is posted so it runs after the current layout pass, and skipped
     * when the top is unchanged.
     */
    public void parallax(final View view)
    {
        final Rect rect = new Rect();
        view.getLocalVisibleRect(rect);

        if (lastTop != rect.top) {
            lastTop = rect.top;
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setY((float) (rect.top / 2.0));
                }
            });
        }
    }


    /**
     * Replaces the alpha byte of baseColor: alpha times 255 is clamped to 0..255 and shifted into
     * the top byte, then added to the RGB bits, which equals an OR since the top byte of rgb is
     * cleared. Alpha 0.5 with 0xFF3F51B5 gives 0x7F3F51B5.
     */
    public static int getColorWithAlpha(float alpha, int baseColor)
    {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /**
     * Instead of restoring views, the activity starts a fresh copy of itself without animation and
     * finishes, so all state is rebuilt by onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restart activity
        Intent intent = new Intent(this, Dashboard_List_Left_Banner.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onClick(View view)
    {

    }

    /**
     * Adds one unselected dot per banner image with 4 px side margins, then highlights the first,
     * or hides it when there is only one image. With no images it hides the whole pager and
     * reapplies the same toolbar colour rule as onCreate.
     */
    private void setUiPageViewController()
    {
        if (swipeImages.size() > 0)
        {
            countimage = new ImageView[swipeImages.size()];
            for (int i = 0; i < swipeImages.size(); i++)
            {
                countimage[i] = new ImageView(this);
                countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(4, 0, 4, 0);
                count_layout.addView(countimage[i], params);
            }
            if (swipeImages.size() == 1)
            {
                countimage[0].setVisibility(View.GONE);
            }
            else
            {
                countimage[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
            }
        }

        else
        {
            pager_layout.setVisibility(View.GONE);
            int mActionBarBackgroundColor = getResources().getColor(R.color.colorPrimary);

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                int mMinActionBarAlpha = 0;
                int mActionBarBackgroundColor_with_minAlpha = getColorWithAlpha(mMinActionBarAlpha / 255f, mActionBarBackgroundColor);
                toolbar.setBackgroundColor(mActionBarBackgroundColor_with_minAlpha);
            }
            else {
                toolbar.setBackgroundColor(getColorWithAlpha(1, mActionBarBackgroundColor));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    /**
     * Fired for swipes and for timer-driven setCurrentItem calls; all dots are reset before the
     * selected one is highlighted, so exactly one stays marked.
     */
    @Override
    public void onPageSelected(int position) {

        for (int i = 0; i < swipeImages.size(); i++)
        {
            countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        countimage[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    public enum Entity{MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE;}

    /**
     * Loads a drawable from a URL off the UI thread and sets it as the background of mainlayout.
     */
    private class LoadBackground extends AsyncTask<String, Void, Drawable> {
        private String imageUrl , imageName;

        public LoadBackground(String url, String name)
        {
            this.imageUrl = url ;
            this.imageName = name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Drawable doInBackground(String... arg) {
            try
            {
                // The content returned for the URL is cast to InputStream; any failure, including
                // that cast, is caught and yields null.
                return Drawable.createFromStream((InputStream)this.fetch(this.imageUrl), this.imageName);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        private Object fetch(String address) throws Exception
        {
            URL url = new URL(address);
            return url.getContent();
        }

        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            // A null result from a failed load clears the background of mainlayout.
            mainlayout.setBackgroundDrawable(result);
        }
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Menu handling is delegated with the scroll container, the list and the "Banner_Class" tag.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return new Dashboard_CommonThings().Handle_Clicks(item,Dashboard_List_Left_Banner.this, scroll_main, expandablelistview,"Banner_Class");
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops the auto-advance timer, whose thread would otherwise keep turning this closed screen's
     * banners; there is none with fewer than two images.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
    }

    /**
     * super.onBackPressed() is not called, so the default finish only happens if
     * backpressed_Actions does it.
     */
    @Override
    public void onBackPressed() {
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }
}
