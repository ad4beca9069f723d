/*
 * Builds one vertical icon-and-title cell per item and keeps three parallel lists of items, icons
 * and titles indexed by tab position. addItems appends and rebuilds every cell; a tap or
 * setCurrentItem goes through updateItems, which asks the listener first and only then moves
 * currentItem and redraws every cell.
 */
package com.velberia.areyouokspeak.ahbottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：每一项是图标加标题，横向平分宽度。选中项用选中图标和选中颜色。
 */
public class AHBottomNavigation extends LinearLayout {

    /**
     * Called on every tap and on setCurrentItem. wasSelected is true when the tab was already the
     * current one. Returning false keeps the previous tab selected.
     */
    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    /**
     * The three lists share indexes: item i matches icon i and title i, kept in step by
     * createItems clearing and refilling the view lists together.
     */
    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();
    private OnTabSelectedListener tabSelectedListener;
    /**
     * Starts at 0, so the first tab looks selected as soon as items are added.
     */
    private int currentItem = 0;

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Items accumulate: a second call keeps the earlier ones and rebuilds the cells for all of
     * them.
     */
    public void addItems(List<AHBottomNavigationItem> newItems) {
        items.addAll(newItems);
        createItems();
    }

    private void createItems() {
        removeAllViews();
        iconViews.clear();
        titleViews.clear();
        for (int i = 0; i < items.size(); i++) {
            // A final copy so each click lambda keeps its own position.
            final int position = i;
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            // Zero width with weight 1 splits the bar evenly: four items get a quarter each.
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            itemView.setLayoutParams(params);

            ImageView icon = new ImageView(getContext());
            icon.setLayoutParams(new LayoutParams(Utils.dp2px(24), Utils.dp2px(24)));
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            title.setGravity(Gravity.CENTER);
            title.setText(items.get(i).getTitle());
            itemView.addView(icon);
            itemView.addView(title);
            itemView.setOnClickListener(v -> updateItems(position));

            iconViews.add(icon);
            titleViews.add(title);
            addView(itemView);
        }
        // Applies the icons and colours for currentItem; until then the new cells have no icon.
        refreshItems();
    }

    /**
     * Shows every item in its selected or normal look.
     */
    private void refreshItems() {
        int selectedColor = getResources().getColor(R.color.color_9);
        int normalColor = getResources().getColor(R.color.color_5);
        for (int i = 0; i < items.size(); i++) {
            boolean selected = i == currentItem;
            iconViews.get(i).setImageResource(items.get(i).getDrawableRes(selected));
            titleViews.get(i).setTextColor(selected ? selectedColor : normalColor);
        }
    }

    private void updateItems(int position) {
        // Taken before currentItem changes, so tapping the current tab reports true.
        boolean wasSelected = position == currentItem;
        // Without a listener every tap is accepted; a listener returning false leaves currentItem
        // and the look unchanged.
        if (tabSelectedListener != null
                && !tabSelectedListener.onTabSelected(position, wasSelected)) {
            return;
        }
        currentItem = position;
        refreshItems();
    }

    public void setCurrentItem(int position) {
        updateItems(position);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    /**
     * When enabled, the bar is drawn behind a translucent system navigation bar, so its content is
     * padded up by that bar's height.
     */
    public void setTranslucentNavigationEnabled(boolean enabled) {
        int bottom = 0;
        if (enabled) {
            // A lookup result of 0 means the system has no such dimension and the padding stays 0.
            int resId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resId > 0) {
                bottom = getResources().getDimensionPixelSize(resId);
            }
        }
        // Only the bottom padding changes; disabling sets it to 0, dropping any bottom padding set
        // before.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
    }
}
