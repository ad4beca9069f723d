/*
 * Empty ViewModel that holds no state and defines no members.
 */
package com.velberia.areyouokspeak.index.viewmodel;

import android.arch.lifecycle.ViewModel;

public class UserCenterViewModel extends ViewModel {
}
