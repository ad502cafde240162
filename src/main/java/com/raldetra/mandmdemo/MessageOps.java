/*
 * Uploads a message by HTTP POST or downloads the message list, chosen by the option given to the
 * constructor. An upload runs synchronously in doInBackground and reports success through the task
 * result. A download only queues a Volley request; its callback parses the JSON, replaces the
 * stored messages in the local SQLite database, publishes them in the static list and in
 * Messages.messages, and notifies the listener. Call setParams before an upload and
 * initServiceFinishListener before a download, since the body and the listener are read only when
 * those steps run.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageOps extends AsyncTask<Integer, Integer, Boolean> {
    Context context;
    OnServiceFinishListener listener;
    String msgGet = "https://admin.appbuilder.example/api.php?api=get_messages_3";
    String msgUpload = "https://admin.appbuilder.example/api.php?api=send_message";
    AppUtils utils;
    public static final int MESSAGE_UPLOAD = 0;
    public static final int MESSAGE_DOWNLOAD = 1;
    /**
     * Static, so the last downloaded list is shared across instances and keeps its earlier value
     * when a download fails or returns a non-ok status.
     */
    public static ArrayList<MessageModel> list;
    int option;
    String postBody;
    String UUID;
    public void setParams(String params){
        postBody = params;
    }
    public String getParams(){
        return postBody;
    }
    public MessageOps(Context con, int option){
        this.context = con;
        this.option = option;

        utils = new AppUtils(context);
        UUID = utils.getUUID();
    }
    @Override
    protected Boolean doInBackground(Integer... params) {
        // A download always returns false because getMessages returns before the response arrives;
        // completion is signalled through the listener instead.
        if(option == MESSAGE_DOWNLOAD){
            getMessages();
            return false;
        }else {
            return putMessage();
        }
    }
    private boolean putMessage(){
        boolean sent = false;
        // The identifying parameters go in the query string, while the message itself is sent as
        // the form body.
        msgUpload += "&appid="+AppController.app_id+ "&phone1="+AppController.phoneNumber1+"&uuid="+UUID;
        try {
            URL url = new URL(msgUpload);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept", "HTTP");
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // Written as given under a form-urlencoded content type, so the caller must pass an
            // already encoded body through setParams.
            writer.write(postBody);
            writer.flush();
            writer.close();
            os.close();
            conn.connect();

            BufferedInputStream is = new BufferedInputStream(conn.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                json.append(line);
            }
            JSONObject result = new JSONObject(json.toString());
            String status = result.getString("status");
            // Success means a status field equal to ok in any letter case; any other status, a
            // network error or malformed JSON yields false.
            if(status.equalsIgnoreCase("ok")){

                sent = true;
            }else {
                sent = false;

            }
        }catch (Exception e){
            e.printStackTrace();
            sent = false;

        }
        return sent;
    }
    private void getMessages(){
        msgGet+="&appid="+AppController.app_id+ "&phone1="+AppController.phoneNumber1+"&phone2="+AppController.phoneNumber2+"&email="+utils.getEmail()+"&time="+AppController.last_update_time+"&uuid="+UUID;

        StringRequest strReq = new StringRequest(StringRequest.Method.GET,
                msgGet, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers this callback on the main thread, which is why the Toast below
                // can be shown directly.
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    if(status.equalsIgnoreCase("ok")){
                        JSONArray jsonArray = jObj.getJSONArray("result");
                        list = new ArrayList<MessageModel>();
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject js = jsonArray.getJSONObject(i);
                            // Every field is read as a string, id is parsed to an int, and
                            // backslash-escaped apostrophes in the heading and description are
                            // unescaped.
                            MessageModel model = new MessageModel(Integer.parseInt(js.getString("id")),js.getString("heading").replace("\\'","'"),js.getString("description").replace("\\'","'"),js.getString("date"),js.getString("image"),js.getString("thumbnail"),js.getString("video_url"),js.getString("file"),js.getString("audio"),js.getString("important"),js.getString("author"));
                            list.add(model);
                        }
                        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context, PrefetchData.DB_PATH);
                        mySQLiteHelper.openDownloadedDatabase(mySQLiteHelper);
                        // Stored messages are cleared before inserting, so the table holds exactly
                        // the downloaded set.
                        mySQLiteHelper.clearMessages();
                        mySQLiteHelper.insertMessages(list);
                        mySQLiteHelper.close();
                    }else{
                        // A non-ok status carries a remark that is shown to the user; the stored
                        // messages are left as they were.
                        String remark = jObj.getString("remark");
                        Toast.makeText(context,remark, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The listener runs before Messages.messages is assigned, so a synchronous read of
                // that field inside onServiceFinish sees the previous list.
                listener.onServiceFinish();
                Messages.messages = list;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Nzm", "Error: " + error.getMessage());
                // Failures are only logged, but the listener is still notified so the caller can
                // stop waiting.
                listener.onServiceFinish();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "tag_string_req");
    }

    public void initServiceFinishListener(){
        // The context must be a Messages activity, which serves as the OnServiceFinishListener;
        // this must be called before a download's callbacks run.
        listener = (Messages)context;
    }
}
