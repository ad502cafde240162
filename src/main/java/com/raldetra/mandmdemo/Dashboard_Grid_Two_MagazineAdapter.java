/*
 * Feeds the dashboard grid: each Dash_Model becomes a row showing its text and, when it has a
 * usable icon address, an image loaded by Glide with a placeholder. Rows are recycled through a
 * ViewHolder stored in the row's tag, so every bind must reset anything a previous item may have
 * changed, such as icon visibility.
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
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class Dashboard_Grid_Two_MagazineAdapter extends ArrayAdapter<Dash_Model>
{

    private Activity mContext;
    ArrayList<Dash_Model> dashboard_list;
    int resource;
    /**
     * Set only by the four-argument constructor; with the three-argument one it stays 0.0.
     */
    double item_height;

    public Dashboard_Grid_Two_MagazineAdapter(Activity context, int resource, ArrayList<Dash_Model> dashboard_list)
    {
        super(context, resource, dashboard_list);
        this.mContext = context;
        this.dashboard_list = dashboard_list;
        this.resource = resource;
    }

    public Dashboard_Grid_Two_MagazineAdapter(Activity context, int resource, ArrayList<Dash_Model> dashboard_list, double item_height)
    {
        super(context, resource, dashboard_list);
        this.mContext = context;
        this.dashboard_list = dashboard_list;
        this.resource = resource;
        this.item_height = item_height;
    }

    @Override
    public int getCount()
    {
        // Count and items come from the same list handed to the superclass, so changes made to
        // that list are reflected here.
        return dashboard_list.size();
    }
    @Override
    public Dash_Model getItem(int position)
    {
        return dashboard_list.get(position);
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated and its child views looked up once; recycled rows reuse the holder
        // found in their tag.
        if (row == null) {
            row = mContext.getLayoutInflater().inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.container = (RelativeLayout) row.findViewById(R.id.container);
            holder.tv_text = (TextView) row.findViewById(R.id.text);
            holder.iv_icon = (ImageView) row.findViewById(R.id.icon);
            holder.progressBar = (ProgressBar) row.findViewById(R.id.progressBar);
            row.setTag(holder);
        } else
            holder = (ViewHolder) row.getTag();


        Dash_Model dash_model = getItem(position);
        holder.tv_text.setText(dash_model.getText());
        // Text appearance is applied on every bind, so recycled rows always end up with the same
        // style.
        holder.tv_text.setTextAppearance(mContext, R.style.MaterialTextAppearance_Body2);

        // An icon counts only when it is non-null, not blank after trimming, and not the text
        // "null" in any case; for example "  " or "NULL" hide the image.
        if (dash_model.getIcon()!=null && dash_model.getIcon().trim().length()>0 && !dash_model.getIcon().equalsIgnoreCase("null"))
        {
        // A recycled row may have had its icon and progress bar hidden
        holder.iv_icon.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // The placeholder shows while loading; into() on a recycled ImageView replaces any load
        // still pending for the row's previous item.
        Glide.with
                (mContext).load(dash_model.getIcon())
                .placeholder(R.drawable.translusant_dark_overlay)
                .listener(new RequestListener<String, GlideDrawable>()
                {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
                    {
                        holder.progressBar.setVisibility(View.GONE);
                        // The row's progress bar is hidden whether the icon loads or fails, and
                        // returning false keeps Glide's default handling of the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(holder.iv_icon);
        }
        else {
            holder.iv_icon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }

        return row;
        }

    /**
     * Caches the row's child views so getView does not repeat findViewById on every bind.
     */
    public static class ViewHolder {
        public RelativeLayout container;
        public ImageView iv_icon;
        public TextView tv_text;
        public ProgressBar progressBar;

    }

    public String heading[] = {"ifrhgfrs fg", "fgbjgfbbgfgbgg jvjvjffvjh vjjj", "fpoquejdjnm", "skssss", "pcuiqii", "rfosdfsgg fghtfththdegh trfhh",
            "ii\toio\tsddff", "mnsjjssjjss", "pdiwqoiw", "ioquyhin", "wijotywgudgudvjuv", "igid", "hfffff njjjjj mjj", "frwhior", "ekfgkjgf"};

}
