/*
 * Handles the server reply to a bill-form request. A non-zero or missing state shows the reply's
 * msg, if there is one, and stops. State 0 with an info object passes that object to the
 * fragment's applyRowValues. Replies that are not JSON objects are ignored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

class FormTypeSaveCallback extends BaseObserver<JsonElement> {
    final BillFormFragment host;

    FormTypeSaveCallback(BillFormFragment fragment) {
        this.host = fragment;
    }

    @Override // com.yc.onbus.erp.api.BaseObserver
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override // com.yc.onbus.erp.api.BaseObserver
    public void onSuccess(JsonElement element) {
        if (element != null && element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object == null) {
                return;
            }
            JsonElement tmp = object.get("msg");
            String msg = "";
            if (tmp != null && !tmp.isJsonNull()) {
                // toString returns the JSON text of the element, so a string msg is shown with its
                // surrounding double quotes.
                msg = tmp.toString();
            }
            JsonElement tmp3 = object.get("state");
            // A missing or null state stays -1 and is handled as a failure.
            int state = -1;
            if (tmp3 != null && !tmp3.isJsonNull()) {
                state = tmp3.getAsInt();
            }
            if (state != 0) {
                if (!TextUtils.isEmpty(msg)) {
                    host.showMessage(msg, false);
                    return;
                }
                return;
            }

            JsonElement tmp4 = object.get("info");
            if (tmp4 == null || !tmp4.isJsonObject()) {
                return;
            }
            JsonObject objInfo = tmp4.getAsJsonObject();
            if (objInfo == null) {
                return;
            }
            host.applyRowValues(objInfo);
        }
    }
}
