/*
 * Receives the result of the SKU list request for PlaceOrderGoodsDetailActivity and stores it as
 * skuListData. It then has the activity show the selected SKUs and prepare currentGoods.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.yc.onbus.erp.bean.SkuListBean;
import com.yc.onbus.erp.api.BaseObserver;

class GoodsDetailSkuListCallback extends BaseObserver<JsonElement> {
    final PlaceOrderGoodsDetailActivity activity;

    GoodsDetailSkuListCallback(PlaceOrderGoodsDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        // The progress indicator is closed on failure as well as on success.
        super.onError(e);
        this.activity.dismissProgress();
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            if (element != null && element.isJsonObject()) {
                JsonElement jsonObject = element.getAsJsonObject();
                if (jsonObject != null) {
                    // The object is serialized back to a string and parsed through
                    // GoodsDetailSkuListTypeToken. skuListData is assigned before the two activity
                    // calls that follow.
                    this.activity.skuListData = (SkuListBean) new Gson().fromJson(jsonObject.toString(), new GoodsDetailSkuListTypeToken(this).getType());
                    this.activity.showSelectedSkus();
                    this.activity.prepareCurrentGoods();
                }

            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } finally {
            // Runs in every case, so progress closes even after a non-object response or a parse
            // error. Parse errors are only logged.
            this.activity.dismissProgress();
        }

    }
}
