package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.adapter.FormTableAdapter;

/**
 * A tap on a row of FormType18ChartActivityNew's grid: outside the select modes it opens the row
 * in FormTypeDetailActivity, as a tap on a list row does. In the select modes the grid's own
 * select tags (SelectionListener) handle the row.
 */
class LogoutObserver implements FormTableAdapter.OnSelectListener {
    final FormType18ChartActivityNew activity;

    LogoutObserver(FormType18ChartActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        if (activity.multiSelectMode || activity.isSelect) {
            return;
        }
        if (activity.dataArray == null || position < 0 || position >= activity.dataArray.size()) {
            return;
        }
        new ChartItemClickHandler(activity).onItemClick(position);
    }
}
