/*
 * Fetches the reseller's about details from the server, stores them in the downloaded database,
 * and then notifies About_Click by broadcast. The constructor reads the app version and loads the
 * registered mobile number from the default database into AppController.phoneNumber1, which the
 * request URL then carries, so the task must be constructed before it is executed. doInBackground
 * only enqueues a Volley request on AppController's shared queue; the reply is handled later by
 * the listeners.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONObject;

public class About_Disclaimer_Fetch extends AsyncTask<Void,Void,Void> {
    String versionname, name, phone, email, address, domain, logo, disclaimer_link, status, UUID;
    Context context;
    MySQLiteHelper db;
    AppUtils utils;
    int verCode;

    /**
     * verCode is passed to MySQLiteHelper when the default database is opened; if the package
     * lookup throws, verCode stays 0.
     */
    public About_Disclaimer_Fetch(Context c) {
        context = c;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        db = new MySQLiteHelper(context, verCode);
        db.openDefaultDatabase();
        AppController.phoneNumber1 = db.getRegisteredMobileNo();
        db.closeDefaultDatabase();
        utils = new AppUtils(context);
        UUID = utils.getUUID();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Returns right after queuing. The listeners run when Volley delivers the reply, which by
        // default is on the main thread, so they can show Toasts.
        aboutus();
        return null;
    }


    public void aboutus() {
        String aboutus_url = "https://admin.reseller-api.example/api.php?api=about_reseller&appid=" + AppController.app_id + "&phone1=" + AppController.phoneNumber1;
        StringRequest postRequest = new StringRequest(Request.Method.POST, aboutus_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response1) {
                        System.out.println("About response" + response1);
                        try {
                            JSONObject json = new JSONObject(response1);
                            status = json.getString("status");
                            ArrayList<AboutDisclaimer_Model> about_list = new ArrayList<>();
                            // Any key read with getString that is absent throws JSONException,
                            // which is caught below, so nothing is stored and no broadcast is
                            // sent.
                            if (status.equals("Success")) {
                                name = json.getString("name");
                                phone = json.getString("phone");
                                email = json.getString("email");
                                address = json.getString("address");
                                domain = json.getString("domain");
                                logo = json.getString("logo");
                                // optString does not throw when disclaimer_link is absent, so this
                                // is the only optional field.
                                disclaimer_link = json.optString("disclaimer_link");

                                AboutDisclaimer_Model md = new AboutDisclaimer_Model();
                                md.set_name(name);
                                md.set_phone(phone);
                                md.set_email(email);
                                md.set_address(address);
                                md.set_domain(domain);
                                md.set_logo(logo);
                                md.set_disclaimer_link(disclaimer_link);
                                // The list always holds exactly one model here, because
                                // insertAboutDisclaimer takes a list.
                                about_list.add(md);

                                // Writes into PrefetchData.DB_PATH, the same database About_Click
                                // reads from.
                                final MySQLiteHelper helper = new MySQLiteHelper(context, PrefetchData.DB_PATH);
                                helper.openDownloadedDatabase(helper);
                                helper.insertAboutDisclaimer(about_list);
                                helper.close();

                                // The broadcast goes out only after the helper is closed, so the
                                // row is already stored when About_Click's receiver rereads it.
                                // That receiver checks only the extra's key, not its value.
                                Intent intent = new Intent(context.getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE");
                                intent.putExtra("about_completed", "about_completed");
                                context.sendBroadcast(intent);
                            } else if (status.equals("error")) {
                                String remark = json.getString("remark");
                                Toast.makeText(context, "" + remark, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure shows the Volley error text; nothing is stored
                        // and no broadcast is sent.
                        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                    }
                });
        AppController.getInstance().addToRequestQueue(postRequest);
    }

}
