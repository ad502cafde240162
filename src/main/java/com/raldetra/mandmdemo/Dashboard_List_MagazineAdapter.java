/*
 * Binds Dash_Model entries to the magazine list rows, each row showing the entry text and, when
 * the entry has a usable icon address, an icon loaded by Glide. Rows are recycled through a
 * ViewHolder stored in the view tag, so each bind must reset icon visibility and text style.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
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

import java.util.ArrayList;

public class Dashboard_List_MagazineAdapter extends ArrayAdapter<Dash_Model> {


    private Activity mContext;
    ArrayList<Dash_Model> dashboard_list = new ArrayList<Dash_Model>();
    int resource;
    double item_height;

    public Dashboard_List_MagazineAdapter(Activity context,
                                 int textViewResourceId, ArrayList<Dash_Model> objects) {
        super(context, textViewResourceId, objects);
        this.mContext = context;
        // Keeps the same list object that was passed to super, so getCount and getItem read the
        // list the caller owns.
        this.dashboard_list = objects;
        this.resource = textViewResourceId;
    }

    public Dashboard_List_MagazineAdapter(Activity context,
                                 int textViewResourceId, ArrayList<Dash_Model> objects,double itemheight) {
        super(context, textViewResourceId, objects);
        this.mContext = context;
        this.dashboard_list = objects;
        this.resource = textViewResourceId;
        this.item_height=itemheight;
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
    public View getView(final int pos, View convertView, final ViewGroup parent) {

        final ViewHolder holder;

        // Only a fresh inflation looks up child views. A recycled row reuses the holder from its
        // tag, which saves a findViewById pass on every scroll.
        if (convertView == null) {
             convertView = mContext.getLayoutInflater().inflate(this.resource, parent, false);
             holder = new ViewHolder();

            holder.container=(RelativeLayout)convertView.findViewById(R.id.container);
            holder.tv_text = (TextView) convertView.findViewById(R.id.text);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);

            convertView.setTag(holder);

        } else {
             holder = (ViewHolder) convertView.getTag();
        }

        Dash_Model dashboard_item = getItem(pos);

        holder.tv_text.setText(dashboard_item.getText());
        // Reapplied on every bind so recycled rows always get the Body2 appearance.
        holder.tv_text.setTextAppearance(mContext,R.style.MaterialTextAppearance_Body2);

        // An icon counts as present only if it is non-null, not blank after trimming, and not the
        // text "null" in any case. For example, " " and "NULL" both hide the icon.
        if (dashboard_item.getIcon() != null && dashboard_item.getIcon().trim().length() > 0 && !dashboard_item.getIcon().equalsIgnoreCase("null")) {
            // A recycled row may have had its icon and spinner hidden
            holder.iv_icon.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);

            Glide.with(mContext).load(dashboard_item.getIcon()).placeholder(R.drawable.translusant_dark_overlay).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFirstResource) {
                    // The row's spinner is hidden on failure as well as success, so it never stays
                    // visible after a finished load.
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide place the loaded image into iv_icon over the
                    // translucent placeholder.
                    return false;
                }
            }).into(holder.iv_icon);
        } else {
            holder.iv_icon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }



        return convertView;
    }

    /**
     * Caches a row's child views in its tag so getView can rebind without looking them up again.
     */
    public static class ViewHolder {

        public ImageView iv_icon;
        public TextView tv_text;
        public ProgressBar progressBar;
        public RelativeLayout container;
    }
}
