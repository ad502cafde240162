/*
 * Registers the device's phone number by getting a validation code to it, either generated on the
 * device or issued by a server. The user types a number, taps verify, confirms it in a dialog, and
 * then the string resources local_verification and server_verification choose the path. The local
 * path texts a random six-digit code and runs a 20-second countdown that ends in a Proceed or
 * Retry dialog. The server path posts the number and takes the code from the JSON reply. Both
 * paths store the code and number in AppController, AppUtils and a database row marked SENT, and
 * both lead to ManualVerification.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.json.JSONObject;

public class RegisterActivity extends Activity {

    Button btn_verify;
    EditText et_phonenumber;
    AppUtils utils;

    /**
     * Code from the most recent local or server request, or an empty string after a failed SMS
     * send. It is static, so every instance shares it and it outlives this activity.
     */
    public static String validateCode="";
    ProgressDialog progressDialog;
    private ProgressBar mProgressBar;
    private TextView progress_text;
    private CountDownTimer mCountDownTimer;
    /**
     * Seconds counted by the current countdown; shown in mProgressBar and progress_text, and reset
     * to 0 by editOnclick, onResume and each new timer.
     */
    private int counter=0;
    String server_verification;
    String local_verification;
    TextView tv_verifying_phone;
    RelativeLayout layout;
    TextView privacy_txt;
    /**
     * Set to 0 on each countdown tick and back to 1 when the countdown finishes; onBackPressed
     * ignores back presses while it is 0. Being static, the value is shared by all instances.
     */
    public static int first_registerActivity=1;
    /**
     * Only one of these is visible at a time: verify_layout holds the number entry,
     * progress_layout the countdown.
     */
    LinearLayout progress_layout, verify_layout;

    String versionname;
    /**
     * Passed to MySQLiteHelper; stays 0 if the package lookup below fails.
     */
    int verCode;
    String url,message;
    /**
     * Binds the views, reads both verification switches and the package version, and makes the
     * privacy line open WebActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        et_phonenumber=(EditText)findViewById(R.id.et_phonenumber);
        btn_verify=(Button)findViewById(R.id.btn_verify);
        progress_layout=(LinearLayout)findViewById(R.id.progress_layout);
        verify_layout=(LinearLayout)findViewById(R.id.verify_layout);

        mProgressBar = (ProgressBar)findViewById(R.id.progressbar);
        progress_text = (TextView)findViewById(R.id.progress_text);
        tv_verifying_phone=(TextView)findViewById(R.id.tv_verifying_phone);
        layout=(RelativeLayout)findViewById(R.id.layout);
        utils=new AppUtils(RegisterActivity.this);

        // Both values are compared with "true" later; when local_verification is "true" it wins
        // and server_verification is never consulted.
        local_verification=getResources().getString(R.string.local_verification);
        server_verification=getResources().getString(R.string.server_verification);
        try {
            PackageInfo pInfo = RegisterActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        privacy_txt=(TextView)findViewById(R.id.privacy_txt) ;

        // The Html.fromHtml overload that takes a mode flag exists only from API 24 (N); older
        // releases need the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            privacy_txt.setText(Html.fromHtml("<p>By continuing you are agreeing to our <font color='#0000FF'>Terms of Services</font> and <font color='#0000FF'>Privacy Policy</font></p>",Html.FROM_HTML_MODE_COMPACT));
        } else {
            privacy_txt.setText(Html.fromHtml("<p>By continuing you are agreeing to our <font color='#0000FF'>Terms of Services</font> and <font color='#0000FF'>Privacy Policy</font></p>"));
        }
        // The whole text view is the click target; the two coloured phrases are styled only, not
        // separate links.
        privacy_txt.setOnClickListener(view -> {
            Intent in = new Intent(RegisterActivity.this, WebActivity.class);
            in.putExtra("title", "Terms of Services");
            in.putExtra("url", "https://admin.appbuilder.example/privacy_policy.php?appid=" + getResources().getString(R.string.appid));
            startActivity(in);
        });
    }
    /**
     * Bound by its signature as a click handler. From API 23 (M) it delegates to
     * getnum_and_submit; below that it runs the same check-and-confirm steps inline, but dismisses
     * the dialog before starting a path instead of after.
     */
    public void VerifyClick(View view)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            getnum_and_submit();
        }
        else
        {
            // Only an empty field is rejected; any other text, digits or not, is accepted as the
            // number.
            if (et_phonenumber.getText().toString().length()==0)
            {
                Toast toast = Toast.makeText(getApplicationContext(),"Enter valid mobile number!", Toast.LENGTH_LONG);
                toast.show();
            }
            else
            {


                LayoutInflater li = LayoutInflater.from(this);
                View promptsView = li.inflate(R.layout.custom_alertdialog, null); AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setView(promptsView);

                final AlertDialog alertDialog = alertDialogBuilder.create();

// set dialog message
                TextView alt_text =(TextView) promptsView.findViewById(R.id.text);
                TextView registered_num_txt =(TextView) promptsView.findViewById(R.id.tv_phonenumber_text);
                TextView tv_phonenumberorg=(TextView)promptsView.findViewById(R.id.tv_phonenumber);
                alt_text.setText("Number Verification");
                registered_num_txt.setText("Are you sure your phone number is");
                tv_phonenumberorg.setText(et_phonenumber.getText().toString());

                Button reRegister=(Button)promptsView.findViewById(R.id.btn_edit);
                Button okbtn=(Button)promptsView.findViewById(R.id.btn_ok);

                reRegister.setText("Edit");
                okbtn.setText("Ok");

                okbtn.setOnClickListener (new View.OnClickListener() {
                    public void onClick(View v)
                    {
                        alertDialog.dismiss();
                        final String string_phone = (et_phonenumber.getText().toString());

                        // If neither switch is "true", pressing Ok only closes the dialog and
                        // nothing else happens.
                        if(local_verification.equals("true")) {

                            // validateCode must be set before timerFunction runs, because
                            // timerFunction copies it into AppController and the database row.
                            validateCode =  sendSmsByManager();
                            timerFunction(string_phone);
                        }
                        else if(server_verification.equals("true"))
                        {
                            serverVerification(string_phone);

                        }


                    }
                });
                reRegister.setOnClickListener (new View.OnClickListener() {
                    public void onClick(View v)
                    {alertDialog.dismiss();
                    }
                });

// show it
                alertDialog.show();

            }
        }
    }
    /**
     * Returns from the countdown to number entry with the bar at zero. mCountDownTimer is assigned
     * only in timerFunction, so a countdown must have been started before this handler runs.
     */
    public void editOnclick(View view)
    {
        mCountDownTimer.cancel();
        progress_layout.setVisibility(View.GONE);
        verify_layout.setVisibility(View.VISIBLE);

        counter=0;
        mProgressBar.setProgress(counter);
    }
    /**
     * Draws a code and texts it to the number in the field, returning the code as a string, or ""
     * if sending threw. nextInt(max - min + 1) yields 0..899999, so adding min always gives six
     * digits: a draw of 42 gives 100042.
     */
    public String sendSmsByManager() {


        int min = 100000;
        int max = 999999;

        int randomNum = new SecureRandom().nextInt(max - min + 1) + min;

        try {

            // The text ends with a colon, a space and the code. SmsReceiver and SMSReaderService
            // both locate the code by that colon, so changing this wording changes what they
            // extract.
            String message = "Your mobile app validation code: " + randomNum;
            // Send sms through SmsManager
            SmsManager smsManager = SmsManager.getDefault();
            // No sent or delivery intents are passed, so reaching the return only means the send
            // request was accepted without an exception.
            smsManager.sendTextMessage(et_phonenumber.getText().toString(), null, message, null, null );


            return randomNum+"";

        } catch (Exception e) {
            Toast toast = Toast.makeText(getApplicationContext(),"Your sms has failed...", Toast.LENGTH_LONG);
            toast.show();
            e.printStackTrace();


        }
        return "";
    }

    /**
     * Cancelling here keeps onFinish from trying to show a dialog on an activity that has been
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
    /**
     * Rejects an empty number, otherwise asks for confirmation. Edit just closes the dialog; Ok
     * starts the configured verification path and then closes it.
     */
    public void getnum_and_submit()
    {
        if (et_phonenumber.getText().toString().length()==0)
        {
            Toast toast = Toast.makeText(getApplicationContext(),"Enter valid mobile number!", Toast.LENGTH_LONG);
            toast.show();
        }
        else
        {

            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.custom_alertdialog, null); AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(promptsView);

            final AlertDialog alertDialog = alertDialogBuilder.create();

// set dialog message
            TextView alt_text =(TextView) promptsView.findViewById(R.id.text);
            TextView registered_num_txt =(TextView) promptsView.findViewById(R.id.tv_phonenumber_text);
            TextView tv_phonenumberorg=(TextView)promptsView.findViewById(R.id.tv_phonenumber);
            alt_text.setText("Number Verification");
            registered_num_txt.setText("Are you sure your phone number is");
            tv_phonenumberorg.setText(et_phonenumber.getText().toString());

            Button reRegister=(Button)promptsView.findViewById(R.id.btn_edit);
            Button okbtn=(Button)promptsView.findViewById(R.id.btn_ok);

            reRegister.setText("Edit");
            okbtn.setText("Ok");

            okbtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {

                    final String string_phone = (et_phonenumber.getText().toString());

                    if(local_verification.equals("true")) {

                        validateCode =  sendSmsByManager();
                        timerFunction(string_phone);
                    }
                    else if(server_verification.equals("true"))
                    {
                        serverVerification(string_phone);

                    }

                    alertDialog.dismiss();
                }
            });
            reRegister.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {alertDialog.dismiss();
                }
            });

