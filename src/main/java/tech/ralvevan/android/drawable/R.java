package tech.ralvevan.android.drawable;

// CHECKSTYLE:OFF
/**
 * Resource identifiers used by this library.
 */
@SuppressWarnings("ALL")
public final class R {
  private R() {
  }

  public static final class id {
    public static final int dataBinding=0x7f09005d;
    public static final int onAttachStateChangeListener=0x7f090104;
    public static final int onDateChanged=0x7f090105;
    public static final int textWatcher=0x7f09018a;

    private id() {
    }
  }

  public static final class integer {
    public static final int gradientType_linear=0x7f0a0008;
    public static final int gradientType_radial=0x7f0a0009;
    public static final int gradientType_sweep=0x7f0a000a;
    public static final int orientation_bl_tr=0x7f0a0010;
    public static final int orientation_bottom_top=0x7f0a0011;
    public static final int orientation_br_tl=0x7f0a0012;
    public static final int orientation_left_right=0x7f0a0013;
    public static final int orientation_right_left=0x7f0a0014;
    public static final int orientation_tl_br=0x7f0a0015;
    public static final int orientation_top_bottom=0x7f0a0016;
    public static final int orientation_tr_bl=0x7f0a0017;
    public static final int shapeMode_line=0x7f0a0018;
    public static final int shapeMode_oval=0x7f0a0019;
    public static final int shapeMode_rectangle=0x7f0a001a;

    private integer() {
    }
  }
}
// CHECKSTYLE:ON
