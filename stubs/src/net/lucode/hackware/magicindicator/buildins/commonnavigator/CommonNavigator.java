// Stand-in for MagicIndicator (CommonNavigator): a horizontal row of the adapter's title views with
// the adapter's indicator drawn over it; page events select/deselect the titles (onSelected,
// onDeselected, onLeave, onEnter) and move the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    /**
     * A plain LinearLayout, unlike CommonNavigator's scrollable title row, so titles wider than
     * the view are not scrolled into sight.
     */
    private final LinearLayout mTitleContainer;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private IPagerIndicator mIndicator;
    private int mCurrentIndex;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private float mLastOffsetSum;

    public CommonNavigator(Context context) {
        super(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Unlike CommonNavigator, which rebuilds its titles for a new adapter and follows its data
     * changes, this stub appends the titles once per call, so a second call duplicates them.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            mTitles.add(title);
            mTitleContainer.addView((View) title,
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            if (i == mCurrentIndex) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        mIndicator = adapter.getIndicator(getContext());
        addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        List<Rect> positions = new ArrayList<>();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            int x = mTitleContainer.getLeft() + v.getLeft();
            int y = mTitleContainer.getTop() + v.getTop();
            positions.add(new Rect(x, y, x + v.getWidth(), y + v.getHeight()));
        }
        mIndicator.onPositionDataProvide(positions);
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mIndicator.onPageScrolled(mCurrentIndex, 0, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int count = mTitles.size();
        float offsetSum = position + positionOffset;
        boolean leftToRight = offsetSum >= mLastOffsetSum;
        mLastOffsetSum = offsetSum;
        if (positionOffset > 0) {
            // Moving to the right page the left tab is left and the right one entered; moving back,
            // the other way round.
            if (leftToRight) {
                mTitles.get(position).onLeave(position, count, positionOffset, true);
                mTitles.get(position + 1).onEnter(position + 1, count, positionOffset, true);
            } else {
                mTitles.get(position + 1).onLeave(position + 1, count, 1 - positionOffset, false);
                mTitles.get(position).onEnter(position, count, 1 - positionOffset, false);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        int count = mTitles.size();
        int previous = mCurrentIndex;
        mCurrentIndex = position;
        if (previous != position) {
            mTitles.get(previous).onDeselected(previous, count);
        }
        mTitles.get(position).onSelected(position, count);
        // A jump without scrolling (setCurrentItem(i, false) before layout) still moves the line.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mIndicator.onPageScrolled(position, 0, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }
}
