package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Forwards a tap on a row to the adapter's listClickListener, using the Integer row position
 * stored in the view's tag.
 */
class ScheduleCycleDetailRowClickListener implements View.OnClickListener{


    final ScheduleCycleDetailAdapter adapter;

    ScheduleCycleDetailRowClickListener(ScheduleCycleDetailAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        int position = (int) v.getTag();
        if (adapter.listClickListener == null) {
            return;
        }
        // Drops taps whose position is not below dataList.size(), so onChooseCrewClick only gets indices
        // that exist in the list.
        if (adapter.dataList == null || adapter.dataList.size() <= position) {
            return;
        }

        adapter.listClickListener.onChooseCrewClick(position);
    }
}
