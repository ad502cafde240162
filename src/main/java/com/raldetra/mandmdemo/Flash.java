package com.raldetra.mandmdemo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gcm.GCMRegistrar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.raldetra.mandmdemo.Message.Message_SinglePage;
import com.raldetra.mandmdemo.Mnm_Login.Mnm_Custom_Login;
import com.raldetra.mandmdemo.Mnm_Login.Mnm_Google_Login_Signup;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Splash activity; it finishes itself once it hands over to another screen or restarts itself with
 * a fresh instance.
 */
public class Flash extends Activity {

	/**
	 * Kept so anonymous listeners and the receiver can start activities, or start them for a
	 * result, from this instance.
	 */
	Activity activity = this;
	/**
	 * Static so the receiver and the branches of numverification_gcmreg reach the same views;
	 * several handlers check infoText for null before touching the dialog views.
	 */
	static TextView infoText,info1;
	static ProgressBar loadingprogressBar;
	RelativeLayout outer_layout;
	SharedPreferences prefs;
	/**
	 * Filled from GCMRegistrar in onCreate; an empty string means no registration yet, which
	 * triggers GCMRegistrar.register, while a non-empty id is cached under "gcmkey".
	 */
	public static String regId;

	AsyncTask<Void, Void, Void> mRegisterTask;
	SharedPreferences.Editor editor;
	/**
	 * updateType, menuID and page_title are copied from launch intent extras and passed to
	 * PrefetchData; menuID and page_title are also overwritten by the receiver when a notification
	 * names a menu item.
	 */
	String menuID,updateType,authRequired,num_verification,email_verification,custom_login_verificartion,page_title,activity_page_title;
	AppUtils utils;
	FirebaseAuth mAuth;

	ProgressBar_DynamicHandling mProgressBarHandler;

	/**
	 * Created by loadData and by numverification_gcmreg; onRequestPermissionsResult reads it, so a
	 * storage result must arrive after one of those has run.
	 */
	ConnectionDetector connection;

	/**
	 * Set by loadData and reused when the storage permission is granted later, so the deferred
	 * download gets the same density string.
	 */
	String density;
	String versionname;
	/**
	 * Version code from PackageInfo, passed to MySQLiteHelper when opening the default database;
	 * it stays 0 if the package lookup fails.
	 */
	int verCode;
	TextView textView2;
	Button retry_button;
	String status;


	//Permission variables

