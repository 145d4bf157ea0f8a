/*
 * Handles the server reply to a scan lookup for a BillFormFragment. An array of matches is handed
 * to the panel as its selection. An object reply is treated as a message carrier, and its
 * non-empty msg text is shown as a toast.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class BillFormScanCallback extends BaseObserver<JsonElement> {
    final BillFormFragment scanPanel;

    BillFormScanCallback(BillFormFragment scanPanel) {
        this.scanPanel = scanPanel;
    }

    @Override
    public void onSuccess(JsonElement data) {
        if (data instanceof JsonArray) {
            JsonArray resultData = (JsonArray) data;
            if (null != resultData) {
                // One match or several both go to the panel. With more than one, the user is also
                // told to pick manually with the magnifier button. An empty array changes nothing.
                if (resultData.size() == 1) {
                    scanPanel.setSelectedData(resultData);
                } else if (resultData.size() > 1) {
                    scanPanel.setSelectedData(resultData);
                    ToastUtils.show("扫描结果数量大于1，请点击放大镜按钮使用手动选择功能！");
                }
            }
        } else if (data instanceof JsonObject) {
            JsonObject objectData = (JsonObject) data;
            JsonElement msgEle = objectData.get("msg");
            if (msgEle != null) {
                String msg = msgEle.getAsString();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        }
    }

    @Override
    public void logError(String res) {
        super.logError(res);
    }
}
