/*
 * Re-exports drawable ids from the application's R class as constants, so code in this package can
 * name them without importing R.
 */
package common.mobile.app.core;

import app.rennotia.R;

/**
 * Drawable resource IDs.
 */
public final class Drawables {

	public static final int ic_close_black_24dp = R.drawable.ic_close_black_24dp;
	public static final int ic_home_black_24dp = R.drawable.ic_home_black_24dp;
	public static final int splash_phone = R.drawable.splash_phone;
	public static final int splash_tablet = R.drawable.splash_tablet;
}
