package org.keys.mobile.core.common.actions;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.StringRes;

/**
 * A menu action run for an activity.
 *
 * @param <T> the result of running it
 */
public abstract class Action<T> {
    protected final Activity activity;

    protected Action(Activity activity) {
        this.activity = activity;
    }

    public abstract T execute();

    /**
     * @return an intent for the screen, with its title in "_title"
     */
    protected Intent intentFor(Class<? extends Activity> screen, @StringRes int title) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("_title", activity.getString(title));
        return intent;
    }
}
