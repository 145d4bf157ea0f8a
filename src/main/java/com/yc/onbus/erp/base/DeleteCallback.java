package com.yc.onbus.erp.base;

import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.Map;

/**
 * Observer for a delete request. On success it closes the shared confirm dialog of ToastUtils,
 * when one was opened, and shows a success toast.
 */
class DeleteCallback extends BaseObserver<Map<String, Object>> {
    FormBase base;

    DeleteCallback(FormBase base) {
        this.base = base;
    }

    @Override
    public void onSuccess(Map<String, Object> data) {
        if (ToastUtils.confirmDialog != null) {
            ToastUtils.confirmDialog.dismiss();
        }
        ToastUtils.show("删除成功！");
    }

    @Override
    public void logError(String message) {
        super.logError(message);
    }
}
