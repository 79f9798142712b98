package com.keys.mobile.app.player.listeners;

public interface RefreshListener {

    /**
     * Whether rows of this list may be selected.
     */
    boolean isSelectionEnabled();

}
