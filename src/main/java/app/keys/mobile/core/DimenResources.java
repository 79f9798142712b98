/*
 * Holds the dimension resource id padding_normal, copied from R.dimen.
 */
package app.keys.mobile.core;

import app.rennotia.R;

/**
 * Dimension resource IDs.
 */
public final class DimenResources {

	public static final int padding_normal = R.dimen.padding_normal;
}
