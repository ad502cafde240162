/*
 * Pages through images supplied as parallel arrays of sources and captions. Each page inflates
 * viewpager_item, shows a progress handler while EntityUtils.lazyImageLoad_withzoom2 loads
 * data[position] into a zoomable image, and sets the caption in white. getCount uses data.length
 * but caption is indexed by the same position, so captions must be at least as long as data. img,
 * rel_main, SGD and mProgressBarHandler are overwritten by each new page and always refer to the
 * latest one.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ViewPagerAdapter extends PagerAdapter {

    Context context;
    String[] data;
    String[] caption;
    LayoutInflater inflater;
    RelativeLayout rel_main;

    private ScaleGestureDetector SGD;
    SubsamplingScaleImageView img;
    Matrix matrix = new Matrix();
    private float scale = 1f;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float oldDist = 1f;
    int mode = NONE;
    ProgressBar_DynamicHandling mProgressBarHandler;

    public ViewPagerAdapter(Context context, String[] sources, String[] captions) {
        this.context
                = context;
        this.data = sources;
        this.caption = captions;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.viewpager_item, container,
                false);
        img = itemView.findViewById(R.id.fullimage);
        TextView caption_txt = itemView.findViewById(R.id.caption);
        rel_main = itemView.findViewById(R.id.main_rel);

        SGD = new ScaleGestureDetector(context, new ScaleListener());

        mProgressBarHandler = new ProgressBar_DynamicHandling(context, rel_main);
        mProgressBarHandler.show();
        EntityUtils.lazyImageLoad_withzoom2(img, data[position], mProgressBarHandler);

        // Up to tenfold zoom; double-tap zoom uses a 200 dpi target.
        img.setMaxScale(10f);
        img.setDoubleTapZoomDpi(200);
        caption_txt.setText(caption[position]);
        caption_txt.setTextColor(Color.parseColor("#FFFFFF"));

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove viewpager_item.xml from ViewPager
        container.removeView((RelativeLayout) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison
        // suffices.
        return view == object;
    }

    /**
     * Forwards to the detector of the most recently created page and always reports the event as
     * consumed.
     */
    public boolean onTouchEvent(MotionEvent ev) {

        SGD.onTouchEvent(ev);
        return true;
    }


    private class ScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Factors accumulate and are clamped to 0.1 to 5; a scale of 4 times a factor of 1.5
            // gives 6, which clamps to 5.
            scale *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            scale = Math.max(0.1f, Math.min(scale, 5.0f));

            matrix.setScale(scale, scale);
            return true;
        }
    }


}
