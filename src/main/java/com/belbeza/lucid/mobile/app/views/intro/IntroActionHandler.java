/*
 * Turns "action:" URLs from intro pages into app navigation. handleActionUrl picks either a key
 * name or an activity intent from the text after the prefix. A key name goes to startKeyWithName,
 * which looks the key up and hands it to startKey. There a KeyLoadTask loads it and, on success
 * only, opens the welcome screen or the main screen.
 */
package com.belbeza.lucid.mobile.app.views.intro;

import android.content.Context;
import android.content.Intent;

import app.rennotia.AppConfig;
import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.rennotia.data.model.Key;
import com.example.keys.core.ui.callback.ResultCallback;
import com.example.keys.core.ui.nav.ActivityLauncher;
import com.example.keys.core.ui.task.KeyLoadTask;
import app.keys.mobile.core.ui.util.ResourceUtils;

import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.feedback.FeedbackActivity;
import com.belbeza.lucid.mobile.app.views.settings.downloads.DownloadsActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;

import timber.log.Timber;

/**
 * Handler for processing intro action urls.
 */
public class IntroActionHandler {

    /**
     * Returns true for every URL with the "action:" prefix, including unrecognized actions, so
     * callers treat those as consumed; any other URL returns false. url must be non-null. Example:
     * "action:startKey:plants" leaves actionName "startKey:plants" and keyName "plants", while
     * plain "action:startKey" uses the key "main".
     */
    public static boolean handleActionUrl(Context context, String url) {
        boolean handled = false;

        Timber.d("handleActionUrl, url: " + url);

        if (url.startsWith("action:")) {
            String actionName = url.substring("action:".length());
            String keyName = null;
            Intent intent = null;
            if (actionName.equals("startKey")) {
                keyName = "main";
            } else if (actionName.startsWith("startKey:")) {
                keyName = actionName.substring("startKey:".length());
            } else if (actionName.equals("downloads")) {
                intent = new Intent(context, DownloadsActivity.class);
            } else if (actionName.equals("feedback")) {
                intent = new Intent(context, FeedbackActivity.class);
            } else {
                Timber.w("unrecognized actionName: " + actionName);
            }

            if (keyName != null) {
                startKeyWithName(context, keyName);
            } else  if (intent != null) {
                ActivityLauncher.launch(context, intent);
            }

            handled = true;
        }

        return handled;
    }

    /**
     * True only when the app config has a welcome page and the application is not yet ready; once
     * it is ready, later key starts go straight to the main screen.
     */
    private static boolean shouldShowWelcome() {
        if (AppConfig.hasWelcomePage()) {
            if (LucidApplication.getInstance().isReady()) {
                Timber.d("welcome_message has been shown this session");
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing is launched when loading fails. The welcome intent carries the welcome content path
     * and "_on_start" false; the main intent carries "_welcome_on_start" false and "_on_start"
     * true.
     */
    private static void startKey(Context context, Key key) {
        Timber.d("startKey: %s", key);

        KeyLoadTask keyLoadTask = new KeyLoadTask(context);
        keyLoadTask.setCallback(new ResultCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    Intent intent;
                    boolean onStart;
                    if (shouldShowWelcome()) {
                        intent = new Intent(context, WelcomeActivity.class);
                        String contentPath = ResourceUtils.getString(R.string.welcome_path);
                        intent.putExtra("_content_path", contentPath);
                        onStart = false;
                    } else {
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("_welcome_on_start", false);
                        onStart = true;
                    }
                    intent.putExtra("_on_start", onStart);
                    ActivityLauncher.launch(context, intent);
                }
            }
        });
        keyLoadTask.execute(key);
    }

    private static void startKeyWithName(Context context, String keyName) {
        Timber.d("startKeyWithName: %s", keyName);

        Key key = LucidApplication.getInstance().findKeyByName(keyName);
        if (key != null) {
            startKey(context, key);
        } else {
            // An unknown name is only logged, and handleActionUrl still reports the action as
            // handled.
            Timber.w("null key for name: %s", keyName);
        }
    }
}
