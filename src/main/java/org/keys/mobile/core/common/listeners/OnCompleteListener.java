package org.keys.mobile.core.common.listeners;

/**
 * Told once when a task has finished, whether or not it succeeded.
 */
public interface OnCompleteListener {

    void onComplete(boolean success);
}
