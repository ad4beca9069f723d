package com.velberia.areyouokspeak.bean;

/**
 * Reply data of the update check: whether there is a new version, whether it is forced, the apk
 * url and the texts of the update dialog.
 */
public class AppUpdateBean {
    private boolean update;
    private boolean force;
    private String url;
    private String description;
    private String cancelText;

    public boolean getUpdate() {
        return update;
    }

    public boolean getForce() {
        return force;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getCancelText() {
        return cancelText;
    }
}
