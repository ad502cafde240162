/*
 * Runs the app's startup data sync as a background task. An update check against the server
 * decides between three paths: download and unpack a full SQLite database archive, apply a JSON
 * delta to the existing database, or just finish loading. The work is chained through Volley
 * callbacks and inner AsyncTasks: DBDownload feeds unzipDB, which calls getSettings(true), while
 * the delta path runs getSettings(false), then bgBitmap or the bundled background, then
 * makeDeltaRequest and makeDeltaRequest_Async. Progress flags are kept in the "indigo" preferences
 * and AppUtils, and most outcomes reach the UI as a broadcast whose action is the package name
 * plus ".DISPLAY_MESSAGE".
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.palette.graphics.Palette;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Void generics reflect that this task only starts the update-check request from a worker
 * thread. All later work runs in Volley callbacks and in the inner tasks, so this task ending says
 * nothing about the sync having finished.
 */
public class PrefetchData extends AsyncTask<Void, Void, Void> {
    Context context;
    /**
     * update_check_url, get_delta_url and get_download_url get their query strings appended in
     * place when their request is built. updateType, menuID and page_title decide which extras the
     * completion broadcasts carry.
     */
    String update_check_url, get_data_url, get_delta_url, get_download_url, updateType, menuID, density, page_title;
    ConnectionDetector connection;
    AppUtils utils;
    MySQLiteHelper db;
    private ProgressBar loadingprogressBar;
    private ProgressBar flash_progress;
    TextView infoText;
    int verCode;
    /**
     * Taken from the update-check result's time_for_delta. It is stored as the AppUtils delta time
     * before a full download or after a delta has been applied.
     */
    String delta_last_update_time;
    String versionname;
    /**
     * Registered phone sent as phone1. Falls back to a fixed default string when the default
     * database has no registered number.
     */
    String phone;
    String personEmail;
    /**
     * Device identifier from AppUtils, sent as the uuid parameter on the update-check, settings
     * and download requests.
     */
    String UUID;

    /**
     * Shared by every instance. After a download or delta it is joined with commas into the
     * AppUtils directory list; for example, entries 3, 7 and 12 become "3,7,12".
     */
    public static ArrayList<Integer> directory_set = new ArrayList<>();

    /**
     * Set in the constructor to the app's databases folder with a trailing slash, so DB_PATH +
     * DB_NAME is the installed database file.
     */
    public static String DB_PATH;
    public static String DB_NAME = "mnm.sqlite";
    /**
     * External-storage folder named after app_name, with no trailing slash. The archive is saved
     * inside it, while unzipped entries land beside it (see resolveZipEntry).
     */
    public static String DB_PATH_ZIP;
    public static String DB_NAME_ZIP = "mnm.zip";
    /**
     * External storage root with a trailing slash. moveFile reads the renamed database from here,
     * and it needs the slash because it concatenates the path and file name directly.
     */
    String extracted_folder = Environment.getExternalStorageDirectory() + "/";

    /**
     * Stores the view references and page context, then reads the app version, the registered
     * phone, the UUID and the email. The default database is opened and closed here, so
     * construction does disk work on the calling thread; nothing is fetched until execute().
     */
    public PrefetchData(Context context, String UpdateType, String menuID, String density, String page_title, TextView tx, ProgressBar pb, ProgressBar flash_progress, LinearLayout progressLayout, TextView downloadText, TextView downloadSubText) {
        this.context = context;
        update_check_url = "https://admin.appserver.example/api.php?api=update";
        get_data_url = "https://admin.appserver.example/api.php?api=get_updates_9";
        get_delta_url = "https://admin.appserver.example/api.php?api=get_delta_2";
        get_download_url = "https://admin.appserver.example/api.php?api=get_updates_9";
        this.updateType = UpdateType;
        this.menuID = menuID;
        this.density = density;
        this.page_title = page_title;
        this.infoText = tx;
        this.loadingprogressBar = pb;
        this.flash_progress = flash_progress;
        this.progressLayout = progressLayout;
        this.downloadText = downloadText;
        this.downloadSubText = downloadSubText;
        utils = new AppUtils(context);
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(context);
        if (acct != null) {
            String personName = acct.getDisplayName();
            String personGivenName = acct.getGivenName();
            String personFamilyName = acct.getFamilyName();
            String personId = acct.getId();
            Uri personPhoto = acct.getPhotoUrl();
        }
        try {
            // versionCode is passed to MySQLiteHelper below. If the lookup throws, verCode stays 0
            // and versionname stays null.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        db = new MySQLiteHelper(context, verCode);

        //Get registered phone number
        db.openDefaultDatabase();
        // The registered mobile number is read from the default database into the shared
        // AppController field, which getSettings reads again later.
        AppController.phoneNumber1 = db.getRegisteredMobileNo();
        db.closeDefaultDatabase();

        UUID = utils.getUUID();

        // Path to the app's databases folder
        utils.setDBPath("/data/data/" + context.getResources().getString(R.string.package_name) + "/databases/");
        // DB_PATH is static, so each new instance overwrites the path for all code that reads
        // PrefetchData.DB_PATH.
        PrefetchData.DB_PATH = utils.getDBPath();
        PrefetchData.DB_PATH_ZIP = Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name);

        // A null number is replaced so the query never carries the text "null" that Java string
        // concatenation would produce.
        if (AppController.phoneNumber1 == null) {
            phone = "0000000000";
        } else {
            phone = AppController.phoneNumber1;
        }
        // A missing email becomes an empty string for the same reason, so the email parameter is
        // present but empty.
        if (utils.getEmail() == null) {
            personEmail = "";
        } else {
            personEmail = utils.getEmail();
        }
    }

    /**
     * Only enqueues the update-check request and returns; the response is handled later on
     * Volley's delivery thread.
     */
    @Override
    protected Void doInBackground(Void... arg0) {
        makeStringUpdateCheck();
        return null;
    }

