/*
 * Builds an edit-contact form from field definitions fetched from the backend, lets the user set a
 * contact picture from the gallery or the camera, and posts everything as one multipart request.
 * onCreate sends the category and menu ids from the launching intent, fills parallel field lists
 * and adds a label and EditText for each text or textarea field. Each created EditText is paired
 * by index with its field name, and Save_Contact_Details turns these pairs into form parameters.
 * The camera path writes to a temporary file, compresses it and shows the result in contact_image,
 * whose drawable is what gets uploaded.
 */
package com.raldetra.mandmdemo.contact_edit_public;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.raldetra.mandmdemo.AppController;
import com.raldetra.mandmdemo.R;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Add_Contact_From_Phone extends AppCompatActivity {

    Toolbar cntct_edit_fr4m_phn_toobar;
    // Variables for Dynamic elements
    List<String> field_id;
    /**
     * Together with field_id, these are parallel lists filled from the same JSON entry, so index a
     * refers to one field in all of them.
     */
    List<String> label;
    List<String> Key;
    List<String> type;
    String URL;
    String category_id;
    String Menu_Id;
    LinearLayout Lineaer_Lay_Container;
    ProgressDialog progressDialog;

    // Variables for Contacts Images Handling
    ImageView contact_image;
    Bitmap btmp;
    String Contact_img_path;

    /**
     * Request codes for startActivityForResult and permission requests;
     * CAMERA_REQUEST_CODE_PERMISSION also serves as the camera capture request code.
     */
    private static final int FROM_FILE = 101;
    private Uri mImageUri;
    /**
     * File the camera app writes into; customCompressImage deletes it after compressing.
     */
    private File photo = null;
    private static final int CAMERA_REQUEST_CODE_PERMISSION = 100; // camera request code
    private static final int STORAGE_REQUEST_CODE_PERMISSION = 102; // permission request code

    private File actualImage = null;
    private File compressedImage;
    /**
     * Set to the compressed camera image once onActivityResult copies compressedImage here.
     */
    File compressedImage_Location = null;

    /**
     * Holds only the camera permission; isStoragePermissionGranted checks element 0 of this array.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA};
    /**
     * edtTxts and edtTxtsids grow together, one entry per text or textarea field, so the i-th
     * EditText's text is posted under the i-th field name.
     */
    List<EditText> edtTxts;
    List<String> edtTxtsids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__contact__from__phone);
        cntct_edit_fr4m_phn_toobar = findViewById(R.id.cntct_edit_fr4m_phn_toobar);
        setSupportActionBar(cntct_edit_fr4m_phn_toobar);
        getSupportActionBar().setTitle(" Edit Contact");
        cntct_edit_fr4m_phn_toobar.setLogo(R.drawable.dashboard);
        cntct_edit_fr4m_phn_toobar.setTitleTextColor(Color.WHITE);

        // The dialog stays up until the field request answers, fails, or its reply cannot be
        // parsed.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();

        field_id = new ArrayList<>();
        label = new ArrayList<>();
        type = new ArrayList<>();
        Key = new ArrayList<>();
        edtTxts = new ArrayList<>();
        edtTxtsids = new ArrayList<>();

        Lineaer_Lay_Container = findViewById(R.id.Lineaer_Lay_Container);
        contact_image = findViewById(R.id.contact_image);


        // isStoragePermissionGranted returns false only on API 23 or later when the permission is
        // missing.
        if (!isStoragePermissionGranted()) {
            ActivityCompat.requestPermissions(Add_Contact_From_Phone.this, permissionsRequired, STORAGE_REQUEST_CODE_PERMISSION);
        }

        Intent i = getIntent();
        // Menu_Id is read only when category_id is present; without the extra both stay null and
        // string concatenation puts the text "null" into the URL.
        if (i.hasExtra("category_id")) {
            category_id = i.getStringExtra("category_id");
            Menu_Id = i.getStringExtra("Menu_Id");
        }

        // All parameters travel in the query string even though the request is a POST; with
        // Menu_Id "5" and category_id "12" the URL ends in &menu=5&category_id=12.
        URL = "https://backend.example/api.php?api=get_contact_fields&appid=" + AppController.app_id + "&phone1=" + AppController.phoneNumber1
                + "&menu=" + Menu_Id
                + "&category_id=" + category_id;
        Log.d("Contacts_field_Url", URL);

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobject = new JSONObject(response);
                    // "fields" is read before status is checked, so a reply without that array
                    // throws and goes to the catch, which only dismisses the dialog.
                    JSONArray fieldsJsonArray = jobject.getJSONArray("fields");
                    String status = jobject.getString("status");
                    // On any other status the lists stay empty, so the loop below adds nothing and
                    // the form stays blank.
                    if (status.equals("ok")) {
                        for (int i = 0; i < fieldsJsonArray.length(); i++) {
                            JSONObject fieldObject = fieldsJsonArray.getJSONObject(i);
                            field_id.add(fieldObject.getString("field_id"));
                            label.add(fieldObject.getString("label"));
                            type.add(fieldObject.getString("type"));
                            Key.add(fieldObject.getString("name"));
                        }
                    }
                    // The dialog is dismissed before the views are built; a JSON error thrown
                    // earlier dismisses it in the catch below.
                    progressDialog.dismiss();
                    // Views are added in server order. Image fields only set the fixed
                    // contact_image to a placeholder, and any other type adds nothing.
                    for (int a = 0; a < field_id.size(); a++) {

                        if (type.get(a).equals("image")) {  // If Field Type is Image Then
                            contact_image.setImageResource(R.drawable.ic_action_user);
                        } else if (type.get(a).equals("text")) { // If Field Type is normal Text Field Then

                            // label shown above the EditText
                            TextView labelText = new TextView(Add_Contact_From_Phone.this);
                            labelText.setText(label.get(a) + ": ");
                            labelText.setTextSize(14);
                            labelText.setTextColor(Color.parseColor("#62727b"));
                            labelText.setPadding(0, 0, 10, 0);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                            params.setMargins(8, 8, 8, 8);
                            labelText.setLayoutParams(params);
                            Lineaer_Lay_Container.addView(labelText);
                            EditText ed2 = new EditText(Add_Contact_From_Phone.this);
                            edtTxts.add(ed2);
                            edtTxtsids.add(Key.get(a));
                            // The numeric field_id becomes the view id. A non-numeric id throws
                            // NumberFormatException, which ends the loop and leaves the views
                            // built so far on screen.
                            ed2.setId(Integer.parseInt(field_id.get(a)));
                            // Only a field labelled exactly "Phone" gets the phone keypad; every
                            // other text field uses the person-name variation.
                            if (label.get(a).equals("Phone")) {
                                ed2.setInputType(InputType.TYPE_CLASS_PHONE);
                            } else {
                                ed2.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                            }

                            ed2.setTextColor(Color.BLACK);
                            ed2.setBackgroundResource(R.drawable.edt_txt_shape);
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams
                                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                            params1.setMargins(8, 8, 8, 8);
                            ed2.setLayoutParams(params1);
                            Lineaer_Lay_Container.addView(ed2);
                        } else if (type.get(a).equals("textarea")) {// If Field Type is normal Text Area Then

                            // label shown above the EditText
                            TextView labelText = new TextView(Add_Contact_From_Phone.this);
                            labelText.setText(label.get(a) + ": ");
                            labelText.setTextSize(14);
                            labelText.setTextColor(Color.parseColor("#62727b"));
                            labelText.setPadding(0, 0, 10, 0);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                            labelText.setLayoutParams(params);
                            Lineaer_Lay_Container.addView(labelText);

                            // Unlike text fields, textarea EditTexts get no view id and a fixed
                            // height of 320 pixels, and their label has no margins.
                            EditText ed2 = new EditText(Add_Contact_From_Phone.this);
                            edtTxts.add(ed2);
                            edtTxtsids.add(Key.get(a));
                            ed2.setTextColor(Color.BLACK);
                            ed2.setBackgroundResource(R.drawable.edt_txt_shape);
                            ed2.setPadding(8, 0, 8, 0);
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams
                                    (ViewGroup.LayoutParams.MATCH_PARENT, 320, 1.0f);
                            params1.setMargins(8, 8, 8, 8);
                            ed2.setLayoutParams(params1);
                            Lineaer_Lay_Container.addView(ed2);


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Add_Contact_From_Phone.this, "Something went wrong !\n Please try again later !", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        // Volley runs the request off the main thread and delivers both listeners back on it.
        requestQueue.add(request);
    }


    /**
     * Sends the form as a multipart POST. getParams supplies the fixed api fields plus one entry
     * per dynamic EditText, and getByteData attaches the picture currently shown in contact_image
     * under the key "image_33". A non-cancelable dialog blocks the screen until the request
     * answers.
     */
    public void Save_Contact_Details(View view) {

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Saving Details...");
        loading.setCancelable(false);
        loading.show();

        RequestQueue rQueue = Volley.newRequestQueue(this);

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://backend.example/api.php", new com.android.volley.Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                String resultResponse = new String(response.data);
                try {
                    // Dismissed before parsing, so the dialog closes even when the reply is not
                    // JSON.
                    loading.dismiss();

                    if (new JSONObject(resultResponse).getString("status").equals("ok")) {
                        Toast.makeText(Add_Contact_From_Phone.this, "Contact Added", Toast.LENGTH_SHORT).show();
                        // On success the activity closes and the user returns to the screen below
                        // it.
                        finish();
                    } else {
                        Toast.makeText(Add_Contact_From_Phone.this, "Something went wrong !\n Please try again later !", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Add_Contact_From_Phone.this, "Something went wrong !\n Please try again later !", Toast.LENGTH_SHORT).show();
                loading.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("api", "add_contact");
                params.put("appid", AppController.app_id);
                params.put("phone1", AppController.phoneNumber1);
                params.put("menu_id", Menu_Id);
                params.put("category_id", category_id);

                // Field names come from the server; if two fields share a name, the later
                // EditText's text replaces the earlier one in the map.
                for (int i = 0; i < edtTxts.size(); i++)
                    params.put(edtTxtsids.get(i), edtTxts.get(i).getText().toString());

                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The upload uses whatever drawable the ImageView holds, so a gallery pick, a
                // compressed camera shot and the placeholder are all sent the same way.
                params.put("image_33", new DataPart("file_avatar.jpg", AppHelper.getFileDataFromDrawable(getBaseContext(), contact_image.getDrawable()), "multipart/form-data"));
                return params;
            }
        };
        // The request is queued on AppController's shared queue.
        AppController.getInstance().addToRequestQueue(multipartRequest);
    }


    public void GetImageFromPhone(View view) {
        // ACTION_GET_CONTENT with an image MIME filter lets the user pick from any app that offers
        // images; the chosen Uri arrives in onActivityResult under FROM_FILE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, FROM_FILE);
    }

    public void OpenCamera(View view) {


        Intent photoCaptureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // createTemporaryFile creates an empty file only to reserve a unique name; deleting it
            // leaves just the path for the camera app to write to.
            photo = createTemporaryFile("cntact_img_", ".jpg");
            photo.delete();
        } catch (Exception e) {
            Log.v("Error", "Can't create file to take picture!");
            Toast.makeText(this, "Please check SD card! Image shot is impossible!", Toast.LENGTH_SHORT).show();
            return;
        }

        // FileProvider wraps the path in a content Uri that the camera app may write to. The
        // authority must match a provider the app declares, or getUriForFile throws.
        mImageUri = FileProvider.getUriForFile(Add_Contact_From_Phone.this, "com.smcim.mayalthamathabisonvally.provider", photo);
        actualImage = new File(String.valueOf(photo));
        photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(photoCaptureIntent, CAMERA_REQUEST_CODE_PERMISSION);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled or failed result skips both branches and leaves the picture unchanged.
        if (requestCode == CAMERA_REQUEST_CODE_PERMISSION && resultCode == RESULT_OK) {
            // Compression runs synchronously before decoding. If it threw, compressedImage keeps
            // its earlier value, which is null before any successful shot.
            customCompressImage();
            compressedImage_Location = compressedImage;
            Contact_img_path = String.valueOf(compressedImage_Location);
            btmp = BitmapFactory.decodeFile(String.valueOf(compressedImage_Location));
            contact_image.setImageBitmap(btmp);
        } else if (requestCode == FROM_FILE && resultCode == RESULT_OK) {
            // The picked image is only displayed, not copied; Save_Contact_Details later reads it
            // back from the ImageView.
            Uri imageuri = data.getData();
            contact_image.setImageURI(imageuri);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Compressor for Camera
    private void customCompressImage() {
        // Compressed images go into a folder named after the app at the root of external storage.
        final File newDirectorys = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/");

// Have the object build the directory structure, if needed.
        if (!newDirectorys.exists()) {
            newDirectorys.mkdirs();
        }
        if (actualImage == null) {
            Toast.makeText(this, "actual image null", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Scales the image down to fit 640 by 480, encodes it as WEBP at quality 75 and
                // writes it into that folder, returning the new file.
                compressedImage = new Compressor(Add_Contact_From_Phone.this)
                        .setMaxWidth(640)
                        .setMaxHeight(480)
                        .setQuality(75)
                        .setCompressFormat(Bitmap.CompressFormat.WEBP)
                        .setDestinationDirectoryPath(String.valueOf(newDirectorys))
                        .compressToFile(actualImage);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The raw camera file is removed whether or not compression succeeded.
            new File(photo + "").delete();
        }
    }

    private File createTemporaryFile(String part, String ext) throws Exception {
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // createTempFile inserts a generated number between prefix and suffix, for example
        // cntact_img_123456.jpg, so each shot gets a new name.
        return File.createTempFile(part, ext, tempDir);
    }

    /**
     * Below API 23, permissions are granted at install, so it returns true. Otherwise it checks
     * the camera permission and, when that is missing, requests it and returns false without
     * waiting for the answer.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(Add_Contact_From_Phone.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                Log.v("pemission", "Permission is granted");
                return true;
            } else {
                ActivityCompat.requestPermissions(Add_Contact_From_Phone.this, permissionsRequired, STORAGE_REQUEST_CODE_PERMISSION);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Explains the permission need. CONTINUE runs the check again, which requests the permission
     * again if it is still missing, and OK ends the whole process with System.exit(0).
     */
    public void isStoragePermissionDenied() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Add_Contact_From_Phone.this);
        builder.setTitle("Permissions Required");
        builder.setMessage(
                "This app needs storage permissions.");
        builder.setPositiveButton(
                "CONTINUE",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        isStoragePermissionGranted();
                    }
                });

        builder.setNegativeButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        System.exit(0);
                    }
                });

        builder.show();
    }
}
