/*
 * Adds a large indeterminate spinner, centred, to a given RelativeLayout, then shows, hides or
 * removes it from layout on demand. It starts gone, so it takes no space until show is called.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class ProgressBar_DynamicHandling {
    private final ProgressBar progressBar;

    public ProgressBar_DynamicHandling(Context context, RelativeLayout layout) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(progressBar, params);
        gone();
    }

    public void show() {
        progressBar.setVisibility(View.VISIBLE);
        // bringToFront keeps the spinner above sibling views added to the layout after it.
        progressBar.bringToFront();
    }

    public void hide() {
        // INVISIBLE keeps the spinner's space in the layout, unlike gone.
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void gone() {
        progressBar.setVisibility(View.GONE);
    }
}
