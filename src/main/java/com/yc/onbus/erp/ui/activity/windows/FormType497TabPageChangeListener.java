package com.yc.onbus.erp.ui.activity.windows;

import androidx.viewpager.widget.ViewPager;

/**
 * Page changes of the tabs of FormType497DetailActivityNew: the selected page is remembered and
 * the keyboard of the page left behind is closed.
 */
class FormType497TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final FormType497DetailActivityNew activity;

    FormType497TabPageChangeListener(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectIndex = position;
        activity.hideKeyboard();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
