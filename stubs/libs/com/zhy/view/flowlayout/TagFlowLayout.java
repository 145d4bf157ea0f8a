/*
 * Stand-in for TagFlowLayout of hongyang's flowlayout-lib (com.zhy.view.flowlayout), which no
 * package registry serves. The FlowLayout that shows a TagAdapter: one child per item, made by
 * the adapter; tapping a tag selects it (single choice) and reports it to the adapter's
 * onSelected.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = makeView(adapter, i);
            if (tag == null) {
                continue;
            }
            final int position = i;
            tag.setOnClickListener(v -> select(position, v));
            addView(tag);
        }
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    private <T> View makeView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    private void select(int position, View view) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
        adapter.onSelected(position, view);
    }
}
