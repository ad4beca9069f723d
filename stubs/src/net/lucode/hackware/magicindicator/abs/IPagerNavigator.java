// Stand-in for MagicIndicator (abs.IPagerNavigator): what MagicIndicator forwards a ViewPager's page
// events to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
