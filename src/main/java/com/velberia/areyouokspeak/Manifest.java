/*
 * Defines permission name strings as constants in a nested permission class, so code can refer to
 * these permissions by constant name.
 */
package com.velberia.areyouokspeak;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.velberia.areyouokspeak.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.velberia.areyouokspeak.push.permission.MESSAGE";
        public static final String areyouokspeak = "getui.permission.GetuiService.com.kingsoft.areyouokspeak";
        public static final String MIPUSH_RECEIVE = "com.velberia.areyouokspeak.permission.MIPUSH_RECEIVE";

    }
}
