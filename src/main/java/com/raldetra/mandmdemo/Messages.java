/*
 * Shows messages read from a downloaded SQLite database, and lets the user switch between all
 * messages, important ones, and those of one picked date. The floating button opens either a
 * sign-up screen or the compose screen. Every view of the list follows the same path: open the
 * database at PrefetchData.DB_PATH, read a list into the static messages field, close the
 * database, wrap the list in a new MessageAdapter and call scroll_function. Rows are paged in
 * while scrolling through a delayed Runnable on mHandler, and hasCallback keeps at most one of
 * them posted. Data loads only once RECORD_AUDIO is granted; otherwise the activity restarts
 * itself after the user answers the permission request.
 */
package com.raldetra.mandmdemo;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.raldetra.mandmdemo.Mnm_Login.Mnm_Custom_Login;
import com.raldetra.mandmdemo.Mnm_Login.Mnm_Google_Login_Signup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Messages extends AppCompatActivity implements OnServiceFinishListener {

    /**
     * Static, so the list outlives this activity. Each filter clears the current list and then
     * points this field at a fresh one read from the database.
     */
    public static ArrayList<MessageModel> messages;
    ListView msg_list;
    LinearLayout group_lin;
    RelativeLayout message_Layout;
    HorizontalScrollView msg_category_container;
    MessageAdapter adapter;
    Button imp_msg, all_msg, date_filter_btn;
    FloatingActionButton pop;
    AppUtils utils;
    int verCode;
    String versionname;
    private ProgressBar progressBar;
    /**
     * True while showMore is posted but has not yet run, so scrolling past the end many times
     * schedules only one page load.
     */
    private boolean hasCallback;
    private Handler mHandler;
    ProgressBar_DynamicHandling mProgressBarHandler;

    /**
     * Runs on the main thread 300 ms after the list is scrolled to its end. adapter.showMore
     * returns true once every row is shown, which hides the footer spinner. Clearing hasCallback
     * lets the next scroll schedule another page.
     */
    private Runnable showMore = new Runnable() {
        @Override
        public void run() {
            boolean hasLoadAll = adapter.showMore();
            progressBar.setVisibility(hasLoadAll ? View.GONE : View.VISIBLE);
            hasCallback = false;
        }
    };
    ConnectionDetector connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list);
        message_Layout = (RelativeLayout) findViewById(R.id.message_list_id);

        msg_list = (ListView) findViewById(R.id.msgs);
        group_lin = (LinearLayout) findViewById(R.id.group_lin);
        all_msg = (Button) findViewById(R.id.all_msg);
        imp_msg = (Button) findViewById(R.id.imp_msg);
        date_filter_btn = (Button) findViewById(R.id.date_filter_btn);
        msg_category_container = (HorizontalScrollView) findViewById(R.id.msg_category_container);

        // The full-screen loader is shown at once and hidden later by onPostExecute or
        // onServiceFinish, or right away when there is no connection to load from.
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, message_Layout);
        mProgressBarHandler.show();
        ImageView iv = (ImageView) findViewById(R.id.background);

        // "background" is both the stored value and the default, so an unset or unchanged
        // preference uses the bundled image. Any other value makes BlurredAsynctask set the
        // picture.
        SharedPreferences prefs1 = getSharedPreferences("background", MODE_PRIVATE);
        String storedBackground = prefs1.getString("background", "background");

        utils = new AppUtils(this);

        // verCode feeds the MySQLiteHelper used by the floating button. If the lookup throws,
        // verCode keeps its default of 0 and versionname stays null.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionname = pinfo.versionName;
            verCode = pinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (storedBackground.equals("background")) {

            iv.setBackgroundResource(R.drawable.bgimage);
        } else {
            BlurredAsynctask.SetBg_Image(iv, Messages.this);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The title comes from the launching intent's "title" extra when present, otherwise
        // "Messages".
        actionBar.setTitle(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "Messages");
        actionBar.setCustomView(R.layout.message_action_layout);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(Messages.this));

        mHandler = new Handler();
        // Footer spinner placed under the list; scroll_function and showMore toggle it to show
        // whether more rows remain.
        View view = getLayoutInflater().inflate(R.layout.progress_bar_footer,
                null);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // Added before setAdapter, which older ListView versions require for footer views.
        msg_list.addFooterView(view);


        pop = (FloatingActionButton) findViewById(R.id.popup);
        // The checks run in a fixed order and the first match wins: phone verification while
        // messages_first_time is "1", then custom login unless it is "1" (a null value skips this
        // check), then email verification unless it is "1" (a null value counts as unverified).
        // Each check applies only when its string resource is "true". Every gate closes this
        // screen, records "Messages" in AppController.verificationActivity and opens its sign-up
        // screen; if no gate matches, the compose screen opens.
        pop.setOnClickListener(view1 -> {


            utils.getPhoneNumber();


            if ((utils.getMessages_first_time().equals("1")) && (getResources().getString(R.string.numverification).equals("true"))) {

                MySQLiteHelper db = new MySQLiteHelper(Messages.this,
                        verCode);
                db.openDefaultDatabase();
                // The registration status read from the default database travels to the next
                // screen as the "status" extra.
                String regStatus = db.getRegStatus();
                db.closeDefaultDatabase();
                AppController.verificationActivity = "Messages";
                Messages.this.finish();
                Intent reg_activity = new Intent(getApplicationContext(),
                        RegisterActivity.class);
                reg_activity.putExtra("status", regStatus);
                startActivity(reg_activity);
            } else if ((utils.getCustomLogin() != null && !utils.getCustomLogin().equals("1")) && getResources().getString(R.string.customlogin).equals("true")) {

                MySQLiteHelper db = new MySQLiteHelper(Messages.this,
                        verCode);
                db.openDefaultDatabase();
                String regStatus = db.getRegStatus();
                db.closeDefaultDatabase();
                AppController.verificationActivity = "Messages";
                Messages.this.finish();
                Intent reg_activity = new Intent(getApplicationContext(),
                        Mnm_Custom_Login.class);
                reg_activity.putExtra("status", regStatus);
                startActivity(reg_activity);
            } else if ((utils.getEmailVerification() == null || !utils.getEmailVerification().equals("1")) && getResources().getString(R.string.emailverification).equals("true")) {

                MySQLiteHelper db = new MySQLiteHelper(Messages.this,
                        verCode);
                db.openDefaultDatabase();

                db.getRegStatus();
                db.closeDefaultDatabase();
                AppController.verificationActivity = "Messages";
                Messages.this.finish();
                startActivity(new Intent(getApplicationContext(), Mnm_Google_Login_Signup.class));
            } else {

                Intent newMessage = new Intent(getApplicationContext(),
                        NewMessage.class);
                newMessage.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(newMessage);
                Messages.this.finish();
            }
        });

        // Without RECORD_AUDIO nothing is loaded here. onRequestPermissionsResult restarts the
        // activity once the user answers, so this branch runs again.
        if(!hasPermissions(this, PERMISSIONS)){
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
        else {

            connection = new ConnectionDetector(Messages.this);

            // Offline, only the cached database below is shown. Online, the same data is shown at
            // once and replaced when MessageOps finishes.
            if (connection.isConnectingToInternet()) {

                MessageOps messageOps = new MessageOps(Messages.this, MessageOps.MESSAGE_DOWNLOAD) {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        mProgressBarHandler.show();
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        mProgressBarHandler.hide();
                        // After the task, the list is rebuilt from the database. The
                        // important-filter button is shown only when at least one important
                        // message exists, while "all" is always visible.
                        MySQLiteHelper db = new MySQLiteHelper(Messages.this, PrefetchData.DB_PATH);
                        db.openDownloadedDatabase(db);

                        messages = db.getMessages();

                        ArrayList<MessageModel> imp_messages = db.getImpMessages();
                        if (imp_messages.size() > 0) {
                            all_msg.setVisibility(View.VISIBLE);
                            imp_msg.setVisibility(View.VISIBLE);
                        } else {
                            all_msg.setVisibility(View.VISIBLE);
                            imp_msg.setVisibility(View.GONE);
                        }


                        db.close();
                        adapter = new MessageAdapter(Messages.this, R.layout.message_row, messages, 5, 5);
                        msg_list.setAdapter(adapter);
                        scroll_function();
                    }
                };
                messageOps.initServiceFinishListener();
                messageOps.execute();

            } else {
                mProgressBarHandler.hide();
            }

            // Runs right away whether or not the network task was started, so the screen has
            // content before any refresh completes.
            MySQLiteHelper db = new MySQLiteHelper(Messages.this, PrefetchData.DB_PATH);

            db.openDownloadedDatabase(db);
            messages = db.getMessages();
            ArrayList<MessageModel> imp_messages = db.getImpMessages();
            if (imp_messages.size() > 0) {
                imp_msg.setVisibility(View.VISIBLE);
            } else {
                imp_msg.setVisibility(View.GONE);
            }
            all_msg.setVisibility(View.VISIBLE);
            db.close();
            adapter = new MessageAdapter(Messages.this, R.layout.message_row,
                    messages, 5, 5);
            msg_list.setAdapter(adapter);
            scroll_function();

        }

        // When groups_first_time is "1", this screen closes and the group list opens in its place.
        if (utils.getGroups_first_time().equals("1")) {
            Messages.this.finish();
            startActivity(new Intent(getApplicationContext(),
                    Message_GroupList.class));
        }


        // Shared by the picker and its listener, so reopening the picker starts on the last chosen
        // date, or today the first time.
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so picking month 0 formats as
                // "01" in the MM/dd/yyyy string passed to getMessagesByDate. Locale.US keeps the
                // digits ASCII whatever the device locale.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);


                // Green marks the active filter button and blue the others; the other two filter
                // listeners repeat this pattern.
                all_msg.setBackgroundResource(R.drawable.blue_rnd_btn);
                imp_msg.setBackgroundResource(R.drawable.blue_rnd_btn);
                date_filter_btn.setBackgroundResource(R.drawable.green_rnd_btn);
                Toast.makeText(Messages.this, "" + sdf.format(myCalendar.getTime()), Toast.LENGTH_SHORT).show();
                // Empties the list the previous adapter holds before the field is pointed at the
                // new query result.
                if (messages.size() > 0) {
                    messages.clear();
                }
                MySQLiteHelper db = new MySQLiteHelper(Messages.this, PrefetchData.DB_PATH);
                db.openDownloadedDatabase(db);
                messages = db.getMessagesByDate( sdf.format(myCalendar.getTime()));
                db.close();
                adapter = new MessageAdapter(Messages.this, R.layout.message_row,
                        messages, 5, 5);
                msg_list.setAdapter(adapter);
                scroll_function();

            }
        };

        imp_msg.setOnClickListener(v -> {
            if (messages.size() > 0) {
                messages.clear();
            }
            MySQLiteHelper db = new MySQLiteHelper(Messages.this, PrefetchData.DB_PATH);
            db.openDownloadedDatabase(db);
            messages = db.getImpMessages();
            db.close();
            adapter = new MessageAdapter(Messages.this, R.layout.message_row,
                    messages, 5, 5);
            msg_list.setAdapter(adapter);
            scroll_function();

            all_msg.setBackgroundResource(R.drawable.blue_rnd_btn);
            imp_msg.setBackgroundResource(R.drawable.green_rnd_btn);
            date_filter_btn.setBackgroundResource(R.drawable.blue_rnd_btn);
        });
        all_msg.setOnClickListener(v -> {

            all_msg.setBackgroundResource(R.drawable.green_rnd_btn);
            imp_msg.setBackgroundResource(R.drawable.blue_rnd_btn);
            date_filter_btn.setBackgroundResource(R.drawable.blue_rnd_btn);

            if (messages.size() > 0) {
                messages.clear();
            }
            MySQLiteHelper db = new MySQLiteHelper(Messages.this, PrefetchData.DB_PATH);
            db.openDownloadedDatabase(db);
            messages = db.getMessages();
            db.close();
            adapter = new MessageAdapter(Messages.this, R.layout.message_row,
                    messages, 5, 5);
            msg_list.setAdapter(adapter);
            scroll_function();

        });

        date_filter_btn.setOnClickListener(v -> {

            new DatePickerDialog(Messages.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        });

    }

    /**
     * Installs the paging listener on the list and sets the initial footer state. It is called
     * after every new adapter so the spinner matches the new list.
     */
    public void scroll_function() {
        msg_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Refreshes the rows whenever scrolling starts, stops or flings.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Load the next page once the last row becomes visible
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Example: with five rows plus the footer, totalItemCount is 6, so
                    // firstVisibleItem 0 and visibleItemCount 6 meet the test. The load is skipped
                    // if the adapter reports its end or one is already posted.
                    boolean loadMore = !adapter.endReached();
                    if (loadMore && !hasCallback) {
                        // While this delayed post is pending, hasCallback is true, so further
                        // scroll events in those 300 ms add nothing.
                        mHandler.postDelayed(showMore, 300);
                        hasCallback = true;
                    }
                }

            }
        });

        // The spinner shows only when there are more than five messages: 5 hides it, 6 shows it.
        progressBar.setVisibility(messages.size() > 5 ? View.VISIBLE : View.GONE);
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.messages_menu, menu);
        final MenuItem item = menu.findItem(R.id.filter);
        // Clicks on a custom action view do not reach onOptionsItemSelected by themselves, so this
        // listener forwards them as a normal selection of the filter item.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.performIdentifierAction(item.getItemId(), 0);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this screen and filter swaps it for the group list; every case then returns
        // the superclass result.
        switch (item.getItemId()) {
            case android.R.id.home:
                DashBoardItems();
                break;
            case R.id.filter:
                System.out.println("The click here filter lin...");
                Messages.this.finish();
                startActivity(new Intent(getApplicationContext(),
                        Message_GroupList.class));
                break;
            case R.id.group_lin:
                System.out.println("The click here group lin...");
                break;

            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Up navigation only closes this activity, returning to the screen beneath it in the back
     * stack.
     */
    private void DashBoardItems() {

        Messages.this.finish();
    }

    @Override
    public void onServiceFinish() {


        mProgressBarHandler.hide();
        MySQLiteHelper db = new MySQLiteHelper(Messages.this, PrefetchData.DB_PATH);
        db.openDownloadedDatabase(db);
        messages = db.getMessages();
        db.close();
        adapter = new MessageAdapter(Messages.this, R.layout.message_row,
                messages, 5, 5);
        msg_list.setAdapter(adapter);
        scroll_function();
    }

    /**
     * Request code shared by requestPermissions and onRequestPermissionsResult; only RECORD_AUDIO
     * is in PERMISSIONS.
     */
    int PERMISSION_REQUEST_CODE = 100;

    String PERMISSIONS[] = {
            Manifest.permission.RECORD_AUDIO,
    };


    /**
     * Returns false at the first permission not granted. A null context, a null array or an empty
     * array all count as fully granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked, which covers the single entry in PERMISSIONS. The
            // dialog cannot be dismissed: OK asks again and Cancel closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Permissions Required");
                builder.setMessage("Please accept all the permissions to continue");
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(Messages.this, PERMISSIONS, PERMISSION_REQUEST_CODE);

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Messages.this.finish();
                    }
                });
                builder.show();
            } else {
                // A grant, or an empty result from an interrupted request, restarts this activity
                // with its original intent so that onCreate loads the data.
                finish();
                startActivity(getIntent());
            }

        }
    }
}
