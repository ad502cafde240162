/*
 * Shows a single message fetched from a remote API. onCreate sets up the toolbar and a progress
 * dialog. Then, only if the intent carries "message_hash", it builds a GET URL from the app id, a
 * phone number, the message id and the hash, and queues it with Volley. On success the callback
 * fills the title, date and body and shows or hides the image. A non-success status, a JSON error
 * or a network error each show a toast, dismiss the dialog and finish the activity. Without
 * "message_hash" no request is sent and the dialog stays up.
 */
package com.raldetra.mandmdemo.Message;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.raldetra.mandmdemo.AppController;
import com.raldetra.mandmdemo.Messages;
import com.raldetra.mandmdemo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Message_SinglePage extends AppCompatActivity {
    TextView msg_title_txt, msg_date, msg_body;
    ImageView msg_img;
    Toolbar msg_toolbar;
    CoordinatorLayout msg_img_container;
    String mesage_id, message_hash;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message__single_page);
        msg_title_txt = findViewById(R.id.msg_title_txt);
        msg_date = findViewById(R.id.msg_date);
        msg_body = findViewById(R.id.msg_body);
        msg_img = findViewById(R.id.msg_img);
        msg_img_container = findViewById(R.id.msg_img_container);
        msg_toolbar    = findViewById(R.id.msg_toolbar);
        setSupportActionBar(msg_toolbar);
        getSupportActionBar().setTitle("Messages");
        msg_toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        msg_toolbar.setNavigationIcon(R.drawable.round_arrow_back_white_24);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();

        Intent intent = getIntent();
        if(intent.hasExtra("message_hash")){
            // message_id is not checked on its own. getStringExtra returns null when that extra is
            // absent.
            mesage_id = intent.getStringExtra("message_id");
            message_hash = intent.getStringExtra("message_hash");

            // A new request queue is created each time this activity is created.
            RequestQueue requestQueue = Volley.newRequestQueue(Message_SinglePage.this);
            // The phone number comes from AppController.phoneNumber1 when it is set. Otherwise it
            // comes from TelephonyManager.getLine1Number, which needs phone-state permission and
            // may return null or an empty string.
            String url = "https://api.service.example/api.php?api=get_single_message&appid=" + AppController.app_id + "&phone1=" +
                    (AppController.phoneNumber1 == null ? ((TelephonyManager)
                            getSystemService(TELEPHONY_SERVICE)).getLine1Number() : AppController.phoneNumber1)
                    +"&message_id="+mesage_id+"&hash=" + message_hash ;

            // Volley delivers both callbacks on the main thread, so they can update views
            // directly.
            StringRequest msg_stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A status other than "success" is shown as a failure, as a network
                        // error is.
                        if (jsonObject.getString("status").equals("success")) {
                            // A missing "message", "title", "time", "content" or "image" key makes
                            // getString or getJSONObject throw JSONException. That lands in the
                            // catch below and closes the activity.
                            JSONObject jsonObject_msg = jsonObject.getJSONObject("message");
                            msg_title_txt.setText(jsonObject_msg.getString("title"));
                            msg_date.setText(jsonObject_msg.getString("time"));
                            msg_body.setText(jsonObject_msg.getString("content"));
                            progressDialog.dismiss();
                            // An image value longer than 5 characters is treated as a URL to load.
                            // An empty string, or the 4-character text "null", hides the
                            // container.
                            if((jsonObject_msg.getString("image")).length() > 5){
                                msg_img_container.setVisibility(View.VISIBLE);
                                Glide.with(Message_SinglePage.this).load(jsonObject_msg.getString("image")).into(msg_img);
                            }else{
                                msg_img_container.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(Message_SinglePage.this, "Something Went wrong :(", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(Message_SinglePage.this, "Something Went wrong :(", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.toString();
                    Toast.makeText(Message_SinglePage.this, "Something Went wrong :(", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    finish();
                }
            });
            requestQueue.add(msg_stringRequest);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The public method with a single View parameter has the form an android:onClick layout
     * attribute requires. It opens Messages and leaves this activity on the back stack.
     */
    public void Messages(View view){
        Intent intent =  new Intent(Message_SinglePage.this, Messages.class);
        startActivity(intent);
    }
}
