// Stand-in for MagicIndicator (IPagerIndicator): an indicator view that CommonNavigator gives the
// tab bounds and the pager's scroll position.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** Bounds of every tab, in the navigator's coordinates. */
    void onPositionDataProvide(List<Rect> dataList);
}
