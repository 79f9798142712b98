package com.belbeza.lucid.mobile.app.views.settings.tasks;

import app.keys.mobile.core.ui.callback.ListCallback;
import app.rennotia.LucidApplication;

import com.belbeza.lucid.mobile.app.service.model.RecordItem;
import com.belbeza.lucid.mobile.core.model.Image;

import timber.log.Timber;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the selected key's images that are not saved yet under a directory. Each becomes a
 * {@code RecordItem(name, size)}: the name is the image's file name (its path relative to the
 * assets folder), used both on the image server (after {@code remote_path_prefix}) and under the
 * directory; the id is the image's size in bytes. Reports the list (empty on a database error).
 */
public class ListImagesTask extends BackgroundTask {

    private final File dir;
    private final int itemType;
    private ListCallback<RecordItem> callback;
    private final List<RecordItem> items = new ArrayList<>();

    /**
     * @param itemType only the images of this item type (1 feature, 2 state, 3 entity), or -1 for all
     */
    public ListImagesTask(File dir, int itemType) {
        this.dir = dir;
        this.itemType = itemType;
    }

    public void setCallback(ListCallback<RecordItem> callback) {
        this.callback = callback;
    }

    @Override
    protected void doInBackground() {
        try {
            List<Image> images = LucidApplication.getInstance().getDatabaseHelper().getEntityImageDao().queryForAll();

            Set<String> names = new LinkedHashSet<>();
            for (Image image : images) {
                if (itemType != -1 && image.getItemType() != itemType) {
                    continue;
                }
                String name = image.getFilename();
                File file = new File(dir, name);
                if (file.isFile() && file.length() == image.getSize()) {
                    continue;
                }
                if (names.add(name)) {
                    items.add(new RecordItem(name, image.getSize()));
                }
            }
        } catch (SQLException e) {
            Timber.e(e, "list images");
            items.clear();
        }
    }

    @Override
    protected void onPostExecute() {
        if (callback != null) {
            callback.onResult(items);
        }
    }
}
