package com.velberia.areyouokspeak.util;

import com.velberia.areyouokspeak.application.Kapp;

import java.io.File;

/**
 * 常量：存储键、目录、外部页面的action等
 */
public class Const {

    /**
     * SharedPreferences keys of the login state. The login stores the server's token under the
     * user id key, so both name the same value.
     */
    public static final String KEY_USER_TOKEN = "are_you_ok_user_id";
    public static final String KEY_USER_AVATAR = "are_you_ok_user_avatar";
    public static final String KEY_USER_NAME = "are_you_ok_user_name";
    public static final String KEY_IDENTITY_CHOOSE = "is_identity_choose";
    public static final String KEY_MOBILE_BIND = "are_you_ok_mobile_bind";
    /**
     * Device id made once per install; it survives logout.
     */
    public static final String KEY_UUID = "are_you_ok_uuid";

    /**
     * Manifest meta-data holding the channel, and the channel used when none is set.
     */
    public static final String CHANNEL_META_KEY = "UMENG_CHANNEL";
    public static final String DEFAULT_CHANNEL = "default";

    /**
     * App key of the stat SDK (the dynamic params are requested under it). Placeholder: the real
     * key is not known.
     */
    public static final String STAT_APP_KEY = "areyouokspeak_android";

    /**
     * Push jump type (JumpBean.Content.jumpType) that Utils.urlJump opens outside the app; any
     * other type opens in the inner web page.
     */
    public static final int JUMP_TYPE_OUTER = 2;

    /**
     * Actions handing a class or a playback to the live classroom / playback room.
     */
    public static final String ACTION_ENTER_CLASSROOM = "com.velberia.areyouokspeak.action.ENTER_CLASSROOM";
    public static final String ACTION_PLAYBACK = "com.velberia.areyouokspeak.action.PLAYBACK";

    /**
     * Folder of downloaded update apks (app external files, "download"); the FileProvider shares it.
     */
    public static final String DOWNLOAD_PATH = makeDir("download").getAbsolutePath();

    /**
     * Folder of downloaded network images and generated share cards; ends with a separator, so a
     * file name can be appended directly.
     */
    public static final String NET_DIRECTORY = makeDir("net").getAbsolutePath() + File.separator;

    /**
     * The folder under the app's external files; the system creates it.
     */
    private static File makeDir(String name) {
        return Kapp.getApplication().getExternalFilesDir(name);
    }
}
