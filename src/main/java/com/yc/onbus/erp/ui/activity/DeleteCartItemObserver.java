/*
 * Reacts to the cart-line delete request for the ids in cartIds, a ';'-separated list. Success
 * requires a state of 0. The ids are then removed from both selectedCartIds and cartItems before
 * the adapter's selection and the cart are refreshed. Both callbacks dismiss the progress in
 * finally, so it closes even when handling throws.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of deleting cart lines: on state 0 the lines go from the screen (and from the selection)
 * and the total follows; otherwise the server's message shows.
 */
class DeleteCartItemObserver extends BaseObserver<JsonElement> {
    final ShoppingCartActivity activity;
    final String cartIds;
    final int position;

    DeleteCartItemObserver(ShoppingCartActivity activity, String cartIds, int position) {
        this.activity = activity;
        this.cartIds = cartIds;
        this.position = position;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            ToastUtils.show("删除出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            // A reply that is not an object ends here with no message, and the finally still
            // dismisses the progress.
            if (result == null || !result.isJsonObject()) {
                return;
            }
            JsonObject object = result.getAsJsonObject();
            JsonElement stateElement = object.get("state");
            JsonElement msgElement = object.get("msg");
            String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            // A missing or null state counts as a failure, as does any non-zero value. For
            // example, state 1 with msg "x" shows "删除失败：x".
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0) {
                activity.showMessage("删除失败：" + msg);
                return;
            }
            ToastUtils.show("删除成功");
            // For "12; 15", both parts are trimmed and parsed. A part that is not a number is
            // skipped, and the other ids are still removed.
            for (String id : cartIds.split(";")) {
                try {
                    Integer cartId = Integer.valueOf(id.trim());
                    // The id is boxed, so removal matches by value rather than by index.
                    activity.selectedCartIds.remove(cartId);
                    // The loop walks backward so that removing an entry does not shift the ones
                    // still to be checked. Every line with that id is removed.
                    for (int i = activity.cartItems.size() - 1; i >= 0; i--) {
                        if (activity.cartItems.get(i) != null && activity.cartItems.get(i).getCartId() == cartId) {
                            activity.cartItems.remove(i);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            activity.shoppingCartAdapter.setSelectedIds(activity.selectedCartIds, false);
            activity.refreshCart();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
