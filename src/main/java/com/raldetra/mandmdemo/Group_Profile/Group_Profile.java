/*
 * Shows a one-column list of profile cards for the menu entry whose id arrives in the intent.
 * onCreate sets up the toolbar, opens a readable database and attaches an adapter to a list that
 * is still empty. LoadData then fills that same list inside onCreate, before the first layout
 * pass, and the adapter holds the list by reference. Each child row in Menu becomes one card, and
 * its details come from Entities rows stored as property/value pairs.
 */
package com.raldetra.mandmdemo.Group_Profile;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetra.mandmdemo.MySQLiteHelper;
import com.raldetra.mandmdemo.PrefetchData;
import com.raldetra.mandmdemo.R;

import java.util.ArrayList;
import java.util.List;

public class Group_Profile extends AppCompatActivity {
    Intent intent;
    String menu_id;
    MySQLiteHelper dbHelper;
    SQLiteDatabase db;

    List<Group_Profile_DataProvider> group_profile_dataProviderList;
    RecyclerView group_profile_recycler;
    Group_Profile_Adapter group_profile_adapter;
    Toolbar group_profile_toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group__profile);
        group_profile_toolbar = findViewById(R.id.group_profile_toolbar);
        setSupportActionBar(group_profile_toolbar);
        getSupportActionBar().setTitle("Profiles");
        group_profile_toolbar.setTitleTextColor(Color.WHITE);
        group_profile_toolbar.setNavigationIcon(R.drawable.round_arrow_back_24);
        group_profile_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        group_profile_recycler = findViewById(R.id.group_profile_recycler);
        group_profile_dataProviderList = new ArrayList<>();
        dbHelper = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        // The readable handle is kept in a field because LoadData runs its queries through it.
        db = dbHelper.getReadableDatabase();
        group_profile_adapter = new Group_Profile_Adapter(this, group_profile_dataProviderList);
        group_profile_recycler.setHasFixedSize(true);
        // A grid with a span count of 1 lays the cards out as a single vertical column.
        group_profile_recycler.setLayoutManager(new GridLayoutManager(this, 1));
        group_profile_recycler.setAdapter(group_profile_adapter);

        intent = getIntent();
        if(intent.hasExtra("id")){
            // The int extra becomes text because LoadData splices it into its SQL string. When the
            // intent has no "id" extra, menu_id stays null.
            menu_id = String.valueOf(intent.getIntExtra("id", 0));
        }

        LoadData();
    }

    /**
     * Builds one data provider for each Menu row whose parentid equals menu_id, taking the label
     * from column "text". A second query on Entities, keyed by that row's _id, fills name
     * (property "heading"), phone, email and image URL. Properties outside these four are skipped,
     * and a repeated property overwrites the earlier value. A menu row with no entities still
     * gives a card that shows only its label. Example: _id 12 with heading=A and phone=555 gives
     * name A and phone 555, with email and image left null.
     */
    public  void LoadData(){
        Cursor c = db.rawQuery("SELECT * FROM Menu WHERE parentid="+menu_id,null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            for(int i=0;i<c.getCount();i++) {
                Group_Profile_DataProvider group_profile_dataProvider = new  Group_Profile_DataProvider();
                group_profile_dataProvider.setLabel(c.getString(c.getColumnIndex("text")));
                // _id is read as a string and then parsed. Integer.parseInt throws
                // NumberFormatException if the text is not a plain integer.
                int id = Integer.parseInt(c.getString(c.getColumnIndex("_id")));
                Cursor c1 = db.rawQuery("SELECT * FROM Entities WHERE " +
                        "menu_id='" + id + "'", null);
                if(c1.getCount() > 0){
                    c1.moveToFirst();
                    for(int j=0; j<c1.getCount();j++) {
                        if (c1.getString(c1.getColumnIndex("property")).equals("heading")) {
                            group_profile_dataProvider.setName(c1.getString(c1.getColumnIndex("value")));
                        } else if (c1.getString(c1.getColumnIndex("property")).equals("phone")) {
                            group_profile_dataProvider.setPhone(c1.getString(c1.getColumnIndex("value")));
                        } else if (c1.getString(c1.getColumnIndex("property")).equals("email")) {
                            group_profile_dataProvider.setEmail(c1.getString(c1.getColumnIndex("value")));
                        }
                        else if(c1.getString(c1.getColumnIndex("property")).equals("image")){
                            group_profile_dataProvider.setImage_url(c1.getString(c1.getColumnIndex("value")));
                        }
                        c1.moveToNext();
                    }
                }
                // The card is added after all of its entity rows are read, so the list keeps the
                // order of the Menu query.
                group_profile_dataProviderList.add(group_profile_dataProvider);
                c.moveToNext();
            }
        }
    }
}
