/*
 * Integer ids of data-binding variables, which generated binding code uses to name the property
 * that changed; _all, with value 0, stands for every property at once.
 */
package com.velberia.areyouokspeak;

/**
 * 自动生成的类
 */
public class BR {
  public static final int _all = 0;

  public static final int bean = 11;

  public static final int content = 10;

  public static final int isLogin = 1;

  public static final int isNetError = 3;

  public static final int isNoData = 6;

  public static final int isNoWaiting = 5;

  public static final int isShowFinish = 2;

  public static final int isStarting = 12;

  public static final int page = 7;

  public static final int progress = 4;

  public static final int title = 8;

  public static final int type = 9;
}
