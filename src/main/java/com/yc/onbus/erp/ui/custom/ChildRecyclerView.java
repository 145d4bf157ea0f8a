package com.yc.onbus.erp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list inside a row of another list (the form panels of the remind screen). While its panel is
 * unfolded it keeps vertical drags that start on it, so a long panel with a fixed height scrolls
 * itself instead of the outer list; a folded panel leaves every drag to the outer list.
 */
public class ChildRecyclerView extends RecyclerView {
    private boolean isFold;

    public ChildRecyclerView(Context context) {
        super(context);
    }

    public ChildRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsFold(boolean fold) {
        this.isFold = fold;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only a list that can still scroll keeps the gesture.
            boolean keep = !isFold && (canScrollVertically(1) || canScrollVertically(-1));
            parent.requestDisallowInterceptTouchEvent(keep);
        }
        return super.dispatchTouchEvent(ev);
    }
}
