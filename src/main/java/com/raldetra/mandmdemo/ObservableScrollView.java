/*
 * A ScrollView that reports each scroll change to one optional listener, passing only the new left
 * and top offsets.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t);
    }

    private OnScrollChangedListener listener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, or after setting null, scrolls are not reported; the superclass
        // call above still runs first.
        if (listener != null) {
            listener.onScrollChanged(l, t);
        }
    }
}
