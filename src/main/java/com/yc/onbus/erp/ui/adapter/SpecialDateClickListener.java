/*
 * Forwards a tap on a row to the adapter's listClickCallback with the tagged position, after
 * checking it against the list that the current mode shows.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class SpecialDateClickListener implements View.OnClickListener {
    final ClockInSpecialDateAdapter adapter;

    SpecialDateClickListener(ClockInSpecialDateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() == null){
            return;
        }
        int position = (int)view.getTag();
        if (adapter.listClickCallback == null){
            return;
        }
        // Mode 1 bounds the position by groupedDates and any other mode by dates, and the index is
        // passed on unchanged; for example, position 2 needs three entries.
        if (adapter.mode == 1){
            if (adapter.groupedDates == null || adapter.groupedDates.size() <= position){
                return;
            }
            adapter.listClickCallback.onPositionClick(position);
        } else {
            if (adapter.dates == null || adapter.dates.size() <= position){
                return;
            }
            adapter.listClickCallback.onPositionClick(position);
        }
    }
}
