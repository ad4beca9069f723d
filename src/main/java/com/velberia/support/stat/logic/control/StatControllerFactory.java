/*
 * Hands out the StatController singleton typed as the Controller interface.
 */
package com.velberia.support.stat.logic.control;

public class StatControllerFactory {

    private StatControllerFactory() {
    }

    public static Controller getStatController() {
        return StatController.getInstance();
    }
}
