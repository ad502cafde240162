/*
 * Builds the parish home screen: a collapsing toolbar, an auto-rotating banner pager, a horizontal
 * strip of recent notifications, and two menu lists, with update, profile and privacy actions in
 * the action bar. Banner images and menu rows come from the downloaded SQLite database, opened
 * through two MySQLiteHelper instances on the same path. Notifications are fetched over HTTP
 * through the shared Volley queue. When the request fails, or its response fails to parse, they
 * are read from the local Message table instead. onCreate creates the lists and attaches the
 * adapters before calling LoadNotifications and LoadDashBoardMenus, because both fill those same
 * lists in place and then notify the adapters through getAdapter(). A Timer started in onCreate is
 * cancelled in onDestroy.
 */
package com.raldetra.mandmdemo.Parish;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.raldetra.mandmdemo.AppController;
import com.raldetra.mandmdemo.AppUtils;
import com.raldetra.mandmdemo.Flash;
import com.raldetra.mandmdemo.MySQLiteHelper;
import com.raldetra.mandmdemo.PrefetchData;
import com.raldetra.mandmdemo.R;
import com.raldetra.mandmdemo.SpecialProfile;
import com.raldetra.mandmdemo.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parish_DashBoard extends AppCompatActivity {
    Toolbar toolbar;
    CollapsingToolbarLayout toolbar_layout;

    CoordinatorLayout main_content;

    /**
     * Backs the notification strip adapter; LoadNotifications fills it, and a trailing More..
     * entry follows any real items.
     */
    List<Notification_DataProvider> Notification_lst;
    List<String> Notification_date_lst;

    RecyclerView notification_recycler;
    Notification_Recycler_Adapter notification_recycler_adapter;

    RecyclerView horizontal_menu_recycler;
    Horizontal_Menu_Recycler_Adapter horizontal_menu_recycler_adapter;

    RecyclerView menu_recycler;
    Menu_Recycler_Adapter menu_recycler_adapter;

    /**
     * Both lists are shared with their adapters, so LoadDashBoardMenus clears and refills them
     * rather than replacing them.
     */
    List<ParishDashMenuDataProvider> parishDashMenuDataProviderHorizontalList;
    List<ParishDashMenuDataProvider> parishDashMenuDataProviderList;

    AppUtils utils;
    String UUID;

    ViewPager banner_viewPager;
    TabLayout banner_tab;
    //Timer variables
    Timer timer;
    /**
     * Index of the next banner page to show; the rotation runnable wraps it back to 0 once it
     * reaches the banner count.
     */
    int currentPage = 0;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.

    List<String> BannerImagesList;

    /**
     * Every direct query in this class runs on this handle; the separate connection helper is used
     * only to open the database and read banners.
     */
    SQLiteDatabase sqLiteDatabase;
    MySQLiteHelper connection;
    MySQLiteHelper mySQLiteHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parish__dash_board);
        toolbar_layout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        banner_viewPager = (ViewPager) findViewById(R.id.banner_viewPager);
        banner_tab = (TabLayout) findViewById(R.id.banner_tab);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        main_content = (CoordinatorLayout) findViewById(R.id.main_content);
        //Link Toolbar with activity
        setSupportActionBar(toolbar);
        //Set text color
        toolbar_layout.setExpandedTitleColor(Color.TRANSPARENT);
        toolbar_layout.setCollapsedTitleTextColor(Color.WHITE);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("");

        //Items Initialization
        notification_recycler = (RecyclerView) findViewById(R.id.notification_recycler);
        horizontal_menu_recycler = (RecyclerView) findViewById(R.id.horizontal_menu_recycler);
        menu_recycler = (RecyclerView) findViewById(R.id.menu_recycler);

        //Initialize list and object
        Notification_lst = new ArrayList<>();
        Notification_date_lst = new ArrayList<>();
        parishDashMenuDataProviderHorizontalList = new ArrayList<>();
        parishDashMenuDataProviderList = new ArrayList<>();

        BannerImagesList = new ArrayList<>();//Initialize Banner image

        //Open the downloaded database for offline use
        connection = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        connection.openDownloadedDatabase(connection);

        //Get App UUID details
        utils = new AppUtils(this);
        UUID = utils.getUUID();

        mySQLiteHelper = new MySQLiteHelper(Parish_DashBoard.this, PrefetchData.DB_PATH);
        sqLiteDatabase = mySQLiteHelper.getReadableDatabase();
        // The writable handle replaces the readable one fetched on the line above.
        sqLiteDatabase = mySQLiteHelper.getWritableDatabase();

        //Load image slider images
        try {
            // Each banner row adds its image column in cursor order. Any exception is swallowed,
            // which leaves the list empty or partly filled, and the pager is still set up below.
            Cursor c = connection.getBanners();

            if (c.getCount() > 0) {
                c.moveToFirst();
                for (int i = 0; i < c.getCount(); i++) {
                    BannerImagesList.add(c.getString(c.getColumnIndex("image")));
                    c.moveToNext();
                }
            }

        } catch (Exception e) {
        }

        // The true flag makes the pager draw pages last to first, so a page sliding out to the
        // left is drawn over the pinned page behind it.
        banner_viewPager.setPageTransformer(true, new StackTransformer());
        banner_viewPager.setAdapter(new Banner_Imager_Slider_Adapter(Parish_DashBoard.this, BannerImagesList));
        // One tab is created per banner page and kept in step with the pager.
        banner_tab.setupWithViewPager(banner_viewPager);

        // With zero or one banner there is nothing to rotate, so no timer is created and timer
        // stays null.
        if (BannerImagesList.size() > 1) {
            /*After setting the adapter use the timer */
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // Example with three banners: ticks show pages 0, 1 and 2, leaving currentPage
                    // at 3, so the next tick resets it and page 0 shows again.
                    if (currentPage == BannerImagesList.size()) {
                        currentPage = 0;
                    }
                    banner_viewPager.setCurrentItem(currentPage++, true);
                }
            };

            timer = new Timer(); // This will create a new Thread

            // The first page change comes after 500 ms and then repeats every 3000 ms until
            // onDestroy cancels the timer.
            timer.schedule(new TimerTask() { // task to be scheduled

                @Override
                public void run() {
                    handler.post(Update);
                }
            }, DELAY_MS, PERIOD_MS);
        }

        //Notification Recycler
        notification_recycler.setHasFixedSize(true);
        // A one-span horizontal grid lays the items out as a single scrolling row.
        notification_recycler.setLayoutManager(new GridLayoutManager(Parish_DashBoard.this, 1, LinearLayoutManager.HORIZONTAL, false));
        notification_recycler_adapter = new Notification_Recycler_Adapter(Parish_DashBoard.this, Notification_lst);
        notification_recycler.setAdapter(notification_recycler_adapter);

        //Horizontal Menu Recycler
        horizontal_menu_recycler.setHasFixedSize(true);
        horizontal_menu_recycler.setLayoutManager(new GridLayoutManager(Parish_DashBoard.this, 1, LinearLayoutManager.HORIZONTAL, false));
        horizontal_menu_recycler_adapter = new Horizontal_Menu_Recycler_Adapter(Parish_DashBoard.this, parishDashMenuDataProviderHorizontalList);
        horizontal_menu_recycler.setAdapter(horizontal_menu_recycler_adapter);

        //Menu Recycler
        menu_recycler.setHasFixedSize(true);
        // Menus beyond the horizontal strip are laid out three per row and scroll vertically.
        menu_recycler.setLayoutManager(new GridLayoutManager(Parish_DashBoard.this, 3, LinearLayoutManager.VERTICAL, false));
        menu_recycler_adapter = new Menu_Recycler_Adapter(Parish_DashBoard.this, parishDashMenuDataProviderList);
        menu_recycler.setAdapter(menu_recycler_adapter);

        // LoadNotifications only queues a request and returns, so its list is filled later by the
        // Volley callbacks on the main thread. LoadDashBoardMenus fills its lists before it
        // returns.
        LoadNotifications();
        LoadDashBoardMenus();

        //Check for Update
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Parish_DashBoard.this, R.style.AlertDialogTheme).setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            builder.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                Intent intent = new Intent(Parish_DashBoard.this, Flash.class);
                startActivity(intent);
            }).setNegativeButton("Later", (dialog, which) -> {
            }).show();
        } else {
            utils.setUpdateNow("0");
        }

        // The background image URL comes from the "background" preferences file and is null when
        // that key is absent.
        SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
        String backgroundUrl = prefs.getString("background", null);

        Glide.with(Parish_DashBoard.this)
                .load(backgroundUrl)
                .asBitmap()
                .placeholder(R.drawable.bg)
                .error(R.drawable.bg)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable background = new BitmapDrawable(getResources(), resource);
                        // setBackground needs API 16, so on older devices the layout keeps its
                        // existing background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            main_content.setBackground(background);
                        }
                    }
                });
    }

    //Load Notifications
    public void LoadNotifications() {
        //First load result and update the recyclerView...

        String url = "https://admin.app-service.example/api.php?api=get_messages_3&limit=5" + "&appid=" + AppController.app_id + "&phone1=" + utils.getPhoneNumber() + "&phone2=" + AppController.phoneNumber2 + "&email=" + utils.getEmail() + "&time=" + AppController.last_update_time + "&uuid=" + UUID;

        // The request goes through the app-wide Volley queue, so both listeners run on the main
        // thread and may change the list and adapter directly.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    // Only a status of "ok" clears and rebuilds the list; any other status appends
                    // a single notice entry to what the list already holds.
                    if (status.equals("ok")) {
                        JSONArray array = object.getJSONArray("result");
                        if (Notification_lst.size() > 0)
                            Notification_lst.clear();
                        if (array.length() > 0) {
                            // At most five messages are kept even when the server returns more.
                            // For example, eight results give five entries plus the More.. entry,
                            // six items in all.
                            int count = array.length() > 5 ? 5 : array.length();
                            for (int i = 0; i < count; i++) {
                                Notification_DataProvider dataProvider = new Notification_DataProvider();
                                JSONObject message = array.getJSONObject(i);
                                dataProvider.setHeading(message.getString("heading"));
                                dataProvider.setDescription(message.getString("description"));
                                dataProvider.setDate(message.getString("date"));
                                dataProvider.setImage(message.getString("image"));
                                dataProvider.setFile(message.getString("file"));
                                dataProvider.setAudio(message.getString("audio"));
                                dataProvider.setVideo(message.getString("video_url"));

                                Notification_lst.add(dataProvider);
                            }

                            //Show more button data...
                            Notification_DataProvider dataProvider = new Notification_DataProvider();
                            dataProvider.setHeading("More..");
                            dataProvider.setDate("Tap here to Go to messages");

                            Notification_lst.add(dataProvider);
                        }
                    } else {
                        Notification_DataProvider dataProvider = new Notification_DataProvider();
                        dataProvider.setHeading("No internet. Unable to load notifications");
                        dataProvider.setDate("");
                        Notification_lst.add(dataProvider);
                    }

                    notification_recycler.getAdapter().notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    //If there is something wrong or results not found... show previous results...
                    Cursor _result = sqLiteDatabase.query("Message", null, null, null, null, null, "_id desc ");
                    // Unlike the "ok" branch, this path adds to whatever the list already holds.
                    if (_result.getCount() > 0) {
                        _result.moveToFirst();

                        int _sub_count = _result.getCount() > 5 ? 5 : _result.getCount();
                        for (int i = 0; i < _sub_count; i++) {
                            Notification_DataProvider dataProvider = new Notification_DataProvider();
                            // Columns are read by position: 1 to 4 and 6 to 8 fill the entry and
                            // column 5 is skipped, so this depends on the Message table's column
                            // order.
                            dataProvider.setHeading(_result.getString(1));
                            dataProvider.setDescription(_result.getString(2));
                            dataProvider.setDate(_result.getString(3));
                            dataProvider.setImage(_result.getString(4));
                            dataProvider.setFile(_result.getString(6));
                            dataProvider.setAudio(_result.getString(7));
                            dataProvider.setVideo(_result.getString(8));

                            Notification_lst.add(dataProvider);

                            _result.moveToNext();
                        }

                        //Show more button data...
                        Notification_DataProvider dataProvider = new Notification_DataProvider();
                        dataProvider.setHeading("More..");
                        dataProvider.setDate("Tap to Go to messages");

                        Notification_lst.add(dataProvider);

                    } else {
                        Notification_DataProvider dataProvider = new Notification_DataProvider();
                        dataProvider.setHeading("Please Connect to Internet");
                        dataProvider.setDate("");
                        Notification_lst.add(dataProvider);
                    }

                    notification_recycler.getAdapter().notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors use the same cached fallback and column positions as the
                // parse-error path, with their own no-data notice.
                Cursor _result = sqLiteDatabase.query("Message", null, null, null, null, null, "_id desc ");
                if (_result.getCount() > 0) {
                    _result.moveToFirst();

                    int count = _result.getCount() > 5 ? 5 : _result.getCount();
                    for (int i = 0; i < count; i++) {
                        Notification_DataProvider dataProvider = new Notification_DataProvider();
                        dataProvider.setHeading(_result.getString(1));
                        dataProvider.setDescription(_result.getString(2));
                        dataProvider.setDate(_result.getString(3));
                        dataProvider.setImage(_result.getString(4));
                        dataProvider.setFile(_result.getString(6));
                        dataProvider.setAudio(_result.getString(7));
                        dataProvider.setVideo(_result.getString(8));

                        Notification_lst.add(dataProvider);

                        _result.moveToNext();
                    }

                    //Show more button data...
                    Notification_DataProvider dataProvider = new Notification_DataProvider();
                    dataProvider.setHeading("More..");
                    dataProvider.setDate("Tap to Go to messages");

                    Notification_lst.add(dataProvider);
                } else {
                    Notification_DataProvider dataProvider = new Notification_DataProvider();
                    dataProvider.setHeading("No internet / Unable to load notifications");
                    dataProvider.setDate("");
                    Notification_lst.add(dataProvider);
                }

                notification_recycler.getAdapter().notifyDataSetChanged();
            }
        });

        AppController.getInstance().addToRequestQueue(request);
    }

    //Load dashboard menus: the first six go to the horizontal list, the rest to the grid
    public void LoadDashBoardMenus() {
        // Rows come in ascending sort_order, so a menu's position in the cursor decides which list
        // it lands in.
        Cursor menuResult = sqLiteDatabase.query("Dashboard", null, null, null, null, null, "sort_order asc");

        // With no rows, both lists and both adapters are left as they were.
        if (menuResult.getCount() > 0) {
            menuResult.moveToFirst();
            if (parishDashMenuDataProviderHorizontalList.size() > 0)
                parishDashMenuDataProviderHorizontalList.clear();

            if (parishDashMenuDataProviderList.size() > 0)
                parishDashMenuDataProviderList.clear();

            for (int i = 0; i < menuResult.getCount(); i++) {
                ParishDashMenuDataProvider parishDashMenuDataProvider = new ParishDashMenuDataProvider();
                // i starts at 0, so i <= 5 takes six rows. With ten rows, six fill the horizontal
                // strip and four fill the grid.
                if (i <= 5) {
                    parishDashMenuDataProvider.set_id(String.valueOf(menuResult.getInt(menuResult.getColumnIndex("_id"))));
                    parishDashMenuDataProvider.setIcon(menuResult.getString(menuResult.getColumnIndex("icon")));
                    parishDashMenuDataProvider.setName(menuResult.getString(menuResult.getColumnIndex("name")));
                    parishDashMenuDataProvider.setTarget(menuResult.getString(menuResult.getColumnIndex("target")));
                    parishDashMenuDataProvider.setIcon(menuResult.getString(menuResult.getColumnIndex("icon")));
                    parishDashMenuDataProvider.setSort_order(menuResult.getString(menuResult.getColumnIndex("sort_order")));
                    parishDashMenuDataProvider.setButton_bg_image(menuResult.getString(menuResult.getColumnIndex("button_bg_image")));
                    parishDashMenuDataProvider.setText_color(menuResult.getString(menuResult.getColumnIndex("text_color")));
                    parishDashMenuDataProviderHorizontalList.add(parishDashMenuDataProvider);

                    // Each branch advances the cursor itself, so the loop moves forward only
                    // because both branches call moveToNext.
                    menuResult.moveToNext();
                } else {
                    parishDashMenuDataProvider.set_id(String.valueOf(menuResult.getInt(menuResult.getColumnIndex("_id"))));
                    parishDashMenuDataProvider.setIcon(menuResult.getString(menuResult.getColumnIndex("icon")));
                    parishDashMenuDataProvider.setName(menuResult.getString(menuResult.getColumnIndex("name")));
                    parishDashMenuDataProvider.setTarget(menuResult.getString(menuResult.getColumnIndex("target")));
                    parishDashMenuDataProvider.setIcon(menuResult.getString(menuResult.getColumnIndex("icon")));
                    parishDashMenuDataProvider.setSort_order(menuResult.getString(menuResult.getColumnIndex("sort_order")));
                    parishDashMenuDataProvider.setButton_bg_image(menuResult.getString(menuResult.getColumnIndex("button_bg_image")));
                    parishDashMenuDataProvider.setText_color(menuResult.getString(menuResult.getColumnIndex("text_color")));
                    parishDashMenuDataProviderList.add(parishDashMenuDataProvider);

                    menuResult.moveToNext();
                }
            }

            // Both adapters are notified after the loop, once both lists are complete.
            horizontal_menu_recycler.getAdapter().notifyDataSetChanged();
            menu_recycler.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.parish_dash_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Same flow as the startup update prompt, offered on demand: confirming sets the
        // update-now flag to "1" and opens Flash.
        if (id == R.id.action_update) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Parish_DashBoard.this, R.style.AlertDialogTheme).setTitle("Check For Updates");
            builder.setMessage("Do you want to check for updates now ?").setIcon(R.drawable.ic_launcher);
            builder.setPositiveButton("Check Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                Intent intent = new Intent(Parish_DashBoard.this, Flash.class);
                startActivity(intent);
            }).setNegativeButton("Cancel", (dialog, which) -> {
            }).show();
        } else if (id == R.id.action_profile) {
            List<String> listtitle = new ArrayList<>();
            List<String> listId = new ArrayList<>();
            // Finds menus linked to an entity whose value equals the stored phone number, which is
            // passed as a bound argument.
            Cursor query = sqLiteDatabase.rawQuery("SELECT Menu._id as menu_id, Menu.text as menu_name, Menu.target as target FROM Menu JOIN Entities ON Entities.menu_id = Menu._id AND Entities.value = ?", new String[]{String.valueOf(utils.getPhoneNumber())});
            if (query.getCount() > 0) {
                query.moveToFirst();

                if (listtitle.size() > 0)
                    listtitle.clear();
                if (listId.size() > 0)
                    listId.clear();


                for (int i = 0; i < query.getCount(); i++) {
                    // Only rows whose target is special_profile become choices. listtitle and
                    // listId are filled together, so a tapped position maps to the matching menu
                    // id.
                    if (query.getString(query.getColumnIndex("target")).equals("special_profile")) {
                        listtitle.add(query.getString(query.getColumnIndex("menu_name")));
                        listId.add(query.getString(query.getColumnIndex("menu_id")));
                    }
                    query.moveToNext();
                }

                // The first item starts checked. Tapping an item opens SpecialProfile with that
                // menu's id and name. If rows exist but none has the special_profile target, the
                // dialog opens with no choices.
                AlertDialog.Builder builder = new AlertDialog.Builder(Parish_DashBoard.this, R.style.AlertDialogTheme).setTitle("Select Profile").setSingleChoiceItems(new ArrayAdapter<String>(Parish_DashBoard.this, R.layout.spinner_item, listtitle), 0, (dialog, which) -> {
                    Intent intent = new Intent(Parish_DashBoard.this, SpecialProfile.class);
                    intent.putExtra("id", listId.get(which));
                    intent.putExtra("title", listtitle.get(which));
                    startActivity(intent);
                });
                builder.show();
            } else {
                // Shown only when the join returns no rows at all.
                Toast.makeText(Parish_DashBoard.this, "Profile not found !", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.action_privacy) {
            // The privacy page opens in WebActivity with the URL held by AppUtils.
            Intent intent = new Intent(Parish_DashBoard.this, WebActivity.class);
            intent.putExtra("title", "Privacy & Policy");
            intent.putExtra("url", utils.getPrivacyUrl());
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The banner timer is only made with two or more banners.
        if (timer != null) {
            // Cancelling stops any further ticks from being scheduled onto the handler.
            timer.cancel();
        }
        super.onDestroy();
    }
}
