/*
 * Declares constant int ids for data binding properties, one per name, numbered consecutively from
 * 0 to 12 with no gaps or repeats.
 */
package tech.ralvevan.android.drawable;

// CHECKSTYLE:OFF
/**
 * A data binding holder class.
 */
@SuppressWarnings("all") public class BR {
  /**
   * Id 0 goes to _all rather than to one of the named properties, so the named ids run from 1 to
   * 12.
   */
  public static final int _all = 0;
  public static final int isLogin = 1;
  public static final int isShowFinish = 2;
  public static final int isNetError = 3;
  public static final int progress = 4;
  public static final int isNoWaiting = 5;
  public static final int isNoData = 6;
  public static final int page = 7;
  public static final int title = 8;
  public static final int type = 9;
  public static final int content = 10;
  public static final int bean = 11;
  public static final int isStarting = 12;
}
// CHECKSTYLE:ON
