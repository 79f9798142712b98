/*
 * Exposes the app's actionBarSize theme attribute id under this package.
 */
package app.keys.mobile.player;

import app.rennotia.R;

/**
 * Theme attribute IDs.
 */
public final class AttrResources {

	public static final int actionBarSize = R.attr.actionBarSize;
}
