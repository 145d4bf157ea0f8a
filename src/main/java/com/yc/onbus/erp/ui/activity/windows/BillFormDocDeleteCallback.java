/*
 * Handles the reply to a bill delete request for a BillFormFragment. It hides the progress
 * indicator first and reads an integer "state" field, treating a missing one as -1. On 0 it shows
 * a success toast, sets result code 0x3e on the host activity and finishes it. Any other state
 * shows the "msg" text, or an empty reason when msg is absent.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class BillFormDocDeleteCallback extends BaseObserver<JsonElement> {
    final BillFormFragment fragment;

    BillFormDocDeleteCallback(BillFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JsonElement data) {
        this.fragment.dismissProgress();
        // A null or non-object reply ends here silently, after the progress has already been
        // dismissed.
        if (data == null || !data.isJsonObject()) return;

        JsonObject jsonObject = data.getAsJsonObject();

        JsonElement stateJson = jsonObject.get("state");
        int state = stateJson != null ? stateJson.getAsInt() : -1;

        if (state == 0) {//删除成功
            ToastUtils.show("删除成功");
            this.fragment.getActivity().setResult(0x3e);

            this.fragment.getActivity().finish();
        } else {//删除失败
            JsonElement msgJson = jsonObject.get("msg");
            String errorMsg = msgJson != null ? msgJson.getAsString() : "";
            ToastUtils.show("删除失败：" + errorMsg);
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        this.fragment.dismissProgress();
    }
}
