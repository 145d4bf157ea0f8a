/*
 * Handles the reply for the goods category tabs and display mode on the order screen. A state 0
 * reply with a data object may carry a nodes array, which is parsed into tabInfoList before the
 * tabs are built. It may also carry an appSalesOrderStyle value that sets displayMode, and the
 * footer texts and both adapters then follow that mode. Progress is dismissed and the cart
 * restored after every success path, including early returns and exceptions.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * 查询商品分类标题信息
 */
class GoodsTabInfoCallback extends BaseObserver<JsonElement> {

    final PlaceOrderActivity activity;

    GoodsTabInfoCallback(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {

        try {

            JsonObject root;

            if (jsonElement == null || !jsonElement.isJsonObject()) {
                //根节点为空或不是对象
                return;
            }

            root = jsonElement.getAsJsonObject();

            if (root == null) {
                //解析数据出错
                return;
            }

            JsonElement stateEl = root.get("state");
            JsonElement data = root.get("data");
            JsonElement msg = root.get("msg");

            String errMessage;

            // A missing msg makes getAsString throw, so the raw reply text is used as the error
            // message.
            try {
                errMessage = msg.getAsString();
            } catch (Exception ignore) {
                errMessage = jsonElement.toString();
            }

            if (stateEl == null || stateEl.isJsonNull()) {

                //未知异常
                return;

            }

            int state = stateEl.getAsInt();
            if (state != 0) {

                //异常情况
                activity.showMessage(errMessage);
                return;
            }

            if (data == null || !data.isJsonObject()) {
                //返回数据异常
                return;
            }

            JsonObject dataJson = data.getAsJsonObject();
            if (dataJson == null) {
                //返回数据异常
                return;
            }

            JsonElement nodesEl = dataJson.get("nodes");

            // Tabs are rebuilt only when nodes is an array; otherwise the earlier tabInfoList and
            // tabs stay.
            if (nodesEl != null && nodesEl.isJsonArray()) {
                Gson nodesGson = new Gson();
                this.activity.tabInfoList = nodesGson.fromJson(nodesEl.toString(),new GoodsTabInfoTypeToken(this).getType());
                this.activity.buildTabs();
            }

            //尝试解析状态信息
            JsonElement displayModeEl = dataJson.get("appSalesOrderStyle");
            // Without appSalesOrderStyle, the activity's current displayMode is kept.
            if (displayModeEl != null && !displayModeEl.isJsonNull()) {
                this.activity.displayMode = displayModeEl.getAsInt();
            }

            // Mode 0 shows the selected count and a price total. Any other value, e.g. 1, hides
            // the count, pads the total 100dp from the left and 8dp from the top, and shows a
            // piece count instead.
            if (this.activity.displayMode == 0) {
                this.activity.selectedCountText.setVisibility(View.VISIBLE);
                this.activity.selectedCountText.setText("已选0项");
                this.activity.totalPriceText.setText("¥0.00");
            } else {
                //按件模式状态处理
                this.activity.selectedCountText.setVisibility(View.GONE);
                this.activity.totalPriceText.setPadding(DensityUtils.dpToPx(100.0F),DensityUtils.dpToPx(8.0F),0,0);
                this.activity.totalPriceText.setText("合计0件");
            }

            if (this.activity.goodsAdapter != null) {
                this.activity.goodsAdapter.setViewType(this.activity.displayMode);
            }

            if (this.activity.cartAdapter != null) {
                this.activity.cartAdapter.setDisplayMode(this.activity.displayMode);
            }

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }finally {

            activity.dismissProgress();

            // Runs in finally, so the cart is restored even when the reply is empty or malformed.
            activity.restoreCart();

        }

    }

    /**
     * Errors show the exception text and dismiss progress, but do not restore the cart.
     */
    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            ToastUtils.show("获取分类标题信息出错：" + e.toString());
        }catch (Exception ignore){
            ignore.printStackTrace();
        }finally {
            activity.dismissProgress();
        }

    }

}
