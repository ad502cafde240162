/*
 * Shows a grid of images for one gallery record read from the downloaded SQLite database. onCreate
 * sets up the toolbar and background, then reads the "id" and "dashboard" extras from the
 * launching intent. It then calls getData, which must come after id is set because it queries by
 * that id. The resulting ImageItem list feeds a GridViewAdapter bound to the grid, and taps on a
 * cell are handled inside that adapter.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

public class Gallery extends AppCompatActivity {
    /**
     * Gallery key taken from the "id" extra; 0 means none was given, and then getData shows a
     * toast instead of querying.
     */
    int id;
    RelativeLayout gallery_layout;
    boolean dashboard;
    HashMap<String, String> map;
    private GridView gridView;
    private GridViewAdapter customGridAdapter;
    ArrayList<ImageItem> imageItems;
    /**
     * Receives one Gallery_Model per cursor row in getData, so its size matches the number of
     * images loaded.
     */
    ArrayList<Gallery_Model> gallery_list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        String title = "Gallery";
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }

        ab.setTitle(title);
        ab.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));
        ab.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        ab.setDisplayShowHomeEnabled(true);

        gallery_layout = (RelativeLayout) findViewById(R.id.gallery_layout);


        ImageView bgimage = (ImageView) findViewById(R.id.background);
        SharedPreferences sharedPreferences = getSharedPreferences("background", Context.MODE_PRIVATE);
        String stored_image = sharedPreferences.getString("background", "background");
        // The stored value "background" is also the default, so a missing preference falls through
        // to the bundled drawable; any other value hands the view to BlurredAsynctask.SetBg_Image.
        if (stored_image.equals("background")) {
            bgimage.setBackgroundResource(R.drawable.bgimage);
        } else {
            BlurredAsynctask.SetBg_Image(bgimage, this);


        }

        if (getIntent().hasExtra("id")) {
            // The id may arrive as a String or an int extra. A String "12" parses to 12. An int 12
            // makes getStringExtra return null, Integer.parseInt(null) throws
            // NumberFormatException, and the catch reads it with getIntExtra instead, giving 12.
            try {
                id = Integer.parseInt(getIntent().getStringExtra("id"));
            } catch (NumberFormatException e) {
                id = getIntent().getIntExtra("id", 0);
            }
        }

        if (getIntent().hasExtra("dashboard")) {
            dashboard = getIntent().getBooleanExtra("dashboard", false);
        }

        gridView = (GridView) findViewById(R.id.gridView);

        // getData reads id, so it must run after the extra parsing above.
        imageItems = getData();
        // Gallery.this is passed because the adapter casts its context to Activity to inflate
        // rows.
        customGridAdapter = new GridViewAdapter(Gallery.this, R.layout.row_grid, imageItems);
        gridView.setAdapter(customGridAdapter);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow reports android.R.id.home.
            case android.R.id.home:
                DashBoardItems();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    private void DashBoardItems() {
        finish();
    }

    private ArrayList<ImageItem> getData() {
        ArrayList<ImageItem> images = new ArrayList<>();

        if (id != 0) {
            MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(
                    this, PrefetchData.DB_PATH);
            mySQLiteHelper.openDownloadedDatabase(mySQLiteHelper);
            Cursor gallery_cursor = mySQLiteHelper.getGallery(id);
            // A null cursor and a cursor with no rows both take the "No items found" branch.
            if (gallery_cursor != null && gallery_cursor.moveToFirst()) {
                // Iterates by row count after moveToFirst, advancing with moveToNext at the end of
                // each pass; with 3 rows it reads rows 0, 1 and 2.
                int i = gallery_cursor.getCount();
                for (int m = 0; m < i; m++) {
                    Gallery_Model model = new Gallery_Model();
                    gallery_list.add(model);

                    // The image, thumbnail and caption columns map in that order to the ImageItem
                    // constructor arguments.
                    images.add(new ImageItem(
                            gallery_cursor.getString(gallery_cursor.getColumnIndex("image")),
                            gallery_cursor.getString(gallery_cursor.getColumnIndex("thumbnail")),
                            gallery_cursor.getString(gallery_cursor.getColumnIndex("caption"))));
                    gallery_cursor.moveToNext();
                }

            } else {
                Dashboard_CommonThings.no_item_msg(Dashboard_CommonThings.out_context, "No items found");
                finish();
            }
            // Runs after the cursor reads on both the found and not-found paths.
            mySQLiteHelper.close();

        } else {

            Toast.makeText(getBaseContext(), "Gallery Empty", Toast.LENGTH_SHORT).show();

        }
        return images;
    }


}
