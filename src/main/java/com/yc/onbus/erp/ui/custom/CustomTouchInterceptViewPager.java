package com.yc.onbus.erp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the radar home: its pages change only through the bottom bar, so it takes no swipe
 * (a touch inside a page goes to the page).
 */
public class CustomTouchInterceptViewPager extends ViewPager {

    public CustomTouchInterceptViewPager(Context context) {
        super(context);
    }

    public CustomTouchInterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
