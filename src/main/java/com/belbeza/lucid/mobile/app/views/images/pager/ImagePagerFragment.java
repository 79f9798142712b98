/*
 * Shows a swipeable list of GalleryImage items with a position-of-total label, and opens the image
 * gallery at the tapped page. The fragment is its own pager data source and click listener: the
 * adapter reads getCount and getItem from it, and onPageClick passes the position on to
 * openGallery. The list comes from the "_images" argument in onCreate and may be replaced from
 * saved state in onActivityCreated. It is also made non-null there, before onResume first updates
 * the label.
 */
package com.belbeza.lucid.mobile.app.views.images.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import app.rennotia.R;
import com.example.keys.core.ui.callback.ImageClickListener;
import com.example.keys.core.ui.mvp.image.ImageNavigator;
import com.example.keys.core.ui.mvp.image.ImagePagerView;
import app.key.mobile.core.ui.gallery.images.model.GalleryImage;

import com.belbeza.lucid.mobile.app.ui.gallery.ImageGalleryLauncher;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerFragment extends Fragment implements
        ImagePagerView, ImageNavigator, ImageClickListener {

    private ArrayList<GalleryImage> images;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.text_view)
    TextView mTextView;

    private ImagePagerAdapter pagerAdapter;

    public ImagePagerFragment() {

    }

    /**
     * The list is copied into an ArrayList because the bundle stores only ArrayList values; the
     * copy also keeps later changes to the caller's list out of the arguments.
     */
    public static ImagePagerFragment newInstance(List<GalleryImage> images) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("_images", new ArrayList<>(images));
        ImagePagerFragment fragment = new ImagePagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPageClick(int position, View view) {
        Timber.d("onPageClicked: %d", position);
        openGallery(position);
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("_images")) {
            images = savedInstanceState.getParcelableArrayList("_images");
        }
        if (images == null) {
            images = new ArrayList<>();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            images = getArguments().getParcelableArrayList("_images");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.image_pager_fragment, container, false);
        ButterKnife.bind(this, rootView);

        pagerAdapter = new ImagePagerAdapter(requireContext(), Glide.with(this));
        pagerAdapter.setDataSource(this);
        pagerAdapter.setClickListener(this);
        pageChangeListener = new PageChangeListener();

        mViewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive, so neighbouring images are ready
        // before a swipe.
        mViewPager.setOffscreenPageLimit(1);

        mViewPager.addOnPageChangeListener(pageChangeListener);

        return rootView;
    }

    private PageChangeListener pageChangeListener;

    @Override
    public void onResume() {
        super.onResume();
        // ViewPager does not report the initial page through onPageSelected, so the label is set
        // here for whichever page is current.
        pageChangeListener.onPageSelected(mViewPager.getCurrentItem());
    }

    @Override
    public GalleryImage getItem(int position) {
        // Returns null for positions at or past the end, and the adapter then clears that page's
        // image.
        return images != null && position < images.size() ? images.get(position) : null;
    }

    @Override
    public void openGallery(int position) {
        // Launches the gallery over the whole list, starting at the tapped position.
        ImageGalleryLauncher.launch(requireContext(), images, -1, position);
    }

    public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Shows one-based positions: page index 0 in a list of 5 formats the string with 1 and
            // 5.
            String pager_index = String.format(getResources().getString(R.string.pager_position),
                    position + 1, images.size());
            mTextView.setText(pager_index);
        }
    }
}
