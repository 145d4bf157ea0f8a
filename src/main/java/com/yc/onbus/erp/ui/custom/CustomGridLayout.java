package com.yc.onbus.erp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

/**
 * A grid of equal-width cells, four to a row, filled in order with addItem (the form entries of a
 * to-do group).
 */
public class CustomGridLayout extends GridLayout {
    public static final int COLUMNS = 4;

    public CustomGridLayout(Context context) {
        super(context);
        setColumnCount(COLUMNS);
    }

    public CustomGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(COLUMNS);
    }

    public CustomGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setColumnCount(COLUMNS);
    }

    /** Adds item as the next cell; each cell takes an equal share of the row's width. */
    public void addItem(View item) {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(item, params);
    }
}
