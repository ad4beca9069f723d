/*
 * Acts as a pager tab title: the indicator calls onSelected/onDeselected when a page settles and
 * onEnter/onLeave while pages scroll. Settled states switch both color and typeface, while
 * scrolling only blends the color between the two values given to the setters. Both colors start
 * at 0, which is fully transparent, so set them before the title is shown.
 */
package com.velberia.areyouokspeak.ui;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;

import com.velberia.areyouokspeak.util.Utils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 课程页顶部tab标题：选中为选中颜色加粗，未选中为普通颜色常规字重；
 * 翻页过程中颜色在两者之间渐变。
 */
public class SimpleCourseTitleView extends AppCompatTextView implements IPagerTitleView {

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private int mSelectedColor;
    private int mNormalColor;

    public SimpleCourseTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10dp of horizontal padding on each side; the single line is cut with an ellipsis at the
        // end.
        int padding = Utils.dp2px(10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        // The typeface changes only here and in onDeselected, so text stays bold or regular
        // throughout a scroll.
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // A leavePercent of 0 gives the selected color and 1 gives the normal color, so the title
        // fades out as the page leaves.
        setTextColor((Integer) EVALUATOR.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // The reverse blend: an enterPercent of 0 is the normal color and 1 is the selected color.
        setTextColor((Integer) EVALUATOR.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }
}
