/*
 * Handles the SKU query reply. A state of 0 with an object under data is parsed into skuListBean,
 * and then initStatusBar and prepareSearchBean(fromCart) run. Any other state shows the server's
 * msg, and a request error shows a toast. Every path, parse exceptions included, ends with
 * dismissProgress in a finally block.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * The SKU data for the options picked so far: the dialog's groups and picks follow it, and a
 * complete pick becomes the variant to order (searchBean).
 */
class SkuListObserver extends BaseObserver<JsonElement> {
    final GoodsDetailActivity activity;
    /**
     * Kept from the request that created this observer and handed unchanged to prepareSearchBean.
     */
    final boolean fromCart;

    SkuListObserver(GoodsDetailActivity activity, boolean fromCart) {
        this.activity = activity;
        this.fromCart = fromCart;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            ToastUtils.show("获取商品规格出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Placed in finally, so the progress indicator closes even if building the toast
            // throws.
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
            // A missing or JSON-null msg becomes an empty string, so the failure text never ends
            // in "null".
            String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            // A missing or null state counts as failure, as does any nonzero value; for example,
            // state 1 shows the failure message and leaves skuListBean as it was.
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0) {
                activity.showMessage("获取商品规格失败：" + msg);
                return;
            }
            JsonElement dataElement = object.get("data");
            if (dataElement == null || !dataElement.isJsonObject()) {
                // A success state without a data object returns silently and leaves skuListBean
                // unchanged; the finally still dismisses progress.
                return;
            }
            // Parsed with a new Gson and the TypeToken subclass, not with JsonUtils.
            activity.skuListBean = new Gson().fromJson(dataElement, new SkuListTypeToken(this).getType());
            activity.initStatusBar();
            activity.prepareSearchBean(fromCart);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
