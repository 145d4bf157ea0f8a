package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Long-press callbacks of list rows, with the point touched (x, y on screen) so a popup menu can
 * open there. NoOpItemClickListener implements both as no-ops.
 */
public interface ItemLongClickListener {

    /**
     * The row at position was long-pressed on view at (x, y).
     */
    void onItemLongClick(int position, View view, int x, int y);

    /**
     * A row holding data (for example a serial number) was long-pressed on view at (x, y).
     */
    void onDataLongClick(Object data, View view, int x, int y);
}
