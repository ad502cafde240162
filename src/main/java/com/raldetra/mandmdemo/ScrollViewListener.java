/*
 * Callback for scroll changes of an ObservableScrollView, with new and old positions.
 */
package com.raldetra.mandmdemo;

public interface ScrollViewListener {
	public void onScrollChanged(ObservableScrollView scrollView, int x,
			int y, int oldx, int oldy);
}
