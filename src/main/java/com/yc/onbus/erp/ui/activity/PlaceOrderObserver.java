/*
 * Handles the server's answer to an order placed from GoodsDetailActivity. Both the success and
 * error paths dismiss the progress in a finally block, so it runs even when parsing throws. The
 * formId given at construction is the form the new document opens under; the reply supplies only
 * the document code and form type.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

/**
 * Reply of ordering the goods as a document of the picked form: on state 0 the new document
 * (data.docCode, data.formType) opens; a "delable" containing 1 means the scan document was used
 * up, so it is cleared. Any other state shows the server's message.
 */
class PlaceOrderObserver extends BaseObserver<JsonElement> {
    final GoodsDetailActivity activity;
    final String formId;

    PlaceOrderObserver(GoodsDetailActivity activity, String formId) {
        this.activity = activity;
        this.formId = formId;
    }

    @Override
    public void onError(Throwable e) {
        try {
            // Exceptions from the base handling or the toast are caught, so the finally still
            // dismisses the progress.
            super.onError(e);
            ToastUtils.show("下单出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            if (result == null || !result.isJsonObject()) {
                return;
            }
            JsonObject object = result.getAsJsonObject();
            JsonElement stateElement = object.get("state");
            JsonElement msgElement = object.get("msg");
            String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            // A missing or null state counts as failure. A non-numeric state throws, lands in the
            // catch and shows nothing.
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0) {
                activity.showMessage("下单失败：" + msg);
                return;
            }
            ToastUtils.show("下单成功！");
            // The goods dialogs close only on success, so a failed order leaves the entry open.
            if (activity.skuDialog != null) {
                activity.skuDialog.dismiss();
            }
            if (activity.quantityDialog != null) {
                activity.quantityDialog.dismiss();
            }
            JsonElement dataElement = object.get("data");
            if (dataElement == null || !dataElement.isJsonObject()) {
                return;
            }
            JsonObject data = dataElement.getAsJsonObject();
            JsonElement delable = data.get("delable");
            // delable is read as text, so 1, "1" or "0,1" all match, and the stored doc info is
            // then saved with empty values.
            if (delable != null && !delable.isJsonNull() && delable.getAsString().contains("1")) {
                UserUtils.saveDocInfo(activity, "", "", 0, "", "");
            }
            JsonElement docCode = data.get("docCode");
            if (docCode == null || docCode.isJsonNull() || TextUtils.isEmpty(docCode.getAsString())) {
                return;
            }
            int formType = 0;
            JsonElement type = data.get("formType");
            if (type != null && !type.isJsonNull()) {
                try {
                    // A value such as "2.0" is parsed as a double and truncated to 2. Unparsable
                    // text leaves formType at 0.
                    formType = (int) Double.parseDouble(type.getAsString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            activity.openForm(formId, formType, docCode.getAsString(), null, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
