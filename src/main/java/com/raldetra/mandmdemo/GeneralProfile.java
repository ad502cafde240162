/*
 * Shows a single entity's profile, made of heading, image, description and one further field,
 * loaded by id from the downloaded SQLite database. onCreate configures the toolbar and reads the
 * "id" and "dashboard" extras. It then calls getViews before setViews, because setViews writes
 * into the view fields that getViews looks up. setViews pairs each property name from the entity
 * cursor with its value and routes it to a view; an id of 0 shows a toast and closes the screen.
 */
package com.raldetra.mandmdemo;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public class GeneralProfile extends AppCompatActivity {


    /**
     * Entity key from the "id" extra; stays 0 when the extra is absent.
     */
    int id;
    boolean dashboard = false;
    ImageView img;
    TextView tail, desc, name, head;
    RelativeLayout rel_main;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.general_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        rel_main = (RelativeLayout) findViewById(R.id.layout);

        String title = "Profile";
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }

        ab.setTitle(title);
        ab.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        ab.setDisplayShowHomeEnabled(true);
        ab.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));

        // Accepts the id as either a String or an int extra: a non-numeric or null string throws
        // NumberFormatException, and the int form is read instead.
        if (getIntent().hasExtra("id")) {
            try {
                id = Integer.parseInt(getIntent().getStringExtra("id"));
            } catch (NumberFormatException e) {
                id = getIntent().getIntExtra("id", 0);
            }
        }

        if (getIntent().hasExtra("dashboard")) {
            dashboard = getIntent().getBooleanExtra("dashboard", false);
        }


        // Order matters: getViews fills the fields that setViews then writes to.
        getViews();
        setViews(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // Adds mainmenu to the toolbar; the home selection is still handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.mainmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                DashBoardItems();
                break;

        }
        return super.onOptionsItemSelected(item);

    }

    private void DashBoardItems() {
        finish();
    }

    private void setViews(int id) {
        if (id != 0) {

            MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(this, PrefetchData.DB_PATH);
            mySQLiteHelper.openDownloadedDatabase(mySQLiteHelper);
            Cursor entity_cursor = mySQLiteHelper.getEntityContents(id);
            if (entity_cursor.getCount() <= 0) {
                Dashboard_CommonThings.no_item_msg(Dashboard_CommonThings.out_context, "No items found");
                finish();
            }
            // Properties and values are read separately from the same cursor and indexed together,
            // so entry i of values belongs to property i.
            ArrayList<String> properties = EntityUtils.getProperties(entity_cursor);
            ArrayList<String> values = EntityUtils.getValues(entity_cursor);
            for (int i = 0; i < properties.size(); i++) {

                String p = properties.get(i);

                // "heading" fills both the head and name views; any unrecognised property goes to
                // tail, so with several unknown properties the last one in the list wins.
                if (p.equals("heading")) {
                    head.setText(values.get(i));
                    name.setText(values.get(i));
                } else if (p.equals("image")) {
                    // Image loading is delegated to EntityUtils.lazyImageLoad with the stored
                    // value.
                    EntityUtils.lazyImageLoad(img,values.get(i));
                } else if (p.equals("description")) {
                    desc.setText(values.get(i));
                } else {
                    tail.setText(values.get(i));
                }

            }
            mySQLiteHelper.close();
        } else {

            Toast.makeText(getBaseContext(), "Profile empty!!", Toast.LENGTH_LONG).show();
            finish();
        }
    }


    private void getViews() {
        name = (TextView) findViewById(R.id.name);
        head = (TextView) findViewById(R.id.head);
        desc = (TextView) findViewById(R.id.desc);
        tail = (TextView) findViewById(R.id.tail);
        img = (ImageView) findViewById(R.id.profilePic);
    }


}
