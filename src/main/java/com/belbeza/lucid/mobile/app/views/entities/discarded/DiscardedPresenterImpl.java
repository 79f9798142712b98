package com.belbeza.lucid.mobile.app.views.entities.discarded;

import app.keys.mobile.core.KeysApplication;
import app.keys.mobile.core.data.AppRepository;
import app.keys.mobile.core.data.util.ListUtils;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.entity.item.EntityItem;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Image;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DiscardedPresenterImpl extends BasePresenter<DiscardedView> implements DiscardedPresenter {
	private List<EntityItem> entities;

	private static DatabaseHelper getDatabaseHelper() {
		return KeysApplication.getInstance().getDatabaseHelper();
	}

	private static AppRepository getPreferences() {
		return KeysApplication.getInstance().getPlayerKey();
	}

	private d.a.b_2<EntityItem> toEntityWithImages(Entity entity) {
		final EntityItem model = new EntityItem(entity);
		// Entities without images skip the image query and emit their item directly.
		if (entity.getHasImages()) {
			return d.a.b_2.u(
				d.a.b_2.j(model),
				loadImages(entity.getId()),
				EntityImagesCombiner.INSTANCE
			);
		} else {
			return d.a.b_2.j(model);
		}
	}

	private List<Entity> fetchEntities(Set<Integer> discardedIds) {
		// load from db
		try {
			return getDatabaseHelper().getEntityDao().getEntities(discardedIds);
		} catch (SQLException e) {
			return ListUtils.emptyList();
		}
	}

	private d.a.b_2<List<Image>> loadImages(int entityId) {
		return d.a.b_2.h(() -> getDatabaseHelper().getEntityImageDao().getImagesForEntity(entityId))
			.k(ArrayList::new);
	}

	private d.a.b_2<Set<Integer>> observeDiscardedIds() {
		return d.a.b_2.h(() -> getPreferences().getDiscardedIds(true));
	}

	@Override
	public EntityItem getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		if (position >= 0 && position < entities.size()) {
			return entities.get(position);
		} else {
			return null;
		}
	}

	@Override
	public int getSourceCount() {
		// Returns -1 before the first load, so counting loops that stop below it run zero times.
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
		h.a.a_2.a("loadEntities...");
		getSubscriptions().c(
			observeDiscardedIds()
				.k(discardedIds -> fetchEntities(discardedIds))
				.d(d.a.b_2::i)
				.d(this::toEntityWithImages)
				.s()
				.e(d.a.o.a_2.b())
				.b(d.a.i.b.a_2.a())
				.c(items -> {
					// Stored before the view is notified, so getItem and getEntityById already see
					// the new list when the view refreshes.
					entities = items;
					getView().showEntities(items);
				}, error -> getView().showErrorWithCause(error.getMessage(), error))
		);
	}
}
