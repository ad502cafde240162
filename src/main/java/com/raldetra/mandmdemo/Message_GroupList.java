/*
 * Shows the server's list of message groups as white-tinted checkboxes and sends the user's choice
 * back as a comma-separated id list. onCreate sets up the toolbar and backgrounds, and either asks
 * the user to open network settings or starts fetchGroups. fetchGroups builds one checkbox per
 * group and seeds selectedlist from each group's "selected" flag; checkbox listeners then keep
 * selectedlist in step with the screen. submitOnclick joins selectedlist into the selected field
 * and sends it, and a successful reply opens Messages. Both requests share the progress dialog
 * field, which each response path dismisses or leaves behind by finishing the activity.
 */
package com.raldetra.mandmdemo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.CompoundButtonCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message_GroupList extends AppCompatActivity {
    /**
     * Device identifier from AppUtils, appended as the uuid parameter to both the list and the
     * select requests.
     */
    String UUID;
    private LinearLayout filterrootlayout;
    private CheckBox checkBox;
    /**
     * msgGet and msgSet are base URLs set in onCreate; selected is rebuilt on every submit and
     * read by the submit thread when it builds its URL.
     */
    private String msgGet, msgSet, selected;
    private ProgressDialog progress;  //display loading message while loading or saving group preferences
    /**
     * Group ids as decimal strings, matching the checkbox view ids; the server's preselected
     * groups are added first, then user ticks add ids and unticks remove them.
     */
    private ArrayList<String> selectedlist;
    Button submitbutton, retry_button;
    ProgressBar_DynamicHandling mProgressBarHandler;
    RelativeLayout rel_main;
    String versionname;
    int verCode;
    AppUtils utils;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_grouplist);
        utils = new AppUtils(Message_GroupList.this);
        UUID = utils.getUUID();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(Message_GroupList.this));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Join Groups");
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        msgGet = "https://admin.appbackend.example/api.php?api=list_groups";
        msgSet = "https://admin.appbackend.example/api.php?api=select_groups";
        filterrootlayout = (LinearLayout) findViewById(R.id.filterrootlayout);
        retry_button = (Button) findViewById(R.id.retry_button);
        submitbutton = (Button) findViewById(R.id.submitbutton);
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(Message_GroupList.this,rel_main);
        mProgressBarHandler.show();
        selectedlist = new ArrayList<>();
        //fetch data only if there is an active internet connection
        if (!NetworkInformation.isNetworkAvailable(this)) {
            retry_button.setVisibility(View.VISIBLE);
            new AlertDialog.Builder(this)
                    .setMessage("You are not connected to internet. Go to network settings?")
                    .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            //open network settings to create an active network connection
                            Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
                            // Opens the system settings screen with request code 9003.
                            startActivityForResult(i, 9003);
                        }
                    }).setCancelable(false).show();
        } else {
            fetchGroups();
            // Stores "0" through AppUtils as soon as the fetch is started, before any response has
            // arrived.
            utils.setGroups_first_time("0");
        }

        // Reloads the screen by starting a fresh instance and finishing this one, so onCreate runs
        // the connectivity check again; zero transition animations make it look like an in-place
        // refresh.
        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Message_GroupList.this, Message_GroupList.class);
                startActivity(in);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // Version name and code are read here; if the lookup throws, the error is only printed and
        // the fields keep null and 0.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProgressBarHandler.gone();
        // Get Background Image
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView img_background = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);

        // The default value equals the key, so a stored string equal to "background_thumbnail"
        // means nothing was saved and the bundled bgimage is used; any other value is loaded as an
        // image URL through Volley with bgimage as the fallback.
        SharedPreferences preferences = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        String background_thumbnail = preferences.getString("background_thumbnail", "background_thumbnail");
        if (background_thumbnail.equals("background_thumbnail")) {
            img_background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // set default bg
        } else {
        // set the  image to imageview
            imageLoader.get(background_thumbnail, ImageLoader.getImageListener(img_background, R.drawable.bgimage, 0));
            img_background.setImageUrl(background_thumbnail, imageLoader);
        }
        // Same sentinel rule as the thumbnail: the literal "background" means no saved image,
        // otherwise the stored value is handed to Glide.
        SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
        String back_groundImage = prefs.getString("background", "background");
        if (back_groundImage.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
            // set default bg
        } else {
            // set the  image to imageview
            Glide.with(Message_GroupList.this).load(back_groundImage)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            big_background.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            return false;
                        }
                    })
                    .into(big_background);
            // The blur task runs when "blurred_bg" is missing from the "indigo" preferences (the
            // default equals the key) or is stored as that same text in any case; it receives the
            // background URL and the value 25.
            SharedPreferences prefs_bg = getSharedPreferences("indigo", MODE_PRIVATE);
            String blurred_bg = prefs_bg.getString("blurred_bg", "blurred_bg");
            if(blurred_bg.equalsIgnoreCase("blurred_bg")){
                new BlurredAsynctask(Message_GroupList.this, 25).execute(back_groundImage);
            }
        }

    }


    private void fetchGroups() {
        progress = ProgressDialog.show(this, "Loading Data", "Please wait while we load your data", true);

        // The thread only builds the request and adds it to the Volley queue; Volley delivers the
        // response callbacks on the main thread, which is why they can add views directly.
        Thread getGroupsThread = new Thread() {
            @Override
            public void run() {
                // Appends to the msgGet field itself rather than to a local copy, so each call
                // lengthens the stored URL.
                msgGet += "&appid=" + AppController.app_id + "&phone1=" + AppController.phoneNumber1 + "&uuid=" + UUID;
                // Request a string response from the provided URL.
                StringRequest stringRequest = new StringRequest(Request.Method.GET, msgGet,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    final JSONObject obj = new JSONObject(response);
                                    final String status = obj.getString("status");
                                    // Any status other than "ok", compared ignoring case, only
                                    // dismisses the dialog and leaves the list empty.
                                    if (status.equalsIgnoreCase("ok")) {
                                        final JSONObject data = obj.getJSONObject("result");
                                        final JSONArray groups = data.getJSONArray("groups");
                                        // An empty groups array skips this screen and goes
                                        // straight to Messages.
                                        if (groups.length() > 0) {
                                            submitbutton.setVisibility(View.VISIBLE);
                                             // For adding checkboxes
                                            CheckBox[] checkBoxList = new CheckBox[groups.length()];
                                            for (int i = 0; i < groups.length(); ++i) {
                                                final JSONObject group = groups.getJSONObject(i);
                                                final String groupId = group.getString("id");
                                                final String groupName = group.getString("name");
                                                final int checked = group.getInt("selected");
                                                final LinearLayout newlinear = new LinearLayout(Message_GroupList.this);
                                                newlinear.setOrientation(LinearLayout.VERTICAL);
                                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                lp.setMargins(0, 15, 0, 15);
                                                newlinear.setLayoutParams(lp);
                                                newlinear.setBackgroundResource(R.color.trans_black);

                                                checkBoxList[i] = new CheckBox(Message_GroupList.this);
                                                // The group id must parse as a decimal integer
                                                // because it becomes the view id and is turned back
                                                // into text for selectedlist; for example "007"
                                                // becomes id 7 and is sent as "7".
                                                checkBoxList[i].setId(Integer.parseInt(groupId));
                                                checkBoxList[i].setTextColor(Color.parseColor("#ffffff"));
                                                // Both the disabled and enabled states map to white,
                                                // so the checkbox box stays white in either state.
                                                int[][] states = new int[][]{
                                                        new int[]{-android.R.attr.state_enabled}, // disabled
                                                        new int[]{android.R.attr.state_enabled} // enabled
                                                };
                                                int[] colors = new int[]{
                                                        Color.WHITE, // disabled
                                                        Color.WHITE// enabled
                                                };
                                                ColorStateList myColorStateList = new ColorStateList(states, colors);
                                                CompoundButtonCompat.setButtonTintList(checkBoxList[i], myColorStateList);
                                                // Preselection happens before the listener is
                                                // attached, so setChecked fires nothing and the id
                                                // is added here exactly once.
                                                if (checked == 1) {
                                                    checkBoxList[i].setChecked(true);
                                                    selectedlist.add(Integer.toString(checkBoxList[i].getId()));
                                                } else {
                                                    checkBoxList[i].setChecked(false);
                                                }

                                                // Listener
                                                checkBoxList[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                        if (isChecked) {
                                                            selectedlist.add(Integer.toString(buttonView.getId()));
                                                        } else {
                                                            selectedlist.remove(Integer.toString(buttonView.getId()));
                                                        }
                                                    }
                                                });
                                                checkBoxList[i].setText(groupName);

                                                newlinear.addView(checkBoxList[i]);
                                                // Each checkbox sits in its own vertical row with
                                                // 15-pixel top and bottom margins and a translucent
                                                // background, appended in the server's order.
                                                filterrootlayout.addView(newlinear);

                                            }
                                            progress.dismiss();
                                        } else {
                                            progress.dismiss();
                                            submitbutton.setVisibility(View.GONE);
                                            // The dialog is dismissed first, then Messages is
                                            // opened with CLEAR_TOP and this screen finishes.
                                            Intent in = new Intent(getApplicationContext(), Messages.class);
                                            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(in);
                                            Message_GroupList.this.finish();
                                        }
                                    } else {
                                        progress.dismiss();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progress.dismiss();
                                }
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are logged under the "Nzm" tag and only close the dialog;
                        // the retry button is not shown on this path.
                        VolleyLog.d("Nzm", "Error: " + error.getMessage());
                        progress.dismiss();
                    }
                });
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(stringRequest, "tag_string_req");
            }
        };
        getGroupsThread.start();
    }

    /**
     * Takes a View parameter so it can act as a click handler; it builds the id string on the main
     * thread before the request thread reads it.
     */
    public void submitOnclick(View view) {
        // Joins selectedlist with commas and no trailing separator, e.g. ["3","7","12"] gives
        // "3,7,12"; an empty list gives "", so selected_group_ids is sent with no value.
        selected = "";
        for(int i =0;i<selectedlist.size();i++){
            if (i==0){
                selected+=selectedlist.get(i);
            }else {
                selected+=","+selectedlist.get(i);
            }

        }
        //Display progress message while sending preferences
        progress = ProgressDialog.show(this, "Sending Data", "Please wait while we set your preferences", true);

        Thread selectGroupsThread = new Thread() {
            @Override
            public void run() {
                // Built into a local string from msgSet, so repeated submits do not pile up
                // parameters the way msgGet does.
                final String msg = msgSet + "&appid=" + AppController.app_id + "&phone1=" + AppController.phoneNumber1 + "&selected_group_ids=" + selected + "&uuid=" + UUID;
                // Request a string response from the provided URL.
                StringRequest stringRequest = new StringRequest(Request.Method.GET, msg,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    final JSONObject obj = new JSONObject(response);
                                    final String status = obj.getString("status");
                                    // On success this screen is replaced by Messages with
                                    // CLEAR_TOP; the progress dialog is not dismissed on this
                                    // path.
                                    if (status.equalsIgnoreCase("ok")) {
                                        Intent in = new Intent(getApplicationContext(), Messages.class);
                                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(in);
                                        Message_GroupList.this.finish();
                                    } else {
                                        // A non-"ok" status closes the dialog and keeps the
                                        // current ticks, so the user can submit again.
                                        progress.dismiss();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progress.dismiss();
                                }


                            }
                        }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same handling as the fetch error: log under "Nzm" and close the dialog,
                        // leaving the selection untouched.
                        VolleyLog.d("Nzm", "Error: " + error.getMessage());
                        progress.dismiss();
                    }
                });
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(stringRequest, "tag_string_req");
            }
        };
        selectGroupsThread.start();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow only finishes this activity, returning to whatever lies beneath
        // it in the back stack.
        if (item.getItemId() == android.R.id.home) {

            DashBoardItems();

        }
        return super.onOptionsItemSelected(item);
    }

    private void DashBoardItems() {
        finish();

    }

    @Override
    public void onBackPressed() {
        // After the normal back handling finishes this screen, Messages is started explicitly, so
        // back leads to Messages even when it was not the previous screen.
        super.onBackPressed();
        finish();
        Intent i = new Intent(Message_GroupList.this,Messages.class);
        startActivity(i);

    }


}
