/*
 * Holds the colour resource id grey_400, copied from the generated R.color value.
 */
package app.keys;

import app.rennotia.R;

/**
 * Colour resource IDs.
 */
public final class ColorResources {

	public static final int grey_400 = R.color.grey_400;
}
