/*
 * Single-method callback that receives an int page value through onChange.
 */
package com.velberia.areyouokspeak.interfaces;

public interface OnMainPagerChangeListener {
    void onChange(int page);
}