    // make Volley StringRequest to update check
    private void makeStringUpdateCheck() {
        SharedPreferences sp_time = context.getSharedPreferences(
                "indigo", Context.MODE_PRIVATE);
        // Last successful sync time, "0" when none has been saved yet. It is sent as the time
        // parameter and replaced in memory when the server reports an update.
        AppController.last_update_time = sp_time.getString("updatetime", "0");

        // The current GCM registration id is saved as gcmkey in the same preferences file before
        // the check is sent.
        String regId = Flash.regId;
        Log.d("GCM_ID_F",Flash.regId);
        SharedPreferences sp = context.getSharedPreferences("indigo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putString("gcmkey", Flash.regId);
        edt.commit();

        String token = FirebaseInstanceId.getInstance().getToken();
        // The check carries app id, FCM token, both phones, the last sync time, UUID and email.
        // The server's reply drives every later stage.
        update_check_url += "&appid=" + AppController.app_id + "&fcmid=" + token + "&phone1=" + phone + "&phone2=" + AppController.phoneNumber2 + "&time=" + AppController.last_update_time + "&uuid=" +UUID+ "&email="+personEmail;
        Log.d("update check url","update check url:"+update_check_url);

        StringRequest strReq_updateCheck = new StringRequest(Request.Method.GET,
                update_check_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("update check response", "update  check response:\n" + response);

                System.out.println("update  check response: " + response);

                try {
                    JSONObject jObj2 = new JSONObject(response);
                    String status = jObj2.getString("status");
                    // Only an ok status moves on to the download, delta or finish decisions. Any
                    // other status sends the server's remark to the UI instead.
                    if (status.equalsIgnoreCase("ok")) {
                        GCMRegistrar.setRegisteredOnServer(context, true);

                        JSONObject data = jObj2.getJSONObject("result");
                        String update = data.getString("update");
                        // add_contact_privilege is read from the top level of the reply, not from
                        // result, and is stored before the update decision.
                        String add_contact_privilege = jObj2.getString("add_contact_privilege");
                        utils.Set_add_contact_privilege(add_contact_privilege);
                        Log.d("Contact pivilige", add_contact_privilege);
                        // update is compared as text. Anything other than "true" (in any case)
                        // takes the no-update branch, which can still finish an interrupted
                        // install.
                        if (update.equalsIgnoreCase("true")) {
                            // last_update is kept only in memory. It is persisted as updatetime
                            // after the archive download or a successful delta, so an interrupted
                            // sync repeats with the old saved time.
                            AppController.last_update_time = data.getString("last_update");
                            delta_last_update_time = data.getString("time_for_delta");
                            SharedPreferences prefs = context.getSharedPreferences(
                                    "indigo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("blurred_bg", "blurred_bg");
                            editor.commit();

                            // first_time defaults to "1". Combined with a download status of "0",
                            // it means the full database still has to be fetched.
                            String DB_status = context.getSharedPreferences("indigo", Context.MODE_PRIVATE).getString("first_time", "1");

                            //check DB is exist
                            File dbFile = new File(DB_PATH + DB_NAME);

                            // A database file exists: download in full only if the flags say the
                            // first install never completed; otherwise treat this as a delta
                            // update.
                            if (dbFile.exists()) {
                                if (DB_status.equals("1") && utils.getDB_downloadStatus().equals("0")) {
                                    // The delta time is stored before the full download, so the
                                    // first delta after installing asks for changes from this
                                    // point.
                                    utils.setDelta_time(delta_last_update_time);
                                    infoText.setVisibility(View.INVISIBLE);
                                    loadingprogressBar.setVisibility(View.INVISIBLE);
                                    new DBDownload().execute();
                                } else {
                                    // A pending update is applied now only when updateNow is "1",
                                    // and both flags are then cleared. Otherwise the update flag
                                    // is raised and loading finishes, leaving the update for a
                                    // later run.
                                    if (utils.getUpdateNow() != null && utils.getUpdateNow().equals("1")) {
                                        getSettings(false);
                                        utils.setUpdate("0");
                                        utils.setUpdateNow("0");
                                    } else {
                                        utils.setUpdate("1");
                                        Intent intent = new Intent(context
                                                .getApplicationContext().getPackageName()
                                                + ".DISPLAY_MESSAGE");
                                        intent.putExtra("loadingfinish", true);
                                        context.sendBroadcast(intent);
                                    }

                                }
                            } else {
                                // No database file yet: the full download runs whatever the flags
                                // say.
                                utils.setDelta_time(delta_last_update_time);
                                infoText.setVisibility(View.INVISIBLE);
                                loadingprogressBar.setVisibility(View.INVISIBLE);
                                new DBDownload().execute();
                            }
                        } else {
                            String DB_status = context.getSharedPreferences("indigo", Context.MODE_PRIVATE).getString("first_time", "1");
                            // unzipDB sets the zip status to "1" only after unpacking and indexing
                            // succeed. A "0" here therefore makes the archive in DB_PATH_ZIP be
                            // unpacked again without downloading it.
                            if (utils.getDB_ZipStatus().equals("0")) {
                                unpackZip(DB_PATH_ZIP, DB_NAME_ZIP);
                            } else {
                                if (DB_status.equals("1") && utils.getDB_downloadStatus().equals("0")) {
                                    infoText.setVisibility(View.INVISIBLE);
                                    loadingprogressBar.setVisibility(View.INVISIBLE);
                                    new DBDownload().execute();
                                }else{
                                    utils.setUpdate("0");
                                    Intent intent = new Intent(context
                                            .getApplicationContext().getPackageName()
                                            + ".DISPLAY_MESSAGE");
                                    intent.putExtra("loadingfinish", true);
                                    context.sendBroadcast(intent);
                                }
                            }

                        }
                    } else {
                        // A non-ok status carries a remark, which is forwarded as the message
                        // extra. A missing remark throws and is reported as JsonException by the
                        // catch below.
                        String remark = jObj2.getString("remark");
                        Intent intent = new Intent(context
                                .getApplicationContext().getPackageName()
                                + ".DISPLAY_MESSAGE");
                        intent.putExtra("message", remark);
                        context.sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Intent intent = new Intent(context
                            .getApplicationContext().getPackageName()
                            + ".DISPLAY_MESSAGE");
                    intent.putExtra("JsonException", true);
                    context.sendBroadcast(intent);

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Nzm", "Error: " + error.getMessage());
                // A failed check marks the device as not registered on the GCM server, the
                // counterpart of the true set on an ok reply.
                GCMRegistrar.setRegisteredOnServer(context, false);
                Intent intent = new Intent(context.getPackageName()
                        + ".DISPLAY_MESSAGE");
                intent.putExtra("ErrorResponse", true);
                context.sendBroadcast(intent);
            }
        });

        // 60-second timeout with zero retries, so a slow or failed request is reported once
        // instead of being sent again.
        strReq_updateCheck.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq_updateCheck,
                "Update_Check_Req");
    }

    /**
     * Fetches server settings into the downloaded database and preferences, then derives palette
     * colours from the background. callingFromDownload true (after unzip) ends by broadcasting
     * completion; false (update path) continues to makeDeltaRequest.
     */
    public void getSettings(final boolean callingFromDownload) {
        db.openDefaultDatabase();
        AppController.phoneNumber1 = db.getRegisteredMobileNo();
        // screen carries the string from getWidhtXHeight, for example "h:1920w:1080". phone1 uses
        // the value just read from the default database, not the constructor's fallback.
        String URL = "https://admin.appserver.example/api.php?api=get_settings_2&appid=" + AppController.app_id + "&phone1=" + AppController.phoneNumber1 + "&screen=" + getWidhtXHeight() + "&uuid=" +UUID+ "&email="+personEmail;
        StringRequest get_settings_req = new StringRequest(
                Request.Method.GET, URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj2 = new JSONObject(response);
                    String status = jObj2.getString("status");
                    // Database writes happen only for an ok status, but the background step after
                    // this block runs for any reply that parses.
                    if (status.equalsIgnoreCase("ok")) {
                        utils.setFamilyDataVaidationStatus(jObj2.getString("family_data_not_validated"));
                        utils.setFamilyDataVaidationText(jObj2.getString("family_data_not_validated_text"));
                        utils.setPrivacyUrl(jObj2.getString("privacy_policy"));
                        JSONArray settings = jObj2.getJSONArray("result");
                        // A separate helper on DB_PATH. The local name hides the field, so the
                        // default-database helper is not the one written to here.
                        MySQLiteHelper db = new MySQLiteHelper(context, DB_PATH);
                        db.openDownloadedDatabase(db);

                        for (int s = 0; s < settings.length(); s++) {
                            JSONObject get_setting = settings.getJSONObject(s);
                            // Every dashboard entry clears the settings table before inserting. If
                            // the array holds two dashboard entries, only the second remains.
                            if (get_setting.optString("property").equalsIgnoreCase("dashboard")) {
                                db.clearSettings();
                                db.insertSettings(get_setting.optString("id"), get_setting.optString("property"), get_setting.optString("value"));
                            } else if (get_setting.optString("property").equalsIgnoreCase("background_image")) {
                                String value = get_setting.optString("value");
                                SharedPreferences bgsp = context.getSharedPreferences(
                                        "background", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = bgsp.edit();
                                editor.putString("background", value);
                                editor.commit();

                            } else if (get_setting.optString("property").equalsIgnoreCase("background_thumbnail")) {
                                String value = get_setting.optString("value");
                                SharedPreferences bgsp = context.getSharedPreferences(
                                        "background_thumbnail", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = bgsp.edit();
                                editor.putString("background_thumbnail", value);
                                editor.commit();
                                // The thumbnail URL is also saved and handed to BlurredAsynctask
                                // with a radius of 25.
                                int blurRadius = 25;
                                new BlurredAsynctask(context, blurRadius).execute(value);
                            }
                        }

                        /*  Add the banner images here */
                        ArrayList<String> sortBy = new ArrayList<>();
                        ArrayList<String> bannerImages = new ArrayList<>();
                        // banners, selected_groups and editable_family_menu are required.
                        // getJSONArray throws when one is missing, which skips the rest and
                        // broadcasts JsonException.
                        JSONArray banners = jObj2.getJSONArray("banners");
                        for (int i = 0; i < banners.length(); i++) {
                            JSONObject banner = banners.getJSONObject(i);
                            bannerImages.add(banner.optString("image"));
                            sortBy.add(banner.optString("sort"));
                        }
                        // Banners are cleared even when the reply has none, so an empty array
                        // removes all stored banners. Groups and editable menu items below follow
                        // the same clear-then-insert rule.
                        db.clearBanners();
                        if (bannerImages.size() > 0) {
                            db.insertBanners(sortBy, bannerImages);
                        }

                        /*  Add the selected groups here */
                        JSONArray groups = jObj2.getJSONArray("selected_groups");
                        db.clearSelected_groups();
                        if (groups.length() > 0) {
                            db.insertSelected_groups(groups);
                        }

                        /* Add the editable menu items here */
                        JSONArray editable_menu = jObj2.getJSONArray("editable_family_menu");
                        db.clearEditable_family_menu();
                        if (editable_menu.length() > 0) {
                            db.insertEditable_family_menu(editable_menu);
                        }


                        db.close();
                    }

                    // The default value is the key name itself, so a result equal to "background"
                    // means no background_image URL has ever been saved.
                    String background = context.getSharedPreferences("background", Context.MODE_PRIVATE).getString("background", "background");
                    if (background.equals("background")) {
                        // With no remote background, only the status-bar colour is derived, from
                        // the bundled image. The action-bar colour is set only on the bgBitmap
                        // path.
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bgimage);
                        Palette palette = createPaletteSync(bitmap);
                        int color = getPaletteSwatch(palette);
                        utils.setStatusBarPaletteColor(color);
                        if (callingFromDownload) {
                            infoText.setVisibility(View.VISIBLE);
                            loadingprogressBar.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
                            // A non-empty updateType means the sync was started for a specific
                            // page. The broadcast then carries it (plus menu_id and title when
                            // menuID is set) instead of loadingfinish.
                            if (updateType != null && updateType.length() > 0) {
                                intent.putExtra("updatedType", updateType);
                                if (menuID != null && menuID.length() > 0) {
                                    intent.putExtra("menu_id", menuID);
                                    intent.putExtra("title", page_title);
                                }
                            } else {
                                intent.putExtra("loadingfinish", true);
                            }
                            context.sendBroadcast(intent);
                        } else {
                            makeDeltaRequest();
                        }
                    } else {
                        // The remote image is downloaded in bgBitmap, whose onPostExecute performs
                        // the same finish-or-delta step as the branch above.
                        new bgBitmap(background, callingFromDownload).execute();
                    }
                } catch (Exception e) {
                    // Any failure in the handler, including database helper errors, is reported as
                    // JsonException.
                    e.printStackTrace();
                    Intent intent = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
                    intent.putExtra("JsonException", true);
                    context.sendBroadcast(intent);
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Nzm", "Error: " + error.getMessage());
                GCMRegistrar.setRegisteredOnServer(context, false);
                connection = new ConnectionDetector(context);
                // Still connected, so the request failed for a reason other than the network, and
                // it is reported as ErrorResponse. A page-specific sync still gets its page extras
                // so the UI can open that page.
                if (connection.isConnectingToInternet()) {
                    Intent intent = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
                    if (updateType != null && updateType.length() > 0) {
                        intent.putExtra("updatedType", updateType);
                        if (menuID != null && menuID.length() > 0) {
                            intent.putExtra("menu_id", menuID);
                            intent.putExtra("title", page_title);
                        }
                    } else {
                        intent.putExtra("ErrorResponse", true);
                    }
                    context.sendBroadcast(intent);
                } else {
                    // Offline with NoConnectionError resets the in-memory last update time and
                    // reports downloadFail. Offline with any other error reports noNetwork.
                    if (error instanceof NoConnectionError) {
                        AppController.last_update_time = "0";
                        Intent intent = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
                        if (updateType != null && updateType.length() > 0) {
                            intent.putExtra("updatedType", updateType);
                            if (menuID != null && menuID.length() > 0) {
                                intent.putExtra("menu_id", menuID);
                                intent.putExtra("title", page_title);
                            }
                        } else {
                            intent.putExtra("downloadFail", true);
                        }
                        context.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
                        if (updateType != null && updateType.length() > 0) {
                            intent.putExtra("updatedType", updateType);
                            if (menuID != null && menuID.length() > 0) {
                                intent.putExtra("menu_id", menuID);
                                intent.putExtra("title", page_title);
                            }
                        } else {
                            intent.putExtra("noNetwork", true);
                        }
                        context.sendBroadcast(intent);
                    }

                }
            }
        });

        get_settings_req.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(get_settings_req,
                "Get_Settings_Req");

    }

