/*
 * Handles the save button on scan home. With scanned rows, it posts one EventBus map holding the
 * fieldId, the rows and form type 46, then closes the screen. With no rows, it first asks for
 * confirmation, and the confirm listener posts the same map without the rows.
 */
package com.yc.onbus.erp.ui.activity.scanWarehousing;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

class ScanWarehousingSaveClickListener extends DebouncedClickListener {

    final ScanWarehousingHomeActivity activity;

    ScanWarehousingSaveClickListener(ScanWarehousingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        // A null list counts as empty and goes to the confirmation dialog rather than posting.
        if (activity.dataList != null && activity.dataList.size() > 0) {
            Map<Object, Object> mapSend = new HashMap<>();
            mapSend.put("fieldId", activity.fieldId);
            mapSend.put("data", activity.dataList);
            mapSend.put("formType", 46);
            EventBus.getDefault().post(mapSend);
            activity.finish();
        } else {
            activity.showConfirmDialogWithLink("当前没有任何扫描记录，保存后即清除原有序列号记录，请谨慎操作，确认保存吗？", true,
                    new ScanWarehousingSaveConfirmListener(this), "保存", true, "取消");
        }
    }

    @Override
    protected void onReset() {
    }
}
