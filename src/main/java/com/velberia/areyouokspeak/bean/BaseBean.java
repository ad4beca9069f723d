/*
 * Holds three public integer fields that item beans such as CourseWareBean inherit.
 */
package com.velberia.areyouokspeak.bean;

public class BaseBean {
    public int blockType;
    public int position;
    public int viewType;
}
