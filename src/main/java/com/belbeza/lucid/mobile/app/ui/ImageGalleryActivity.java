/*
 * Shows a full-screen swipeable gallery of images passed in the launching intent, with an n/total
 * counter and an optional HTML caption. A GalleryPagerAdapter takes images from this activity
 * through getCount and getItem and converts between pager positions and image indexes. The inner
 * PageChangeListener turns each selected page into an index for updatePosition and jumps between
 * edge pages so swiping wraps around. Tapping an image toggles the navigation and caption
 * overlays, and the current index and overlay state survive recreation through the saved state
 * bundle.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.keys.IdResources;
import app.rennotia.LucidApplication;
import app.keys.LayoutResources;
import app.player.mobile.common.support.util.LogUtils;
import app.ui.util.StringUtils;
import app.key.mobile.core.ui.gallery.images.adapter.GalleryPagerAdapter;
import app.key.mobile.core.ui.gallery.images.model.GalleryImage;
import app.ui.listener.ViewClickListener;
import app.key.mobile.core.ui.tracking.Tracking;
import app.keys.mobile.core.ui.base.BaseView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ImageGalleryActivity extends AppCompatActivity implements BaseView<GalleryImage>, ViewClickListener {
  /**
   * -1 never equals a real index, so the first updatePosition call always renders.
   */
  private int currentPosition = -1;
  
  private int flags;
  
  private int galleryMode;
  
  private boolean overlaysHidden;
  
  /**
   * Image index to show on resume: taken from the intent, then replaced by the saved one when
   * present.
   */
  private int index;
  
  private List<GalleryImage> images;

  private View captionLayout;

  private TextView captionText;

  private View navigationLayout;

  private TextView positionText;

  private GalleryPagerAdapter pagerAdapter;

  private ViewPager viewPager;

  /**
   * Fades both bars over 300 ms by alpha only; the caption's GONE or VISIBLE state, set in
   * updatePosition, is left alone.
   */
  private void hideOverlays(boolean hide) {
    LogUtils.log("ImageGalleryActivity", "hideOverlays: " + hide);
    this.overlaysHidden = hide;
    if (hide) {
      this.navigationLayout.animate().alpha(0.0F).setDuration(300L);
    } else {
      this.navigationLayout.animate().alpha(1.0F).setDuration(300L);
    } 
    this.captionLayout.animate().alpha(hide ? 0.0F : 1.0F).setDuration(300L);
  }
  
  @Override
  public int getCount() {
    return (this.images != null) ? this.images.size() : 0;
  }
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Mode 1 picks the light layout; any other value, including the default -1 for a missing
    // extra, uses the standard one.
    this.galleryMode = getIntent().getIntExtra("_gallery_mode", -1);
    int i = this.galleryMode;
    if (i == 1) {
      setContentView(LayoutResources.image_gallery_light);
    } else {
      setContentView(LayoutResources.image_gallery);
    } 
    // Used with the Html.fromHtml overload that takes flags.
    this.flags = Html.FROM_HTML_MODE_COMPACT;
    this.images = getIntent().getParcelableArrayListExtra("_gallery_images");
    this.index = getIntent().getIntExtra("_gallery_index", 0);
    this.viewPager = (ViewPager)findViewById(IdResources.view_pager);
    this.positionText = (TextView)findViewById(IdResources.position);
    this.captionText = (TextView)findViewById(IdResources.caption);
    this.navigationLayout = findViewById(IdResources.navigation_layout);
    this.captionLayout = findViewById(IdResources.caption_layout);
    this.pagerAdapter = new GalleryPagerAdapter(this, Glide.with(this));
    this.pagerAdapter.setItemSource(this);
    this.pagerAdapter.setViewClickListener(this);
    this.viewPager.setAdapter(this.pagerAdapter);
    // Keeps three pages on each side of the current one alive.
    this.viewPager.setOffscreenPageLimit(3);
    this.viewPager.addOnPageChangeListener(new PageChangeListener());
    findViewById(IdResources.close_container).setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            LogUtils.log("ImageGalleryActivity", "closeButton.onClick...");
            ImageGalleryActivity.this.finish();
          }
        });
    // The caption stays hidden until updatePosition finds a non-empty one.
    this.captionLayout.setVisibility(View.GONE);
    this.overlaysHidden = false;
  }
  
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // -1 means no saved index, so the one from the intent is kept.
    int i = savedInstanceState.getInt("_gallery_index", -1);
    if (i != -1)
      this.index = i; 
    this.overlaysHidden = savedInstanceState.getBoolean("_hide_overlays", false);
  }
  
  protected void onResume() {
    LogUtils.log("ImageGalleryActivity", "onResume...");
    super.onResume();
    // Moves the pager to the page for the index; for index 0 or below, the counter and caption are
    // filled in directly through updatePosition(0).
    if (this.index >= 0 && this.index < getCount()) {
      int i = this.pagerAdapter.getPositionForIndex(this.index);
      this.viewPager.setCurrentItem(i);
    } 
    if (this.index <= 0)
      updatePosition(0); 
    hideOverlays(this.overlaysHidden);
  }
  
  protected void onSaveInstanceState(Bundle outState) {
    int i = this.viewPager.getCurrentItem();
    // Saves the image index rather than the pager position, converting through the adapter so
    // onResume can map it back.
    outState.putInt("_gallery_index", this.pagerAdapter.getIndexForPosition(i));
    outState.putBoolean("_hide_overlays", this.overlaysHidden);
    super.onSaveInstanceState(outState);
  }
  
  public void onViewClicked(View view) {
    if (view.getId() == IdResources.image_view)
      hideOverlays(!this.overlaysHidden); 
  }
  
  @Override
  public GalleryImage getItem(int position) {
    if (this.images != null)
      return this.images.get(position);
    return null;
  }
  
  public void updatePosition(int position) {
    if (position == this.currentPosition)
      return; 
    this.currentPosition = position;
    int i = getCount();
    // The counter is 1-based, e.g. index 2 of 5 images shows 3/5.
    this.positionText.setText(String.format("%s/%s", new Object[] { Integer.valueOf(position + 1), Integer.valueOf(i) }));
    String caption = null;
    if (i > 0)
      caption = getItem(position).getCaption(); 
    if (StringUtils.isNotEmpty(caption)) {
      LogUtils.log("ImageGalleryActivity", "caption: " + caption);
      // Above API 24 the overload with flags is used; otherwise the single-argument form.
      if (Build.VERSION.SDK_INT > 24) {
        this.captionText.setText(Html.fromHtml(caption, this.flags));
      } else {
        this.captionText.setText(Html.fromHtml(caption));
      } 
      this.captionLayout.setVisibility(View.VISIBLE);
    } else {
      this.captionLayout.setVisibility(View.GONE);
    } 
    // With tracking on, each newly shown image logs a view_image event with its filename; the
    // same-position check at the top stops repeated calls from logging again.
    if (Tracking.isEnabled()) {
      Bundle bundle = new Bundle();
      bundle.putString("content_path", getItem(position).getFilename());
      LucidApplication.getInstance().createDataStore().logEvent("view_image", bundle);
    } 
  }

  private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    /**
     * Last selected pager position, and the scroll state from before the current change.
     */
    private int currentPage;
    
    private int scrollState;
    
    private void handleScrollState(int state) {
      if (state == ViewPager.SCROLL_STATE_IDLE)
        fixLoopPosition(); 
    }
    
    /**
     * Runs only when the pager settles (state 0) right after settling (2). For example, if the
     * pager adapter's getCount() returns 6, landing on page 0 jumps to 4 and landing on page 5
     * jumps to 1, without animation.
     */
    private void fixLoopPosition() {
      if (ViewPager.SCROLL_STATE_SETTLING != this.scrollState)
        return; 
      int i = ImageGalleryActivity.this.pagerAdapter.getCount() - 1;
      if (this.currentPage == 0) {
        ImageGalleryActivity.this.viewPager.setCurrentItem(i - 1, false);
      } else if (this.currentPage == i) {
        ImageGalleryActivity.this.viewPager.setCurrentItem(1, false);
      } 
    }
    
    public void onPageScrollStateChanged(int state) {
      handleScrollState(state);
      // The new state is handled before it is stored, so fixLoopPosition still sees the previous
      // state.
      this.scrollState = state;
    }
    
    public void onPageSelected(int position) {
      this.currentPage = position;
      // Pager positions are converted to image indexes before the counter and caption are updated.
      int i = ImageGalleryActivity.this.pagerAdapter.getIndexForPosition(position);
      ImageGalleryActivity.this.updatePosition(i);
    }
  }
}
