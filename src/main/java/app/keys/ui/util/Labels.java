package app.keys.ui.util;

import android.content.Context;

import app.rennotia.LucidApplication;

/**
 * Strings looked up by their resource name.
 */
public class Labels {

    /**
     * @return the string resource of that name, or the name itself when there is none
     */
    public static String getLocalizedString(String name) {
        Context context = LucidApplication.getAppContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : name;
    }
}
