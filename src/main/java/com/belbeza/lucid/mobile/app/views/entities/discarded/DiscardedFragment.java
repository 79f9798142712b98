/*
 * Lists discarded entities and sends taps to fact sheets, a web page, an image gallery or a
 * why-discarded sheet. onCreate builds the presenter as the adapter's data source. onCreateView
 * attaches this fragment as the presenter's view, and onActivityCreated starts the load.
 * showEntities receives the result, retitles the activity with the count and refreshes the
 * adapter; onDestroyView detaches. Row taps, image taps and bottom-menu selections arrive through
 * the listener interfaces and end in openEntityView, handleItemTap or openWhyDiscarded.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rennotia.AppConfig;
import app.rennotia.R;
import app.keys.mobile.core.ui.adapter.ItemClickListener;
import app.ui.listener.ViewClickListener;
import app.ui.mvp.BaseFragment;
import app.ui.mvp.entity.EntityDividerDecoration;
import app.ui.mvp.entity.item.EntityItem;
import app.keys.mobile.core.ui.util.ResourceUtils;
import app.ui.util.ViewTagUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ui.gallery.ImageGalleryChecker;
import com.belbeza.lucid.mobile.app.ui.gallery.ImageGalleryLauncher;
import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesAdapterNew;
import com.belbeza.lucid.mobile.app.views.menu.MenuItemListener;
import com.belbeza.lucid.mobile.app.views.menu.item.BottomMenuEntry;
import com.belbeza.lucid.mobile.app.views.menu.item.BottomMenuItem;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class DiscardedFragment extends BaseFragment implements DiscardedView, ItemClickListener, MenuItemListener, ViewClickListener {
	private DiscardedPresenter presenter;
	private EntitiesAdapterNew adapter;

	@BindView(R.id.recycler_view) RecyclerView mRecyclerView;

	private void hideBottomMenu() {
		Timber.d("hideBottomMenu...");
		// The cast assumes whatever is registered under "_bottom_menu" is a dialog fragment.
		final Fragment fragment = getParentFragmentManager().findFragmentByTag("_bottom_menu");
		if (fragment != null) {
			((AppCompatDialogFragment) fragment).dismiss();
		}
	}

	private void openEntityView(int itemId) {
		Timber.d("openEntityView: %d", itemId);

		final EntityItem entity = presenter.getEntityById(itemId);
		if (entity == null) {
			Timber.w("null entity for itemId: %d", itemId);
			return;
		}
		if (!entity.hasFactSheet()) {
			// no fact sheet: open the species wiki page
			final String url = "https://species.wikimedia.org/wiki/".concat(entity.getName());
			// Only spaces are escaped; for example, the name "Canis lupus" yields
			// .../wiki/Canis%20lupus.
			final String encodedUrl = url.replaceAll(" ", "%20");

			Timber.d("no factsheet, opening url: %s", encodedUrl);
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(encodedUrl));
			// The intent starts only when some activity resolves it; otherwise the tap does
			// nothing.
			if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
				startActivity(intent);
			}
			return;
		}

		if (AppConfig.isEntityPager()) {
			// start entity view...
			final ArrayList<Integer> entityIds = new ArrayList<>();
			final int entityCount = presenter.getCount();
			for (int i = 0; i < entityCount; i++) {
				final EntityItem item = presenter.getItem(i);
				if (item.getEntityType() == 0 && item.hasFactSheet()) {
					entityIds.add(item.getId());
				}
			}

			// prepare intent
			final Intent intent = new Intent(getActivity(), EntityPagerActivity.class);
			intent.putExtra("_item_id", itemId);
			intent.putIntegerArrayListExtra("_item_ids", entityIds);
			startActivity(intent);
		} else {
			final Intent intent = new Intent(getActivity(), EntityActivity.class);
			intent.putExtra("_item_id", itemId);
			startActivity(intent);
		}
	}

	private void openWhyDiscarded(int itemId) {
		Timber.d("openWhyDiscarded: %d", itemId);

		final Bundle args = new Bundle();
		args.putInt("_item_id", itemId);

		final WhyDiscardedFragment fragment = new WhyDiscardedFragment();
		fragment.setArguments(args);
		fragment.show(getParentFragmentManager(), "_bottom_sheet");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		presenter.loadEntities();
	}

	@Override
	public void onItemClick(int itemId, BottomMenuEntry entry) {
		Timber.d("onMenuItemSelected: %d", itemId);
		// Only entries of type 1 are cast to BottomMenuItem and acted on; the menu is dismissed
		// before the chosen screen opens.
		if (entry.getType() == 1) {
			hideBottomMenu();

			final BottomMenuItem item = (BottomMenuItem) entry;
			if (item.getActionId() == R.id.action_why_discarded) {
				openWhyDiscarded(item.getItemId());
			} else if (item.getActionId() == R.id.action_open) {
				openEntityView(item.getItemId());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created here rather than in onCreateView, so presenter and adapter outlive a view
		// rebuild; the presenter doubles as the adapter's data source.
		presenter = new DiscardedPresenterImpl();
		adapter = new EntitiesAdapterNew(getActivity(), com.bumptech.glide.Glide.with(getActivity()), 1);
		adapter.setDataSource(presenter);
		// This fragment receives both row clicks and image clicks.
		adapter.setItemClickListener(this);
		adapter.setImageClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_entities_discarded, container, false);
		ButterKnife.bind(this, view); //bind to view
		presenter.attachView(this); //attach so model is updated via callbacks

		final int paddingHorizontal = ResourceUtils.getDimen(R.dimen.padding_normal);
		// Children are indented by padding_normal only when entity_list_indent_children is true,
		// otherwise by 0.
		final int paddingIndent = ResourceUtils.getBool(R.bool.entity_list_indent_children) ? ResourceUtils.getDimen(R.dimen.padding_normal) : 0;

		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.addItemDecoration(new EntityDividerDecoration(getActivity(), paddingHorizontal, paddingIndent, paddingHorizontal));

		mRecyclerView.setAdapter(adapter);
		return view;
	}

	@Override public void onDestroyView() {
		presenter.detachView(); //detach so we don't have dangling references
		super.onDestroyView();
	}

	@Override
	public void showEntities(List<EntityItem> items) {
		Timber.d("onLoadEntities...");
		final String title = getString(R.string.title_discarded_count, items.size());
		// The finally block refreshes the adapter even if setting the title throws.
		try {
			getActivity().setTitle(title);
		} finally {
			adapter.notifyDataSetChanged();
		}
	}

	public void handleItemTap(byte itemType, int itemId) {
		// The fact sheet opens only when the config flag is on and ImageGalleryChecker accepts the
		// type and id; otherwise the gallery is launched.
		if (AppConfig.isThumbnailsOpenFactsheets() && ImageGalleryChecker.canOpen(itemType, itemId)) {
			openEntityView(itemId);
		} else {
			ImageGalleryLauncher.launch(getActivity(), itemType, itemId);
		}
	}

	@Override
	public void onViewClicked(View v) {
		Timber.d("onViewClicked...");
		if (v.getId() == R.id.image_layout) {
			// Type and id come from the tags the adapter set on image_layout while binding.
			final byte itemType = ViewTagUtils.getTagAsByte(v, R.id.item_type);
			final int itemId = ViewTagUtils.getTagAsInt(v, R.id.item_id);
			handleItemTap(itemType, itemId);
		}
	}

	@Override
	public void onItemClicked(int position, View view) {
		Timber.d("onItemClicked: %d", position);
		// Only row views are handled; the position is only logged, and the id comes from the row's
		// item_id tag.
		if (view.getId() == R.id.entity_row_item) {
			final int itemId = ViewTagUtils.getTagAsInt(view, R.id.item_id);
			openEntityView(itemId);
		}
	}
}
