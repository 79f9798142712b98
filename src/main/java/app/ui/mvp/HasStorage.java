/*
 * Lets a screen hand its ScrollPosition storage to callers.
 */
package app.ui.mvp;

import app.keys.mobile.player.ui.state.model.ScrollPosition;

public interface HasStorage {
	ScrollPosition getStorage();
}
