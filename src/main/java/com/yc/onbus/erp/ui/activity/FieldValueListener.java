/*
 * Applies a cart quantity change in ShoppingCartActivity after the server accepts it. Only a reply
 * whose state is 0 writes the new quantity into the item, puts the item back at its list position,
 * refreshes the adapter and recomputes the total; any other state shows the msg text. Both success
 * and error paths close the progress dialog and clear the activity's flag.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ShoppingCartItemBean;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * 修改数量回调
 */
class FieldValueListener extends BaseObserver<JsonElement> {
    final ShoppingCartActivity activity;
    //当前条目对象
    final ShoppingCartItemBean bean;
    //需要修改的数量
    final double quantity;
    /**
     * set(position, bean) replaces whatever is at this index in activity.cartItems when the reply
     * arrives; an out-of-range index throws and is only logged.
     */
    final int position;

    FieldValueListener(ShoppingCartActivity activity, ShoppingCartItemBean bean, double num, int position) {
        this.activity = activity;
        this.bean = bean;
        this.quantity = num;
        this.position = position;
    }

    @Override
    public void onSuccess(JsonElement data) {
        try {
            if (data == null) {
                return;
            }
            // 解析返回结果
            if (data.isJsonObject()) {
                // 获取json对象
                JsonObject jsonObject = data.getAsJsonObject();
                if (jsonObject == null) {
                    return;
                }

                //获取状态码
                JsonElement codeElement = jsonObject.get("state");
                //获取结果描述
                JsonElement messageElement = jsonObject.get("msg");

                //获取结果描述
                String messageStr = "";
                if (messageElement != null && !messageElement.isJsonNull()) {
                    messageStr = messageElement.getAsString();
                }

                // A reply without state changes nothing and shows no message.
                if (codeElement != null && !codeElement.isJsonNull()) {
                    //获取状态码
                    int code = codeElement.getAsInt();
                    if (code == 0) {
                        //重新设置数量
                        bean.setQuantity(quantity);
                        activity.cartItems.set(position, bean);
                        activity.shoppingCartAdapter.setData(activity.cartItems);
                        activity.updateTotalPrice();
                    } else {
                        //显示结果描述
                        activity.showMessage("\u4fee\u6539\u5931\u8d25\uff1a" + messageStr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
            // This also runs after the early returns above; when flag is set, it is cleared and
            // selectedIndex goes back to -1.
            if (activity.flag) {
                activity.flag = false;
                activity.selectedIndex = -1;
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        try {
            super.onError(error);
            // The toast adds the throwable's text after a fixed prefix.
            ToastUtils.show("\u4fee\u6539\u51fa\u9519\uff1a" + error.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
            if (activity.flag) {
                activity.flag = false;
                activity.selectedIndex = -1;
            }
        }
    }
}