    /**
     * Generates the palette synchronously on the calling thread. Both call sites run it in
     * main-thread callbacks after the bitmap is already decoded.
     */
    public static Palette createPaletteSync(Bitmap bitmap) {
        return Palette.from(bitmap).generate();
    }

    /**
     * Uses the vibrant swatch for the action bar, falling back to the theme's colorPrimaryDark
     * when the palette has none. The initial 0 only makes the else-if test true whenever the
     * swatch is missing.
     */
    private int getActionBarPaletteSwatch(Palette palette) {
        int color = 0000;
        Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
        if (vibrantSwatch != null) {
            color = vibrantSwatch.getRgb();
        } else if (color == 0000) {
            color = context.getResources().getColor(R.color.colorPrimaryDark);
        }

        return color;
    }

    /**
     * Same fallback rule as above, but uses the muted swatch, which becomes the status-bar colour.
     */
    private int getPaletteSwatch(Palette palette) {
        int color = 0000;
        Palette.Swatch mutedSwatch = palette.getMutedSwatch();
        if (mutedSwatch != null) {
            color = mutedSwatch.getRgb();
        } else if (color == 0000) {
            color = context.getResources().getColor(R.color.colorPrimaryDark);
        }
        return color;
    }

    /**
     * Unpacks the downloaded archive, moves the database into DB_PATH, builds indexes and search
     * tables, then hands over to getSettings(true). The bar shows 0–50 during extraction and fixed
     * steps from 65 to 95 afterwards.
     */
    class unzipDB extends AsyncTask<String, String, String> {
        String zipname;
        String path;

