package com.velberia.areyouokspeak.index.bean;

/**
 * The reply of the recommend list, as SpecialRecommendViewModel maps it; nothing reads its fields
 * (the recommend tab shows the web page instead).
 */
public class SpecialRecommendBean {
}
