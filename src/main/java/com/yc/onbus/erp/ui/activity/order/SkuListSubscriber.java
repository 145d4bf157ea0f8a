/*
 * Handles the SKU list reply for PlaceOrderActivity: a JSON object body is parsed with Gson into
 * activity.skuData, then the SKUs are shown and the current goods updated, in that order.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.yc.onbus.erp.api.BaseObserver;

class SkuListSubscriber extends BaseObserver<JsonElement> {

    final PlaceOrderActivity activity;

    SkuListSubscriber(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        // Bodies that are not JSON objects are ignored, and a JsonSyntaxException is printed and
        // swallowed before skuData is assigned; the finally block dismisses the progress on every
        // path through onSuccess.
        try {
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    activity.skuData = gson.fromJson(jsonObject.toString(), new OrderSkuListTypeToken(SkuListSubscriber.this).getType());
                    // 显示sku数据
                    activity.showSkus();
                    // 更新当前商品显示
                    activity.updateCurrentGoods();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onError(Throwable t) {
        // Base error handling runs first, and then the progress is dismissed here as well.
        super.onError(t);
        activity.dismissProgress();
    }
}
