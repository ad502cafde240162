/*
 * Binds a list of Dash_Model entries to grid cells, each inflated from the layout resource given
 * at construction. getView reuses recycled cells through a ViewHolder stored in the view tag. It
 * then sets the title text, colour and font, loads the optional icon with Glide while toggling a
 * progress bar, and always loads the cell's background image into the frame view. getCount and
 * getItem both read the list passed to the constructor.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class DashBoard_Block_Adapter extends ArrayAdapter<Dash_Model> {

    /**
     * Layout resource id inflated for every new cell.
     */
    int resource;
    ViewHolder holder = null;
    ArrayList<Dash_Model> dashboard_list;
    Context context;

    public DashBoard_Block_Adapter(Context context, int layoutResource,
                           ArrayList<Dash_Model> objects) {
        super(context, layoutResource, objects);
        this.context = context;
        resource = layoutResource;
        // The caller's list is kept by reference, not copied, so getCount and getItem see later
        // changes to it.
        dashboard_list =  objects;
    }
    @Override
    public int getCount() {
        // Reads the size of the list kept at construction; getItem indexes the same list, so
        // positions always agree.
        return dashboard_list.size();
    }

    @Override
    public Dash_Model getItem(int i)
    {
        return dashboard_list.get(i);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // Inflation goes through the Activity's inflater, so the context given at construction
            // must be an Activity or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            // Passing parent with attachToRoot false applies the XML layout params without adding
            // the view, which the grid does itself.
            convertView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();

            holder.title  = (TextView) convertView.findViewById(R.id.ad_tx1);
            holder.image  = (ImageView)convertView.findViewById(R.id.ad_button1);
            holder.frame  = (ImageView) convertView.findViewById(R.id.frame);
            holder.progressBar  = (ProgressBar)convertView.findViewById(R.id.img_progressbar);
            // The icon starts hidden; binding below shows it only when the model has a usable icon
            // string.
            holder.image.setVisibility(View.GONE);
            // Storing the holder in the tag lets recycled cells skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Dash_Model dash_icons = getItem(position);

        // A colour is used only when it is non-empty and not the literal text "null", otherwise
        // the title falls back to white. Color.parseColor throws IllegalArgumentException for
        // strings it cannot parse, such as "#12", and those fall back to white too.
        if (dash_icons.getText_color() != null && dash_icons.getText_color().trim().length() > 0 && !dash_icons.getText_color().equalsIgnoreCase("null"))
        {
            try {
                holder.title.setTextColor(Color.parseColor(dash_icons.getText_color()));
            } catch (IllegalArgumentException e) {
                holder.title.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        else
        {
            holder.title.setTextColor(Color.parseColor("#FFFFFF"));
        }

        holder.title.setText(dash_icons.getText());
        holder.title.setTypeface(EntityUtils.app_font);

        // Same usable-string test as the colour: for example "NULL" or "   " hides the icon.
        if (dash_icons.getIcon() != null && dash_icons.getIcon().trim().length() > 0 && !dash_icons.getIcon().equalsIgnoreCase("null"))
        {
            holder.image.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // The callbacks hide this row's own bar; the holder field moves on to later rows.
            final ProgressBar progressBar = holder.progressBar;

            // DiskCacheStrategy.ALL caches both the source and the transformed image on disk, so
            // scrolling back to a cell does not refetch it.
            Glide.with(context).load(dash_icons.getIcon())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable arg0, String arg1,
                                                   Target<GlideDrawable> arg2, boolean arg3, boolean arg4) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide still place the drawable into the image view
                        // itself.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception arg0, String arg1,
                                               Target<GlideDrawable> arg2, boolean arg3) {
                        // Returning false keeps Glide's default failure handling; the progress bar
                        // is hidden as on success.
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);
        }
        else
        {
            holder.image.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }

        // The frame background is loaded for every cell, independent of the icon check above.
        Glide.with(context).load(dash_icons.getButton_bg_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.frame);

        return convertView;
    }

    static class ViewHolder {
        TextView title;
        ImageView image,frame;
        RelativeLayout layout;
        ProgressBar progressBar;

    }
}
