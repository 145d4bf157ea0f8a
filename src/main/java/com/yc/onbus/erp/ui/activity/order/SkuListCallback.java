/*
 * Handles the SKU list response for PlaceOrderSearchActivity. A JSON object body is parsed into
 * skuListBean, and then showSkuList and showSkuGoodsDetail are called in that order. A null or
 * non-object body returns silently, and the progress indicator is dismissed either in finally or
 * in onError.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.SkuListBean;

/**
 * 获取SKU列表接口的回调
 */
class SkuListCallback extends BaseObserver<JsonElement> {
    /**
     * 将自定义内部类中需要用到的外部类的实例对象、通过构造方法传递进来
     */
    final PlaceOrderSearchActivity activity;

    /**
     * @param activity 自定义内部类中、持有外部类的对象引用、通过构造函数将其传递进来
     */
    SkuListCallback(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.dismissProgress();
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if (null == jsonElement) {
                return;
            }

            if (!jsonElement.isJsonObject()) {
                return;
            }

            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (null == jsonObject) {
                return;
            }

            Gson gson = new Gson();
            // Gson takes the target type from SkuListTypeToken; a JsonSyntaxException is caught
            // below, which leaves skuListBean unchanged and skips both display calls.
            activity.skuListBean = (SkuListBean) gson.fromJson(jsonObject.toString(), new SkuListTypeToken(this).getType());

            //显示分类列表数据
            activity.showSkuList();
            //绑定筛选动作
            activity.showSkuGoodsDetail();

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
