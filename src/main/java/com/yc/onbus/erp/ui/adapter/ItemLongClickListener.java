package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Long-press callbacks of list rows, with the point touched (x, y) so a popup menu can open
 * there, or 0, 0 when the list does not track touches. NoOpItemClickListener implements both as
 * no-ops.
 */
public interface ItemLongClickListener {

    /**
     * The row at position was long-pressed on view at (x, y).
     */
    void onItemLongClick(int position, View view, int x, int y);

    /**
     * A row holding data (for example a serial number, or the row's tag) was long-pressed on view
     * at (x, y).
     */
    void onItemLongClick(Object data, View view, int x, int y);
}
