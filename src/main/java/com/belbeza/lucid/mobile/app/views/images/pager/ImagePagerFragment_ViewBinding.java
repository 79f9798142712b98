/*
 * Fills the fragment's pager and label fields from the inflated layout by id, throwing when a view
 * is missing or has another type; unbind clears nothing.
 */
package com.belbeza.lucid.mobile.app.views.images.pager;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.rennotia.R;

public class ImagePagerFragment_ViewBinding implements Unbinder {
  public ImagePagerFragment_ViewBinding(ImagePagerFragment target, View source) {

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
