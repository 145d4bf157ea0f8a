/*
 * Handles the server response for a payment-code lookup. It checks the JSON envelope and requires
 * a state of 0, then reads orderNo, amount and thirdOrderNo from the data object. With all three
 * present it opens PayResultActivity for a result. A failure at any step shows either a toast or
 * the activity's message dialog, and that step's message carries the raw response. Both onError
 * and onSuccess end in finally by dismissing the loading dialog and calling restartPreviewDelayed,
 * even after PayResultActivity has been started.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.activity.pay.PayResultActivity;

class PaymentCodeCallback extends BaseObserver<JsonElement> {

    final CaptureActivityPaymentCode activity;

    PaymentCodeCallback(CaptureActivityPaymentCode captureActivityPaymentCode) {
        super();
        activity = captureActivityPaymentCode;
    }

    @Override
    public void onError(Throwable throwable) {
        // An exception thrown by the base error handling is printed and not rethrown, so the
        // cleanup in finally still runs.
        try {
            super.onError(throwable);
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            activity.dismissLoadingDialog();
            activity.restartPreviewDelayed();
        }
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if(jsonElement == null) {
                ToastUtils.showToast("获取收款码信息接口返回空！");
                return;
            }
            if(!jsonElement.isJsonObject()) {
                ToastUtils.showToast((new StringBuilder()).append("数据格式有误：").append(jsonElement.toString()).toString());
                return;
            }
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if(jsonObject == null) {
                ToastUtils.showToast((new StringBuilder()).append("接口返回空：").append(jsonElement.toString()).toString());
                return;
            }
            // The state starts at -1, so a missing, null or blank state counts as a failure at the
            // state != 0 check.
            int state = -1;
            JsonElement stateElement = jsonObject.get("state");
            if(stateElement != null && !stateElement.isJsonNull()) {
                String stateValue = activity.findValueByKey("state", jsonObject);
                // The state is read as text and cut at the first dot, so "0.0" becomes "0" and
                // parses to 0. A non-numeric value throws NumberFormatException, which the outer
                // catch prints.
                if(!TextUtils.isEmpty(stateValue))
                    state = Integer.valueOf(stateValue.contains(".") ? stateValue.substring(0, stateValue.indexOf(".")) : stateValue).intValue();
            }
            String msg = "";
            JsonElement msgElement = jsonObject.get("msg");
            if(msgElement != null && !msgElement.isJsonNull())
                msg = msgElement.getAsString();
            // Any state other than 0 shows the server's msg, which is empty when absent, and no
            // payment page opens.
            if(state != 0) {
                activity.showMessage(msg, false);
                return;
            }
            JsonElement dataElement = jsonObject.get("data");
            if(dataElement != null && dataElement.isJsonObject()) {
                JsonObject dataObject = dataElement.getAsJsonObject();
                if(dataObject == null) {
                    ToastUtils.showToast((new StringBuilder()).append("接口返回数据集为空：").append(jsonElement.toString()).toString());
                    return;
                }
                String thirdOrderNo = activity.findValueByKey("thirdOrderNo", dataObject);
                String amount = activity.findValueByKey("amount", dataObject);
                String orderNo = activity.findValueByKey("orderNo", dataObject);
                // The order of the checks decides which message is shown: orderNo first, then
                // thirdOrderNo, then amount, with only the first empty one reported.
                if(TextUtils.isEmpty(orderNo)) {
                    activity.showMessage((new StringBuilder()).append("订单号为空！").append(jsonElement.toString()).toString(), true);
                    return;
                }
                if(TextUtils.isEmpty(thirdOrderNo)) {
                    activity.showMessage((new StringBuilder()).append("支付订单号为空！").append(jsonElement.toString()).toString(), true);
                    return;
                }
                if(TextUtils.isEmpty(amount)) {
                    activity.showMessage((new StringBuilder()).append("订单价格为空！").append(jsonElement.toString()).toString(), true);
                    return;
                }
                // The amount goes under the "price" extra, and isScan is always true here. The
                // result comes back to the activity's onActivityResult with request code 16319.
                Intent intent = new Intent();
                intent.setClass(activity, PayResultActivity.class);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("price", amount);
                intent.putExtra("thirdOrderNo", thirdOrderNo);
                intent.putExtra("isScan", true);
                activity.startActivityForResult(intent, 16319);
            } else {
                // This branch is reached when state is 0 but data is missing, null or not a JSON
                // object.
                activity.showMessage((new StringBuilder()).append("数据格式有误：").append(jsonElement.toString()).toString(), true);
            }
        }
        catch(Exception exception){
	        exception.printStackTrace();
		}
		finally {
				// The loading dialog is dismissed and the preview restarts on every path,
				// including early returns and caught exceptions.
				activity.dismissLoadingDialog();
				activity.restartPreviewDelayed();
		}
    }
}
