/*
 * Loads discarded entities off the main thread and keeps them as the list that getItem, getCount
 * and getEntityById read. loadEntities reads the discarded ids from preferences and fetches the
 * matching entities from the database. It attaches images to those that have them, then collects
 * everything into one list delivered on the main thread to the attached view.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import app.rennotia.LucidApplication;
import app.keys.mobile.core.data.AppRepository;
import app.keys.mobile.core.data.util.ListUtils;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.entity.item.EntityItem;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Image;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class DiscardedPresenterImpl extends BasePresenter<DiscardedView> implements DiscardedPresenter {
	private List<EntityItem> entities;

	private static DatabaseHelper getDatabaseHelper() {
		return LucidApplication.getInstance().getDatabaseHelper();
	}

	private static AppRepository getPreferences() {
		return LucidApplication.getInstance().getPlayerKey();
	}

	private Observable<EntityItem> toEntityWithImages(Entity entity) {
		final EntityItem model = new EntityItem(entity);
		// zip pairs the one model with the one image list, so exactly one item is emitted on
		// either branch.
		if (entity.getHasImages()) {
			return Observable.zip(
				Observable.just(model),
				loadImages(entity.getId()),
				EntityImagesCombiner.INSTANCE
			);
		} else {
			return Observable.just(model);
		}
	}

	private List<Entity> fetchEntities(Set<Integer> discardedIds) {
		// load from db
		try {
			return getDatabaseHelper().getEntityDao().getEntities(discardedIds);
		} catch (SQLException e) {
			// A database failure becomes an empty list, so the view shows no items rather than an
			// error.
			return ListUtils.emptyList();
		}
	}

	private Observable<List<Image>> loadImages(int entityId) {
		// The DAO call runs only on subscription, on the io thread chosen in loadEntities.
		return Observable.fromCallable(() -> getDatabaseHelper().getEntityImageDao().getImagesForEntity(entityId))
			.map(ArrayList::new);
	}

	private Observable<Set<Integer>> observeDiscardedIds() {
		return Observable.fromCallable(() -> getPreferences().getDiscardedIds(true));
	}

	@Override
	public EntityItem getItem(int position) {
		if (position >= 0 && position < entities.size()) {
			return entities.get(position);
		} else {
			return null;
		}
	}

	@Override
	public int getCount() {
		// Returns -1, not 0, until the first load has stored a list.
		return entities != null ? entities.size() : -1;
	}

	@Override
	public EntityItem getEntityById(int entityId) {
		if (entities != null) {
			for (int i = 0; i < entities.size(); i++) {
				final EntityItem item = entities.get(i);
				if (item.getId() == entityId) {
					return item;
				}
			}
		}
		return null;
	}

	@Override
	public void loadEntities() {
		Timber.d("loadEntities...");
		getSubscriptions().add(
			observeDiscardedIds()
				.map(discardedIds -> fetchEntities(discardedIds))
				.flatMap(Observable::fromIterable)
				.flatMap(this::toEntityWithImages)
				.toList()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(items -> {
					// Stored before the view is notified, so the view's refresh reads the new list
					// through getItem and getCount.
					entities = items;
					getView().showEntities(items);
				}, error -> getView().showErrorWithCause(error.getMessage(), error))
		);
	}
}
