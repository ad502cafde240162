/*
 * ArrayAdapter that turns each Dash_Model into a grid cell. It inflates the row layout only when
 * no recycled view is given and caches the child views in a ViewHolder stored as the view's tag.
 * It then applies the text colour, the label, an optional icon and a background image through
 * Glide. The count and items come from the same list the activity indexes on click.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Dashboard_Grid_TwoAdapter extends ArrayAdapter<Dash_Model> {
    private Activity mContext;
    /**
     * This is the same list reference passed to super, so getCount and getItem reflect changes
     * made to it.
     */
    ArrayList<Dash_Model> dashboard_list ;
    int resource;
    double item_height;
    public  String[] heading = {"ifrhgfrs fg", "fgbjgfbbgfgbgg jvjvjffvjh vjjj", "fpoquejdjnm", "skssss", "pcuiqii", "rfosdfsgg fghtfththdegh trfhh", "ii\toio\tsddff",
            "mnsjjssjjss", "pdiwqoiw", "ioquyhin", "wijotywgudgudvjuv", "igid", "hfffff njjjjj mjj", "frwhior", "ekfgkjgf"};
    public Dashboard_Grid_TwoAdapter(Activity context, int resource,  ArrayList<Dash_Model> arr)
    {
        super(context,resource,arr);
        this.mContext = context;
        this.dashboard_list = arr;
        this.resource = resource;
    }

    @Override
    public int getCount() {
        return dashboard_list.size();
    }

    @Override
    public Dash_Model getItem(int i)
    {
        return dashboard_list.get(i);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        if (convertView == null)
        {
            // Passing parent with attachToRoot false applies the row's layout params without
            // attaching the view; the grid attaches it itself.
            convertView = mContext.getLayoutInflater().inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            holder.tv_text = (TextView) convertView.findViewById(R.id.text);
            holder.iv_bg = (ImageView) convertView.findViewById(R.id.bg);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        final Dash_Model item = getItem(position);

        // The colour is parsed only when it is non-blank and not the literal "null"; any other
        // string that Color.parseColor cannot read throws IllegalArgumentException and gets white.
        // The white fallback resets recycled cells that kept an earlier entry's colour.
        if(item.getText_color() != null && item.getText_color().trim().length() > 0 && !item.getText_color().equalsIgnoreCase("null")){
            try {
                holder.tv_text.setTextColor(Color.parseColor(item.getText_color()));
            } catch (IllegalArgumentException e) {
                holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }else{
            holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
        }
        holder.tv_text.setText(item.getText());
        holder.tv_text.setTextAppearance(mContext, R.style.MaterialTextAppearance_Body2);
        // The icon is set to GONE when missing, so the other branch must make it VISIBLE again,
        // because a recycled cell may have been hidden earlier.
        if(item.getIcon() != null && item.getIcon().trim().length() > 0 && !item.getIcon().equalsIgnoreCase("null")) {
            holder.iv_icon.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(item.getIcon())
                    .placeholder(R.drawable.gallery)
                    .into(holder.iv_icon);
        }else{
            holder.iv_icon.setVisibility(View.GONE);
        }

        // The background is loaded for every cell without any check, and the bg drawable shows
        // while it loads.
        Glide.with(mContext)
                .load(item.getButton_bg_image())
                .placeholder(R.drawable.bg)
                .into(holder.iv_bg);

        return convertView;
    }

    /**
     * Holds the child views found once at inflation, so recycled cells skip the findViewById
     * calls.
     */
    public static class ViewHolder {
        public RelativeLayout container;
        public TextView tv_text;
        public ImageView iv_bg;
        public ImageView iv_icon;
    }
}
