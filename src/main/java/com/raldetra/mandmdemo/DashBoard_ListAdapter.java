/*
 * Adapts a list of dashboard models into rows, each showing a title, an optional icon and a
 * background frame image. getView reuses a recycled row through its tagged ViewHolder, or inflates
 * a new one, then styles the title from the model's colour, shared font and tablet flag. Icon and
 * frame images load asynchronously through Glide into the holder's image views.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

/**
 * The same list instance is handed to ArrayAdapter and kept here, so getCount and getItem read
 * exactly what the superclass would.
 */
public class DashBoard_ListAdapter extends ArrayAdapter<Dash_Model> {
    Context context;
    int resource;
    /**
     * Reassigned on every getView call, so it holds the holder of the row bound most recently, not
     * of any fixed row.
     */
    ViewHolder holder = null;
    ArrayList<Dash_Model> dashboard_list;

    public DashBoard_ListAdapter(Context context, int resource, ArrayList<Dash_Model> dashboard_list) {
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
    public Dash_Model getItem(int position) {
        return dashboard_list.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The cast requires the context passed to the constructor to be an Activity; any other
            // Context throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.ad_tx1);
            holder.image = (ImageView) convertView.findViewById(R.id.ad_button1);
            holder.frame = (ImageView) convertView.findViewById(R.id.frame);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.img_progressbar);
            // New rows start with the icon hidden; it is shown again only when the bound model has
            // an icon URL.
            holder.image.setVisibility(View.GONE);
            convertView.setTag(holder);

        } else {
            // The holder was stored with setTag when this row was first inflated, so its child
            // views need no further lookups.
            holder = (ViewHolder) convertView.getTag();
        }

        Dash_Model dash_model = getItem(position);
        // A colour is used only when it is non-null, not blank and not the literal text "null"; it
        // must be in a form Color.parseColor accepts, such as "#RRGGBB", otherwise white is used.
        if (dash_model.getText_color() != null && dash_model.getText_color().trim().length() > 0 && !dash_model.getText_color().equalsIgnoreCase("null")) {

            try {
                holder.title.setTextColor(Color.parseColor(dash_model.getText_color()));
            } catch (IllegalArgumentException e) {
                holder.title.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }else {
            holder.title.setTextColor(Color.parseColor("#FFFFFF"));
        }
        {
            holder.title.setTextAppearance(context, R.style.MaterialTextAppearance_Body1);
        }
        // On tablets the title is set to 16, which setTextSize reads as scaled pixels.
        if(context.getResources().getBoolean(R.bool.isTablet))
        {
            holder.title.setTextSize(16);
        }
        holder.title.setText(dash_model.getText());
        holder.title.setTypeface(EntityUtils.app_font);
        // Same non-empty and not-"null" check as the colour, so the icon view is shown only for a
        // usable URL.
        if (dash_model.getIcon() != null && dash_model.getIcon().trim().length() > 0 && !dash_model.getIcon().equalsIgnoreCase("null")) {
            holder.image.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // The callbacks hide this row's own bar; the holder field moves on to later rows.
            final ProgressBar progressBar = holder.progressBar;
            Glide.with(context)
                    .load(dash_model.getIcon())
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            // Returning false from both callbacks leaves the request unconsumed,
                            // so Glide still sets the drawable into the image view.
                            progressBar.setVisibility(View.GONE);

                            return false;
                        }
                    }).into(holder.image);
        } else {

            holder.image.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        // The frame image is loaded for every row, whether or not an icon is present.
        Glide.with(context)
                .load(dash_model.getButton_bg_image())
                .into(holder.frame);

        return convertView;

    }



    /**
     * Caches a row's child views and travels with the row through setTag, so findViewById runs
     * only once for each inflated row.
     */
    static class ViewHolder {

        TextView title;
        ImageView image, frame;
        RelativeLayout layout;
        ProgressBar progressBar;


    }

}
