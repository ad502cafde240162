/*
 * Turns each Dash_Model into a list row with a label, an optional icon and a background image, and
 * reuses inflated rows through a ViewHolder kept in each row's tag. getCount and getItem read the
 * list given to the constructor directly.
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

public class Dashboard_List_LeftRightAdapter extends ArrayAdapter<Dash_Model> {
    private Activity mContext;
    ArrayList<Dash_Model> dashboard_list;
    int resource;

    /**
     * Holds the row's child views so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {

        public RelativeLayout container;
        public TextView tv_text;
        public ImageView iv_icon, iv_bg;

    }

    public Dashboard_List_LeftRightAdapter(Activity context, int resource,
                                      ArrayList<Dash_Model> dashboard_list) {
        super(context, resource, dashboard_list);
        this.mContext = context;
        this.dashboard_list = dashboard_list;
        this.resource = resource;
    }

    @Override
    public int getCount() {
        return dashboard_list.size();
    }

    @Override
    public Dash_Model getItem(int position) {
        return dashboard_list.get(position);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View vi = v;
        ViewHolder holder = null;

        if (vi == null) {
            // The row is inflated against the parent for its layout params but not attached to it,
            // because the ListView adds the row itself.
            vi = mContext.getLayoutInflater().inflate(resource, parent, false);

            holder = new ViewHolder();
            holder.tv_text = (TextView) vi.findViewById(R.id.text);
            holder.container = (RelativeLayout) vi.findViewById(R.id.container);
            holder.iv_icon = (ImageView) vi.findViewById(R.id.icon);
            holder.iv_bg = (ImageView) vi.findViewById(R.id.iv_bg);


            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        Dash_Model dashboard_pojo = getItem(position);

        String textColor = dashboard_pojo.getText_color();
        // A colour that is null, blank or the literal "null" falls back to white. Any other string
        // goes to Color.parseColor, which throws IllegalArgumentException on a format it does not
        // recognise; that falls back to white too.
        if (textColor != null && textColor.trim().length() > 0 && !textColor.equalsIgnoreCase("null"))
            try {
                holder.tv_text.setTextColor(Color.parseColor(dashboard_pojo.getText_color()));
            } catch (IllegalArgumentException e) {
                holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
            }

        else {

            holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
        }

        holder.tv_text.setText(dashboard_pojo.getText());

        String iconUrl = dashboard_pojo.getIcon();
        // The same null, blank or "null" test applies to the icon URL. A missing icon is hidden
        // with GONE, so the row's layout closes up the space it would have used.
        if (iconUrl != null && iconUrl.trim().length() > 0 && !iconUrl.equalsIgnoreCase("null")) {
            // Recycled rows may have had the icon hidden
            holder.iv_icon.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(iconUrl)
                    .placeholder(R.drawable.gallery)
                    .into(holder.iv_icon);
        } else {
            holder.iv_icon.setVisibility(View.GONE);
        }

        //Set Image Background
        Glide.with(mContext)
                .load(dashboard_pojo.getButton_bg_image())
                .placeholder(R.drawable.action)
                .into(holder.iv_bg);
        // The background image is loaded for every row with the action placeholder, whatever value
        // getButton_bg_image returns.
        return vi;
    }

}
