/*
 * Shows a grid of GalleryImage items and opens the image gallery at the tapped position. The list
 * arrives through the arguments set by newInstance and is read in onCreate. onCreateView then
 * builds an ImageGridAdapter that takes its count and items from this fragment and reports taps
 * back to it. onActivityCreated runs after onCreateView: it swaps in a saved list when the state
 * holds one, and otherwise makes sure the list is not null.
 */
package com.belbeza.lucid.mobile.app.views.images.grid;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.rennotia.IntResources;
import app.keys.IdResources;
import app.keys.LayoutResources;
import app.keys.ui.mvp.images.ImageGridListener;
import app.keys.ui.mvp.images.ImageGridView;
import app.key.mobile.core.ui.gallery.images.model.GalleryImage;

import java.util.ArrayList;
import java.util.List;

import com.belbeza.lucid.mobile.app.ui.gallery.ImageGalleryLauncher;

import com.bumptech.glide.Glide;

import timber.log.Timber;

/**
 * Grid of GalleryImage items capped at rows times columns. It also acts as the adapter's data
 * source and click handler.
 */
public class ImageGridFragment
	extends Fragment
	implements ImageGridView, ImageGridListener {

	private static final String ARG_IMAGES = "_images";

	private ImageGridAdapter gridAdapter;
	private ArrayList<GalleryImage> images;

	public static ImageGridFragment newInstance(List<GalleryImage> images) {

		Bundle arguments = new Bundle();
		// The list is copied into an ArrayList because a bundle stores parcelable lists only in
		// that type.
		arguments.putParcelableArrayList(ImageGridFragment.ARG_IMAGES, new ArrayList<>(images));

		ImageGridFragment f = new ImageGridFragment();
		f.setArguments(arguments);
		return f;
	}

	@Override
	public int getCount() {
		return images != null? images.size() : 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey(ARG_IMAGES)) {
			images = savedInstanceState.getParcelableArrayList(ARG_IMAGES);
		}
		if (images == null) {
			images = new ArrayList<>();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When getArguments() gives a bundle, its list replaces the current one. A null list is still
		// handled by getCount and getItem.
		if (getArguments() != null) {
			images = getArguments().getParcelableArrayList(ARG_IMAGES);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {

		View v = inflater.inflate(LayoutResources.image_grid_fragment, vg, false);
		ButterKnife.bind(this, v);

		Resources res = getResources();
		int columns = res.getInteger(IntResources.image_grid_number_columns);
		// Caps the visible cells: 3 columns and 2 rows give a limit of 6, and any further images
		// sit behind the adapter's overlay.
		int limit = columns * res.getInteger(IntResources.image_grid_number_rows);

		// Glide.with(this) ties image requests to this fragment's lifecycle.
		gridAdapter = new ImageGridAdapter(requireContext(), Glide.with(this));
		gridAdapter.setView(this);
		gridAdapter.setListener(this);
		gridAdapter.setLimit(limit);

		mRecyclerView.setLayoutManager(new GridLayoutManager(requireContext(), columns));
		mRecyclerView.setAdapter(gridAdapter);

		return v;
	}

	/**
	 * Assigned by ButterKnife.bind in onCreateView before the adapter is attached.
	 */
	@BindView(IdResources.recycler_view)
	RecyclerView mRecyclerView;

	/* ImageGridListener methods */

	@Override
	public void onImageSelected(int position)
	{
		Timber.d("onImageSelected: %d", position);
		GalleryImage selected = getItem(position);
		// A stale or NO_POSITION index from the adapter ends up here and is only logged.
		if (selected == null) {
			Timber.w("unexpected position or null image: %d", position);
		} else {
			// The whole list is passed, including images hidden behind the overlay, together with
			// the tapped position.
			ImageGalleryLauncher.launch(requireContext(), images, -1, position);
		}
	}

	/* ImageGridView methods */

	@Override
	public GalleryImage getItem(int position)
	{
		// The range check also covers negative positions such as NO_POSITION and a null list,
		// since getCount is zero then.
		return position >= 0 && position < getCount()?  images.get(position) : null;
	}
}
