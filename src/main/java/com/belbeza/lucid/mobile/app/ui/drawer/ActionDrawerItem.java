/*
 * Holds a drawer row that pairs an action name with a drawable and a string resource id.
 * DrawerAdapter draws the icon and label, and the name is only stored and returned here.
 */
package com.belbeza.lucid.mobile.app.ui.drawer;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * A row that runs an action, known by its name.
 */
public class ActionDrawerItem extends DrawerItem {
    private final String actionName;
    private final int icon;
    private final int label;

    public ActionDrawerItem(String actionName, @DrawableRes int icon, @StringRes int label) {
        this.actionName = actionName;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public int getType() {
        // TYPE_ACTION makes DrawerAdapter bind this row with the action layout and treat it as
        // clickable.
        return TYPE_ACTION;
    }

    public String getActionName() {
        return actionName;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    @StringRes
    public int getLabel() {
        return label;
    }
}
