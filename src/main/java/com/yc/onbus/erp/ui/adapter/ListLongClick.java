package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Long presses of a list adapter that reports them with the touch point (FormDataListAdapter): a
 * long press on a row reaches onItemLongClick(position); the adapter consumes the press itself,
 * so the returned value is not used.
 */
public abstract class ListLongClick extends NoOpItemClickListener {

    @Override
    public void onItemLongClick(int position, View view, int x, int y) {
        onItemLongClick(position);
    }

    /**
     * A touch on a row; true consumes it.
     */
    public abstract boolean onItemTouch(MotionEvent motionEvent);

    /**
     * The row at position was long-pressed; true consumes the press.
     */
    public abstract boolean onItemLongClick(int position);
}
