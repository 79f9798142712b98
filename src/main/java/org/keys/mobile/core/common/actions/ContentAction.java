/*
 * Base for actions that open a content page: subclasses pass a title and a path string resource,
 * and execute starts ContentActivity with both.
 */
package org.keys.mobile.core.common.actions;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.StringRes;

import com.belbeza.lucid.mobile.app.views.content.ContentActivity;

/**
 * Opens a content page of the app under its title.
 */
abstract class ContentAction extends Action<Boolean> {
    private final int titleRes;
    private final int pathRes;

    ContentAction(Activity activity, @StringRes int titleRes, @StringRes int pathRes) {
        super(activity);
        this.titleRes = titleRes;
        this.pathRes = pathRes;
    }

    @Override
    public Boolean execute() {
        Intent intent = intentFor(ContentActivity.class, titleRes);
        // The path resource is read at run time and sent as "_content_path" beside the "_title"
        // extra from intentFor.
        intent.putExtra("_content_path", activity.getString(pathRes));
        activity.startActivity(intent);
        return true;
    }
}
