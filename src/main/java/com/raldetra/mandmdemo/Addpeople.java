/*
 * Lists the contact categories for the menu named in the menu_id extra and opens the phone-contact
 * screen for the one tapped. onCreate posts a request that carries the app id, the stored phone
 * number and the menu id. It then fills two parallel lists from the contact_categories array in
 * the response and shows the names. A tap passes the matching category id and the menu id on to
 * Add_Contact_From_Phone.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.raldetra.mandmdemo.contact_edit_public.Add_Contact_From_Phone;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Addpeople extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parish_contact_type_dialog);
        final String menu_id = getIntent().getStringExtra("menu_id");
        final ListView type_listview = (ListView) findViewById(R.id.type_listview);
        // Index i in names and in ids refers to the same category, which is how the click handler
        // turns a row position into its id.
        final List<String> names = new ArrayList<>(), ids = new ArrayList<>();
        String url = "https://admin.menuapp.example/api.php?api=get_contact_categories&appid=" + AppController.app_id + "&phone1=" + new AppUtils(this).getPhoneNumber() + "&menu=" + menu_id;
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray categories = new JSONObject(response).getJSONArray("contact_categories");
                for (int i = 0; i < categories.length(); i++) {
                    names.add(categories.getJSONObject(i).getString("category_name"));
                    ids.add(categories.getJSONObject(i).getString("category_id"));
                }
            } catch (Exception ex) {
                Toast.makeText(Addpeople.this, "Something went wrong ... please try again later", Toast.LENGTH_SHORT).show();
            }
            // The adapter is bound after the try, so categories parsed before an exception still
            // appear, and an empty array gives an empty list.
            type_listview.setAdapter(new ArrayAdapter<>(Addpeople.this, R.layout.support_simple_spinner_dropdown_item, names));
        }, error -> Toast.makeText(Addpeople.this, "Connection not available...Please check your connectivity", Toast.LENGTH_SHORT).show()));
        // The listener is attached before the response arrives, but the list has no rows to tap
        // until the adapter above is set.
        type_listview.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent = new Intent(Addpeople.this, Add_Contact_From_Phone.class);
            intent.putExtra("category_id", ids.get(i));
            // The key here is "Menu_Id", unlike the "menu_id" read above, and the receiving screen
            // must use this exact spelling.
            intent.putExtra("Menu_Id", menu_id);
            startActivity(intent);
            // finish() drops this picker from the back stack, so going back from the contact
            // screen skips it.
            finish();
        });
    }
}
