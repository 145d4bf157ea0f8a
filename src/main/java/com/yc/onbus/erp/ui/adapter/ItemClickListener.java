package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import java.util.List;

/**
 * Click callbacks of list rows. EmptyItemClickListener implements all of them as no-ops, so a
 * listener overrides only the ones its list reports.
 */
public interface ItemClickListener {

    /**
     * The row at position was tapped.
     */
    void onItemClick(int position);

    /**
     * A button inside the row at position was tapped.
     */
    void onItemButtonClick(int position);

    /**
     * The child view with id viewId inside the row at position was tapped.
     */
    void onItemChildClick(int position, int viewId);

    /**
     * The given view inside the row at position was tapped.
     */
    void onItemViewClick(int position, View view);

    /**
     * An action of the row at position was chosen (for example add, switch or remove); the list
     * documents its action numbers.
     */
    void onItemActionClick(int action, int position);

    /**
     * The row at position, holding data, was tapped.
     */
    void onItemDataClick(int position, Object data);

    /**
     * A row holding data was tapped, where the list has no positions.
     */
    void onDataClick(Object data);

    /**
     * A row that stands for an object (a link, a menu, a chat target) was tapped.
     */
    void onItemClick(Object data);

    /**
     * The rows at the selected positions were chosen; id names the list.
     */
    void onItemClick(String id, List<Integer> selected);

    /**
     * The check of the row at position on view was set (isCheck true) or cleared, for example to
     * enter or leave multi-select.
     */
    void onItemInfoClick(View view, int position, boolean isCheck);
}