	final int MY_PERMISSIONS_READPHONE_STATE = 1,MY_PERMISSIONS_STORAGE_STATE=2;
	/**
	 * Both storage permissions are requested together under code 2 and matched in
	 * onRequestPermissionsResult.
	 */
	String[] permissionsRequired = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE};
	File file;


	/**
	 * These four views are handed to PrefetchData and hidden here on error paths.
	 */
	ProgressBar flash_progress;
	LinearLayout progressLayout;
	TextView downloadText;
	TextView downloadSubText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, so the title and full-screen
		// setup come first.
		super.onCreate(savedInstanceState);
		//	No title on the Splash Activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_flash);

		// utils is used throughout for stored values such as the UUID, phone number, email and
		// custom-login flags, and the database path.
		utils=new AppUtils(this);

		mAuth = FirebaseAuth.getInstance();

		if (utils.getUUID().length() < 0) {
			// On API 23 and up the helper stores the device id only if READ_PHONE_STATE is already
			// granted, and otherwise requests it with code 1.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				isReadPhoneStatePermissionGranted();
			}
			else{
				final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// Returning here leaves onCreate before the views are bound and before the version
				// check or verification flow is started.
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
				String   imey = tm.getDeviceId();
				utils.setUUID(imey);
			}
		}

		// Read before the branches of numverification_gcmreg, which test it for an empty string.
		regId = GCMRegistrar.getRegistrationId(this);

		// Density is stored as the text of densityDpi, for example 480 becomes "480", alongside
		// the package name in the "densi" preferences.
		String dash_density = "" + getResources().getDisplayMetrics().densityDpi;
		SharedPreferences.Editor editor = getSharedPreferences("densi", MODE_PRIVATE).edit();
		editor.putString("dash_density", dash_density);
		editor.putString("app_package_name",getApplicationContext().getPackageName());
		editor.apply();

		infoText = (TextView) this.findViewById(R.id.infoText);
		info1 = (TextView)this.findViewById(R.id.textView1);
		outer_layout = (RelativeLayout)findViewById(R.id.outerlayout);
		textView2 = (TextView)findViewById(R.id.textView2);
		retry_button=(Button)findViewById(R.id.retry_button);
		outer_layout.setBackgroundResource(R.drawable.bgimage );
		loadingprogressBar = (ProgressBar) findViewById(R.id.loadingprogressBar);
		flash_progress=(ProgressBar) findViewById(R.id.flash_progress);
		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		downloadText=(TextView) findViewById(R.id.downloadText);
		downloadSubText=(TextView) findViewById(R.id.downloadSubText);
				//fetching dynamic versioncode and versionname
		try {
			// If the lookup throws, versionname stays null and verCode stays 0, so the label below
			// reads "V null".
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			versionname = pInfo.versionName;
			verCode = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		//Button listener
		retry_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				retry_button.setVisibility(View.GONE);
				Intent i = new Intent(Flash.this, Flash.class);
				startActivity(i);
				finish();
				overridePendingTransition(0, 0);

			}
		});

		try {
			//show the installed version name
			System.out.println("Version:" + versionname + " Version Code:" + verCode);
			textView2.setText("V "+versionname);
		} catch (Exception e) {
			e.printStackTrace();
		}

			// Only the exact resource text "true" shows the app name in the bundled font, black
			// and at the txt_size dimension; any other value hides it.
			if (getResources().getString(R.string.splash_appname).equals("true")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/KeepCalm-Medium.ttf");
				info1.setTypeface(tf);
				//change textview color
				info1.setTextColor(Color.parseColor("#000000"));
				info1.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.txt_size));
			}else {
				info1.setVisibility(View.GONE);
			}



		//get version code by jsoup
		if(AppController.first_time==1)
		{
			// When AppController.first_time is 1, the Play Store check runs first and its
			// onPostExecute continues into numverification_gcmreg; otherwise the verification flow
			// starts at once.
			new GetVersionCode().execute();
		}else {
			numverification_gcmreg();
		}
	}

	/**
	 * Records the density, loads the cached push key (the literal "gcmkey" when none is stored),
	 * and starts PrefetchData only when online and storage access is already granted. If access is
	 * not yet granted, isStoragePermissionGranted issues the request, and
	 * onRequestPermissionsResult case 2 starts the download later with the fields kept here.
	 */
	public void loadData(String density){

		this.density = density;
		retry_button.setVisibility(View.GONE);

		SharedPreferences prefs = getSharedPreferences("indigo",
				MODE_PRIVATE);
		AppController.gcm_key = prefs.getString("gcmkey", "gcmkey");
		connection = new ConnectionDetector(Flash.this);
		if(connection.isConnectingToInternet())
		{
			if(isStoragePermissionGranted())
			{
				new PrefetchData(this,updateType,menuID,density,page_title,infoText,loadingprogressBar
						,flash_progress,progressLayout,downloadText,downloadSubText).execute();
			}

		}
		else
		{
			// Offline: the progress area is hidden and a non-cancelable dialog sends the user to
			// system settings, while the retry button appears so the startup can be rerun
			// afterwards.
			progressLayout.setVisibility(View.GONE);
			(new AlertDialog.Builder(Flash.this)
					.setMessage("You are not connected to internet. Go to network settings?")
					.setPositiveButton("Continue",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									retry_button.setVisibility(View.VISIBLE);
									Intent i = new Intent(Settings.ACTION_SETTINGS);
									// Opens the settings screen with request code 9003.
									activity.startActivityForResult(i, 9003);
								}
							}).setCancelable(false)).show();

		}
	}

	/**
	 * Below API 23 this returns true. On newer versions a request is issued, and false returned,
	 * only when both storage permissions are denied; if either one is granted it returns true.
	 */
	public boolean isStoragePermissionGranted() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (ActivityCompat.checkSelfPermission(this,
					permissionsRequired[0])
					!= PackageManager.PERMISSION_GRANTED && ActivityCompat
					.checkSelfPermission(this,
							permissionsRequired[1])
					!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						permissionsRequired,
						MY_PERMISSIONS_STORAGE_STATE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Shown when storage access is refused. CONTINUE repeats the check, which asks again if both
	 * permissions are still denied; OK ends the process with System.exit(0).
	 */
	public void isStoragePermissionDenied() {

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle("Permissions Required");
		builder.setMessage("This app needs storage permissions.");
		builder.setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				isStoragePermissionGranted();

			}
		});
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				System.exit(0);
			}
		});
		builder.show();
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if this instance never registered the receiver, which happens
		// on paths that return before registration; the empty catch absorbs that so
		// super.onDestroy still runs.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Opens the downloaded database and upgrades the dashboard design to its banner variant when
	 * banner rows exist. It then reloads the global selected_groups and editable_family_menu
	 * lists, marks first_time as "0", and starts the dashboard activity chosen by DashBoard_Select
	 * in a new task that replaces this one.
	 */
	private void DashBoardItemsList() {


		// The path is built from the package_name string resource, for example
		// "/data/data/<name>/databases/", and copied into PrefetchData.DB_PATH so other code opens
		// the same file.
		utils.setDBPath("/data/data/" + getResources().getString(R.string.package_name) + "/databases/");

		PrefetchData.DB_PATH=utils.getDBPath();

		//Create and Open database
		MySQLiteHelper mydbh = new MySQLiteHelper(Flash.this,PrefetchData.DB_PATH);
		mydbh.openDownloadedDatabase(mydbh);

		//get the Dashboard Design type from Settings table
		String dashBoardItem =mydbh.getDashboardItems("dashboard");

		// Example: design "grid_three" with at least one banner becomes "grid_three_banner" and
		// replaces the settings rows. With no banners, or a design outside the four listed, the
		// value is used as read.
		if(mydbh.getBanners().getCount()>0)
		{
			if ((dashBoardItem).equals("grid_two"))
			{
				dashBoardItem="grid_two_banner";
				mydbh.clearSettings();
				mydbh.insertSettings("0", "dashboard", "grid_two_banner");
			}
			else if ((dashBoardItem).equals("grid_three"))
			{
				dashBoardItem="grid_three_banner";
				mydbh.clearSettings();
				mydbh.insertSettings("0", "dashboard", "grid_three_banner");
			}
			else if ((dashBoardItem).equals("list_left"))
			{
				dashBoardItem="list_left_banner";
				mydbh.clearSettings();
				mydbh.insertSettings("0", "dashboard", "list_left_banner");
			}
			else if ((dashBoardItem).equals("list_right"))
			{
				dashBoardItem="list_right_banner";
				mydbh.clearSettings();
				mydbh.insertSettings("0", "dashboard", "list_right_banner");
			}
		}

		//fetch selected_groups from sqlite and store its value in global array list(selected_groups)
		Cursor cursor_selected_groups = mydbh.getSelected_groups();
		// The cursor is moved to its first row before the loop, and the loop runs getCount times,
		// advancing once per pass; an empty cursor adds nothing.
		cursor_selected_groups.moveToFirst();

		// Clearing first keeps repeated calls from duplicating entries in the global list.
		AppController.selected_groups.clear();
		for (int i = 0; i < cursor_selected_groups.getCount(); i++)
		{
			AppController.selected_groups.add(cursor_selected_groups.getString(cursor_selected_groups.getColumnIndex("group_id")));
			cursor_selected_groups.moveToNext();
		}

		//fetch menu_id and store in global empty list
		Cursor cursorfamilymenu = mydbh.getEditable_family_menu();
		cursorfamilymenu.moveToFirst();
		AppController.editable_family_menu.clear();

		for (int i = 0; i < cursorfamilymenu.getCount(); i++) {
			AppController.editable_family_menu.add(cursorfamilymenu.getString(cursorfamilymenu.getColumnIndex("menu_id")));
			cursorfamilymenu.moveToNext();
		}

		mydbh.close();

		SharedPreferences.Editor editor = getSharedPreferences("indigo", MODE_PRIVATE).edit();
		// Writing "0" makes a later offline launch skip the first-run network prompt in
		// numverification_gcmreg.
		editor.putString("first_time", "0");
		editor.apply();

		//set Values to Utilitified Class
		utils.setDB_downloadStatus("1");

		//pick the DashBoard activity for the design type
		DashBoard_Select selector = new DashBoard_Select();
		Class activity = selector.DashBoard_Activity(dashBoardItem);

		// Resets the global search mode before the dashboard opens.
		AppController.normal_search=0;
		// start activity
		Intent intent = new Intent(getApplicationContext(), activity);
		overridePendingTransition(0,0);
		// NEW_TASK with CLEAR_TASK drops Flash and anything below it from the back stack, and
		// finish ends this instance as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Chooses the startup path from the resource flags authrequired, numverification,
	 * emailverification, customlogin and openorclosed, together with the registration status and
	 * phone number from the default database. The first matching branch wins; branches that
	 * continue loading register the receiver, capture intent extras, and then either download with
	 * loadData or fall back to the local database when offline.
	 */
	public void numverification_gcmreg() {
		loadingprogressBar.setVisibility(View.VISIBLE);
		authRequired=getResources().getString(R.string.authrequired);
		num_verification=getResources().getString(R.string.numverification);
		email_verification=getResources().getString(R.string.emailverification);
		custom_login_verificartion=getResources().getString(R.string.customlogin);

		//To Fetch Registration Details from SQLITE
		MySQLiteHelper mydbh = new MySQLiteHelper(Flash.this,verCode);
		mydbh.openDefaultDatabase();
		status=mydbh.getRegStatus();
		AppController.phoneNumber1 = mydbh.getRegisteredMobileNo();
		// A phone number saved in utils takes precedence over the one in the database.
		if(utils.getPhoneNumber() != null)
			AppController.phoneNumber1= utils.getPhoneNumber();

		//checking for First_Time Login
		SharedPreferences prefs = getSharedPreferences("indigo",
				MODE_PRIVATE);
		// The default "1" marks a launch where DashBoardItemsList has never completed.
		String First_time =  prefs.getString("first_time", "1");


		// A launch carrying the "Unauthorized" extra stops here with the not-authorised dialog. Ok
		// finishes, sends the task to the background and clears the app general data; Retry clears
		// the same data and restarts Flash.
		if (getIntent().hasExtra("Unauthorized"))
		{
			if(infoText!=null)
			{
				loadingprogressBar.setVisibility(View.INVISIBLE);
				retry_button.setVisibility(View.GONE);
				infoText.setVisibility(View.GONE);
				LayoutInflater alertdialog_inflater=LayoutInflater.from(Flash.this);
				final View alertdialog_layout=alertdialog_inflater.inflate(R.layout.custom_alertdialog, null);
				final AlertDialog.Builder alertdialog=new AlertDialog.Builder(Flash.this);
				alertdialog.setView(alertdialog_layout);
				alertdialog.setCancelable(false);
				final AlertDialog alertDialog1=alertdialog.create();
				TextView tvText=(TextView) alertdialog_layout.findViewById(R.id.text);
				TextView tv_phnNumText=(TextView) alertdialog_layout.findViewById(R.id.tv_phonenumber_text);
				TextView phNumText=(TextView) alertdialog_layout.findViewById(R.id.tv_phonenumber);
				tvText.setVisibility(View.GONE);
				tv_phnNumText.setText(R.string.not_authorised);
				phNumText.setVisibility(View.GONE);
				Button undo=(Button)alertdialog_layout.findViewById(R.id.btn_edit);
				Button ok=(Button)alertdialog_layout.findViewById(R.id.btn_ok);
				undo.setText("Retry");
				ok.setText("Ok");
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// finish only schedules the activity's end, so the database clearing after
						// it still runs in this click.
						alertDialog1.dismiss();
						finish();
						moveTaskToBack(true);
						MySQLiteHelper mydbh = new MySQLiteHelper(Flash.this,verCode);
						mydbh.openDefaultDatabase();
						mydbh.clearAppgeneral();
					}

				});

				undo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						alertDialog1.dismiss();
						MySQLiteHelper mydbh = new MySQLiteHelper(Flash.this,verCode);
						mydbh.openDefaultDatabase();
						mydbh.clearAppgeneral();
						Intent i = new Intent(Flash.this, Flash.class);
						startActivity(i);
						finish();
						overridePendingTransition(0, 0);
					}

				});

				alertDialog1.show();

			}
			return;
		}
		//SHould not attempt getting data from the server in this condition
		else if (First_time.equals("1") && (!NetworkInformation.isNetworkAvailable(Flash.this)))
		{
			loadingprogressBar.setVisibility(View.INVISIBLE);
			progressLayout.setVisibility(View.GONE);
			findViewById(R.id.infoText).setVisibility(View.INVISIBLE);
			(new AlertDialog.Builder(Flash.this)
					.setMessage("You are not connected to internet. Go to network settings?")
					.setPositiveButton("Continue",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									retry_button.setVisibility(View.VISIBLE);
									Intent i = new Intent(Settings.ACTION_SETTINGS);
									activity.startActivityForResult(i, 9003);
								}
							}).setCancelable(false)).show();
		} else if (getResources().getString(R.string.openorclosed).equals("open")) {

			MySQLiteHelper mydbh_no = new MySQLiteHelper(Flash.this,verCode);
			mydbh_no.openDefaultDatabase();
			mydbh_no.insertRegDetails("0000000000", "123456", "SENT");
			mydbh_no.close();

			utils.setPhoneNumber("0000000000");
			AppController.phoneNumber1 = "0000000000";

			// Registered as not exported, so only broadcasts from within the app reach it; the
			// action is the package name followed by ".DISPLAY_MESSAGE".
			ContextCompat.registerReceiver(this, mHandleMessageReceiver, new IntentFilter(
					getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE"
			), ContextCompat.RECEIVER_NOT_EXPORTED);
			// Extras are present when the launch intent carried them, for example from a
			// notification; they are passed on to PrefetchData by loadData.
			if(getIntent().getExtras() != null) {
				updateType=getIntent().getExtras().getString("update_type");
				menuID=getIntent().getExtras().getString("menu_id");
				page_title=getIntent().getExtras().getString("title");
			}

			connection = new ConnectionDetector(this);
			if (connection.isConnectingToInternet()) {
				// An empty id triggers GCM registration; otherwise the id is cached in the
				// "indigo" preferences and marked as registered in AppController.
				if (regId.equals("")) {
					// Automatically registers application on startup
					// if not already registered
					GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
				} else {
					prefs = getSharedPreferences("indigo", MODE_PRIVATE);
					editor = prefs.edit();
					editor.putString("gcmkey", regId);
					editor.apply();
					AppController.gcm_key = regId;
					AppController.gcm_reg = true;
				}

				String density = ""+ getResources().getDisplayMetrics().densityDpi;
				// The Firebase instance token then replaces gcm_key, so that token, not the GCM
				// id, is the key in use when loadData starts.
				AppController.gcm_key = FirebaseInstanceId.getInstance().getToken();
				loadData(density);
			} else {
				// Offline, the app opens the dashboard from the database downloaded on an earlier
				// run.
				DashBoardItemsList();
			loadingprogressBar.setVisibility(View.INVISIBLE);
			}

		}else if (email_verification.equals("true") && (utils.getEmailVerification() != null) && (utils.getEmailVerification().equals("1"))) {

			MySQLiteHelper mydbh_no = new MySQLiteHelper(Flash.this,verCode);
			mydbh_no.openDefaultDatabase();
			mydbh_no.insertRegDetails("0000000000","123456", "SENT");
			mydbh_no.close();


			utils.setPhoneNumber("0000000000");
			AppController.phoneNumber1 = "0000000000";

			ContextCompat.registerReceiver(this, mHandleMessageReceiver, new IntentFilter(
					getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE"
			), ContextCompat.RECEIVER_NOT_EXPORTED);
			if(getIntent().getExtras() != null) {
				updateType=getIntent().getExtras().getString("update_type");
				menuID=getIntent().getExtras().getString("menu_id");
				page_title=getIntent().getExtras().getString("title");
			}

			connection = new ConnectionDetector(this);
			if (connection.isConnectingToInternet()) {
				if (regId.equals("")) {
					// Automatically registers application on startup
					// if not already registered
					GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
				} else {
					prefs = getSharedPreferences("indigo", MODE_PRIVATE);
					editor = prefs.edit();
					editor.putString("gcmkey", regId);
					editor.apply();
					AppController.gcm_key = regId;
					AppController.gcm_reg = true;
				}

				String density = ""+ getResources().getDisplayMetrics().densityDpi;
				AppController.gcm_key = FirebaseInstanceId.getInstance().getToken();
				loadData(density);
			} else {
				DashBoardItemsList();
				loadingprogressBar.setVisibility(View.INVISIBLE);
			}
		}else if (custom_login_verificartion.equals("true") && (utils.getCustomLogin() != null) && (utils.getCustomLogin().equals("1"))) {

			MySQLiteHelper mydbh_no = new MySQLiteHelper(Flash.this,verCode);
			mydbh_no.openDefaultDatabase();
			String code = mydbh.getRegCode();
			mydbh.insertRegDetails(utils.getPhoneNumber(), code, "SUCCESS");
			mydbh_no.close();

			AppController.phoneNumber1 = utils.getPhoneNumber();

			ContextCompat.registerReceiver(this, mHandleMessageReceiver, new IntentFilter(
					getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE"
			), ContextCompat.RECEIVER_NOT_EXPORTED);
			if(getIntent().getExtras() != null) {
				updateType=getIntent().getExtras().getString("update_type");
				menuID=getIntent().getExtras().getString("menu_id");
				page_title=getIntent().getExtras().getString("title");
			}

			connection = new ConnectionDetector(this);
			if (connection.isConnectingToInternet()) {
				if (regId.equals("")) {
					// Automatically registers application on startup
					// if not already registered
					GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
				} else {
					prefs = getSharedPreferences("indigo", MODE_PRIVATE);
					editor = prefs.edit();
					editor.putString("gcmkey", regId);
					editor.apply();
					AppController.gcm_key = regId;
					AppController.gcm_reg = true;
				}

				String density = ""+ getResources().getDisplayMetrics().densityDpi;
				AppController.gcm_key = FirebaseInstanceId.getInstance().getToken();
				loadData(density);
			} else {
				DashBoardItemsList();
				loadingprogressBar.setVisibility(View.INVISIBLE);
			}
		}


		else if(authRequired.equalsIgnoreCase("true") && getResources().getString(R.string.openorclosed).equals("closed") && num_verification.equals("true") && ((status==null) || (status.trim().length()<=0) || (status.trim().equalsIgnoreCase("SENT"))))
		{
			AppController.verificationActivity = "Flash";
			Intent intent = new Intent(activity,RegisterActivity.class);
			intent.putExtra("status", status);
			startActivity(intent);
			finish();
		}



		else if(authRequired.equalsIgnoreCase("true") && getResources().getString(R.string.openorclosed).equals("closed") && email_verification.equals("true"))
		{
			AppController.phoneNumber1 = "0000000000";
			AppController.verificationActivity = "Flash";
			startActivity(new Intent(Flash.this, Mnm_Google_Login_Signup.class));
			finish();
		} else if (authRequired.equalsIgnoreCase("true") && getResources().getString(R.string.openorclosed).equals("closed") && custom_login_verificartion.equals("true")) {
			AppController.phoneNumber1 = "0000000000";
			AppController.verificationActivity = "Flash";
			startActivity(new Intent(Flash.this, Mnm_Custom_Login.class));
			finish();

		}

		else if(authRequired.equalsIgnoreCase("false") ||  status.equalsIgnoreCase("SUCCESS"))
		{
			ContextCompat.registerReceiver(this, mHandleMessageReceiver, new IntentFilter(
					getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE"
			), ContextCompat.RECEIVER_NOT_EXPORTED);

			if(getIntent().getExtras() != null) {
				updateType=getIntent().getExtras().getString("update_type");
				menuID=getIntent().getExtras().getString("menu_id");
				page_title=getIntent().getExtras().getString("title");
			}

			connection = new ConnectionDetector(this);
			if (connection.isConnectingToInternet()) {
				GCMRegistrar.checkDevice(this);
				regId = GCMRegistrar.getRegistrationId(this);
				if (regId.equals("")) {
					// Automatically registers application on startup
					// if not already registered
					GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
				} else {
					prefs = getSharedPreferences("indigo", MODE_PRIVATE);
					editor = prefs.edit();
					editor.putString("gcmkey", regId);
					editor.apply();
					AppController.gcm_key = regId;
					AppController.gcm_reg = true;
					System.out.println("The GCM_ID is :"+regId);
				}

				String density = ""+ getResources().getDisplayMetrics().densityDpi;
				loadData(density);




			} else {
				DashBoardItemsList();
				loadingprogressBar.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			// No branch matched, so loading stops and only a registration prompt is shown.
			infoText = (TextView) this.findViewById(R.id.infoText);
			infoText.setTextColor(Color.parseColor("#8E8E8E"));
			infoText.setText("Please register to use the Application");
		}
		// Closes the database opened at the start of the method; the Unauthorized branch returns
		// before reaching this.
		mydbh.closeDefaultDatabase();

	}

	/**
	 * On API 23 and up, when READ_PHONE_STATE is granted, the telephony device id is stored as the
	 * UUID and true is returned. Otherwise the permission is requested with code 1 and false
	 * returned. Older versions return true without storing anything.
	 */
	public boolean isReadPhoneStatePermissionGranted()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
					== PackageManager.PERMISSION_GRANTED) {
				final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String   imey = tm.getDeviceId();
				utils.setUUID(imey);
				return true;
			} else {
				requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
				return false;
			}
		}
		else { //permission is automatically granted on sdk<23 upon installation
			return true;
		}
	}
	/**
	 * Checks ACCESS_FINE_LOCATION, but on a grant it stores the telephony device id as the UUID,
	 * the same as the phone-state helper. It also shares request code 1 with that helper.
	 */
	public boolean isLocationFetchGranted()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {
				final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String   imey = tm.getDeviceId();
				utils.setUUID(imey);
				return true;
			} else {
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
				return false;
			}
		}
		else { //permission is automatically granted on sdk<23 upon installation
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// Code 1 covers the phone-state and location requests and only reads the first result;
		// code 2 is the storage request issued from loadData.
		switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.

				if (grantResults.length > 0) //If it not empty get first value i.e first permission
				{
					int isRead_PhoneStateGranted = grantResults[0];
				}

				break;

			}
			case 2:
			{
				// If request is cancelled, the result arrays are empty.

				if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) //If it not empty get first value i.e first permission
				{
					//get api to fetch all items again from server
					if (connection.isConnectingToInternet())
					{
						new PrefetchData(this,updateType,menuID,density,page_title,infoText,loadingprogressBar
								,flash_progress,progressLayout,downloadText,downloadSubText).execute();
					}
					else
					{
						progressLayout.setVisibility(View.GONE);
						(new AlertDialog.Builder(Flash.this)
								.setMessage("You are not connected to internet. Go to network settings?")
								.setPositiveButton("Continue",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
																int which) {
												retry_button.setVisibility(View.VISIBLE);
												Intent i = new Intent(Settings.ACTION_SETTINGS);
												activity.startActivityForResult(i, 9003);
											}
										}).setCancelable(false)).show();
					}
				}
				else
				{
					isStoragePermissionDenied();
				}
				break;
			}


		}
	}

	/**
	 * Scrapes the public Play Store page of this package for a version string and, when it sorts
	 * after the installed version name, offers an update before startup goes on. Every outcome
	 * that does not open the store continues into numverification_gcmreg.
	 */
	public class GetVersionCode extends AsyncTask<Void, String, String> {

		/**
		 * versionname and verCode here shadow the Flash fields of the same names and are filled in
		 * onPostExecute.
		 */
		public String playstore_link;
		public String versionname;
		public int verCode;

		@Override
		protected String doInBackground(Void... params) {

			String newVersion = null;
			playstore_link = "https://play.google.com/store/apps/details?id=" +  getApplicationContext().getPackageName() + "&hl=en";
			try {

				// The request waits up to 30 seconds and sends a fixed desktop browser user agent
				// and referrer.
				Document document = Jsoup.connect(playstore_link).timeout(30000)
						.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com").get();
				if (document != null) {
					// The version is the own text of the first div whose itemprop attribute is
					// softwareVersion.
					Elements element = document.select("div[itemprop=softwareVersion]");
					if (element != null) {
						newVersion = element.first().ownText();
					}
				}

			} catch (Exception e) {
				// Any network or parsing failure yields null, which skips the update prompt.
				return null;
			}

			return newVersion;

		}

		@Override
		protected void onPostExecute(String onlineVersion) {
			super.onPostExecute(onlineVersion);

			try {
				//fetching dynamic versioncode and versionname
				PackageInfo pInfo = Flash.this.getPackageManager().getPackageInfo(getPackageName(), 0);
				versionname = pInfo.versionName;
				verCode = pInfo.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (onlineVersion != null) {
				onlineVersion.compareTo(versionname);
				// String.compareTo compares character by character, for example "1.2" against
				// "1.3" gives a negative result, and that shows the update dialog.
				if (versionname.compareTo(onlineVersion) < 0) {

							(new AlertDialog.Builder(Flash.this)
									.setMessage(getResources().getString(R.string.new_onlineversion_msg))
									.setPositiveButton("Continue",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
																	int which) {
													// Clearing the global flag makes a later onCreate
													// skip this check while the value holds.
													AppController.first_time = 0;

													final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
													try {
														// Tries the store app through a market URI first,
														// and falls back to the web listing when no activity
														// handles it.
														startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
													} catch (ActivityNotFoundException anfe) {
														startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
													}
												}
											})
									.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											// Declining the update continues the normal startup.
											numverification_gcmreg();
										}
									})
									.setCancelable(false)).show();
				} else {
					numverification_gcmreg();
				}
			} else {
				numverification_gcmreg();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading indicator stays visible while the page is fetched.
			loadingprogressBar.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Error dialog used after ErrorResponse or JsonException broadcasts. Skip opens the dashboard
	 * from local data, and Retry restarts Flash; the dialog cannot be dismissed any other way.
	 */
	public void Show_Custom_Alert() {

		Button btn_skip,btn_retry;
		TextView ortext;
		// custom dialog
		LayoutInflater alertdialog_inflater= LayoutInflater.from(Flash.this);
		final View alertdialog_layout=alertdialog_inflater.inflate(R.layout.custom_alertdialog_nonetwork, null);
		final AlertDialog.Builder alertdialog=new AlertDialog.Builder(Flash.this);
		alertdialog.setView(alertdialog_layout);
		final AlertDialog alertDialog1=alertdialog.create();
		btn_skip=(Button)alertdialog_layout.findViewById(R.id.btn_skip);
		btn_retry=(Button)alertdialog_layout.findViewById(R.id.btn_retry);
		ortext=(TextView)alertdialog_layout.findViewById(R.id.ortext);

		// The file is located from the static PrefetchData.DB_PATH and DB_NAME, so it reflects
		// whatever path was set last.
		File check_db = new File(PrefetchData.DB_PATH + PrefetchData.DB_NAME);

		// skipping is only possible when a downloaded database exists
		if(!check_db.exists())
		{
			btn_skip.setVisibility(View.GONE);
			ortext.setVisibility(View.GONE);
		}

		//dialog button skip click Listener
		btn_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog1.dismiss();
				DashBoardItemsList();
			}
		});
		//dialog button retry click Listener
		btn_retry.setOnClickListener(v -> {
			alertDialog1.dismiss();

			Intent i = new Intent(Flash.this, Flash.class);
			startActivity(i);
			finish();
			overridePendingTransition(0, 0);
		});
		// show dialog
		alertDialog1.setCancelable(false);
		alertDialog1.show();


	}

	/**
	 * Back sends the user to the home screen instead of finishing, so the splash stays in its
	 * task.
	 */
	@Override
	public void onBackPressed() {

		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}

	/**
	 * Dispatches broadcasts by which extra they carry. The "message_txt" check stands alone, while
	 * the rest form one else-if chain starting at "message", so an intent carrying both runs both
	 * parts.
	 */
	private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {


			//GCM branch
			if (intent.hasExtra("message_txt")) {
				// For update_type "message", a message_hash longer than 10 characters opens that
				// single message, and anything shorter opens the message list. Any other type is
				// treated as a menu notification and resolved in the downloaded database.
				String notification_type = intent.getStringExtra("update_type");
				if(notification_type.equals("message")){
					if(intent.getStringExtra("message_hash").length()>10){
						Intent intent1 = new Intent(Flash.this,Message_SinglePage.class);
						intent1.putExtra("message_hash",intent.getStringExtra("message_hash"));
						intent1.putExtra("message_id",intent.getStringExtra("message_id"));
						startActivity(intent1);

					}else{
						Intent intent1 = new Intent(Flash.this,Messages.class);
						startActivity(intent1);
					}
				}
				else{

					Toast.makeText(context, "menu", Toast.LENGTH_SHORT).show();
					MySQLiteHelper mydbh = new MySQLiteHelper(context, PrefetchData.DB_PATH);
					mydbh.openDownloadedDatabase(mydbh);
					menuID = intent.getStringExtra("menu_id");
					activity_page_title = intent.getStringExtra("page_title");
					MenuModel menuModel = mydbh.getMenuModelForId(menuID);
					System.out.println("Notification.. Menumodel menu" + menuModel);
					System.out.println("The title is: " + activity_page_title);
					if (menuModel != null) {
						String menuTarget = menuModel.getTarget();
						// Targets are AppController.app_string followed by a kind. Kinds html, url
						// and web_view open WebActivity, menu opens Menus, and gallery opens
						// Gallery; any other target starts nothing.
						if (menuTarget.equals(AppController.app_string + "html") || menuTarget.equals(AppController.app_string + "url") || menuTarget.equals(AppController.app_string + "web_view")) {
							Intent i = new Intent(Flash.this.activity, WebActivity.class);

							if (menuTarget.equals(AppController.app_string + "url") || menuTarget.equals(AppController.app_string + "web_view")) {
								// Integer.parseInt throws NumberFormatException if menu_id is not
								// numeric. url and web_view read the address from the link table,
								// while html reads it from the webview table.
								Cursor cur_webview = mydbh.getLink(Integer.parseInt(menuID));
								cur_webview.moveToFirst();
								i.putExtra("url", cur_webview.getString(cur_webview
										.getColumnIndex("url")));
								i.putExtra("title", activity_page_title);
							} else {
								Cursor cur_webview = mydbh.getWebview(Integer.parseInt(menuID));
								cur_webview.moveToFirst();
								i.putExtra("url", cur_webview.getString(cur_webview.getColumnIndex("url")));
								i.putExtra("title", activity_page_title);
							}
							Flash.this.startActivity(i);
						} else if (menuTarget.equals(AppController.app_string + "menu")) {

							Intent sub_menu = new Intent(Flash.this.activity, Menus.class);
							sub_menu.putExtra("id", menuID);
							sub_menu.putExtra("dashboard", "dashboard");
							sub_menu.putExtra("target", menuTarget);
							sub_menu.putExtra("title", activity_page_title);
							Flash.this.startActivity(sub_menu);

						} else if (menuTarget.equals(AppController.app_string + "gallery")) {

							Intent i = new Intent(Flash.this.activity, Gallery.class);
							i.putExtra("id", menuID);
							i.putExtra("dashboard", true);
							i.putExtra("title", activity_page_title);
							Flash.this.startActivity(i);

						}
					}else{
						Toast.makeText(context,"No item found",Toast.LENGTH_SHORT).show();
					}
					mydbh.close();

				}
			}
			// Shows the text under a wake lock that is released after the text is handled. The
			// no-items text hides the progress bar, and the exact not-authorised sentence opens
			// the same Ok/Retry dialog as the Unauthorized launch.
			if (intent.hasExtra("message")) {
				// Waking up mobile if it is sleeping

				String message = intent.getExtras().getString("message");
				WakeLocker.acquire(Flash.this);

				// Showing received message

				if (infoText != null) {
					infoText.setTextColor(Color.parseColor("#000000"));
					infoText.setText(message);
					if (message.equals(Flash.this.getResources().getString(R.string.no_items_msg)))
					{
						loadingprogressBar.setVisibility(View.GONE);
					}
					else if (message.equals("You are not authorised to view this content"))
					{
						loadingprogressBar.setVisibility(View.INVISIBLE);
						retry_button.setVisibility(View.GONE);
						infoText.setVisibility(View.GONE);
						LayoutInflater alertdialog_inflater=LayoutInflater.from(Flash.this);
						final View alertdialog_layout=alertdialog_inflater.inflate(R.layout.custom_alertdialog, null);
						final AlertDialog.Builder alertdialog=new AlertDialog.Builder(Flash.this);
						alertdialog.setView(alertdialog_layout);
						alertdialog.setCancelable(false);
						final AlertDialog alertDialog1=alertdialog.create();

						TextView tvText=(TextView) alertdialog_layout.findViewById(R.id.text);
						TextView tv_phnNumText=(TextView) alertdialog_layout.findViewById(R.id.tv_phonenumber_text);
						TextView phNumText=(TextView) alertdialog_layout.findViewById(R.id.tv_phonenumber);

						tvText.setVisibility(View.GONE);
						tv_phnNumText.setText(R.string.not_authorised);
						phNumText.setVisibility(View.GONE);
						Button undo=(Button)alertdialog_layout.findViewById(R.id.btn_edit);
						Button ok=(Button)alertdialog_layout.findViewById(R.id.btn_ok);
						undo.setText("Retry");
						ok.setText("Ok");
						ok.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								alertDialog1.dismiss();
								finish();
								moveTaskToBack(true);
								MySQLiteHelper mydbh = new MySQLiteHelper(Flash.this,verCode);
								mydbh.openDefaultDatabase();
								mydbh.clearAppgeneral();
							}

						});

						undo.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {

								alertDialog1.dismiss();

								MySQLiteHelper mydbh = new MySQLiteHelper(Flash.this,verCode);
								mydbh.openDefaultDatabase();
								mydbh.clearAppgeneral();
								Intent i = new Intent(Flash.this, Flash.class);
								startActivity(i);
								finish();
								overridePendingTransition(0, 0);
							}

						});

						alertDialog1.show();


					}
				}
				// Releasing wake lock
				WakeLocker.release();
			} else if (intent.hasExtra("loading")) {

				if (infoText != null) {
					infoText.setTextColor(Color.parseColor("#8E8E8E"));
				}

				infoText.setText("Loading data from server" );
				String density = ""+ getResources().getDisplayMetrics().densityDpi;

				loadData(density);


			} else if (intent.hasExtra("loadingfinish")) {

				if (infoText != null) {
					infoText.setTextColor(Color.parseColor("#8E8E8E"));
				}
				infoText.setText("Loading finished");
				DashBoardItemsList();

			}else  if (intent.hasExtra("finishFlash")) {
				Flash.this.finish();
			}else  if (intent.hasExtra("noNetwork")) {
				loadingprogressBar.setVisibility(View.INVISIBLE);
				infoText.setVisibility(View.INVISIBLE);
				progressLayout.setVisibility(View.GONE);
				(new AlertDialog.Builder(Flash.this)
						.setMessage("You are not connected to internet. Go to network settings?")
						.setPositiveButton("Continue",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										retry_button.setVisibility(View.VISIBLE);
										Intent i = new Intent(Settings.ACTION_SETTINGS);
										activity.startActivityForResult(i, 9003);
									}
								}).setCancelable(false)).show();

			}else  if (intent.hasExtra("updatedType")) {
				// Resets the database path, then by default relaunches Flash. "message" opens the
				// message list, and "menu" resolves the menu item the same way as a notification.
				// This activity finishes after starting the chosen screen; an unmatched menu
				// target keeps the Flash relaunch.
				PrefetchData.DB_PATH = "/data/data/" + Flash.this.getResources().getString(R.string.package_name) + "/databases/";
				String type = intent.getStringExtra("updatedType");
				Intent in = new Intent(Flash.this.activity, Flash.class);
				if (type.equalsIgnoreCase("message"))
				{
					in = new Intent(Flash.this.activity,Messages.class);

				} else if (type.equalsIgnoreCase("menu"))
				{
					MySQLiteHelper mydbh = new MySQLiteHelper(context, PrefetchData.DB_PATH);
					mydbh.openDownloadedDatabase(mydbh);
					menuID = intent.getStringExtra("menu_id");
					page_title = intent.getStringExtra("title");
					MenuModel menuModel = mydbh.getMenuModelForId(menuID);
					System.out.println("Notification.. Menumodel menu" + menuModel);
					System.out.println("The title is: " + page_title);
					if (menuModel != null) {
						String menuTarget = menuModel.getTarget();
						if (menuTarget.equals(AppController.app_string + "html") || menuTarget.equals(AppController.app_string + "url") || menuTarget.equals(AppController.app_string + "web_view")) {
							Intent i = new Intent(Flash.this.activity, WebActivity.class);

							if (menuTarget.equals(AppController.app_string + "url") || menuTarget.equals(AppController.app_string + "web_view")) {
								Cursor cur_webview = mydbh.getLink(Integer.parseInt(menuID));
								cur_webview.moveToFirst();
								i.putExtra("url", cur_webview.getString(cur_webview
										.getColumnIndex("url")));
								i.putExtra("title", page_title);
							} else {
								Cursor cur_webview = mydbh.getWebview(Integer.parseInt(menuID));
								cur_webview.moveToFirst();
								i.putExtra("url", cur_webview.getString(cur_webview.getColumnIndex("url")));
								i.putExtra("title", page_title);
							}

							in = i;

						} else if (menuTarget.equals(AppController.app_string + "menu")) {

							Intent sub_menu = new Intent(Flash.this.activity, Menus.class);
							sub_menu.putExtra("id", menuID);
							sub_menu.putExtra("dashboard", "dashboard");
							sub_menu.putExtra("target", menuTarget);
							sub_menu.putExtra("title", page_title);
							in = sub_menu;

						} else if (menuTarget.equals(AppController.app_string + "gallery")) {
							Intent i = new Intent(Flash.this.activity, Gallery.class);
							i.putExtra("id", menuID);
							i.putExtra("dashboard", true);
							i.putExtra("title", page_title);
							in = i;

						}
					}

					mydbh.close();

				}
				Flash.this.startActivity(in);
				finish();
			}else  if (intent.hasExtra("nothingmsg")) {
				// "nothingmsg" carries its own text, which is shown in a dialog closed by OK.
				final String data = intent.getStringExtra("nothingmsg");
				(new AlertDialog.Builder(Flash.this)
						.setMessage(data)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();

									}
								}).setCancelable(false)).show();

			}else  if (intent.hasExtra("ErrorResponse")) {
				if (infoText != null)
				{
					loadingprogressBar.setVisibility(View.INVISIBLE);
					infoText.setVisibility(View.INVISIBLE);
					retry_button.setVisibility(View.GONE);
					Show_Custom_Alert();

				}
			} else if (intent.hasExtra("JsonException")) {
				if (infoText != null)
				{
					loadingprogressBar.setVisibility(View.INVISIBLE);
					infoText.setVisibility(View.INVISIBLE);
					retry_button.setVisibility(View.GONE);
					Show_Custom_Alert();
				}
			} else if (intent.hasExtra("Unauthorized")) {
				if (infoText != null) {
					loadingprogressBar.setVisibility(View.INVISIBLE);
					retry_button.setVisibility(View.GONE);
					infoText.setVisibility(View.GONE);

					LayoutInflater alertdialog_inflater = LayoutInflater.from(Flash.this);
					final View alertdialog_layout = alertdialog_inflater.inflate(R.layout.custom_alertdialog, null);
					final AlertDialog.Builder alertdialog = new AlertDialog.Builder(Flash.this);
					alertdialog.setView(alertdialog_layout);
					alertdialog.setCancelable(false);
					final AlertDialog alertDialog1 = alertdialog.create();

					TextView tvText = (TextView) alertdialog_layout.findViewById(R.id.text);
					TextView tv_phnNumText = (TextView) alertdialog_layout.findViewById(R.id.tv_phonenumber_text);
					TextView phNumText = (TextView) alertdialog_layout.findViewById(R.id.tv_phonenumber);
					tvText.setVisibility(View.GONE);
					tv_phnNumText.setText(R.string.not_authorised);
					phNumText.setVisibility(View.GONE);
					Button undo = (Button) alertdialog_layout.findViewById(R.id.btn_edit);
					Button ok = (Button) alertdialog_layout.findViewById(R.id.btn_ok);
					undo.setText("Retry");
					ok.setText("Ok");
					ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							alertDialog1.dismiss();
							finish();
							moveTaskToBack(true);
							MySQLiteHelper mydbh = new MySQLiteHelper(Flash.this, verCode);
							mydbh.openDefaultDatabase();
							mydbh.clearAppgeneral();
						}

					});

					undo.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							alertDialog1.dismiss();
							MySQLiteHelper mydbh = new MySQLiteHelper(Flash.this, verCode);
							mydbh.openDefaultDatabase();
							mydbh.clearAppgeneral();
							Intent i = new Intent(Flash.this, Flash.class);
							startActivity(i);
							finish();
							overridePendingTransition(0, 0);
						}

					});
					alertDialog1.setCancelable(false);
					alertDialog1.show();

				}
			} else if (intent.hasExtra("downloadFail")) {
				loadingprogressBar.setVisibility(View.INVISIBLE);
				infoText.setVisibility(View.INVISIBLE);
				progressLayout.setVisibility(View.GONE);

				View alertdialog_layout;
				LayoutInflater alertdialog_inflater = LayoutInflater.from(Flash.this);
				alertdialog_layout = alertdialog_inflater.inflate(R.layout.custom_alertdialog, null);
				AlertDialog.Builder alertdialog = new AlertDialog.Builder(Flash.this);
				alertdialog.setView(alertdialog_layout);
				alertdialog.setCancelable(false);
				final AlertDialog alertDialog1 = alertdialog.create();

				TextView tvText=(TextView) alertdialog_layout.findViewById(R.id.text);
				TextView phNumText=(TextView) alertdialog_layout.findViewById(R.id.tv_phonenumber_text);
				TextView codeText = (TextView) alertdialog_layout.findViewById(R.id.tv_phonenumber);
				tvText.setVisibility(View.GONE);
				codeText.setVisibility(View.GONE);
				phNumText.setText("Failed to fetch data from server...Please reload the application");


				Button undo=(Button)alertdialog_layout.findViewById(R.id.btn_edit);
				Button ok=(Button)alertdialog_layout.findViewById(R.id.btn_ok);
				undo.setVisibility(View.GONE);
				ok.setText("Ok");

				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						alertDialog1.dismiss();

						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(1);

					}

				});
				alertDialog1.setCancelable(false);
				alertDialog1.show();


			} else if (intent.hasExtra("OutofMemoryErrorResponse")){

				loadingprogressBar.setVisibility(View.INVISIBLE);
				infoText.setVisibility(View.INVISIBLE);
				progressLayout.setVisibility(View.GONE);

				View alertdialog_layout;
				LayoutInflater alertdialog_inflater = LayoutInflater.from(Flash.this);
				alertdialog_layout = alertdialog_inflater.inflate(R.layout.custom_alertdialog, null);
				AlertDialog.Builder alertdialog = new AlertDialog.Builder(Flash.this);
				alertdialog.setView(alertdialog_layout);
				alertdialog.setCancelable(false);
				final AlertDialog alertDialog1 = alertdialog.create();

				TextView tvText=(TextView) alertdialog_layout.findViewById(R.id.text);
				TextView phNumText=(TextView) alertdialog_layout.findViewById(R.id.tv_phonenumber_text);
				TextView codeText = (TextView) alertdialog_layout.findViewById(R.id.tv_phonenumber);
				tvText.setVisibility(View.GONE);
				codeText.setVisibility(View.GONE);
				phNumText.setText("Failed to fetch data from server...Please reload the application");


				Button undo=(Button)alertdialog_layout.findViewById(R.id.btn_edit);
				Button ok=(Button)alertdialog_layout.findViewById(R.id.btn_ok);
				undo.setVisibility(View.GONE);
				ok.setText("Ok");

				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						alertDialog1.dismiss();

						Intent i = new Intent(Flash.this, Flash.class);
						startActivity(i);
						finish();
						overridePendingTransition(0, 0);

					}

				});
				alertDialog1.setCancelable(false);
				alertDialog1.show();

			}


			else if (intent.hasExtra("db_sync")) {
				loadingprogressBar.setVisibility(View.INVISIBLE);
				infoText.setVisibility(View.INVISIBLE);
				progressLayout.setVisibility(View.GONE);

				Intent i = new Intent(Flash.this, Flash.class);
				startActivity(i);
				finish();
				overridePendingTransition(0, 0);
			}


		}
	};

}
