/*
 * Shows a month calendar of dated entries from the local SQLite Menu table that sit under one
 * parent menu, with a timeline list of those dates below it. onCreate reads the parent id from the
 * intent, builds a "yyyy-MM" prefix for the current month and runs LoadCalendarDarata. That loader
 * refills the shared events and timeline_list collections, then pushes them to the calendar view
 * and to the adapter. Paging the calendar back or forward calls PreviousMnth or NxtMnth, which
 * build the same prefix for the page now shown and run the loader again. Tapping a day looks up
 * the Menu row whose text equals that exact date and opens a screen chosen by the row's target
 * value.
 */
package com.raldetra.mandmdemo.Calendar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.raldetra.mandmdemo.AppController;
import com.raldetra.mandmdemo.AppUtils;
import com.raldetra.mandmdemo.Article;
import com.raldetra.mandmdemo.Article_Group;
import com.raldetra.mandmdemo.FormPage;
import com.raldetra.mandmdemo.Gallery;
import com.raldetra.mandmdemo.GeneralProfile;
import com.raldetra.mandmdemo.Magazine;
import com.raldetra.mandmdemo.MenuAdapter;
import com.raldetra.mandmdemo.Menus;
import com.raldetra.mandmdemo.Messages;
import com.raldetra.mandmdemo.MySQLiteHelper;
import com.raldetra.mandmdemo.PrefetchData;
import com.raldetra.mandmdemo.R;
import com.raldetra.mandmdemo.SpecialProfile;
import com.raldetra.mandmdemo.WebActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class CalendarActivity extends AppCompatActivity {

    CalendarView mcalenderview;
    Calender_Timeline_Recycler_Adapter calender_recyclerAdapter;
    RecyclerView calendar_timeline_recycler;
    /**
     * Rows for the timeline list. The same list instance is handed to the adapter, so the loader
     * refills it in place and never replaces it.
     */
    List<Timeline_DataProvider> timeline_list;
    Button prev_btn,nxt_btn;
    /**
     * Days marked with a dot on the calendar, rebuilt on every load.
     */
    List<EventDay> events;
    /**
     * Month prefix in "yyyy-MM" form, used only for the first load in onCreate.
     */
    String all_query_date;

    AppUtils appUtils;
    MySQLiteHelper mysqliteheper;
    SQLiteDatabase sqliteDatabase;
    /**
     * Parent id of the date rows to show; it stays 0 when the intent carries no "id" extra.
     */
    int menu_id;
    Intent intent;
    ProgressDialog progressDialog;
    MenuAdapter menuAdapter;
    /**
     * Zero-padded parts of the last tapped date, each with a leading dash, for example "-03" and
     * "-07".
     */
    String month,day;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String title;
        // Falls back to a fixed title when the caller passes none.
        if(getIntent().hasExtra("title"))
        {
            title = getIntent().getStringExtra("title");
        }
        else
        {
            title = "Calender";
        }
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setNavigationIcon(R.drawable.round_arrow_back_white_24);
        toolbar.setTitleTextColor(Color.WHITE);
        // The toolbar arrow behaves exactly like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        appUtils=new AppUtils(this);
        mysqliteheper = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        sqliteDatabase = mysqliteheper.getReadableDatabase();
        // The writable handle replaces the readable one and is the handle used for every query
        // below.
        sqliteDatabase = mysqliteheper.getWritableDatabase();
        mysqliteheper.openDownloadedDatabase(mysqliteheper);

        calendar_timeline_recycler = (RecyclerView) findViewById(R.id.calendar_timeline_recycler);
        timeline_list = new ArrayList<>();
        prev_btn=(Button)findViewById(R.id.prev_btn);
        nxt_btn=(Button)findViewById(R.id.nxt_btn);
        events = new ArrayList<>();
        intent = getIntent();
        if (intent.hasExtra("id")) {
            menu_id = intent.getIntExtra("id", 0);
        }
        // Calendar.MONTH is zero-based, so January is 0 and the padding below adds 1 first.
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        List<String> month_name=new ArrayList<>();
        month_name.add("January");
        month_name.add("February");
        month_name.add("March");
        month_name.add("April");
        month_name.add("May");
        month_name.add("June");
        month_name.add("July");
        month_name.add("August");
        month_name.add("September");
        month_name.add("October");
        month_name.add("November");
        month_name.add("December");


        //calendar main view
        mcalenderview = (CalendarView)findViewById(R.id.mcalenderview);
        // Worked example: in March mMonth is 2, so curr_month becomes "3" and is padded to "-03".
        // The prefix is then the four-digit year followed by "-03".
        String curr_month = String.valueOf(mMonth+1);
        if (curr_month.length() == 1) {
            curr_month = "-0".concat(curr_month);
        }
        else
        {
            curr_month="-"+curr_month;
        }
        // This prefix matches the start of the date text stored in Menu rows, which the loader
        // compares with LIKE.
        all_query_date = String.valueOf(mYear).concat(curr_month);

        // The adapter gets the same list object that the loader fills, plus the helper it needs
        // for its own click lookups.
        calender_recyclerAdapter = new Calender_Timeline_Recycler_Adapter(this, timeline_list, mysqliteheper);
        calendar_timeline_recycler.setHasFixedSize(true);
        // A grid with one column acts as a plain vertical list.
        calendar_timeline_recycler.setLayoutManager(new GridLayoutManager(this, 1));
        calendar_timeline_recycler.setAdapter(calender_recyclerAdapter);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        // The dialog is not cancelable, so it blocks the screen until the loader dismisses it in
        // onPostExecute.
        progressDialog.setCancelable(false);


        // The dialog is shown here because the loader's onPreExecute does nothing.
        progressDialog.show();
        new LoadCalendarDarata().execute(all_query_date);



        // Paging backward reloads the entries for the month the calendar now shows.
        mcalenderview.setOnPreviousPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                PreviousMnth();

            }
        });
        mcalenderview.setOnForwardPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                NxtMnth();
            }
        });

        mcalenderview.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                // The month is zero-based, hence +1. Day and month are padded to two digits with a
                // leading dash so that the joined string matches the stored date text.
                Calendar clickedDayCalendar = eventDay.getCalendar();
                month = String.valueOf(clickedDayCalendar.get(Calendar.MONTH)+1);
                day=String.valueOf(clickedDayCalendar.get(Calendar.DATE));

                if(day.length()==1)
                {
                    day="-0"+day;
                }
                else
                {
                    day="-"+day;
                }
                if(month.length()==1)
                {
                    month="-0".concat(month);
                }
                else
                {
                    month="-"+month;
                }



                 // Example: the 7th of March gives day "-07" and month "-03", so full_date is the
                 // year followed by "-03-07". The query then needs a Menu row under menu_id whose
                 // text is exactly that string.
                 String full_date = String.format("%d", clickedDayCalendar.get(Calendar.YEAR)).concat(month).concat(day);
                String query = "SELECT * FROM Menu WHERE parentid=" + menu_id +" AND "+"text='" + full_date +"'";
                Cursor cursor = sqliteDatabase.rawQuery(query,null);
                // A day with no matching row does nothing, and when several rows match only the
                // first is used.
                if(cursor.getCount()>0)
                {
                    cursor.moveToFirst();
                    String target = cursor.getString(cursor.getColumnIndex("target"));
                    String  _id = cursor.getString(cursor.getColumnIndex("_id"));
                    String text = cursor.getString(cursor.getColumnIndex("text"));
                    // Menu-like targets open the Menus list and then finish this activity, so
                    // pressing back does not return to the calendar.
                    if (target.equals(AppController.app_string + "menu") || target.equals(AppController.app_string + "album")|| target.equals(AppController.app_string + "family") || target.equals(AppController.app_string +"directory")) {

                        Intent intent = new Intent(CalendarActivity.this, Menus.class);
                        intent.putExtra("id", _id);
                        intent.putExtra("title", text);
                        intent.putExtra("target", target);
                        intent.putExtra("dashboard", "dashboard");
                        startActivity(intent);
                        finish();
                    }
                    else if (target.equals(AppController.app_string + "link") || target.equals(AppController.app_string + "file")) {

                        Cursor cursor_url = mysqliteheper.getLink(Integer.parseInt(_id));
                        cursor_url.moveToFirst();

                        String url = cursor_url.getString(cursor_url.getColumnIndex("url"));

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);

                    } else if (target.equals(AppController.app_string + "html") || target.equals(AppController.app_string + "url") || target.equals(AppController.app_string + "web_view")) {
                        Intent intent = new Intent(CalendarActivity.this, WebActivity.class);
                        if(target.equals(AppController.app_string + "url")||target.equals(AppController.app_string + "web_view"))
                        {
                            Cursor cursor_url = mysqliteheper.getLink(Integer.parseInt(_id));
                            cursor_url.moveToFirst();

                            String url = cursor_url.getString(cursor_url.getColumnIndex("url"));
                            intent.putExtra("url",url);
                            intent.putExtra("title", text);
                            startActivity(intent);
                        }
                        else
                        {
                            Cursor cursor_url = mysqliteheper.getWebview(Integer.parseInt(_id));
                            cursor_url.moveToFirst();

                            String url = cursor_url.getString(cursor_url.getColumnIndex("url"));
                            intent.putExtra("url",url);
                            intent.putExtra("title", text);
                            startActivity(intent);
                        }
                    }
                    else if (target.equals(AppController.app_string +"special_profile")) {

                        Intent intent = new Intent(CalendarActivity.this, SpecialProfile.class);
                        intent.putExtra("id",Integer.parseInt(_id));
                        intent.putExtra("title", text);
                        startActivity(intent);

                    }else if (target.equals(AppController.app_string +"general_profile")) {

                        Intent intent = new Intent(CalendarActivity.this, GeneralProfile.class);
                        intent.putExtra("id",Integer.parseInt(_id));
                        intent.putExtra("title", text);
                        startActivity(intent);

                    } else if (target.equals(AppController.app_string +"contacts")) {

                        Intent intent = new Intent(CalendarActivity.this, SpecialProfile.class);
                        intent.putExtra("id",Integer.parseInt(_id));
                        intent.putExtra("title", text);
                        startActivity(intent);

                    }else if (target.equals(AppController.app_string +"form")) {

                        // FormPage receives the row id under the key "Id", with a capital I.
                        Intent intent = new Intent(CalendarActivity.this, FormPage.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("Id",Integer.parseInt(_id));
                        intent.putExtra("title", text);
                        startActivity(intent);

                    }else if (target.equals(AppController.app_string +"gallery")) {

                        Intent intent = new Intent(CalendarActivity.this, Gallery.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id",Integer.parseInt(_id));
                        intent.putExtra("title", text);
                        startActivity(intent);

                    }else if (target.equals(AppController.app_string +"message")) {

                        Intent intent = new Intent(CalendarActivity.this, Messages.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id",Integer.parseInt(_id));
                        intent.putExtra("title", text);
                        startActivity(intent);

                    }
                    else if (target.equals(AppController.app_string +"magazine")) {

                        Intent intent = new Intent(CalendarActivity.this, Magazine.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id",Integer.parseInt(_id));
                        intent.putExtra("title", text);
                        startActivity(intent);

                    }
                    else if (target.equals(AppController.app_string +"article")) {

                        Intent intent = new Intent(CalendarActivity.this, Article.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id",Integer.parseInt(_id));
                        intent.putExtra("title", text);
                        intent.putExtra("dashboard", true);
                        startActivity(intent);

                    }
                    else if (target.equals(AppController.app_string +"calendar")) {

                        // A calendar target opens a new instance of this activity for the nested
                        // parent id.
                        Intent intent = new Intent(CalendarActivity.this, CalendarActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id",Integer.parseInt(_id));
                        intent.putExtra("title", text);
                        intent.putExtra("dashboard", true);
                        startActivity(intent);

                    }

                    else if (target.equals(AppController.app_string +"article_group")) {
                        // getArticleGroupData is called for its effect on the shared AppController
                        // lists, and their size picks the screen. More than one entry opens
                        // Article_Group at position 0. None opens Article with this row's id.
                        // Exactly one opens Article with that single entry's id and text.
                        mysqliteheper.openDownloadedDatabase(mysqliteheper);
                        mysqliteheper.getArticleGroupData(Integer.parseInt(_id));
                        if (AppController.articleGroupData_list_id.size() > 1)
                        {
                            Intent intent = new Intent(CalendarActivity.this, Article_Group.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("id",Integer.parseInt(_id));
                            intent.putExtra("title", text);
                            intent.putExtra("dashboard", true);
                            intent.putExtra("selected_position",0);
                            startActivity(intent);
                        }
                        else if (AppController.articleGroupData_list_id.size() == 0)
                        {
                            Intent intent = new Intent(CalendarActivity.this, Article.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("id",Integer.parseInt(_id));
                            intent.putExtra("title", text);
                            intent.putExtra("dashboard", true);
                            startActivity(intent);

                        }
                        else if(AppController.articleGroupData_list_id.size()==1)
                        {
                            Intent intent = new Intent(CalendarActivity.this, Article.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("id",AppController.articleGroupData_list_id.get(0));
                            intent.putExtra("title", AppController.articleGroupData_list_text.get(0));
                            intent.putExtra("dashboard", true);
                            startActivity(intent);
                        }

                    } else{
                        // Any other target is treated as a class name in the app package and
                        // opened by reflection with the same extras. If no such class exists, the
                        // tap only prints the stack trace.
                        try {
                            Class<?> c = Class.forName("com.raldetra.mandmdemo." + target);
                            Intent intent = new Intent(CalendarActivity.this, c);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("id",Integer.parseInt(_id));
                            intent.putExtra("title", text);
                            intent.putExtra("dashboard", true);
                            startActivity(intent);
                        }
                        catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }


            }
        });

    }

    //class to load calendar data

    private class LoadCalendarDarata extends AsyncTask<String,Void,String>{

        // Filled off the main thread; onPostExecute moves them into the lists the adapter and the
        // calendar read, so those lists only change on the main thread.
        private final List<Timeline_DataProvider> days = new ArrayList<>();
        private final List<EventDay> dots = new ArrayList<>();

        @Override
        protected void onPreExecute() {
        }

        /**
         * Takes a "yyyy-MM" prefix in params[0] and collects the new events and timeline_list
         * entries from the Menu rows under menu_id whose text starts with that prefix.
         */
        @Override
        protected String doInBackground(String... params) {
            if(!progressDialog.isShowing()){
                progressDialog.show();
            }

            // The self-join keeps only date rows that have at least one child row. GROUP BY text
            // merges rows sharing the same date text into one. ORDER BY text sorts them by date
            // because the text is zero-padded.
            String query_data = "SELECT Menu1.* FROM Menu as Menu1 JOIN Menu As Menu2 ON Menu1._id = Menu2.parentid WHERE Menu1.parentid="+menu_id+" AND Menu1.text LIKE '"+params[0]+"%' GROUP BY Menu1.text ORDER BY Menu1.text";
            Cursor dayCursor = sqliteDatabase.rawQuery(query_data,null);
            if(dayCursor.getCount()>0){
                dayCursor.moveToFirst();

                for(int i=0;i<dayCursor.getCount();i++){
                    Timeline_DataProvider dataProvider = new Timeline_DataProvider();

                    int parent_id = dayCursor.getInt(dayCursor.getColumnIndex("_id"));

                    String dateTxt = dayCursor.getString(dayCursor.getColumnIndex("text"));
                    // The text must be at least ten characters in "yyyy-MM-dd" form: characters
                    // 0–3 are the year, 5–6 the month and 8–9 the day. The month is set one lower
                    // because Calendar months start at 0.
                    String year = dateTxt.substring(0, 4);
                    String month1 = dateTxt.substring(5,7);
                    String day = dateTxt.substring(8,10);

                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.set(Calendar.DAY_OF_MONTH,Integer.parseInt(day));
                    calendar1.set(Calendar.MONTH, Integer.parseInt(month1)-1);
                    calendar1.set(Calendar.YEAR, Integer.parseInt(year));
                    // Each date row becomes one dotted day on the calendar.
                    dots.add(new EventDay(calendar1, R.drawable.calendar_dot));

                    //setting days
                    dataProvider.setDay(day);
                    // parent_id is the date row's own _id; the adapter uses it later to look up
                    // the articles for that day.
                    dataProvider.setParent_id(parent_id);
                    dataProvider.setDate(dateTxt);


                    //Set titles
                    String query_links = "SELECT * FROM Menu WHERE parentid="+"'"+parent_id+"'";
                    // The child rows of the date row supply the titles listed for that day, in
                    // whatever order the query returns them.
                    Cursor linkCursor = sqliteDatabase.rawQuery(query_links,null);
                    JSONArray titleList = new JSONArray();
                    if(linkCursor.getCount() > 0 ){
                        linkCursor.moveToFirst();
                        for(int j=0;j<linkCursor.getCount();j++){
                           String event_name= linkCursor.getString(linkCursor.getColumnIndex("text"));
                           titleList.put(event_name);
                            linkCursor.moveToNext();
                        }
                    }
                    // Titles are stored as a JSON array string, which the adapter parses back when
                    // it binds the item.
                    dataProvider.setTitles_list(titleList.toString());

                    days.add(dataProvider);
                    dayCursor.moveToNext();
                }

            }
            // The returned string is not used by onPostExecute.
            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String s) {

            // Runs on the main thread once the query finishes; the calendar dots are replaced and
            // the whole list is redrawn.
            // Both lists are cleared first, so paging to another month replaces the previous
            // entries and does not add to them.
            if(timeline_list.size()>0){
                timeline_list.clear();
            }
            if(events.size()>0){
                events.clear();
            }
            timeline_list.addAll(days);
            events.addAll(dots);
            mcalenderview.setEvents(events);
            calendar_timeline_recycler.getAdapter().notifyDataSetChanged();

            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Called after the calendar pages backward. It builds the "yyyy-MM" prefix from the page now
     * shown and reloads. For example, month index 11 becomes "12", which gives the year followed
     * by "-12".
     */
    public void PreviousMnth(){


            try {
                int currmonth = mcalenderview.getCurrentPageDate().get(Calendar.MONTH)+1;

                String curr_month = String.valueOf(currmonth);
                if (curr_month.length() == 1) {
                    curr_month = "-0".concat(curr_month);
                }
                else
                {
                    curr_month="-"+curr_month;
                }
                String prev_query = String.valueOf(mcalenderview.getCurrentPageDate().get(Calendar.YEAR)).concat(curr_month);
                progressDialog.show();
                new LoadCalendarDarata().execute(prev_query);
            }
            catch (Exception e){
                e.printStackTrace();
                Toast.makeText(this,e.toString(),Toast.LENGTH_SHORT).show();
            }

    }

    /**
     * Mirror of PreviousMnth for forward paging; both build the prefix the same way.
     */
    public void NxtMnth(){

        try {

            int currmonth = mcalenderview.getCurrentPageDate().get(Calendar.MONTH)+1;

            String curr_month = String.valueOf(currmonth);
            if (curr_month.length() == 1) {
                curr_month = "-0".concat(curr_month);
            }
            else
            {
                curr_month="-"+curr_month;
            }
            String nxt_query = String.valueOf(mcalenderview.getCurrentPageDate().get(Calendar.YEAR)).concat(curr_month);
            progressDialog.show();
            new LoadCalendarDarata().execute(nxt_query);
        }
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this,e.toString(),Toast.LENGTH_SHORT).show();
        }
    }

}
