/*
 * Shows admin authorization instructions fetched from the server for this app, with an optional
 * help video and help button, and lets the user continue to AuthenticationActivity. onCreate sets
 * up the toolbar and issues one Volley GET through AppController's shared queue. The response and
 * error lambdas run later, filling admin_txt and hiding the progress bar. The thumbnail and help
 * button are shown or hidden according to the response's help object, and their click handlers
 * read their values from that same object.
 */
package com.raldetra.mandmdemo.Mnm_Login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.raldetra.mandmdemo.AppController;
import com.raldetra.mandmdemo.R;
import com.raldetra.mandmdemo.WebActivity;
import com.raldetra.mandmdemo.Youtube.YoutubePlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SyromalabarAdmiMsgActivity extends AppCompatActivity {

    Toolbar syroAdminToolbar;
    TextView admin_txt;
    ProgressBar admin_txt_progress;
    CoordinatorLayout youtube_img_container;
    ImageView youtube_img;
    ImageButton youtube_play_btn;
    Button help_btn;
    /**
     * Endpoint built in onCreate from the API action name and AppController.app_id.
     */
    String URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syromalabar_admi_msg);

        syroAdminToolbar = (Toolbar)findViewById(R.id.syroAdminToolbar);
        admin_txt = (TextView)findViewById(R.id.admin_txt);
        admin_txt_progress = (ProgressBar)findViewById(R.id.admin_txt_progress);
        youtube_img_container = (CoordinatorLayout)findViewById(R.id.youtube_img_container);
        youtube_img = (ImageView)findViewById(R.id.youtube_img);
        youtube_play_btn = (ImageButton)findViewById(R.id.youtube_play_btn);
        help_btn = (Button)findViewById(R.id.help_btn);

        // Registering the toolbar as the action bar lets getSupportActionBar set its title on the
        // next line.
        setSupportActionBar(syroAdminToolbar);

        getSupportActionBar().setTitle("Admin Authorization");

        syroAdminToolbar.setTitleTextColor(Color.WHITE);
        syroAdminToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        syroAdminToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });



        URL = "https://admin.apphost.example/api.php?api=app_admin_authentication_text&appid="+AppController.app_id;


        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                URL,
                response -> {

                    try {


                        JSONObject responseObject = new JSONObject(response);

                        // getString and getJSONObject throw JSONException when a key is absent, so
                        // a missing status, content or field lands in the catch below and shows
                        // the generic error.
                        String status = responseObject.getString("status");

                        if(status.equals("success")){


                            JSONObject content_obj = responseObject.getJSONObject("content");

                            // Builds a single block: text1, text2, then labelled Name, Phone and
                            // E-mail lines, with a blank line between each part.
                            admin_txt.setText(content_obj.getString("text1")+"\n\n"+content_obj.getString("text2")+"\n\nName : "+content_obj.getString("name")+"\n\nPhone : "+content_obj.getString("phone")+"\n\nE-mail : "+content_obj.getString("email")+"");

                            // The progress bar is also hidden in the failure-status branch, the
                            // parse-error catch and both error branches, so it disappears however
                            // the request ends.
                            admin_txt_progress.setVisibility(View.GONE);

                            // A missing help object throws here, after the text has been set, and
                            // the catch then replaces that text with the generic error message.
                            JSONObject help_object = responseObject.getJSONObject("help");

                            // An empty youtube value hides the thumbnail container. Otherwise the
                            // value serves as the video id for both the thumbnail image address
                            // and the video_code extra.
                            if(!help_object.getString("youtube").isEmpty()){

                                youtube_img_container.setVisibility(View.VISIBLE);

                                // Load video image
                                Glide.with(this)
                                        .load("http://img.youtube.com/vi/"+help_object.getString("youtube")+"/0.jpg")
                                        .placeholder(R.drawable.bg)
                                        .into(youtube_img);

                                // The value is read again inside the click handler from the
                                // captured help_object. The try is required because getString
                                // declares JSONException, which the click lambda cannot throw.
                                youtube_play_btn.setOnClickListener(view -> {

                                    Intent i = new Intent(SyromalabarAdmiMsgActivity.this,YoutubePlayerActivity.class);
                                    try {
                                        i.putExtra("video_code",help_object.getString("youtube"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    startActivity(i);
                                });

                            }else {

                                youtube_img_container.setVisibility(View.GONE);
                            }


                            // getBoolean throws if help is missing or not boolean-like, which also
                            // routes to the catch. When help is true, the button's label comes
                            // from button_text and its target from url.
                            if(help_object.getBoolean("help")){

                                help_btn.setVisibility(View.VISIBLE);
                                help_btn.setText(help_object.getString("button_text"));

                                help_btn.setOnClickListener(view -> {

                                    Intent i = new Intent(SyromalabarAdmiMsgActivity.this,WebActivity.class);
                                    try {
                                        i.putExtra("url",help_object.getString("url"));
                                        i.putExtra("title",help_object.getString("button_text"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    startActivity(i);
                                });

                            }else {
                                help_btn.setVisibility(View.GONE);
                            }


                        }else {

                            admin_txt_progress.setVisibility(View.GONE);
                            admin_txt.setText("Something went wrong.. Please try again later");

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                        admin_txt_progress.setVisibility(View.GONE);
                        admin_txt.setText("Something went wrong.. Please try again later");

                    }

                },


                error -> {

                    // NetworkError covers connectivity failures and gets its own message; timeouts
                    // and server errors fall through to the generic one.
                    if (error instanceof NetworkError) {

                        admin_txt_progress.setVisibility(View.GONE);
                        admin_txt.setText("Please check your Internet connection");

                    } else {

                        admin_txt_progress.setVisibility(View.GONE);
                        admin_txt.setText("Something went wrong.. Please try again later");
                    }
                }
        );


        // Adding the request to AppController's queue starts it, and admin_txt_progress stays
        // visible until one of the callbacks runs.
        AppController.getInstance().addToRequestQueue(stringRequest);


    }

    public void Help(){


    }

    /**
     * Opens AuthenticationActivity whether or not the authorization text has loaded.
     */
    public void Next(View view) {
        startActivity(new Intent(SyromalabarAdmiMsgActivity.this,AuthenticationActivity.class));
    }
}
