/*
 * Handles the order submission response for PlaceOrderActivity. A state of 0 counts as success and
 * opens a dialog whose "查看单据" button is handled by ViewDocumentConfirmListener with the response
 * data and whose "取消" button is handled by ViewDocumentCancelListener. Any other state shows the
 * server msg or a fallback text, and every path ends with the progress indicator dismissed.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * 下单接口的回调
 */
class SubmitOrderCallback extends BaseObserver<JsonElement> {
    /**
     * 将自定义内部类中需要用到的外部类的实例对象、通过构造方法传递进来
     */
    final PlaceOrderActivity activity;
    /**
     * 将自定义内部类中需要用到的外部类的参数、通过构造方法传递进来
     */
    final String orderTag;

    /**
     * @param activity 自定义内部类中、持有外部类的对象引用、通过构造函数将其传递进来
     * @param orderTag 外层的形参的值、通过构造方法传递进来
     */
    SubmitOrderCallback(PlaceOrderActivity activity, String orderTag) {
        this.activity = activity;
        this.orderTag = orderTag;
    }

    /**
     * The base handler runs first, then a toast shows the error text; finally dismisses the
     * progress indicator even if that throws.
     */
    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            ToastUtils.showToast("下单出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if (null == jsonElement) {
                return;
            }

            if (!jsonElement.isJsonObject()) {
                return;
            }

            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (null == jsonObject) {
                return;
            }

            JsonElement jsonElement_state = jsonObject.get("state");
            JsonElement jsonElement_msg = jsonObject.get("msg");
            JsonElement jsonElement_data = jsonObject.get("data");
            String msg = "";
            // msg is read before state so that both the failure text and the success text can use
            // it.
            if (null != jsonElement_msg && !jsonElement_msg.isJsonNull()) {
                msg = jsonElement_msg.getAsString();
            }

            // A missing state, like a null or non-object body, returns with no message shown.
            if (null == jsonElement_state || jsonElement_state.isJsonNull()) {
                return;
            }

            // getAsInt throws on a non-numeric state; the outer catch swallows it, again with no
            // feedback.
            int state = jsonElement_state.getAsInt();
            // Only 0 is success; for example, state 1 with an empty msg shows "接口返回信息为空！". On
            // success both listeners receive this callback, through which they reach activity and
            // orderTag.
            if (0 != state) {
                //表示 执行失败
                String message = TextUtils.isEmpty(msg) ? "接口返回信息为空！" : msg;
                activity.showMessage(message);
                return;
            }

            //执行成功
            String message = TextUtils.isEmpty(msg) ? "下单成功！" : msg;

            //显示对话框
            activity.showMessageWithButtons(message, false, "查看单据",
                    new ViewDocumentConfirmListener(this, jsonElement_data), true, "取消", new ViewDocumentCancelListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
