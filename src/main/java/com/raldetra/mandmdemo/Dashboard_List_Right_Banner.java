/*
 * Builds a dashboard screen: a swipeable banner pager at the top, and under it a scrolling list of
 * dashboard entries behind a toolbar that becomes more opaque as you scroll. onCreate does all the
 * setup in order: it binds the views, offers a sync when an update flag is set, and wires the
 * over-scroll and scroll listeners. It then fills the list and loads the background images from
 * shared preferences. Last, it reads banner rows from the downloaded database into swipeImages and
 * swipeImages_Sort before building the pager adapter and the dot indicators. The scroll listener,
 * the pager callbacks and the item-click handler all read the fields that onCreate fills.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Dashboard_List_Right_Banner  extends AppCompatActivity  implements ScrollViewListener,ViewPager.OnPageChangeListener,View.OnClickListener {
    HashMap<String, String> map;
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";

    Dashboard_List_LeftRightAdapter adapter;
    ExpandableHeightListView expandablegridview;
    String target_class;
    ProgressBar_DynamicHandling mProgressBarHandler;
    RelativeLayout mainlayout,scroll_main;
    Dashboard_Grid_BannerAdapter mAdapter;
    public static enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS,MESSAGE
    }
    BitmapDrawable launcher =null;

    Toolbar toolbar;
    private ActionBar actionBar;
    DashBoard_Left_Second.Entity target;
    String appname;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();

    /**
     * Last clipped top offset of the banner pager seen by parallax, so the pager is only moved
     * when that offset actually changes.
     */
    private int lastTop = 0;
    RelativeLayout  contents_container,pager_layout, grid_layout,rel_main;
    ViewPager images_pager;
    LinearLayout count_layout;
    /**
     * One dot per banner image, created by setUiPageViewController with the same length as
     * swipeImages. onPageSelected relies on that when it indexes this array.
     */
    ImageView[] countimage;
    ObservableScrollView contents_scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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

        //---progress bar
        mProgressBarHandler = new ProgressBar_DynamicHandling(this,mainlayout);
        mProgressBarHandler.show();

        utils = new AppUtils(this);
        final CoordinatorLayout layout = (CoordinatorLayout) findViewById(R.id.main_content);
        // An update flag of "1" offers a sync. Choosing "Sync Now" stores "1" through setUpdateNow
        // and opens Flash, while "Later" does nothing. When there is no pending update, the flag
        // is reset to "0".
        if(utils.getUpdate()!=null && utils.getUpdate().equals("1")){
            AlertDialog.Builder alert = new AlertDialog.Builder(this).setTitle("Update available...!");
            alert.setMessage("Do you want to sync now ?")
                    .setIcon(R.drawable.ic_launcher);
            alert.setPositiveButton("Sync Now", (dialog, whichButton) -> {
                        utils.setUpdateNow("1");
                        startActivity(new Intent(this,Flash.class));
                    }

            ).setNegativeButton("Later", (dialog, which) -> { }).show();
        }else {
            utils.setUpdateNow("0");
        }
        expandablegridview = (ExpandableHeightListView) findViewById(R.id.grid_two);
        IOverScrollDecor mVerticalOverScrollBounceEffectDecorator = OverScrollDecoratorHelper.setUpOverScroll(contents_scroll);
        // Below API 19 the bounce decoration is detached, so content scrolls without the
        // over-scroll effect. The update listener is still attached to the decor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mVerticalOverScrollBounceEffectDecorator.detach();
        }
        mVerticalOverScrollBounceEffectDecorator.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();
                // list clicks are ignored while the content is being over-scrolled
                if(offset > 0) {
                    clickAvailable=false;
                } else if(offset < 0) {
                    clickAvailable=false;
                }else {
                    clickAvailable=true;
                }
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        ActionBar action= getSupportActionBar();

        BitmapDrawable bg = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.translusant_dark_overlay));
        bg.setTileModeX(android.graphics.Shader.TileMode.REPEAT);
        int primaryColor = getResources().getColor(R.color.colorPrimary);
        // Starting state of the toolbar: fully transparent in portrait, so the banner shows
        // through, and fully opaque in landscape. The scroll listener keeps updating it
        // afterwards.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            toolbar.setBackgroundColor(getColorWithAlpha((float)0, primaryColor));
        }else {
            toolbar.setBackgroundColor(getColorWithAlpha((float)1, primaryColor));
        }
        contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                parallax(images_pager);

                int scroll =  contents_scroll.getScrollY(); // For ScrollView
                int primaryColor = getResources().getColor(R.color.colorPrimary);
                // Opacity grows with the scroll distance relative to the banner height, capped at
                // 1. For example, a scroll of 150 over a pager 300 high gives 0.5. Once the scroll
                // passes the pager height, the toolbar stays fully opaque.
                float alpha =  Math.min(1, (float) scroll / images_pager.getHeight());

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    // Without banners there is nothing to fade over, so portrait keeps the toolbar
                    // transparent whatever the scroll position.
                    if (swipeImages.size()>0){
                        toolbar.setBackgroundColor(getColorWithAlpha(alpha, primaryColor));
                    }else {
                        toolbar.setBackgroundColor(getColorWithAlpha((float)0, primaryColor));
                    }
                }else {
                    toolbar.setBackgroundColor(getColorWithAlpha((float)1, primaryColor));
                }
            }
        });
        appname = "";
        Dashboard_CommonThings.setActionBar(this, action, appname);
        launcher  = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));

        // The list is filled from the shared dashboard contents under the "list_right" key. It is
        // only attached to the adapter when non-empty.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this,"list_right");
        mProgressBarHandler.gone();
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView backgound = (NetworkImageView)findViewById(R.id.background);
        ImageView big_background = (ImageView)findViewById(R.id.big_background);
        SharedPreferences get_background_thumbnail = getSharedPreferences(
                "background_thumbnail", Context.MODE_PRIVATE);
        String thumbnail = get_background_thumbnail.getString(
                "background_thumbnail", "background_thumbnail");

        // The stored value equals its own default key only when no thumbnail URL has been saved.
        // In that case the bundled bgimage is used and the network load is skipped. Both branches
        // build the same list adapter.
        if(thumbnail !=null && !thumbnail.equals("background_thumbnail")){
            imageLoader.get(thumbnail, ImageLoader.getImageListener(backgound,
                    R.drawable.bgimage, 0));
            backgound.setImageUrl(thumbnail, imageLoader);
            if(!dashboard_icons.isEmpty()){
                adapter = new Dashboard_List_LeftRightAdapter(this, R.layout.dashboard_list_right_row, dashboard_icons);
                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true);
            }
        }else {
            backgound.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if(!dashboard_icons.isEmpty()){
                adapter = new Dashboard_List_LeftRightAdapter(this, R.layout.dashboard_list_right_row, dashboard_icons);
                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true);
            }
        }
        SharedPreferences get_perf = getSharedPreferences(
                "background", Context.MODE_PRIVATE);
        String image = get_perf.getString(
                "background", "background");
        // Same sentinel pattern as the thumbnail: a value equal to the key "background" means no
        // custom image, so the bundled drawable is shown at once.
        if(image.equals("background")){
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }else {
            Glide.with(this).load(image).listener(new RequestListener<String, GlideDrawable>()
                    {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                                   boolean isFirstResource)
                        {
                            // Returning false leaves Glide to handle the failure itself. On
                            // failure, the visibility change and progress hiding in
                            // onResourceReady do not happen.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable>
                                target, boolean isFromMemoryCache, boolean isFirstResource)
                        {
                            big_background.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            // Returning false lets Glide still place the loaded drawable into
                            // big_background after this callback.
                            return false;
                        }

                    })
                    .into(big_background);
            SharedPreferences get_perf2 = getSharedPreferences(
                    "indigo", Context.MODE_PRIVATE);
            String blurred = get_perf2.getString(
                    "blurred_bg", "blurred_bg");
            // The blur task runs when the "blurred_bg" preference is absent or holds its default
            // string. It runs alongside the Glide load, on the same image URL.
            if(blurred.equalsIgnoreCase("blurred_bg")){
                 new BlurredAsynctask(this, 25).execute(image);
            }
        }

        expandablegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // While the content is over-scrolled, taps are ignored, so a bounce gesture does
                // not also open an entry. The position indexes dashboard_icons directly, so the
                // adapter must keep that list's order.
                if (clickAvailable){
                target_class = dashboard_icons.get(position).getTarget();
                String menu_id = dashboard_icons.get(position).getId();
                Dashboard_CommonThings mCommonThings = new Dashboard_CommonThings();
                mCommonThings.Menu_Content_Handling(target_class, menu_id,
                        getApplicationContext(), dashboard_icons.get(position).getText());
            }
            }
        });
        MySQLiteHelper db = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        db.openDownloadedDatabase(db);
        Cursor cursor = db.getBanners();
        // Each banner row adds its "image" and "sort" values at the same index of the two parallel
        // lists. The pager adapter and the dot count both depend on them being filled before they
        // are built.
        if (cursor != null && cursor.moveToFirst()) {
            int count = cursor.getCount();
            for (int i=0; i<count; i++) {
                swipeImages.add(cursor.getString(cursor.getColumnIndex("image")));
                swipeImages_Sort.add(cursor.getString(cursor.getColumnIndex("sort")));
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
        db.close();
        mAdapter = new Dashboard_Grid_BannerAdapter(this, swipeImages, swipeImages_Sort);
        images_pager.setAdapter(mAdapter);
        images_pager.setCurrentItem(0);
        images_pager.setOnPageChangeListener(this);
        setUiPageViewController();
    }

    /**
     * Banner image URLs and their sort values, index-aligned. An empty list hides the pager and
     * keeps the portrait toolbar transparent.
     */
    public ArrayList<String> swipeImages = new ArrayList<String>();
    public ArrayList<String> swipeImages_Sort = new ArrayList<String>();
    /**
     * Cleared by the over-scroll listener whenever the offset is non-zero, and checked by the list
     * item-click handler.
     */
    Boolean clickAvailable = true;
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
        parallax(images_pager);
    }

    /**
     * getLocalVisibleRect reports how far the top of the view is clipped. Moving the view down by
     * half that amount makes the banner scroll at half speed. For example, 200 px clipped sets y
     * to 100. The move is posted so it runs after the current scroll pass.
     */
    public void parallax(final View v) {
        final Rect r = new Rect();
        v.getLocalVisibleRect(r);

        if(lastTop != r.top) {
            lastTop = r.top;

            v.post(new Runnable() {
                @Override
                public void run() {
                    v.setY((float) (r.top / 2.0));
                }
            });
        }
    }

    public static int getColorWithAlpha(float alpha, int baseColor) {
        // alpha is scaled to 0..255 and clamped, then shifted into the top byte. For example, 0.5
        // gives 127, so the top byte is 0x7F. Out-of-range input such as 1.4 clamps to 255.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        // The base colour's own alpha byte is masked off, so the two parts never overlap. The sum
        // therefore equals a bitwise OR, even when the shifted alpha makes the int negative.
        return a + rgb;
    }

    @Override
    protected void onRestoreInstanceState (Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        // Instead of restoring state in place, the activity relaunches itself with no animation
        // and finishes the current instance. Every restore therefore goes through a fresh
        // onCreate.
        Intent i = new Intent(Dashboard_List_Right_Banner.this, Dashboard_List_Right_Banner.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUiPageViewController() {

        // Dots are added to count_layout with 4 px side margins. With a single banner, the only
        // dot is hidden. With several, the first starts highlighted to match setCurrentItem(0).
        if (swipeImages.size() > 0) {
            countimage = new ImageView[swipeImages.size()];
            for (int i = 0; i < swipeImages.size(); i++) {
                countimage[i] = new ImageView(this);
                countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(4, 0, 4, 0);

                count_layout.addView(countimage[i], params);
            }
            if (swipeImages.size()==1){
                countimage[0].setVisibility(View.GONE);
            }else {
                countimage[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
            }
        }else {
            // With no banners the pager area is removed. The toolbar then gets the same
            // orientation-based opacity that onCreate applies at start.
            pager_layout.setVisibility(View.GONE);
            int primaryColor = getResources().getColor(R.color.colorPrimary);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                toolbar.setBackgroundColor(getColorWithAlpha((float)0, primaryColor));
            }else {
                toolbar.setBackgroundColor(getColorWithAlpha((float)1, primaryColor));
            }
        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }
    @Override
    public void onPageSelected(int position) {

        // Every dot is reset first so that exactly one stays highlighted. position is always below
        // swipeImages.size(), because the pager has one page per image.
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
        //Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu handling is delegated in full. The scroll container and list are passed along with
        // the "Banner_Class" label, and the boolean returned to the framework comes from
        // Handle_Clicks.
        return new Dashboard_CommonThings().Handle_Clicks(item, this, scroll_main, expandablegridview, "Banner_Class");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity does not finish on back by itself.
        // What happens depends entirely on backpressed_Actions.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }
    /**
     * Downloads an image on a background thread and sets it as the background of mainlayout.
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
        protected Drawable doInBackground(String... arg) {
            try {
                // URL.getContent is cast to InputStream. If the content is another type, or the
                // fetch fails, the exception is caught and null is returned.
                return Drawable.createFromStream((InputStream) this.fetch(this.imageUrl), this.imageName);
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
            // Runs on the UI thread. A null result from a failed download passes null as
            // mainlayout's background.
            mainlayout.setBackgroundDrawable(result);
        }
    }

    AppUtils utils;
}