// show it
            alertDialog.show();


        }
    }


    /**
     * Stores the locally generated code, then switches to the countdown view and runs a 20-second
     * timer. Storage happens first, before any timing: AppController statics, AppUtils and a
     * database row with status SENT.
     */
    public void timerFunction(String string_phone)
    {

        AppController.validationCode=validateCode;
        utils.setPhoneNumber(string_phone);
        AppController.phoneNumber1=string_phone;
        // The database is opened and closed around this single insert.
        MySQLiteHelper sqliteobj=new MySQLiteHelper(this, verCode);
        sqliteobj.openDefaultDatabase();
        sqliteobj.insertRegDetails(string_phone, validateCode, "SENT");
        sqliteobj.closeDefaultDatabase();


        verify_layout.setVisibility(View.GONE);
        progress_layout.setVisibility(View.VISIBLE);
        tv_verifying_phone.setText(string_phone);
        counter=0;
        mProgressBar.setProgress(counter);

        // 20 matches the 20000 ms duration with a 1000 ms interval, so each tick adds one second
        // to the label.
        progress_text.setText("0" + "/" + 20 + " Sec");
        // CountDownTimer delivers its callbacks on the thread that created it, here the UI thread,
        // so the views can be updated directly.
        mCountDownTimer=new CountDownTimer(20000,1000) {

            @Override
            public void onTick(long millisUntilFinished) {


                first_registerActivity=0;


                counter++;
                mProgressBar.setProgress(counter);
                progress_text.setText(counter + "/" + 20 + " Sec");
            }

            @Override
            public void onFinish() {
                first_registerActivity=1;
                counter++;
                mProgressBar.setProgress(counter);

                LayoutInflater li = LayoutInflater.from(RegisterActivity.this);
                View promptsView = li.inflate(R.layout.custom_alertdialog, null); AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RegisterActivity.this);
                alertDialogBuilder.setView(promptsView);
                final AlertDialog alertDialog = alertDialogBuilder.create();

// set dialog message
                TextView alt_text =(TextView) promptsView.findViewById(R.id.text);
                TextView registered_num_txt =(TextView) promptsView.findViewById(R.id.tv_phonenumber_text);
                TextView tv_phonenumberorg=(TextView)promptsView.findViewById(R.id.tv_phonenumber);
                alt_text.setVisibility(View.GONE);
                registered_num_txt.setText(R.string.verification_fail_msg);
                tv_phonenumberorg.setVisibility(View.GONE);
                Button reRegister=(Button)promptsView.findViewById(R.id.btn_edit);
                Button okbtn=(Button)promptsView.findViewById(R.id.btn_ok);

                reRegister.setText("Retry");
                okbtn.setText("Proceed");

                okbtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v)
                    {
                        alertDialog.dismiss();

                        Intent intent=new Intent(RegisterActivity.this, ManualVerification.class);
                        startActivity(intent);
                        finish();
                    }
                });
                reRegister.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v)
                    {
                        alertDialog.dismiss();
                        // Retry starts a fresh RegisterActivity and finishes this one, so onCreate
                        // runs again instead of the views being reset in place.
                        Intent intent=new Intent(RegisterActivity.this, RegisterActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

// show it
                alertDialog.show();

            }
        }.start();

    }

    /**
     * Posts the number to the registration API. On status "ok" it stores the code from "result"
     * the same way timerFunction does and opens ManualVerification at once, with no countdown. A
     * non-cancelable loading dialog stays up until a response or an error arrives; both callbacks
     * dismiss it.
     */
    public void serverVerification(String string_phone) {

        final ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading");
        loadingDialog.setProgressStyle(android.R.attr.progressBarStyle);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // The syro_malabar_app resource picks between two hosts that take the same query
        // parameters. Uri.encode escapes the number so a + or a space cannot break the query
        // string.
        if (getResources().getString(R.string.syro_malabar_app).equals("true")) {
            url = "https://api.parishapps.example/api.php?api=register&appid=" + AppController.app_id + "&phone1=" + Uri.encode(string_phone);
        } else {
            url = "https://admin.appbuilder.example/api.php?api=register&appid=" + AppController.app_id + "&phone1=" + Uri.encode(string_phone);
        }

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                loadingDialog.dismiss();

                try {
                    JSONObject jsonRootObject = new JSONObject(response);
                    // getString throws when status, result or remark is missing; that lands in the
                    // catch below and leaves the user on this screen.
                    if (jsonRootObject.getString("status").equalsIgnoreCase("ok")) {

                        String result = jsonRootObject.getString("result");
                        String remark = jsonRootObject.getString("remark");

                        validateCode=result;

                        AppController.validationCode = validateCode;
                        utils.setPhoneNumber(string_phone);
                        AppController.phoneNumber1 = string_phone;

                        MySQLiteHelper sqliteobj = new MySQLiteHelper(RegisterActivity.this, verCode);
                        sqliteobj.openDefaultDatabase();
                        sqliteobj.insertRegDetails(string_phone, validateCode, "SENT");
                        sqliteobj.closeDefaultDatabase();

                        // This activity is not finished here, unlike Proceed in the timer dialog,
                        // so back returns to it.
                        startActivity(new Intent(RegisterActivity.this, ManualVerification.class));

                    } else if (jsonRootObject.getString("status").equalsIgnoreCase("error")) {

                        String result = jsonRootObject.getString("result");
                        String remark = jsonRootObject.getString("remark");


                        // Only this exact remark is acted on: it finishes this screen and opens
                        // Flash with the Unauthorized extra. Any other error status leaves the
                        // screen as it is.
                        if (remark.equals("You are not authorised to view this content")) {

                            finish();
                            Intent intent = new Intent(RegisterActivity.this, Flash.class);
                            intent.putExtra("Unauthorized", true);
                            startActivity(intent);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();

                Toast toast = Toast.makeText(RegisterActivity.this, error.toString(), Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        // A new request queue is created on each call. The 100000 ms initial timeout applies per
        // attempt, and Volley may retry with its default count and backoff multiplier, so the
        // error listener can fire later than that.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        request.setRetryPolicy (new DefaultRetryPolicy (100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }


    /**
     * Each return to the foreground shows the number entry again and zeroes the bar. The timer is
     * not cancelled here, so a running countdown keeps updating the hidden progress views.
     */
    @Override
    protected void onResume() {
        super.onResume();


        progress_layout.setVisibility(View.GONE);
        verify_layout.setVisibility(View.VISIBLE);
        counter=0;
        mProgressBar.setProgress(counter);

    }


    /**
     * Returns the lowercase hex MD5 of the input's bytes in the platform default charset: 32
     * characters for the 16-byte digest, or "" if MD5 is unavailable.
     */
    public final static String md5(final String input) {
        try {

            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes "ff" rather
                // than "ffffffff". The loop then left-pads single digits, so 10 becomes "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
    @Override
    public void onBackPressed() {
       // Default back handling runs only when first_registerActivity is not 0.
       if(first_registerActivity==0)
       {
           // back is ignored while the verification timer is running
       }
        else {
            super.onBackPressed();
        }
    }
}