        public unzipDB(String path, String zip) {
            this.path = path;
            this.zipname = zip;
            // The bar is reset here, so it starts from 0 even after DBDownload left it near 100.
            flash_progress.setProgress(0);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayout.setVisibility(View.VISIBLE);
            flash_progress.setVisibility(View.VISIBLE);
            downloadText.setVisibility(View.VISIBLE);
            downloadText.setText("Decrypting data and initializing the app.");
            downloadSubText.setText("Please wait...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                FileInputStream fin = new FileInputStream(path + "/" + zipname);
                ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fin));
                ZipEntry ze = null;
                String entryname = null;
                int size;
                // Each read below asks for at most 1024 bytes, so only the first kilobyte of this
                // buffer is filled per pass.
                byte[] buffer = new byte[16*1024];

                // entryname keeps the last entry's name after the loop, and the rename below uses
                // it. The database must therefore be the archive's last entry.
                while ((ze = zis.getNextEntry()) != null) {
                    entryname = ze.getName();
                    // Each entry's destination is checked before writing. An entry resolving
                    // outside the allowed folder throws and aborts the whole unpack through the
                    // catch below.
                    File target = resolveZipEntry(path, entryname);
                    if (!ze.isDirectory()) {
                        FileOutputStream fout = new FileOutputStream(target);
                        // getSize is the entry's uncompressed size from the archive header; it
                        // scales the extraction half of the bar.
                        long size_temp = ze.getSize();
                        long total = 0;
                        while ((size = zis.read(buffer, 0, 1024)) >= 0) {
                            total += size;
                            // extraction fills the first half of the progress bar
                            int per = (int) ((total * 100) / size_temp) / 2;
                            publishProgress("" + per);
                            fout.write(buffer, 0, size);
                        }
                        fout.close();
                        zis.closeEntry();
                    } else {
                        target.mkdirs();
                    }

                }
                zis.close();

