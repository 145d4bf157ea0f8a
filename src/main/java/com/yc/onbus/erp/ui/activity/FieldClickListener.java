/*
 * The cart request reports back here. onSuccess checks the reply, then rebuilds activity.cartItems
 * and trims activity.selectedCartIds, both shared with ShoppingCartActivity, before calling
 * refreshCart. The progress indicator is dismissed in a finally block of both callbacks.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ShoppingCartItemBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.List;

/**
 * The cart of the current scan document (data.carts) replaces the shown lines; selections of lines
 * no longer in the cart are dropped.
 */
class FieldClickListener extends BaseObserver<JsonElement> {
    final ShoppingCartActivity activity;

    FieldClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        // super.onError runs first. The finally block dismisses the progress indicator even if the
        // toast throws.
        try {
            super.onError(e);
            ToastUtils.show("获取购物车信息出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            // A missing or non-object reply changes nothing, but the finally block still dismisses
            // the progress indicator.
            if (result == null || !result.isJsonObject()) {
                return;
            }
            JsonObject object = result.getAsJsonObject();
            JsonElement stateElement = object.get("state");
            JsonElement msgElement = object.get("msg");
            // An absent msg gives an empty string, so the failure text then ends at the colon.
            String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            // A missing or non-zero state counts as failure and leaves the shown cart as it was. A
            // state that is not a number throws and is caught below.
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0) {
                activity.showMessage("获取购物车信息失败：" + msg);
                return;
            }
            // The lines are cleared only after the state check passes. A successful reply without
            // data.carts empties the cart.
            activity.cartItems.clear();
            JsonElement dataElement = object.get("data");
            if (dataElement != null && dataElement.isJsonObject()) {
                JsonElement carts = dataElement.getAsJsonObject().get("carts");
                if (carts != null && carts.isJsonArray()) {
                    List<ShoppingCartItemBean> list = new Gson().fromJson(carts,
                            new TypeToken<List<ShoppingCartItemBean>>() { }.getType());
                    if (list != null) {
                        activity.cartItems.addAll(list);
                    }
                }
            }
            // Selected ids of lines that left the cart are dropped.
            java.util.List<Integer> present = new java.util.ArrayList<>();
            for (ShoppingCartItemBean item : activity.cartItems) {
                if (item != null) {
                    // Example: selected ids {3, 5} and cart ids now {3, 7} leave {3} selected
                    // after retainAll.
                    present.add(item.getCartId());
                }
            }
            activity.selectedCartIds.retainAll(present);
            activity.refreshCart();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block also runs after each early return above.
            activity.dismissProgress();
        }
    }
}
