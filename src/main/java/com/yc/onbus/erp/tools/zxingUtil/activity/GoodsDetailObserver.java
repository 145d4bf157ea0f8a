/*
 * Handles the goods-by-code response of the goods scanner. A failed call shows a toast and resumes
 * capture. A response whose state is not 0, or that lacks a data object, opens an alert wired to
 * the activity's confirmListener. A valid goods object is stored in goodsDetail, refData is
 * cleared, and scanMode picks the next screen. Both callbacks dismiss the progress indicator in
 * finally.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.GoodsDetailBean;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Goods loaded by code: in scan mode 1 the goods detail screen opens, in mode 2 the quantity and
 * price dialog. A failure shows the server's message and scanning resumes on confirm.
 */
class GoodsDetailObserver extends BaseObserver<JsonElement> {
    final CaptureActivityScan activity;

    GoodsDetailObserver(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            // The toast includes the throwable's toString text.
            ToastUtils.show("获取商品信息出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // In finally, so progress is dismissed and capture restarts even when the base handler
            // or the toast throws.
            activity.dismissProgress();
            activity.restartCapture();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            if (result == null || !result.isJsonObject()) {
                activity.showAlertDialog("获取商品信息失败：接口返回空", false, activity.confirmListener);
                return;
            }
            JsonObject object = result.getAsJsonObject();
            JsonElement stateElement = object.get("state");
            JsonElement msgElement = object.get("msg");
            // msg falls back to the empty string when absent or null, so the alert then shows only
            // its prefix.
            String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0) {
                activity.showAlertDialog("获取商品信息失败：" + msg, false, activity.confirmListener);
                return;
            }
            JsonElement dataElement = object.get("data");
            if (dataElement == null || !dataElement.isJsonObject()) {
                activity.showAlertDialog("获取商品信息失败：商品不存在", false, activity.confirmListener);
                return;
            }
            GoodsDetailBean goods = new Gson().fromJson(dataElement.toString(), GoodsDetailBean.class);
            if (goods == null) {
                return;
            }
            activity.goodsDetail = goods;
            // refData is reset for every newly loaded goods.
            activity.refData = null;
            if (activity.scanMode == 1) {
                activity.openGoodsDetail();
            } else {
                // The starting quantity is the goods' minimum unless that is 0, in which case it
                // is 1: a minimum of 0.5 starts at 0.5, a minimum of 0 starts at 1.
                goods.setQuantity(goods.getMininum() != 0 ? goods.getMininum() : 1);
                activity.getEditGoodsDialog(false).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
