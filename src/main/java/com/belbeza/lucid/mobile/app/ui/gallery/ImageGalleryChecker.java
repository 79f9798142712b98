package com.belbeza.lucid.mobile.app.ui.gallery;

import java.sql.SQLException;

import app.rennotia.LucidApplication;

import com.belbeza.lucid.mobile.core.model.Entity;

import timber.log.Timber;

/**
 * Decides whether a tapped thumbnail opens the item's fact sheet instead of its images.
 */
public class ImageGalleryChecker {

    /**
     * @return true for an entity (item type 3) that has a fact sheet
     */
    public static boolean canOpen(byte itemType, int itemId) {
        if (itemType != 3) {
            return false;
        }
        try {
            Entity entity = LucidApplication.getInstance().getDatabaseHelper().getEntityDao().getEntity(itemId);
            return entity != null && entity.getHasFactSheet();
        } catch (SQLException e) {
            Timber.e(e, "canOpen, itemId: %d", itemId);
            return false;
        }
    }
}
