/*
 * Single-method callback that hands a Uri to its implementer.
 */
package com.velberia.areyouokspeak.index.interfaces;

import android.net.Uri;

public interface IOnChildFragmentAction {
    void onAction(Uri uri);
}
