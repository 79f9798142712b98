/*
 * Supplies ViewPager pages that each show one image from a BaseView<Image> data source.
 * instantiateItem inflates a new page with a PageViewHolder in its tag, then binds it. The image
 * loads through ImageLoader with shared centre-crop options, or is cleared when the source returns
 * null for that position. Taps reach the optional ImageClickListener with the page position. Each
 * page view is its own key object, and the count stays zero until setDataSource is called.
 */
package com.belbeza.lucid.mobile.app.views.images.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import app.rennotia.R;
import app.keys.mobile.core.ui.base.BaseView;
import com.example.keys.core.ui.callback.ImageClickListener;
import app.keys.mobile.core.ui.mvp.image.loader.ImageLoader;

import com.belbeza.lucid.mobile.core.model.Image;

public class ImagePagerAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private final RequestManager requestManager;
    /**
     * Built once and shared by every page, so all images are cropped to fill their view.
     */
    private final RequestOptions requestOptions;

    private BaseView<Image> dataSource;
    private ImageClickListener clickListener;

    public ImagePagerAdapter(Context context, RequestManager requestManager) {
        this.requestManager = requestManager;
        this.inflater = LayoutInflater.from(context);
        this.requestOptions = new RequestOptions().centerCrop();
    }

    /**
     * Expects a view made by createItemView, whose tag holds the PageViewHolder. The click handler
     * captures this position but reads clickListener only at tap time, so a listener set after
     * binding still receives the tap.
     */
    private void bindView(View view, final int position) {
        final PageViewHolder holder = (PageViewHolder) view.getTag();
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onPageClick(position, view);
                }
            }
        });
        Image image = dataSource.getItem(position);
        if (image != null) {
            ImageLoader.load(requestManager, holder.imageView, image.getFilename(), image.getSize(), requestOptions);
        } else {
            ImageLoader.clear(requestManager, holder.imageView);
        }
    }

    private View createItemView(ViewGroup parent) {
        // attachToRoot is false because instantiateItem adds the view itself; attaching here as
        // well would add it twice.
        View view = inflater.inflate(R.layout.image_pager_image_fragment, parent, false);
        view.setTag(new PageViewHolder(view));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the layout root must be a
        // ViewGroup for this cast.
        container.removeView((ViewGroup) object);
    }

    @Override
    public int getCount() {
        return dataSource != null ? dataSource.getCount() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createItemView(container);
        bindView(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    public void setDataSource(BaseView<Image> dataSource) {
        this.dataSource = dataSource;
    }

    public void setClickListener(ImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private static class PageViewHolder {
        ImageView imageView;

        public PageViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image_view);
        }
    }
}
