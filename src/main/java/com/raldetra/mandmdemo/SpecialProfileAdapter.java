/*
 * Binds three parallel string lists into list rows, each with a property label, its value in
 * larger white text and an optional tail line. The row count comes from the values list, so
 * properties and tails need at least as many entries. Rows are built in code and reused through
 * convertView.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SpecialProfileAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> properties, tails, values;

    public SpecialProfileAdapter(Context context, ArrayList<String> properties, ArrayList<String> tails,
                                 ArrayList<String> values) {
        this.context = context;
        this.properties = properties;
        this.tails = tails;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the three TextViews in this order, so only their text and
        // the tail's visibility are reset.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // Padding is 12dp turned into pixels; at density 2.0 that gives 24px on the sides and
            // 12px at top and bottom.
            int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.addView(text(12, "#DDDDDD"));
            row.addView(text(16, "#FFFFFF"));
            row.addView(text(12, "#DDDDDD"));
        }
        String tail = tails.get(position);
        ((TextView) row.getChildAt(0)).setText(properties.get(position));
        ((TextView) row.getChildAt(1)).setText(values.get(position));
        TextView tailView = (TextView) row.getChildAt(2);
        tailView.setText(tail);
        // A null or blank tail hides its line. Setting VISIBLE otherwise matters because a reused
        // row may have been hidden for an earlier position.
        tailView.setVisibility(tail == null || tail.trim().length() == 0 ? View.GONE : View.VISIBLE);
        return row;
    }

    private TextView text(int sp, String color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(Color.parseColor(color));
        return view;
    }
}