                // Entries are written to DB_PATH_ZIP + name with no separator. With app_name X and
                // entry mnm.sqlite the file is <external>/Xmnm.sqlite, and this renames it to
                // <external>/mnm.sqlite.
                File from = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name) + entryname);
                File to = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DB_NAME);
                from.renameTo(to);
                // Copies the file from the external root into DB_PATH and deletes the external
                // copy. moveFile only logs failures and never throws, so the steps below run even
                // if the copy failed.
                moveFile(extracted_folder, DB_NAME, DB_PATH);
                publishProgress("65");

                MySQLiteHelper db = new MySQLiteHelper(context, DB_PATH);

                db.openDownloadedDatabase(db);
                // Indexes and both full-text search tables are built on the newly installed
                // database before settings are loaded.
                db.indexTables();
                publishProgress("73");
                db.insertSearchEntityFTS();
                publishProgress("81");
                db.insertSearchMenuFTS();
                publishProgress("89");
                db.close();
                publishProgress("95");
                // Called from this worker thread, but it only builds and enqueues a Volley
                // request. Its callbacks finish loading with callingFromDownload true.
                getSettings(true);
                // Marked only after indexing succeeds, so any failure above leaves "0" and the
                // no-update branch of the check unpacks again.
                utils.setDB_ZipStatus("1");
                // Deletes the plain files directly inside DB_PATH_ZIP, including mnm.zip.
                // Non-empty subfolders stay, since File.delete fails on a directory with contents.
                File dir = new File(DB_PATH_ZIP);
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(dir, children[i]).delete();
                    }
                }
            } catch (Exception e) {
                // Any failure in unpacking, moving or indexing lands here and is reported by
                // connectivity in the same three-way scheme as getSettings.
                e.printStackTrace();
                connection = new ConnectionDetector(context);
                if (connection.isConnectingToInternet()) {
                    Intent intent = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
                    if (updateType != null && updateType.length() > 0) {
                        intent.putExtra("updatedType", updateType);
                        if (menuID != null && menuID.length() > 0) {
                            intent.putExtra("menu_id", menuID);
                            intent.putExtra("title", page_title);
                        }
                    } else {
                        intent.putExtra("ErrorResponse", true);
                    }
                    context.sendBroadcast(intent);
                } else {
                    // Offline with a socket failure resets last_update_time and reports
                    // downloadFail. Offline with any other failure reports noNetwork.
                    if (e instanceof SocketException) {
                        AppController.last_update_time = "0";
                        Intent intent = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
                        if (updateType != null && updateType.length() > 0) {
                            intent.putExtra("updatedType", updateType);
                            if (menuID != null && menuID.length() > 0) {
                                intent.putExtra("menu_id", menuID);
                                intent.putExtra("title", page_title);
                            }
                        } else {
                            intent.putExtra("downloadFail", true);
                        }
                        context.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
                        if (updateType != null && updateType.length() > 0) {
                            intent.putExtra("updatedType", updateType);
                            if (menuID != null && menuID.length() > 0) {
                                intent.putExtra("menu_id", menuID);
                                intent.putExtra("title", page_title);
                            }
                        } else {
                            intent.putExtra("noNetwork", true);
                        }
                        context.sendBroadcast(intent);
                    }

                }
            }
            return null;
        }

        /**
         * The progress strings are whole percentages, parsed back to int for the bar.
         */
        protected void onProgressUpdate(String... progress) {
            flash_progress.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs after success and failure alike and hides the panel; the next screen is chosen
            // by the broadcasts sent earlier.
            progressLayout.setVisibility(View.GONE);
            flash_progress.setVisibility(View.GONE);
            downloadText.setVisibility(View.GONE);
            super.onPostExecute(result);
        }

    }

    /**
     * Shared entry point for the update-check handler and DBDownload.onPostExecute.
     */
    public void unpackZip(String path, String name) {
        new unzipDB(path, name).execute();
    }

    /**
     * Returns path + entryname with no separator added, and rejects entries whose canonical path
     * is not under the parent of path. The parent is used because entries land beside the
     * DB_PATH_ZIP folder, not inside it. For example, path /sdcard/X with entry ../../etc/x
     * resolves to /etc/x and throws.
     */
    private static File resolveZipEntry(String path, String entryname) throws IOException {
        File base = new File(path).getAbsoluteFile();
        if (base.getParentFile() != null) {
            base = base.getParentFile();
        }
        String basePath = base.getCanonicalPath();
        // The trailing separator stops a sibling such as /sdcardX from passing the prefix test for
        // /sdcard.
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        File target = new File(path + entryname);
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Zip entry outside target folder: " + entryname);
        }
        return target;
    }

    /**
     * Copies inputPath + inputFile to outputPath + inputFile in 1 KB chunks, then deletes the
     * source. Both paths are concatenated directly, so each must end with a separator. The source
     * is deleted only if copying and closing finished without an exception, and every error is
     * only logged.
     */
    public void moveFile(String inputPath, String inputFile, String outputPath) {

        InputStream in = null;
        OutputStream out = null;
        try {
            //create output directory if it doesn't exist
            File dir = new File(outputPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            in = new FileInputStream(inputPath + inputFile);
            out = new FileOutputStream(outputPath + inputFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;

            // write the output file
            out.flush();
            out.close();
            out = null;

            // delete the original file
            new File(inputPath + inputFile).delete();
        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }

    }

    /**
     * Sizes an image against the screen width: 75% or more gives the full width, 50% or more gives
     * half, smaller gives a third. For width 1080: imagewidth 900 gives 1080, 600 gives 540, and
     * 300 gives 360.
     */
    public int get_image_Size(int width, int imagewidth) {
        int size = 0;
        double width_percentage = (width * 0.75);
        double halfwidth_percentage = (width * 0.5);
        if (imagewidth >= width_percentage) {
            size = width;
        } else if (imagewidth >= halfwidth_percentage) {
            size = (width * 2) / 4;
        } else {
            size = (width * 1) / 3;
        }
        return size;
    }

    /**
     * Asks for changes since the stored delta time. A db_sync status means a full reload is
     * needed; any other reply goes to makeDeltaRequest_Async.
     */
    private void makeDeltaRequest() {
        get_delta_url += "&appid=" + AppController.app_id + "&phone1=" + phone + "&last_update_time=" + utils.getDelta_time() + "&email="+personEmail;
        Log.d("update url","update url:"+get_delta_url);
        StringRequest strReq_delta = new StringRequest(Request.Method.GET,
                get_delta_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj2 = new JSONObject(response);
                    String status = jObj2.getString("status");
                    // db_sync resets first_time to "1" and the download status to "0", so later
                    // update checks choose a full download over a delta.
                    if (status.equals("db_sync")) {
                        SharedPreferences sp = context.getSharedPreferences(
                                "indigo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("first_time", "1");
                        editor.commit();
                        utils.setDB_downloadStatus("0");
                        Intent intent = new Intent(context.getPackageName()
                                + ".DISPLAY_MESSAGE");
                        intent.putExtra("db_sync", true);
                        context.sendBroadcast(intent);
                    } else {
                        infoText.setVisibility(View.INVISIBLE);
                        loadingprogressBar.setVisibility(View.INVISIBLE);
                        // The raw reply text is parsed again on the delta task's worker thread, so
                        // the database writes stay off the main thread.
                        makeDeltaRequest_Async asyncRequest = new makeDeltaRequest_Async(response);
                        asyncRequest.execute();
                    }
                } catch (Exception e2) {
                    // Parse failures in this handler are only printed; no broadcast is sent, so
                    // the UI gets no completion message.
                    e2.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Nzm", "Error: " + error.getMessage());
                GCMRegistrar.setRegisteredOnServer(context, false);
                // A ServerError resets the flags as db_sync does and broadcasts
                // OutofMemoryErrorResponse, the same intent the delta task sends when it runs out
                // of memory.
                if (error instanceof ServerError) {
                    SharedPreferences sp = context.getSharedPreferences(
                            "indigo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("first_time", "1");
                    editor.commit();
                    utils.setDB_downloadStatus("0");
                    Intent intent = new Intent(context.getPackageName() + ".DISPLAY_MESSAGE");
                    intent.putExtra("OutofMemoryErrorResponse", true);
                    context.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent(context.getPackageName() + ".DISPLAY_MESSAGE");
                    intent.putExtra("ErrorResponse", true);
                    context.sendBroadcast(intent);
                }
            }
        });
        strReq_delta.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq_delta,
                "Get_Update_Req");
    }

    /**
     * Applies a delta reply to the downloaded database on a worker thread, with fixed progress
     * steps from 10 to 98. It then rebuilds indexes and search tables and records the new sync
     * times.
     */
    class makeDeltaRequest_Async extends AsyncTask<String, String, String> {
        String response;

        public makeDeltaRequest_Async(String response) {
            this.response = response;
            // Resets the bar so delta progress starts from 0.
            flash_progress.setProgress(0);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayout.setVisibility(View.VISIBLE);
            flash_progress.setVisibility(View.VISIBLE);
            downloadText.setVisibility(View.VISIBLE);
            downloadText.setText("Decrypting data and initializing the app.");
            downloadSubText.setText("Please wait...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                MySQLiteHelper db = new MySQLiteHelper(context, DB_PATH);
                db.openDownloadedDatabase(db);

                Log.d("update response","update response:\n"+response);

                publishProgress("10");
                JSONObject jObj2 = new JSONObject(response);
                String status = jObj2.getString("status");
                if (status.equalsIgnoreCase("ok")) {
                    JSONObject data = jObj2.getJSONObject("result");
                    // Both id lists are required strings. delete_edit_menus runs when either is
                    // non-empty, before new menu rows are inserted.
                    String edited_menu_ids = jObj2.getString("edited_menu_ids");
                    String current_menu_ids = jObj2.getString("current_menu_ids");

                    if (!edited_menu_ids.isEmpty() || !current_menu_ids.isEmpty()) {
                        db.delete_edit_menus(edited_menu_ids, current_menu_ids);
                    }

                    publishProgress("18");
                    // menu, dashboard, galleries, entities and formfields are required. A missing
                    // one throws JSONException, skips everything after it, and broadcasts
                    // JsonException.
                    JSONArray menuArray = data.getJSONArray("menu");
                    if (menuArray.length() > 0) {
                        db.insertMenus(menuArray);
                    }

                    publishProgress("26");
                    JSONArray dashArray = data.getJSONArray("dashboard");
                    if (dashArray.length() > 0) {
                        db.insertDashboard(dashArray);
                    }

                    publishProgress("33");
                    JSONArray gallery = data.getJSONArray("galleries");
                    if (gallery.length() > 0) {
                        db.insertGallery(gallery);
                    }

                    publishProgress("41");
                    JSONArray entity = data.getJSONArray("entities");
                    if (entity.length() > 0) {
                        db.insertEntities(entity);
                    }

                    publishProgress("49");
                    JSONArray form = data.getJSONArray("formfields");
                    if (form.length() > 0) {
                        db.insertForm(form);
                    }

                    publishProgress("54");
                    // articles, magazines, links and webview are optional; optJSONArray returns
                    // null when a key is absent, hence the null checks.
                    JSONArray articles = data.optJSONArray("articles");
                    if (articles != null && articles.length() > 0) {
                        db.insertArticle(articles);
                    }
                    publishProgress("61");
                    JSONArray magazines = data.optJSONArray("magazines");
                    if (magazines != null && magazines.length() > 0) {
                        db.insertMagazine(magazines);
                    }

                    publishProgress("67");
                    JSONArray links = data.optJSONArray("links");
                    if (links != null && links.length() > 0) {
                        db.insertLinks(links);
                    }

                    publishProgress("74");
                    JSONArray webview = data.optJSONArray("webview");
                    if (webview != null && webview.length() > 0) {
                        db.insertWebview(webview);
                    }
                    publishProgress("79");
                    // menu_groupings is optional as well, checked with has() before the array is
                    // read.
                    if (data.has("menu_groupings")) {
                        JSONArray menu_groupings = data.getJSONArray("menu_groupings");
                        if (menu_groupings.length() > 0) {
                            db.insertMenuGroupings(menu_groupings);
                        }
                    }

                    // Runs the same index and entity/menu search steps as the full install, with
                    // the virtual table cleared first.
                    db.indexTables();
                    publishProgress("85");
                    db.clearVirtualTable();
                    publishProgress("88");
                    db.insertSearchEntityFTS();
                    publishProgress("92");
                    db.insertSearchMenuFTS();

                    db.close();

                    String directoryList = StringUtils.join(directory_set.toArray(new Integer[directory_set.size()]), ",");

                    utils.setDirectoryList(directoryList);
                    // update last_update_time to shared preferences
                    SharedPreferences sp = context.getSharedPreferences(
                            "indigo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // updatetime gets the last_update value from this run's update check, and the
                    // delta time gets time_for_delta. Both are written only after a successful
                    // apply, so a failed delta is retried from the old times.
                    editor.putString("updatetime", AppController.last_update_time);
                    editor.commit();
                    utils.setDelta_time(delta_last_update_time);

                    publishProgress("98");
                } else if (status.equalsIgnoreCase("db_sync")) {
                    // A db_sync status inside the delta body clears only the download status and
                    // reports downloadFail.
                    utils.setDB_downloadStatus("0");
                    Intent intent = new Intent(context
                            .getPackageName()
                            + ".DISPLAY_MESSAGE");
                    intent.putExtra("downloadFail", true);
                    context.sendBroadcast(intent);
                } else {

                    String remark = jObj2.getString("remark");
                    // This is a worker thread, and a Toast needs a looper thread, so the remark is
                    // posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, remark, Toast.LENGTH_LONG).show());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Intent intent = new Intent(context
                        .getApplicationContext().getPackageName()
                        + ".DISPLAY_MESSAGE");
                intent.putExtra("JsonException", true);
                context.sendBroadcast(intent);

            }catch (OutOfMemoryError e) {
                // An OutOfMemoryError gets the same flag reset as db_sync, so the next run fetches
                // the full database instead of this delta.
                SharedPreferences sp = context.getSharedPreferences(
                        "indigo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("first_time", "1");
                editor.commit();
                utils.setDB_downloadStatus("0");
                Intent intent = new Intent(context.getPackageName() + ".DISPLAY_MESSAGE");
                intent.putExtra("OutofMemoryErrorResponse", true);
                context.sendBroadcast(intent);
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            flash_progress.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Runs after every doInBackground outcome, including branches that already broadcast, and
         * always sends loadingfinish or the page extras.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                progressLayout.setVisibility(View.GONE);
                flash_progress.setVisibility(View.GONE);
                downloadText.setVisibility(View.GONE);
                infoText.setVisibility(View.VISIBLE);
                loadingprogressBar.setVisibility(View.VISIBLE);
                Intent intent = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
                if (updateType != null && updateType.length() > 0) {
                    intent.putExtra("updatedType", updateType);
                    if (menuID != null && menuID.length() > 0) {
                        intent.putExtra("menu_id", menuID);
                        intent.putExtra("title", page_title);
                    }
                } else {
                    intent.putExtra("loadingfinish", true);
                }
                context.sendBroadcast(intent);
            } catch (Exception e) {
                Toast.makeText(context, "" + e.toString(), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Returns the default display size as "h:<height>w:<width>"; for example, 1920 high and 1080
     * wide gives "h:1920w:1080". API 13 and later use getSize, earlier versions the older getters.
     */
    private String getWidhtXHeight() {
        int width = 0;
        int height = 0;
        Point size = new Point();
        WindowManager w = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            w.getDefaultDisplay().getSize(size);
            width = size.x;
            height = size.y;
        } else {
            Display d = w.getDefaultDisplay();
            width = d.getWidth();
            height = d.getHeight();
        }

        return "h:" + height + "w:" + width;
    }

    /**
     * Running byte total added to by DBDownload as the archive is written.
     */
    int downloadedSize = 0;
    /**
     * Views of the download/unpack panel, assigned in the constructor and toggled by DBDownload,
     * unzipDB and makeDeltaRequest_Async.
     */
    LinearLayout progressLayout;
    TextView downloadText, downloadSubText;

    /**
     * Streams the full database archive to DB_PATH_ZIP/mnm.zip with a percentage bar, then always
     * hands over to unzipDB.
     */
    class DBDownload extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            progressLayout.setVisibility(View.VISIBLE);
            flash_progress.setVisibility(View.VISIBLE);
            downloadText.setVisibility(View.VISIBLE);
            downloadText.setText("Fetching data from server...");
            downloadSubText.setText("This may take a while depending on your network speed");
        }

        @SuppressWarnings("resource")
        @Override
        protected String doInBackground(String... params) {
            try {
                // The query carries density and the in-memory last update time. Unlike the other
                // requests it has no email parameter.
                get_download_url += "&appid=" + AppController.app_id + "&phone1=" + phone + "&phone2=" + AppController.phoneNumber2 + "&time=" + AppController.last_update_time + "&density=" + density + "&uuid=" +UUID;

                URL url = new URL(get_download_url);

                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.setDoOutput(true);
                con.connect();

                // If the folder cannot be created, nothing is downloaded. onPostExecute still
                // starts unzipDB, whose open of the missing archive fails into its error
                // broadcasts.
                File newdir = new File(DB_PATH_ZIP);
                boolean success = true;
                if (!newdir.exists()) {
                    success = newdir.mkdirs();
                }
                if (success) {
                    File file = new File(newdir, DB_NAME_ZIP);

                    FileOutputStream fos = new FileOutputStream(file);

                    // The bytes come from url.openStream(), while the length used for the
                    // percentage comes from the connection opened above.
                    InputStream is = new BufferedInputStream(url.openStream());

                    //get length
                    int length = con.getContentLength();

                    byte[] buffer = new byte[1024];
                    int read = 0;
                    long total = 0;
                    int percentage;
                    while ((read = is.read(buffer)) > 0) {
                        total += read;

                        // Publishing the progress....
                        percentage = (int) ((total * 100) / length);
                        // Example: a 4,000,000-byte archive with 1,000,000 bytes read gives
                        // 100,000,000 / 4,000,000 = 25.
                        publishProgress("" + percentage);
                        fos.write(buffer, 0, read);
                        downloadedSize += read;
                    }

                    String directoryList = StringUtils.join(directory_set.toArray(new Integer[directory_set.size()]), ",");

                    utils.setDirectoryList(directoryList);
                    // update last_update_time to shared preferences
                    SharedPreferences sp = context.getSharedPreferences(
                            "indigo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // updatetime is saved once the archive has been written, before it is
                    // unpacked.
                    editor.putString("updatetime", AppController.last_update_time);
                    editor.commit();

                    fos.close();

                    connection = new ConnectionDetector(context);

                    // When the device is offline after the loop, the in-memory time is reset and
                    // downloadFail is sent, but onPostExecute still starts the unpack.
                    if (!connection.isConnectingToInternet()) {
                        AppController.last_update_time = "0";
                        Intent intent = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
                        if (updateType != null && updateType.length() > 0) {
                            intent.putExtra("updatedType", updateType);
                            if (menuID != null && menuID.length() > 0) {
                                intent.putExtra("menu_id", menuID);
                                intent.putExtra("title", page_title);
                            }
                        } else {
                            intent.putExtra("downloadFail", true);
                        }
                        context.sendBroadcast(intent);
                    }

                }
            } catch (final Exception e) {
                e.printStackTrace();
                connection = new ConnectionDetector(context);
                if (connection.isConnectingToInternet()) {
                    Intent intent = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
                    if (updateType != null && updateType.length() > 0) {
                        intent.putExtra("updatedType", updateType);
                        if (menuID != null && menuID.length() > 0) {
                            intent.putExtra("menu_id", menuID);
                            intent.putExtra("title", page_title);
                        }
                    } else {
                        intent.putExtra("ErrorResponse", true);
                    }
                    context.sendBroadcast(intent);
                } else {
                    if (e instanceof SocketException) {
                        AppController.last_update_time = "0";
                        Intent intent = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
                        if (updateType != null && updateType.length() > 0) {
                            intent.putExtra("updatedType", updateType);
                            if (menuID != null && menuID.length() > 0) {
                                intent.putExtra("menu_id", menuID);
                                intent.putExtra("title", page_title);
                            }
                        } else {
                            intent.putExtra("downloadFail", true);
                        }
                        context.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
                        if (updateType != null && updateType.length() > 0) {
                            intent.putExtra("updatedType", updateType);
                            if (menuID != null && menuID.length() > 0) {
                                intent.putExtra("menu_id", menuID);
                                intent.putExtra("title", page_title);
                            }
                        } else {
                            intent.putExtra("noNetwork", true);
                        }
                        context.sendBroadcast(intent);
                    }

                }
            }
            return null;
        }

        protected void onProgressUpdate(String... progressUpdate) {

            flash_progress.setProgress(Integer.parseInt(progressUpdate[0]));

        }

        /**
         * Starts unzipDB whatever the download outcome was.
         */
        protected void onPostExecute(String result) {
            unpackZip(DB_PATH_ZIP, DB_NAME_ZIP);
            super.onPostExecute(result);
        }
    }

    /**
     * Downloads the remote background image to derive the status-bar and action-bar colours. It
     * then finishes loading or continues to the delta request, like the bundled-background branch
     * of getSettings.
     */
    public class bgBitmap extends AsyncTask<String, Void, Bitmap> {

        Bitmap bg_bitmap;
        String bg;
        boolean callingFromDownload;

        protected void onPreExecute() {
            super.onPreExecute();
            // Keeps the loading text and spinner visible while the image downloads.
            infoText.setVisibility(View.VISIBLE);
            loadingprogressBar.setVisibility(View.VISIBLE);
        }

        public bgBitmap(String bg, boolean callingFromDownload) {
            try {
                this.bg = bg;
                this.callingFromDownload = callingFromDownload;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                URL url = new URL(bg);
                // Any failure leaves bg_bitmap null, which onPostExecute replaces with the bundled
                // image.
                bg_bitmap = BitmapFactory.decodeStream(url.openConnection()
                        .getInputStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bg_bitmap;
        }

        protected void onPostExecute(Bitmap bmp) {
            super.onPostExecute(bmp);

            // fall back to the bundled background when the download failed
            Bitmap source = bg_bitmap != null ? bg_bitmap
                    : BitmapFactory.decodeResource(context.getResources(), R.drawable.bgimage);
            // The palette is built from whichever bitmap was chosen, so the colours always come
            // from a decoded image.
            Palette palette = createPaletteSync(source);
            int color = getPaletteSwatch(palette);

            utils.setStatusBarPaletteColor(color);

            // Unlike the bundled-background branch in getSettings, this path also stores an
            // action-bar colour, taken from the vibrant swatch.
            int actionbar_color = getActionBarPaletteSwatch(palette);
            utils.setActionBarPaletteColor(actionbar_color);

            // true comes from the post-unzip settings call and ends loading. false comes from the
            // update path and goes on to fetch the delta.
            if (callingFromDownload) {
                infoText.setVisibility(View.VISIBLE);
                loadingprogressBar.setVisibility(View.VISIBLE);
                Intent intent = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
                if (updateType != null && updateType.length() > 0) {
                    intent.putExtra("updatedType", updateType);
                    if (menuID != null && menuID.length() > 0) {
                        intent.putExtra("menu_id", menuID);
                        intent.putExtra("title", page_title);
                    }
                } else {
                    intent.putExtra("loadingfinish", true);
                }
                context.sendBroadcast(intent);
            } else {
                makeDeltaRequest();
            }
        }
    }
}
