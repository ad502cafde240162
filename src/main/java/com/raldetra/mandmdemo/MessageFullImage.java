/*
 * Shows the image URLs passed in the urls extra as full-screen pages, opening at the position
 * extra, with the action bar hidden. When a caption extra is also present, the pages come from
 * ViewPagerAdapter with those captions; otherwise they come from MessageViewPagerAdapter. The
 * app's version name and code are read into fields, and the home action closes the screen.
 */
package com.raldetra.mandmdemo;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class MessageFullImage extends AppCompatActivity {
    ViewPager viewPager;
    PagerAdapter adapter;
    String[] urls = null;
    String[] data;
    int position;
    String versionname;
    int verCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Without a urls extra, data stays null and the else branch below shows a toast instead of
        // filling the pager.
        if (getIntent().hasExtra("urls")) {
            data = (String[]) getIntent().getExtras().get("urls");
            position = getIntent().getIntExtra("position", 0);
        }
        if (data != null && data.length > 0) {
            adapter = getIntent().hasExtra("caption") ? new ViewPagerAdapter(MessageFullImage.this, data, getIntent().getStringArrayExtra("caption")) : new MessageViewPagerAdapter(MessageFullImage.this, data);
            viewPager.setAdapter(adapter);
            // Set after the adapter so the index refers to existing pages; MessageAdapter passes 0
            // for its single image.
            viewPager.setCurrentItem(position);
        } else {
            Toast.makeText(getBaseContext(), "Image not available", Toast.LENGTH_LONG).show();
        }

        try {
            // Lookup failures are only printed, leaving versionname null and verCode 0.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the activity, returning to whichever screen launched it.
                DashBoardItems();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    private void DashBoardItems(){
        finish();
    }
}
