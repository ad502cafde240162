/*
 * Renders each Dash_Model as a list row showing its title and, when the model has an icon URL, a
 * circular icon. The icon is loaded by Glide through CircleTransform. Child views are found once
 * per inflated row and cached in a ViewHolder stored in the row's tag, so recycled rows skip the
 * findViewById lookups.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class DashBoard_Circle_Adapter extends ArrayAdapter<Dash_Model> {

    ArrayList<Dash_Model> dashboard_list;
    int resource;
    Context context;
    /**
     * This is shared adapter state that is overwritten on every getView call. It only refers to
     * the row currently being bound.
     */
    ViewHolder holder=null;

    public DashBoard_Circle_Adapter(Context context, int resource,
                                    ArrayList<Dash_Model> dashboard_list) {
        super(context, resource, dashboard_list);
        this.context = context;
        this.resource = resource;
        this.dashboard_list = dashboard_list;
    }

    @Override
    public int getCount() {
        return dashboard_list.size();
    }

    @Override
    public Dash_Model getItem(int i) {
        return dashboard_list.get(i);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        /* Using ViewHolder for ListView and GridView */

        if(convertView==null) {
            // Casts the context to Activity, so the adapter must be built with an Activity context
            // or this cast throws.
            convertView = ((Activity)context).getLayoutInflater().inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.ad_tx1);
            holder.image = (ImageView) convertView.findViewById(R.id.ad_button1);
            holder.frame=(ImageView)convertView.findViewById(R.id.frame);
            // The icon starts hidden and is made visible below only when an icon URL exists.
            holder.image.setVisibility(View.GONE);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        Dash_Model values = getItem(position);
        // The model's colour is used only when it is non-null, non-blank and not the literal text
        // "null". Otherwise the title is white. Color.parseColor throws IllegalArgumentException
        // on a string it cannot parse, which leaves the title white as well.
        if (values.getText_color()!=null && values.getText_color().trim().length()>0&&!values.getText_color().equalsIgnoreCase("null")) {
            try {
                holder.title.setTextColor(Color.parseColor(values.getText_color()));
            } catch (IllegalArgumentException e) {
                holder.title.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        else {
            holder.title.setTextColor(Color.parseColor("#FFFFFF"));
        }
        holder.title.setText(values.getText());
            holder.title.setTypeface(EntityUtils.app_font);
        // Applies the same presence test to the icon URL. A recycled row is hidden again when the
        // new entry has no icon, so visibility from the previous entry does not carry over.
        if(values.getIcon()!=null && values.getIcon().trim().length()>0&&!values.getIcon().equalsIgnoreCase("null")){
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(values.getIcon()).transform(new CircleTransform(context))
                    .into(holder.image);
        }else{
            holder.image.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView image,frame;
        TextView title;
        RelativeLayout layout;
    }
}
