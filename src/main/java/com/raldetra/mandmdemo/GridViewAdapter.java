/*
 * Binds ImageItem entries to grid cells and opens a full-screen viewer on tap. getView recycles
 * rows through a ViewHolder stored as the row tag. It then sets the caption, loads the image with
 * Glide while a progress bar shows, and attaches a click listener. The click packs every item's
 * thumbnail URL and title into parallel arrays, adds the tapped position and starts MessageFullImage, so
 * index i of both arrays describes the same item.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

public class GridViewAdapter extends ArrayAdapter<ImageItem> {

    /**
     * Must be an Activity, because getView casts it to inflate rows; any other Context throws
     * ClassCastException.
     */
    private Context context;
    private int layoutResourceId;
    private ArrayList<ImageItem> data = new ArrayList<ImageItem>();
    private ArrayList<ImageItem> caption = new ArrayList<ImageItem>();
    /**
     * Shared across getView calls and reassigned on each one, so code that outlives a call uses
     * the local rowHolder instead.
     */
    ViewHolder holder = null;


    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // create or recycle views
        View row = convertView;
        // A null convertView means no row is available to reuse, so one is inflated and its child
        // views are looked up once and cached in the tag.
        if (row == null) {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.imageTitle = (TextView) row.findViewById(R.id.text);
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) row.findViewById(R.id.img_progressbar);
            holder.inner_layout = (RelativeLayout) row.findViewById(R.id.inner_layout);
            row.setTag(holder);

        } else {

            holder = (ViewHolder) row.getTag();
        }

        // get the images
        ImageItem item = data.get(position);

        // check for null titles in ImageItem
        if (item.getTitle() == null) {
            holder.imageTitle.setText("Title");
            holder.imageTitle.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            if (item.getTitle().trim().length() > 0) {
                holder.imageTitle.setText(item.getTitle());
                // set the text color to white always
                holder.imageTitle.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.imageTitle.setText("");
            }
        }

        // the holder of this row, kept for the listener below
        final ViewHolder rowHolder = holder;

        // wait for the image completly to download
        Glide.with(context).load(item.getImage()).into(holder.image);
        // Made visible on every bind because a recycled row may have hidden it for a previous
        // item.
        holder.progressBar.setVisibility(View.VISIBLE);
        // This load only observes the request: it hides the spinner when the resource is ready and
        // returns false, so Glide still sets the drawable on the view.
        Glide.with(context).load(item.getImage())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        // image ready, hide progress now
                        rowHolder.progressBar.setVisibility(View.GONE);

                        return false;   // return false if you want Glide to handle everything else
                    }
                }).into(holder.image);

        // open the full screen
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are built from the whole data list at click time; position is the
                // tapped index within those arrays.
                Intent intent = new Intent(context, MessageFullImage.class);
                intent.putExtra("urls", getAllImages(data));
                intent.putExtra("caption", getCaptions(caption));
                intent.putExtra("position", position);
                context.startActivity(intent);

            }
        });

        return row;


    }


    // get the thump images cuz we have only thump images
    protected String[] getAllImages(ArrayList<ImageItem> data) {
        // Fills the array in list order, so index i matches getView's position i.
        String[] images = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            images[i] = data.get(i).getThumb();
        }
        return images;
    }


    /**
     * Reads titles from the adapter's own data list, giving an array with the same length and
     * order as getAllImages; for three items titled A, null and C it returns {"A", null, "C"}.
     */
    protected String[] getCaptions(ArrayList<ImageItem> caption) {
        String[] captions = new String[this.data.size()];
        for (int i = 0; i < this.data.size(); i++) {
            captions[i] = this.data.get(i).getTitle();
        }
        return captions;
    }


    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView imageTitle;
        ImageView image;
        RelativeLayout inner_layout;
        ProgressBar progressBar;
    }

    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
