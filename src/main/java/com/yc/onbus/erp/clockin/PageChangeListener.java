/*
 * Follows the clock-in tab pager: the selected page's tab is fully opaque and the other is dimmed
 * to 0.6, and the index goes into the static ClockInMainActivity.sTabIndex.
 */
package com.yc.onbus.erp.clockin;

import androidx.viewpager.widget.ViewPager;

import com.yc.onbus.erp.ui.activity.ClockInMainActivity;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ClockInTabsFragment owner;

    PageChangeListener(ClockInTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only pages 0 and 1 are handled; any other position leaves the alphas and sTabIndex
        // unchanged.
        if (position == 0) {
            this.owner.clockInTab.setAlpha(1.0f);
            this.owner.recordTab.setAlpha(0.6f);
            ClockInMainActivity.sTabIndex = 0;
        } else if (position == 1) {
            this.owner.clockInTab.setAlpha(0.6f);
            this.owner.recordTab.setAlpha(1.0f);
            ClockInMainActivity.sTabIndex = 1;
        }
    }
}
