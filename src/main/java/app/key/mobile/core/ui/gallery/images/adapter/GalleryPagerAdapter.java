/*
 * Supplies the ViewPager pages of a full screen image gallery: each page is a new ImageView loaded
 * through ImageLoader with the image that itemSource holds at the page's index, and the pager's
 * destroyItem clears and removes it. getPositionForIndex and getIndexForPosition convert between
 * image indexes and page positions under the looping layout. A click on any page goes to
 * viewClickListener when one is set.
 */
package app.key.mobile.core.ui.gallery.images.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import app.key.mobile.core.ui.gallery.images.model.GalleryImage;
import app.keys.IdResources;
import app.keys.mobile.core.ui.base.BaseView;
import app.keys.mobile.core.ui.mvp.image.loader.ImageLoader;
import app.ui.listener.ViewClickListener;

/**
 * Pages of the full screen gallery. With two or more images the pages loop: page 0 repeats the
 * last image and page n+1 the first, so there are n+2 pages and image i is on page i+1.
 */
public class GalleryPagerAdapter extends PagerAdapter {

    private final Context context;
    private final RequestManager requestManager;
    /**
     * A single fitCenter options object is shared by every page's image request.
     */
    private final RequestOptions requestOptions = new RequestOptions().fitCenter();

    private BaseView<GalleryImage> itemSource;
    private ViewClickListener viewClickListener;

    public GalleryPagerAdapter(Context context, RequestManager requestManager) {
        this.context = context;
        this.requestManager = requestManager;
    }

    public void setItemSource(BaseView<GalleryImage> itemSource) {
        this.itemSource = itemSource;
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    private int getImageCount() {
        return itemSource != null ? itemSource.getCount() : 0;
    }

    private boolean isLooping() {
        return getImageCount() > 1;
    }

    public int getPositionForIndex(int index) {
        // With three images, index 0 maps to page 1; without looping the index is the page itself.
        return isLooping() ? index + 1 : index;
    }

    public int getIndexForPosition(int position) {
        int n = getImageCount();
        if (!isLooping()) {
            return position;
        }
        // Adding n before the modulo keeps page 0 from going negative: with n = 3, page 0 gives
        // (0-1+3)%3 = 2 (the last image), page 4 gives 6%3 = 0 (the first) and page 2 gives 1.
        return (position - 1 + n) % n;
    }

    @Override
    public int getCount() {
        int n = getImageCount();
        // One image gets a single page and no images get none; only two or more add the two wrap
        // pages.
        return n > 1 ? n + 2 : n;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Every page carries the id IdResources.image_view.
        imageView.setId(IdResources.image_view);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewClickListener != null) {
                    viewClickListener.onViewClicked(view);
                }
            }
        });

        // itemSource must be set by now; getCount reads the same count, so with no source the
        // pager has no pages to instantiate.
        GalleryImage image = itemSource.getItem(getIndexForPosition(position));
        if (image != null) {
            ImageLoader.load(requestManager, imageView, image.getFilename(), image.getSize(), requestOptions);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView imageView = (ImageView) object;
        ImageLoader.clear(requestManager, imageView);
        container.removeView(imageView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned for each page is its ImageView itself, so an identity comparison is
        // enough.
        return view == object;
    }
}
