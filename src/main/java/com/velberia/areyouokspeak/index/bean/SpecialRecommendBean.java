package com.velberia.areyouokspeak.index.bean;

/**
 * The whole reply of the recommend list; code 1 marks success.
 */
public class SpecialRecommendBean {
    private int code;

    public int getCode() {
        return code;
    }
}
