/*
 * Removes a scanned row from the activity's shared dataList when the adapter reports a delete,
 * then hands the same list back to the adapter so the shown rows match it.
 */
package com.yc.onbus.erp.ui.activity.scanWarehousing;

import com.yc.onbus.erp.ui.adapter.scanWarehousing.ScanWarehousingHomeAdapter;

class ScanWarehousingItemRemoveListener implements ScanWarehousingHomeAdapter.DeleteClickListener {

    final ScanWarehousingHomeActivity activity;

    ScanWarehousingItemRemoveListener(ScanWarehousingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(int deletePosition) {
        try {
            // Only the upper bound is checked here; a negative position makes remove throw, which
            // the catch below logs, leaving the list as it was.
            if (activity.dataList == null || activity.dataList.size() <= deletePosition) return;
            activity.dataList.remove(deletePosition);
            if (activity.adapter == null) return;
            activity.adapter.setItems(activity.dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
