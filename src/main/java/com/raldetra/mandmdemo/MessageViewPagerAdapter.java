/*
 * Builds one zoomable full-screen page for each image URL in data. Each page shows a progress
 * indicator while EntityUtils.lazyImageLoad_withzoom2 loads the image into a
 * SubsamplingScaleImageView. The inflated view itself is the key the pager uses to match and
 * remove pages.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class MessageViewPagerAdapter extends PagerAdapter {
    Context context;
    ProgressBar_DynamicHandling mProgressBarHandler;
    String[] data;
    LayoutInflater inflater;
    /**
     * img, rel_main and mProgressBarHandler are overwritten by each instantiateItem call, so they
     * refer to the most recently created page, not necessarily the visible one.
     */
    SubsamplingScaleImageView img;
    RelativeLayout rel_main;
    public MessageViewPagerAdapter(Context context, String[] data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.length;
    }
    Matrix matrix = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector SGD;
    Matrix savedMatrix = new Matrix();
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float oldDist = 1f;
    int mode = NONE;

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.message_viewpager_item, container,
                false);
        img = (SubsamplingScaleImageView) itemView.findViewById(R.id.message_fullimage);
        rel_main = (RelativeLayout)itemView.findViewById(R.id.main_rel);
        // The handler shows its progress indicator inside this page's layout and is passed to the
        // image loader.
        mProgressBarHandler = new ProgressBar_DynamicHandling(context, rel_main);
        mProgressBarHandler.show();
        EntityUtils.lazyImageLoad_withzoom2(img, data[position], mProgressBarHandler);
        // Allows zooming up to 10x; double-tap zoom targets 200 dpi.
        img.setMaxScale(10f);
        img.setDoubleTapZoomDpi(200);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the page's root view to be a RelativeLayout.
        container.removeView((RelativeLayout) object);

    }
}
