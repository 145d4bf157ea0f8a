package com.yc.onbus.erp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * The scroll area of the function-links dialog. It holds grids (RecyclerViews) that would take
 * every touch for themselves; this view takes over a drag once it moves vertically further than
 * the touch slop and further than sideways, so the whole area scrolls, while taps still reach the
 * grid items.
 */
public class ScrollInterceptScrollView extends ScrollView {
    private int touchSlop;
    private float downX;
    private float downY;

    public ScrollInterceptScrollView(Context context) {
        super(context);
        init(context);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Let ScrollView record the down event so a later drag scrolls from here.
                super.onInterceptTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dy > touchSlop && dy > dx) {
                    return true;
                }
                return false;
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }
}
