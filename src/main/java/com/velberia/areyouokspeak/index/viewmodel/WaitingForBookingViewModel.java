/*
 * Selects the "not_arrange" list endpoint for the shared paged class loader.
 */
package com.velberia.areyouokspeak.index.viewmodel;

public class WaitingForBookingViewModel extends BaseClassViewModel {

    @Override
    public String getType() {
        return "not_arrange";
    }
}
