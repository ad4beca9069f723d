/*
 * Selects the "finish" list endpoint for the shared paged class loader.
 */
package com.velberia.areyouokspeak.index.viewmodel;

public class FinishedClassViewModel extends BaseClassViewModel {
    @Override
    public String getType() {
        return "finish";
    }
}
