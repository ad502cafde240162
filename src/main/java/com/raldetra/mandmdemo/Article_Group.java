/*
 * Shows a tabbed pager of article pages for an id passed in the launching intent, under a toolbar
 * titled from the intent's "title" extra or "Article" by default. onCreate sets the toolbar as the
 * action bar before configuring it, then gives the pager its adapter before binding the tab strip
 * to the pager. The toolbar's up button closes the activity.
 */
package com.raldetra.mandmdemo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

public class Article_Group extends AppCompatActivity {

    private ViewPager viewPager;
    PagerSlidingTabStrip tabs;
    int obtained_id;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_group);

        viewPager = (ViewPager) findViewById(R.id.pager);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(
                Article_Group
                        .getColorWithAlpha(1f, getResources().getColor( R.color.colorPrimary)));
        // getSupportActionBar below returns this toolbar only after this call.
        setSupportActionBar(this.toolbar);

        ActionBar actionBar_tbar = getSupportActionBar();

        String text="Article";
        if(getIntent().hasExtra("title"))
            text = getIntent().getStringExtra("title");

        // A missing "id" extra yields 0, which is passed to the adapter as is.
        obtained_id = getIntent().getIntExtra("id",0);
        actionBar_tbar.setTitle(text);
        actionBar_tbar.setDisplayHomeAsUpEnabled(true);
        actionBar_tbar.setDisplayShowTitleEnabled(true);
        actionBar_tbar.setHomeAsUpIndicator(R.drawable.actionbar_icon);


        final Article_Group_PagerAdapter adapter= new Article_Group_PagerAdapter(getSupportFragmentManager(),obtained_id);
        viewPager.setAdapter(adapter);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // The pager already has its adapter here, which the strip reads to build its tabs.
        tabs.setViewPager(viewPager);
        // The leading 00 alpha makes the dividers fully transparent.
        tabs.setDividerColor(android.graphics.Color.parseColor("#00000000"));
        tabs.setTextColor(Color.parseColor("#ffffff"));
        tabs.setIndicatorColor(Color.parseColor("#C0C0C0"));
        tabs.setIndicatorHeight(10);
        // Every callback is empty, so page changes trigger nothing beyond the strip's own tab
        // updates.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    // Replaces the alpha channel of baseColor with alpha (0..1), clamped to 0..255.
    public static int getColorWithAlpha(float alpha, int baseColor) {
        // For alpha 1f this gives 255 << 24 = 0xFF000000; 1.5f gives 382, clamped to 255. Adding
        // works like OR because rgb has no alpha bits.
        int alphaBits = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return alphaBits + rgb;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow simply finishes this activity.
            DashBoardItems();
        }
        return super.onOptionsItemSelected(item);
    }

    private void DashBoardItems() {
        this.finish();
    }
}
