package app.rennotia.store;

import android.os.Bundle;

import timber.log.Timber;

/**
 * Stand-in for the usage-tracking service, which this app does not include: it logs each screen
 * view and event that the debug and tracking blocks report, and sends nothing.
 */
public class DataStore {

    public void setCurrentScreen(String screenName) {
        Timber.i("screen: %s", screenName);
    }

    public void logEvent(String name, Bundle params) {
        Timber.i("event: %s %s", name, params);
    }
}
