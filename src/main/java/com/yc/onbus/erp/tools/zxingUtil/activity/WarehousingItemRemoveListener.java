/*
 * Adapter delete callback that removes the scanned code at the given position and pushes the
 * updated list back to the adapter.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.ui.adapter.scanWarehousing.CaptureWarehousingAdapter;

/**
 * 入库序列号删除监听器
 */
class WarehousingItemRemoveListener implements CaptureWarehousingAdapter.OnDeleteListener {
    final CaptureActivityWarehousing activity;

    WarehousingItemRemoveListener(CaptureActivityWarehousing activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(int position) {
        // Removal happens only when the list exists and position is below its size, e.g. size 3
        // accepts 0 to 2; remove(int) removes by index, not by value.
        if (activity.scannedCodes != null && activity.scannedCodes.size() > position) {
            activity.scannedCodes.remove(position);
            activity.adapter.setData(activity.scannedCodes);
        }
    }
}
