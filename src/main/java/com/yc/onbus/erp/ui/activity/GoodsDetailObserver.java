/*
 * Both callbacks dismiss the progress indicator in finally. The reply is checked in order: it must
 * be an object, state must be 0, and data must be an object. Gson then maps data onto
 * GoodsDetailBean, which becomes activity.goodsDetail before adjustDialogWidth is called.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.GoodsDetailBean;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Goods loaded by material code (from the cart, the catalogue or a picked reference row): the page
 * shows them, with the quantity starting at the goods' minimum (1 when none).
 */
class GoodsDetailObserver extends BaseObserver<JsonElement> {
    final GoodsDetailActivity activity;

    GoodsDetailObserver(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        try {
            // super.onError runs first. The finally block dismisses the progress indicator even if
            // the toast throws.
            super.onError(e);
            ToastUtils.show("获取商品信息出错：" + e.toString());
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
            // An absent msg gives an empty string after the colon in the failure text.
            String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            // A missing or non-zero state is a failure, and goodsDetail keeps its earlier value.
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0) {
                activity.showMessage("获取商品信息失败：" + msg);
                return;
            }
            JsonElement dataElement = object.get("data");
            // A state of 0 without a data object gets its own "does not exist" message.
            if (dataElement == null || !dataElement.isJsonObject()) {
                activity.showMessage("获取商品信息失败：商品不存在");
                return;
            }
            GoodsDetailBean goods = new Gson().fromJson(dataElement, GoodsDetailBean.class);
            if (goods == null) {
                return;
            }
            // Example: a minimum of 5 starts the quantity at 5, and a minimum of 0 starts it at 1.
            goods.setQuantity(goods.getMininum() != 0 ? goods.getMininum() : 1);
            activity.goodsDetail = goods;
            // The quantity is set before the bean is stored and before adjustDialogWidth runs, so
            // that call sees the starting quantity.
            activity.adjustDialogWidth();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block also runs after each early return above.
            activity.dismissProgress();
        }
    }
}
