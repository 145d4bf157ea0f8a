/*
 * Handles the server reply to an add-to-cart request from the goods detail screen. A JSON object
 * reply is read for "state" and "msg": state 0 opens a success confirm dialog, and any other state
 * shows a failure message. Both the error and success paths dismiss the activity's progress
 * indicator in a finally block, so it closes even when parsing or the toast throws.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * 购物车 添加callback
 *
 */
 class AddToCartCallback extends BaseObserver<JsonElement> {

    AddToCartCallback(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            String msg = "保存到购物车出错：" + e.toString();
            ToastUtils.show(msg);

        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement je) {
        try {
            if (je != null) {
                if (je.isJsonObject()) {
                    JsonObject response = je.getAsJsonObject();
                    if (response != null) {
                        JsonElement stateEle = response.get("state");
                        JsonElement msgEle = response.get("msg");
                        // Starts empty, so a reply without msg still shows the failure prefix with
                        // nothing after it.
                        String msg = "";
                        if (msgEle != null && !msgEle.isJsonNull()) {
                            msg = msgEle.getAsString();
                        }
                        // A missing or JSON-null state shows nothing. For example, state 3 with
                        // msg "x" shows the failure text ending in "x".
                        if (stateEle != null && !stateEle.isJsonNull()) {
                            int state = stateEle.getAsInt();
                            if (state == 0) {

                                activity.showConfirmDialog("加入购物车成功", false, new CaptureConfirmListener(this));
                            } else {
                                String showMsg = "加入购物车失败：" + msg;
                                activity.showMessage(showMsg);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    final GoodsDetailActivity activity;

}
