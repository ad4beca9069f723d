// Stand-in for MagicIndicator 1.x (IPagerTitleView): a tab title view; CommonNavigator tells it when
// it is selected or deselected and, while the pager scrolls, how far it is left or entered.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
