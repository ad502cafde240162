/*
 * Feeds a ViewPager with one banner page per image URL in the list. instantiateItem inflates a
 * page and starts a Glide load into its ImageView, showing the placeholder while loading and on
 * failure. It then adds the page to the container and returns the page view itself as the key.
 * isViewFromObject matches that key by equality, and destroyItem removes the same view. No pager
 * state is saved or restored.
 */
package com.raldetra.mandmdemo.Parish;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.raldetra.mandmdemo.R;

import java.util.List;

public class Banner_Imager_Slider_Adapter extends PagerAdapter {

    // context
    private Context context;

    // layout inflate
    private LayoutInflater inflater;

    // image list
    private List<String> IMAGES;

    public Banner_Imager_Slider_Adapter(Context context, List<String> IMAGES) {
        this.context = context;
        this.IMAGES = IMAGES;
        inflater =  LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is held by reference, so the page count follows its size at each call.
        return IMAGES.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {

        // The page is not attached here, so it has to be added to the container explicitly below.
        View imageLayout= inflater.inflate(R.layout.banner_image_layout, view, false);

        ImageView imageview = (ImageView) imageLayout.findViewById(R.id.banner_imageView);

        Glide.with(context)
                .load(IMAGES.get(position))
                .placeholder(R.drawable.banner_placeholder)
                .error(R.drawable.banner_placeholder)
                .into(imageview);

        // Without this add the returned key would have no visible page behind it.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Nullable
    @Override
    public Parcelable saveState() {

        // Returning null saves nothing, which matches the empty restoreState above.
        return null;
    }

    // handle destroy item
    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
