/*
 * Forwards a tap on a row's action view to the adapter's deleteClickCallback with the tagged
 * position, after checking it against the list that the current mode shows.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class SpecialDateActionClickListener implements View.OnClickListener {
    final ClockInSpecialDateAdapter adapter;

    SpecialDateActionClickListener(ClockInSpecialDateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() == null){
            return;
        }
        int position = (int)view.getTag();
        if (adapter.deleteClickCallback == null){
            return;
        }
        // Mode 1 bounds the position by groupedDates and any other mode by dates, but the same
        // index is passed on either way; for example, position 3 needs at least four entries.
        if (adapter.mode == 1){
            if (adapter.groupedDates == null || adapter.groupedDates.size() <= position){
                return;
            }
            adapter.deleteClickCallback.onPositionClick(position);
        } else {
            if (adapter.dates == null || adapter.dates.size() <= position){
                return;
            }
            adapter.deleteClickCallback.onPositionClick(position);
        }
    }
}
