package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of adding the scanned goods to the cart. State 0 toasts the success, refreshes the cart
 * count and scans on; any other state shows the server's message, and scanning resumes when it is
 * confirmed.
 */
class AddCartObserver extends BaseObserver<JsonElement> {
    final CaptureActivityScan activity;

    AddCartObserver(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            ToastUtils.show("加入购物车出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.dismissProgress();
            activity.restartCapture();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            if (result == null || !result.isJsonObject()) {
                activity.showAlertDialog("加入购物车失败：接口返回空", false, activity.confirmListener);
                return;
            }
            JsonObject object = result.getAsJsonObject();
            JsonElement stateElement = object.get("state");
            JsonElement msgElement = object.get("msg");
            String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0) {
                activity.showAlertDialog("加入购物车失败：" + msg, false, activity.confirmListener);
                return;
            }
            ToastUtils.show("加入购物车成功");
            // The cart count of the current scan document changes with every item.
            activity.loadScanDocInfo();
            activity.restartCapture();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
