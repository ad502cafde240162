/*
 * Keeps pages to the right of centre fixed in place while pages leaving to the left slide
 * normally.
 */
package com.raldetra.mandmdemo.Parish;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class StackTransformer implements ViewPager.PageTransformer {

  @Override
  public void transformPage(View page, float position) {
    page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position);
  }
}
