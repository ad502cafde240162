/*
 * Feeds a ViewPager with one banner page per image URL in swipeimages. Each page is inflated from
 * dashboard_grid_banner_item and shows a progress spinner while Glide loads the image. The
 * inflated root view itself is the key the pager tracks, which is why isViewFromObject and
 * destroyItem cast the key back to RelativeLayout.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class Dashboard_Grid_BannerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<String> swipeimages = new ArrayList<>();
    private ArrayList<String> swipeImages_Sort = new ArrayList<>();

    /**
     * The caller's lists are stored as given. getCount reads swipeimages on every call, so after
     * changing that list the pager must be told with notifyDataSetChanged.
     */
    public Dashboard_Grid_BannerAdapter(Context mContext, ArrayList<String> swipeimages,ArrayList<String> swipeImages_Sort) {
        this.mContext = mContext;
        this.swipeimages = swipeimages;
        this.swipeImages_Sort = swipeImages_Sort;
    }
    @Override
    public int getCount() {
        return swipeimages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the layout's root to be a RelativeLayout; any other root type would
        // throw ClassCastException here and in destroyItem.
        return view == ((RelativeLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with attachToRoot false so the view is added to the container exactly once, by
        // the explicit addView below.
        View itemView = inflater.inflate(R.layout.dashboard_grid_banner_item, container, false);
        ImageView banner_images = (ImageView) itemView.findViewById(R.id.image_pager_item);

        final ProgressBar banner_preload = (ProgressBar) itemView.findViewById(R.id.banner_preload);
        banner_preload.setVisibility(View.VISIBLE);

        // Both callbacks hide the spinner and return false. The spinner therefore disappears on
        // success and on failure, while Glide still applies the loaded image itself.
        Glide.with(mContext)
                .load(swipeimages.get(position))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        banner_preload.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> glideAnimation, boolean isFromMemoryCache, boolean isFirstResource) {
                        banner_preload.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(banner_images);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same root view that instantiateItem returned as this page's key.
        container.removeView((RelativeLayout) object);
    }
}
