/*
 * Shows one level of a menu tree stored in the downloaded SQLite database and lets the user add
 * contacts to it. onCreate reads the menu id, title and target from the launching intent and sets
 * AppController.menuclass_flag. onResume consumes that flag once: it queries the items for the id
 * into the shared ActiveModels.menu_items list and binds them to the list view through MenuAdapter
 * and MenuItemClickListener. Back presses call goBack with a parent id and close the screen only
 * when no level comes back. Adding contacts takes one of two paths: a server request for contact
 * categories that leads to Add_Contact_From_Phone, or an instruction page followed by a
 * contact-type choice that opens Addpeople or a priest form whose result is written to the local
 * database.
 */
package com.raldetra.mandmdemo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.raldetra.mandmdemo.contact_edit_public.Add_Contact_From_Phone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menus extends AppCompatActivity
{
    ListView listview;
    /**
     * Fallback id for back navigation when the shown list is empty. onBackPressed resets it to 0
     * whenever it uses it or leaves the screen, and 0 means there is no fallback.
     */
    public static int currentIdHoler = 0;
    /**
     * Set only when the intent carries an id extra, so a launch without one keeps the value left
     * by an earlier instance. It is sent as the menu parameter of the category request and passed
     * on to Add_Contact_From_Phone.
     */
    public static String Menu_Id;
    /**
     * Target extra from the launching intent. The value "family" sends the phone-contact button to
     * the instruction dialog, and together with the privilege and app flag it shows the add-people
     * button in onResume.
     */
    public static String Target = "";
    Boolean clickAvailable = true;
    MenuAdapter mAdapter;
    ActionBar actionBar;
    ImageView background_image;
    RelativeLayout rel_main, outer_layout;
    FloatingActionButton addpeople, add_cntact_frm_phone;
    AppUtils appUtils;

    /**
     * Parallel lists filled from the category response. The name at index i is shown in the
     * spinner and the id at the same index is sent on, so both lists must be cleared and appended
     * together.
     */
    List<String> contact_categories_list, contact_categories_id_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_list);
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        BitmapDrawable ob = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.translusant_dark_overlay));
        ob.setTileModeX(Shader.TileMode.REPEAT);
        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(Menus.this));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        appUtils = new AppUtils(Menus.this);
        contact_categories_list = new ArrayList<>();
        contact_categories_id_list = new ArrayList<>();
        add_cntact_frm_phone = findViewById(R.id.add_cntact_frm_phone);
        addpeople = (FloatingActionButton)findViewById(R.id.addpeople);
        String titleShow = "Menu";
        // Defaults to "Menu" when the intent has no title extra.
        if (getIntent().hasExtra("title")) titleShow = getIntent().getStringExtra("title");
        // Target is read only together with id, so a launch with a target but no id keeps the
        // previous static Target.
        if(getIntent().hasExtra("id")){Menu_Id = getIntent().getStringExtra("id");
            Target = getIntent().getStringExtra("target");
        }
        // When the privilege is null, the phone-contact button keeps its layout visibility. It is
        // shown only when the privilege string is "true" and the syro_malabar_app resource is not
        // "true".
        if(appUtils.Get_add_contact_privilege()!=null)
        {
            if (appUtils.Get_add_contact_privilege().equals("true") && !Menus.this.getResources().getString(R.string.syro_malabar_app).equals("true"))
                add_cntact_frm_phone.setVisibility(View.VISIBLE);
            else
                add_cntact_frm_phone.setVisibility(View.GONE);
        }

        actionBar.setTitle(titleShow);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        // Arms onResume to load the menu items once. onResume resets the flag to "0", so later
        // resumes keep the existing list unless other code sets it back to "1".
        AppController.menuclass_flag = "1";


        addpeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { ShowInstructions(); }
        });

        rel_main = (RelativeLayout) findViewById(R.id.layout);
        background_image = (ImageView) findViewById(R.id.background);
        outer_layout = (RelativeLayout) findViewById(R.id.outerlayout1);

        listview = (ListView) findViewById(R.id.menulist);
        // The preference holds either its own default string "background", meaning the bundled
        // image is used, or another value, in which case BlurredAsynctask sets the image.
        SharedPreferences backgroundPreference = getSharedPreferences("background", MODE_PRIVATE);
        String image_stored = backgroundPreference.getString("background", "background");
        if (image_stored.equals("background")) background_image.setBackgroundResource(R.drawable.bgimage);
        else{ BlurredAsynctask.SetBg_Image(background_image,this);}
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(AppController.menuclass_flag.equals("1")){
            AppController.menuclass_flag = "0";
            // Each editable family menu id is compared with this screen's id. A non-matching entry
            // clears target_family, reloads the items and hides add-people; the first match sets
            // "family", reloads, shows add-people and stops. For ids ["5","9"] and screen id "9",
            // the list is reloaded twice and the button ends visible; with no match, it ends
            // hidden after one reload per entry.
            if(AppController.editable_family_menu.size() > 0){
                for(int i=0; i < AppController.editable_family_menu.size(); i++){
                    if(AppController.editable_family_menu.get(i).equals(getIntent().getStringExtra("id"))){
                        AppController.target_family = "family";
                        onresume_menuitems();
                        addpeople.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        AppController.target_family = "";
                        onresume_menuitems();
                        addpeople.setVisibility(View.GONE);
                    }
                }
            } else{
                // With no editable family menus, the items load directly and target_family and the
                // add-people button are left untouched.
                MySQLiteHelper db = new MySQLiteHelper(Menus.this,PrefetchData.DB_PATH);
                db.openDownloadedDatabase(db);
                // The id extra must be a decimal integer string; a missing or non-numeric extra
                // makes Integer.parseInt throw.
                ActiveModels.menu_items = db.getButtons(Integer.parseInt(getIntent().getStringExtra("id")));
                db.close();
                mAdapter = new MenuAdapter(Menus.this, R.layout.menus, ActiveModels.menu_items);
                MenuItemClickListener clickListener = new MenuItemClickListener(Menus.this,mAdapter);
                listview.setOnItemClickListener(clickListener);
                listview.setAdapter(mAdapter);
            }
        }

        // Runs on every resume, after the flag-gated block, so it overrides the visibility set
        // there. On the syro_malabar_app build, a family target with the privilege "true" shows
        // add-people and hides the phone button.
        if("family".equals(Target) && "true".equals(appUtils.Get_add_contact_privilege()) && Menus.this.getResources().getString(R.string.syro_malabar_app).equals("true")){
            addpeople.setVisibility(View.VISIBLE);
            add_cntact_frm_phone.setVisibility(View.GONE);
        }
    }


    /**
     * Re-queries the buttons for the intent's id and builds a new adapter and click listener
     * around the new list, replacing what the list view showed. The previous shared list is first
     * cleared in place, and then the static reference points at the new one.
     */
    public void onresume_menuitems(){

        if(ActiveModels.menu_items != null)
            ActiveModels.menu_items.clear();

        MySQLiteHelper db = new MySQLiteHelper(Menus.this,PrefetchData.DB_PATH);
        db.openDownloadedDatabase(db);
        ActiveModels.menu_items = db.getButtons(Integer.parseInt(getIntent().getStringExtra("id")));

        db.close();
        mAdapter = new MenuAdapter(Menus.this, R.layout.menus, ActiveModels.menu_items);
        MenuItemClickListener clickListener = new MenuItemClickListener(Menus.this,mAdapter);
        listview.setOnItemClickListener(clickListener);
        listview.setAdapter(mAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.mainmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The last argument is the literal string "null", not a null reference.
            case R.id.search_view:
                // search button is clicked...
                Dashboard_CommonThings.search_implementation(Menus.this,item,rel_main,listview,"null");
                break;
            // The up arrow closes this screen instead of stepping up a level as the back button
            // does. The event still goes on to the superclass afterwards.
            case android.R.id.home:
                DashBoardItems();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void DashBoardItems(){
        finish();
    }



    @Override
    public void onBackPressed() {
        // Add-people is hidden on every back press, even when the press only moves up a level.
        if(addpeople.getVisibility() == View.VISIBLE) addpeople.setVisibility(View.GONE);
        // Step up one menu level; leave the screen when there is no parent level
        if(AppController.normal_search == 0){
            MySQLiteHelper db = new MySQLiteHelper(Menus.this,PrefetchData.DB_PATH);
            db.openDownloadedDatabase(db);

            // With a non-empty list, goBack is called with the parent id of the first shown item.
            // A non-null, non-empty result replaces the list; a null or empty result leaves the
            // screen.
            if (ActiveModels.menu_items!= null && ActiveModels.menu_items.size() >0 ) {
                ArrayList<MenuModel> items = db.goBack(ActiveModels.menu_items.get(0).getParent_id());
                if (items != null) {
                    if(!items.isEmpty())
                    {
                        // The title falls back to Dashboard_CommonThings.chosenmenu_dashboard when
                        // the parent name is null or empty.
                        String parent = db.getParentName(items.get(0).getParent_id());
                        if(parent!=null) {
                            if(parent.length()>0)actionBar.setTitle(parent);
                            else {actionBar.setTitle(Dashboard_CommonThings.chosenmenu_dashboard);}
                        }else{actionBar.setTitle(Dashboard_CommonThings.chosenmenu_dashboard);}

                        // The new list becomes the shared ActiveModels.menu_items and is pushed
                        // into the existing adapter instead of building a new one.
                        ActiveModels.menu_items = items;
                        mAdapter.clear();
                        if (null != mAdapter)
                            mAdapter.setAdapater(ActiveModels.menu_items);
                        mAdapter.notifyDataSetChanged();
                    }
                    else {
                        currentIdHoler = 0;
                        super.onBackPressed();
                    }
                }
                else {
                    currentIdHoler = 0;
                    super.onBackPressed();
                }
            }
            else
            {
                // An empty but non-null list uses currentIdHoler as the id to go back from. A null
                // list or a zero holder leaves the screen.
                if(ActiveModels.menu_items != null){
                    if(currentIdHoler != 0){
                        // The holder is reset to 0 after this attempt whatever the outcome. An
                        // empty result neither changes the list nor leaves, so a second press, now
                        // with a zero holder, closes the screen; a null result leaves at once.
                        ArrayList<MenuModel> items = db.goBack(currentIdHoler);
                        if (items != null) {
                            if(!items.isEmpty())
                            {
                                String parent = db.getParentName(items.get(0).getParent_id());
                                if(parent!=null) {
                                    if(parent.length()>0)actionBar.setTitle(parent);
                                    else {actionBar.setTitle(Dashboard_CommonThings.chosenmenu_dashboard);}
                                }else{actionBar.setTitle(Dashboard_CommonThings.chosenmenu_dashboard);}
                                ActiveModels.menu_items = items;
                                mAdapter.clear();
                                if (null != mAdapter)
                                    mAdapter.setAdapater(ActiveModels.menu_items);
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                        else {
                            currentIdHoler = 0;
                            super.onBackPressed();
                        }
                        currentIdHoler = 0;
                    }
                    else {
                        currentIdHoler = 0;
                        super.onBackPressed();
                    }
                }
                else {
                    currentIdHoler = 0;
                    super.onBackPressed();
                }
            }
            // The database opened above is closed on every path of this branch, including those
            // that have already called the superclass to leave.
            db.close();
        }
        else
            super.onBackPressed();
    }

    /**
     * Family targets get the instruction and contact-type dialogs instead. Other targets fetch the
     * contact categories for this app, phone and menu, and then offer them in a spinner dialog.
     */
    public void Add_Contact_From_Phone(View view){
        if(Target != null && Target.equals("family")) ShowInstructions();
        else {
            String CatgoriesUrl = "https://admin.menuapp.example/api.php?api=get_contact_categories&appid=" + AppController.app_id + "&phone1=" + appUtils.getPhoneNumber() + "&menu=" + Menu_Id;
            Log.d("Category_Url", CatgoriesUrl);
            // The progress dialog is dismissed on every outcome: after parsing, in the catch, and
            // in the error listener.
            final ProgressDialog progressDialog = new ProgressDialog(Menus.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // A new request queue is created on each call, while GetPriestContactData uses the
            // AppController queue.
            RequestQueue rq = Volley.newRequestQueue(Menus.this);
            StringRequest categoriesRequest = new StringRequest(Request.Method.POST, CatgoriesUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // The array is read before the status is checked, so a response without
                        // contact_categories throws and ends in the catch with a toast and no
                        // dialog.
                        final JSONArray contact_categories = object.getJSONArray("contact_categories");
                        // Clearing on each response keeps repeated taps from appending the same
                        // categories twice.
                        if (contact_categories_id_list.size() > 0) contact_categories_id_list.clear();
                        if (contact_categories_list.size() > 0) contact_categories_list.clear();
                        // When the status is not "ok" or the array is empty, the lists stay empty
                        // but the dialog is still shown.
                        if (object.getString("status").equals("ok") && contact_categories.length() > 0) {
                            for (int i = 0; i < contact_categories.length(); i++) {
                                JSONObject categories_object = contact_categories.getJSONObject(i);
                                contact_categories_list.add(categories_object.getString("category_name"));
                                contact_categories_id_list.add(categories_object.getString("category_id"));
                            }
                        }

                        progressDialog.dismiss();

                        final AlertDialog categoryDialog = new AlertDialog.Builder(Menus.this).create();
                        View view = getLayoutInflater().inflate(R.layout.dialog_list_type_contacts, null);
                        categoryDialog.setView(view);
                        categoryDialog.show();

                        final Spinner list_contact_categories_spinner = categoryDialog.findViewById(R.id.list_contact_categories_spinner);
                        final Button contact_categories_btn = categoryDialog.findViewById(R.id.contact_categories_btn);
                        list_contact_categories_spinner.setAdapter(new ArrayAdapter<>(Menus.this, R.layout.spinner_item, contact_categories_list));
                        contact_categories_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An empty spinner reports AdapterView.INVALID_POSITION (-1), so
                                // with no categories the button only closes the dialog. Otherwise
                                // the position indexes the id list kept parallel to the names.
                                if (list_contact_categories_spinner.getSelectedItemPosition() < 0) { categoryDialog.dismiss(); return; }
                                Intent i = new Intent(Menus.this, Add_Contact_From_Phone.class);
                                i.putExtra("category_id", contact_categories_id_list.get(list_contact_categories_spinner.getSelectedItemPosition()));
                                i.putExtra("Menu_Id", Menu_Id);
                                startActivity(i);
                                categoryDialog.dismiss();
                            }
                        });
                    } catch (Exception ex) {
                        // Any exception while parsing or building the dialog ends here, and its
                        // text is shown to the user.
                        ex.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(Menus.this, "error " + ex.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(Menus.this, "error " + error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            rq.add(categoriesRequest);
        } //normal else ends
    }

    /**
     * Form that links a priest profile to a menu entry. Related-to lists the current items' texts
     * behind a placeholder at position 0, so position k matches ActiveModels.menu_items index k-1.
     * The relation spinner uses the relation_priest array, and its position 0 is also treated as
     * no choice.
     */
    public void ShowPriestContactDialog(final String menuid){
        AlertDialog.Builder pristDialog = new AlertDialog.Builder(Menus.this);
        View v1 = getLayoutInflater().inflate(R.layout.family_add_priest_dialog,null);
        pristDialog.setView(v1);
        final AlertDialog alertDialog = pristDialog.create();
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        List<String> relation_list = new ArrayList<>();
        final EditText priest_id = (EditText)v1.findViewById(R.id.priest_id);
        final Spinner spinner_related_to = (Spinner)v1.findViewById(R.id.spinner_related_to);
        final Spinner spinner_relation = (Spinner) v1.findViewById(R.id.spinner_relation);
        Button submt_btn = (Button)v1.findViewById(R.id.submt_btn);

        // With no current menu items, the spinners get no adapter and the submit button gets no
        // listener, so nothing can be submitted.
        if(ActiveModels.menu_items.size() > 0) {
            relation_list.add("--Select Related to--");
            for (int i = 0; i < ActiveModels.menu_items.size(); i++) {
                relation_list.add(ActiveModels.menu_items.get(i).getText());
            }
            spinner_related_to.setAdapter(new ArrayAdapter<>(Menus.this, R.layout.support_simple_spinner_dropdown_item, relation_list));
            spinner_relation.setAdapter(new ArrayAdapter<>(Menus.this, R.layout.support_simple_spinner_dropdown_item, getResources().getStringArray(R.array.relation_priest)));
            submt_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An ID shorter than two characters is rejected: "7" fails while "P7" passes.
                    // After that, both spinners must be moved off position 0.
                    if (priest_id.getText().length() < 2) {
                        Toast.makeText(Menus.this, "Please enter selected ID", Toast.LENGTH_SHORT).show();
                    } else if (spinner_related_to.getSelectedItemPosition() == 0) {
                        Toast.makeText(Menus.this, "Please select relation", Toast.LENGTH_SHORT).show();
                    } else if (spinner_relation.getSelectedItemPosition() == 0) {
                        Toast.makeText(Menus.this, "Please select relation", Toast.LENGTH_SHORT).show();
                    } else {
                        // The selected texts, not their positions, are sent on.
                        GetPriestContactData(menuid,spinner_related_to.getSelectedItem().toString(),spinner_relation.getSelectedItem().toString(),priest_id.getText().toString());
                        alertDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Submits the priest link and, on success, applies the server's changes to the local database
     * and closes this screen. The menu id goes in both the query string and the form body;
     * related_to, relation and profile_id go only in the body built by getParams.
     */
    public void GetPriestContactData(final String menuid, final String related_to, final String relation, final String priest_id){
        final ProgressDialog progress_dialog = new ProgressDialog(Menus.this);
        progress_dialog.setMessage("Submitting Data...");
        // Not cancelable, so the user waits until the response or error listener dismisses it.
        progress_dialog.setCancelable(false);
        progress_dialog.show();

        String phone1 = "";
        String email = "";
        // Phone and email default to empty strings. A failure while reading the email is swallowed
        // and leaves it empty.
        if (AppController.phoneNumber1 != null && !AppController.phoneNumber1.equals(""))
            phone1 = AppController.phoneNumber1;
        try {email = appUtils.getEmail(); } catch (Exception exception_email) { }
        String url = "https://admin.menuapp.example/api.php?api=add_priest_from_family&appid="+AppController.app_id+"&email=" + email + "&phone1=" + phone1 + "&menu_id=" + menuid;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress_dialog.dismiss();
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the status "success" counts; any other value shows the retry toast.
                    if (jsonObject.getString("status").equals("success")) {
                        Toast.makeText(Menus.this, "Added Successfully", Toast.LENGTH_SHORT).show();
                        try {
                            // The response's add_menu and add_entities statements run in that
                            // order, its menu_id is passed to InsertDeletionContact, and
                            // AppController.add_people_flag is set. An exception in this block is
                            // swallowed, so the screen stays open with only the success toast
                            // shown.
                            MySQLiteHelper db = new MySQLiteHelper(Menus.this, PrefetchData.DB_PATH);
                            db.openDownloadedDatabase(db);
                            db.RunQuery(jsonObject.getString("add_menu"));
                            db.RunQuery(jsonObject.getString("add_entities"));
                            db.InsertDeletionContact(jsonObject.getString("menu_id"));
                            AppController.add_people_flag = true;
                            db.close();
                            finish();
                        }
                        catch (Exception ex){
                        }
                    }
                    else{  Toast.makeText(Menus.this, "Something went wrong ... please try again later", Toast.LENGTH_SHORT).show();  }
                }
                catch (JSONException e)
                {
                  e.printStackTrace();
                  Toast.makeText(Menus.this, e.toString() + "Something went wrong ... please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }

        ,new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                progress_dialog.dismiss();
                Toast.makeText(Menus.this, error.toString() + "Something went wrong ... please try again later", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields of the POST; profile_id carries the text typed in the priest
                // ID field.
                Map<String,String> params=new HashMap<>();
                params.put("menu_id",menuid);
                params.put("related_to",related_to);
                params.put("relation",relation);
                params.put("profile_id",priest_id);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * First step of the family add flow: it shows this app's instruction page in a WebView.
     * Closing it opens the contact-type chooser, while a load error closes the dialog with a
     * connectivity toast and the chooser does not open.
     */
    public void ShowInstructions(){
        AlertDialog.Builder AddPeopleDialog = new AlertDialog.Builder(Menus.this);
        View v1 = getLayoutInflater().inflate(R.layout.family_instruction_dialog,null);
        AddPeopleDialog.setView(v1);
        final AlertDialog alertDialog = AddPeopleDialog.create();
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WebView instruction_web_view = (WebView)v1.findViewById(R.id.instruction_web);
        Button close_btn = (Button)v1.findViewById(R.id.close_btn);
        String url = "https://admin.menuapp.example/c502aa2f45b4f7c61b2c33acac48621238f91fde.html?appid="+AppController.app_id;
        instruction_web_view.loadUrl(url);
        instruction_web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                alertDialog.dismiss();
                Toast.makeText(Menus.this, "Connection not available...Please check your connectivity", Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        close_btn.setOnClickListener(v -> {
            alertDialog.dismiss();
            ShowAddContactDialog();
        });
    }

    /**
     * Chooser built from the parish_contact_types array. Position 0 opens Addpeople with this
     * screen's id as menu_id, and any other position opens the priest form for the same id; the
     * dialog is dismissed before either action.
     */
    public void ShowAddContactDialog(){
        AlertDialog.Builder contactTypeDialog = new AlertDialog.Builder(Menus.this);
        View v1 = getLayoutInflater().inflate(R.layout.parish_contact_type_dialog,null);
        contactTypeDialog.setView(v1);
        final AlertDialog alertDialog = contactTypeDialog.create();
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView type_listview = (ListView)v1.findViewById(R.id.type_listview);
        type_listview.setAdapter(new ArrayAdapter<>(Menus.this,R.layout.support_simple_spinner_dropdown_item, getResources().getStringArray(R.array.parish_contact_types)));
        type_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                alertDialog.dismiss();
                if(i == 0){
                    Intent intent=new Intent(Menus.this,Addpeople.class);
                    intent.putExtra("menu_id",getIntent().getStringExtra("id"));
                    startActivity(intent);
                }
                else {
                    ShowPriestContactDialog(getIntent().getStringExtra("id"));
                }
            }
        });
    }
}
