package com.velberia.areyouokspeak.ahbottomnavigation;

import android.support.annotation.DrawableRes;

/**
 * 底部导航的一项：标题、未选中图标、选中图标
 */
public class AHBottomNavigationItem {

    /**
     * Free tag set by the host (MainActivity hands it to the page as the "type" argument).
     */
    public int type;

    private String title;
    @DrawableRes
    private int drawableRes;
    @DrawableRes
    private int selectedDrawableRes;

    public AHBottomNavigationItem(String title, @DrawableRes int drawableRes, @DrawableRes int selectedDrawableRes) {
        this.title = title;
        this.drawableRes = drawableRes;
        this.selectedDrawableRes = selectedDrawableRes;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawableRes(boolean selected) {
        return selected ? selectedDrawableRes : drawableRes;
    }
}
