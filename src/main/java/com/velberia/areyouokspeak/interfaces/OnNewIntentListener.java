/*
 * Callback with no arguments, notified through onNewIntent; it carries no Intent.
 */
package com.velberia.areyouokspeak.interfaces;

/**
 * 有新的意图回调
 */

public interface OnNewIntentListener {
    void onNewIntent();
}
