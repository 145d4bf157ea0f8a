/*
 * Sends a typed serial number to the server for the open document and reports the outcome. The
 * body carries the activity's form id, form type, document code and the trimmed input. The
 * activity's type chooses the in or out endpoint, and the in endpoint also gets the selected row's
 * material code. On state 0 it clears the input and calls initTipPopup; otherwise it shows the
 * server's message. Nothing is sent when the screen is not editable or the input is blank.
 */
package com.yc.onbus.erp.ui.activity.scanWarehousing;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * "Submit" of the input: the typed serial goes to the document like a scanned one (warehousing in
 * for the selected row's material, or out), then the rows and count reload.
 */
class QuadFieldTapListener extends DebouncedClickListener {
    final ScanExWarehousingHomeActivity activity;

    QuadFieldTapListener(ScanExWarehousingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        if (!activity.canEdit) {
            return;
        }
        // trim drops spaces around the serial, so an input of only spaces counts as empty.
        String serial = activity.inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(serial)) {
            ToastUtils.show("请输入序列号");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("formid", activity.formId);
        body.addProperty("formType", activity.formType3);
        body.addProperty("docCode", activity.docCode);
        body.addProperty("serialNumber", serial);
        Observable<JsonElement> request;
        // Type 238 takes the in endpoint and needs a material code; every other type takes the out
        // endpoint without one.
        if (activity.type == 238) {
            String matCode = "";
            // The bounds and object checks leave matCode empty when selectedPosition is out of
            // range, which then stops with the message below.
            if (activity.scanItems != null && activity.scanItems.size() > activity.selectedPosition
                    && activity.scanItems.get(activity.selectedPosition).isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry
                        : activity.scanItems.get(activity.selectedPosition).getAsJsonObject().entrySet()) {
                    // The key is matched case-insensitively, so "matCode" and "MATCODE" both
                    // count; if several keys match, the last one read wins.
                    if ("matCode".equalsIgnoreCase(entry.getKey()) && !entry.getValue().isJsonNull()) {
                        matCode = entry.getValue().getAsString();
                    }
                }
            }
            if (TextUtils.isEmpty(matCode)) {
                activity.showMessage("物料编号不能为空，请先到单据详情填写物料编号后重试！");
                return;
            }
            body.addProperty("matCode", matCode);
            request = ApiClient.getApi().scanSerialNumberIn(body);
        } else {
            request = ApiClient.getApi().scanSerialNumberOut(body);
        }
        // Stays up until the observer below dismisses it on success or error.
        activity.showMessageNoDismiss("正在处理，请稍后...");
        request.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<JsonElement>() {
                    @Override
                    public void onError(Throwable e) {
                        try {
                            super.onError(e);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            activity.dismissProgress();
                        }
                    }

                    @Override
                    public void onSuccess(JsonElement result) {
                        activity.dismissProgress();
                        // A null or non-object reply becomes an empty object, so state is null and
                        // the failure branch runs with an empty message.
                        JsonObject reply = result != null && result.isJsonObject() ? result.getAsJsonObject() : new JsonObject();
                        JsonElement state = reply.get("state");
                        JsonElement msg = reply.get("msg");
                        if (state != null && !state.isJsonNull() && state.getAsInt() == 0) {
                            // The input is cleared only on success, so a rejected serial stays in
                            // place to be corrected and resubmitted.
                            activity.inputEdit.setText("");
                            ToastUtils.show("提交成功");
                            activity.initTipPopup();
                        } else {
                            activity.showMessage("提交失败：" + (msg == null || msg.isJsonNull() ? "" : msg.getAsString()));
                        }
                    }
                });
    }
}
