package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Row clicks of a list adapter that reports them as onItemClick(int) (FormDataListAdapter): a tap
 * on a row reaches onItemClick(id, position), with no id, since the list reports only the
 * position.
 */
public abstract class ListClick extends EmptyItemClickListener {

    @Override
    public void onItemClick(int position) {
        onItemClick(null, position);
    }

    /**
     * The row at position was tapped.
     */
    public abstract void onItemClick(String id, int position);

    /**
     * The row with the given id and item code has finished its action on view.
     */
    public abstract void onComplete(String id, String itemCode, View view);

    /**
     * The zoom control of the list was tapped.
     */
    public abstract void onZoomClick();
}
