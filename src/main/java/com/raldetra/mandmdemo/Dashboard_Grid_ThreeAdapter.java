/*
 * Binds Dash_Model tiles to grid cells: each cell shows the tile text in its stored colour, an
 * optional icon and a background image, the images loaded with Glide. A ViewHolder cached in each
 * cell's tag lets recycled cells skip the findViewById lookups. getEightCharPerLineString is a
 * standalone helper that breaks text into fixed-width lines.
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

public class Dashboard_Grid_ThreeAdapter extends ArrayAdapter<Dash_Model>{
        private Activity mContext;
        ArrayList<Dash_Model> dashboard_list;
        int resource;
        double item_height;
    public Dashboard_Grid_ThreeAdapter(Activity mContext, int resourceId,ArrayList<Dash_Model> dashboard_list){
        super(mContext, resourceId, dashboard_list);
        this.mContext=mContext;
        this.resource=resourceId;
        this.dashboard_list=dashboard_list;
    }
    public Dashboard_Grid_ThreeAdapter(Activity mContext, int resourceId,
                                     ArrayList<Dash_Model> dashboard_list, double item_height)
    {
        super(mContext, resourceId, dashboard_list);
        this.mContext=mContext;
        this.resource=resourceId;
        this.dashboard_list=dashboard_list;
        this.item_height=item_height;
    }
    /**
     * Count and items both read dashboard_list directly, the same list handed to ArrayAdapter in
     * the constructor.
     */
    public int getCount() {
        return this.dashboard_list.size();
    }
    public Dash_Model getItem(int position) {
        return this.dashboard_list.get(position);
    }
    public static class ViewHolder
    {
        public RelativeLayout container;
        public TextView tv_text;
        public ImageView iv_bg;
        public ImageView iv_icon;
        public RelativeLayout relativelayout;
    }
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A new cell is inflated with attachToRoot false so the GridView attaches it itself;
        // recycled cells reuse the holder stored in their tag.
        if(convertView==null)
        {
            convertView = this.mContext.getLayoutInflater().inflate(resource, parent, false);
            holder=new ViewHolder();
            holder.container=(RelativeLayout) convertView.findViewById(R.id.container);
            holder.tv_text=(TextView)convertView.findViewById(R.id.text);
            holder.iv_bg=(ImageView)convertView.findViewById(R.id.bg);
            holder.iv_icon=(ImageView)convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)convertView.getTag();
        }
        Dash_Model model=getItem(position);
        // A null, blank or literal "null" colour falls back to white; any other value goes to
        // Color.parseColor, which throws IllegalArgumentException on a malformed colour such as
        // "red1", and that falls back to white too.
        if(model.getText_color()!=null)
        {
            if(model.getText_color().trim().length()>0&&!model.getText_color().equalsIgnoreCase("null"))
            {
                try {
                    holder.tv_text.setTextColor(Color.parseColor(model.getText_color()));
                } catch (IllegalArgumentException e) {
                    holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
            else
            {
                holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        else
        {
            holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
        }
        holder.tv_text.setText(model.getText());
        // The text appearance is applied after the colour, so if that style defines a text colour
        // it replaces the one just set.
        holder.tv_text.setTextAppearance(mContext, R.style.MaterialTextAppearance_Body2);
        // Every branch sets the icon's visibility explicitly, because a recycled cell may still
        // carry GONE or VISIBLE from the item it showed before.
        if(model.getIcon()!=null)
        {
            if(model.getIcon().trim().length()>0&&!model.getIcon().equalsIgnoreCase("null"))
            {
                holder.iv_icon.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(model.getIcon())
                        .placeholder(R.drawable.gallery)
                        .into(holder.iv_icon);
            }
            else
            {
                holder.iv_icon.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.iv_icon.setVisibility(View.GONE);
        }
        // The background image is loaded for every cell, with the bg drawable as placeholder while
        // it loads.
        Glide.with(mContext)
                .load(model.getButton_bg_image())
                .placeholder(R.drawable.bg)
                .into(holder.iv_bg);
        return convertView;
    }

    /**
     * Splits text into lines of at most 8 characters by repeatedly cutting off the first 8:
     * "ABCDEFGHIJKL" becomes "ABCDEFGH\nIJKL", while text of 8 characters or fewer, including an
     * empty string, comes back unchanged.
     */
    public String getEightCharPerLineString(String string_to_format){
        String tempString="";
        while(string_to_format.length()>8){
            tempString+=string_to_format.substring(0, 8)+"\n";
            string_to_format=string_to_format.substring(8);
        }
        tempString+=string_to_format.substring(0);
        return tempString;
    }
}
