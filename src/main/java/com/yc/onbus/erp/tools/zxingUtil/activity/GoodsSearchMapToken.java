/*
 * Gson type token for a map from string keys to GoodsSearchBean, which lets Gson keep the generic
 * types when deserializing such a map.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.GoodsSearchBean;

import java.util.Map;

class GoodsSearchMapToken extends TypeToken<Map<String, GoodsSearchBean>> {
    final CaptureActivityPlaceOrder activity;

    GoodsSearchMapToken(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }
}
