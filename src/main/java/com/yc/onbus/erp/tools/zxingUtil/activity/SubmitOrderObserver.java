/*
 * Handles the reply to placing an order from the order scanner's cart. On state 0 the cart is
 * cleared and the settle panel is hidden with its button text reset. If the reply also carries a
 * non-empty data.docCode, an alert offers to open that document through RetrySubmitCallback with
 * formId and the parsed formType; otherwise a plain success toast shows. A failing state shows an
 * alert with the server's msg. Every path ends by dismissing the loading indicator.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of ordering the cart from the order scanner: on state 0 the cart is emptied and the new
 * document (data.docCode, data.formType) is offered to open; otherwise the server's message shows.
 */
class SubmitOrderObserver extends BaseObserver<JsonElement> {
    final CaptureActivityPlaceOrder activity;
    final String formId;

    SubmitOrderObserver(CaptureActivityPlaceOrder activity, String formId) {
        this.activity = activity;
        this.formId = formId;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            ToastUtils.show("下单出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.dismissLoading();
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
            // A missing or JSON-null state is treated as failure, the same as any non-zero value.
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0) {
                activity.showAlert("下单失败：" + msg, true);
                return;
            }
            // The cart is cleared as soon as the state is 0, before data is checked, so a success
            // without a document number still empties it.
            activity.clearCart();
            if (activity.settleLayout != null && activity.settleLayout.getVisibility() == View.VISIBLE) {
                activity.settleLayout.setVisibility(View.GONE);
                activity.settleText.setText("去结算");
            }
            JsonElement dataElement = object.get("data");
            if (dataElement == null || !dataElement.isJsonObject()) {
                ToastUtils.show("下单成功！");
                return;
            }
            JsonObject data = dataElement.getAsJsonObject();
            JsonElement docCode = data.get("docCode");
            if (docCode == null || docCode.isJsonNull() || TextUtils.isEmpty(docCode.getAsString())) {
                ToastUtils.show("下单成功！");
                return;
            }
            int formType = 0;
            JsonElement type = data.get("formType");
            if (type != null && !type.isJsonNull()) {
                try {
                    // formType is parsed through double, so a value such as "2.0" still gives 2. A
                    // value that does not parse leaves formType at 0 and does not stop the alert.
                    formType = (int) Double.parseDouble(type.getAsString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            activity.showAlertWithCancel("下单成功！单据编号：" + docCode.getAsString(), true, "查看单据",
                    new RetrySubmitCallback(activity, formId, formType, docCode.getAsString()), true, "取消", null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissLoading();
        }
    }
}
