/*
 * Background service that checks a one-time code against the registration code stored in the
 * default database. onHandleIntent runs on the IntentService worker thread and passes the "otp"
 * extra to verifyOtp. verifyOtp opens the database with the app's version code and compares the
 * two codes ignoring case. On a match it records the registration and launches Flash.
 */
package com.raldetra.mandmdemo;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;

public class HttpService extends IntentService {

    private static String TAG = HttpService.class.getSimpleName();


    /**
     * Creates service
     * <p/>
     * An IntentService must always have a constructor that calls the super constructor. The string
     * supplied to the super call is used to name this service
     */
    public HttpService() {
        super(HttpService.class.getSimpleName());

    }

    /**
     * Called by the worker OS thread
     */
    @Override
    protected void onHandleIntent(Intent workIntent) {
        // Gets data from the incoming Intent
        if (workIntent != null) {
            String otp = workIntent.getStringExtra("otp");


            verifyOtp(otp);

        }
    }


    String versionname;
    int verCode;
    AppUtils utils;


    private void verifyOtp(String otp) {


        utils = new AppUtils(this);

        try {
            // The installed version code is read here because MySQLiteHelper's constructor below
            // takes it.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pinfo.versionName;

            verCode = pinfo.versionCode;

        } catch (Exception e) {

            e.printStackTrace();
        }
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(this, verCode);
        mySQLiteHelper.openDefaultDatabase();
        String regCode = mySQLiteHelper.getRegCode();
        // Case is ignored, so "ab12" matches a stored "AB12"; without a match, the only work done
        // is opening and closing the database.
        if (otp.equalsIgnoreCase(regCode)) {
            // save the registraion details in database
            utils.setMessages_first_time("0");
            mySQLiteHelper.insertRegDetails(AppController.phoneNumber1, regCode, "SUCCESS");
            Intent intent = new Intent(this, Flash.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK is required to start an activity from a Service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        mySQLiteHelper.closeDefaultDatabase();
    }


}
