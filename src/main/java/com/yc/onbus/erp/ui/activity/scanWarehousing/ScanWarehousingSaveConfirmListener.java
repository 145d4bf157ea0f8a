/*
 * Runs when the empty-save dialog is confirmed: posts the same fieldId and form type 46 map as a
 * normal save but with no data key, then closes the scan home activity through the parent
 * listener's activity reference.
 */
package com.yc.onbus.erp.ui.activity.scanWarehousing;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

class ScanWarehousingSaveConfirmListener implements CommonDialog.ConfirmListener {

    final ScanWarehousingSaveClickListener parent;

    ScanWarehousingSaveConfirmListener(ScanWarehousingSaveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        Map<Object, Object> mapSend = new HashMap<>();
        mapSend.put("fieldId", parent.activity.fieldId);
        mapSend.put("formType", 46);
        EventBus.getDefault().post(mapSend);
        parent.activity.finish();
    }
}
