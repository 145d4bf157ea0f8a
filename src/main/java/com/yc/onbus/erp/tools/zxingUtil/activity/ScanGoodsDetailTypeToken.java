/*
 * Gives Gson the GoodsDetailBean type; it holds the creating ScanCodeInfoCallback as owner without
 * using it here.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.GoodsDetailBean;

class ScanGoodsDetailTypeToken extends TypeToken<GoodsDetailBean>{

    final ScanCodeInfoCallback owner;

    ScanGoodsDetailTypeToken(ScanCodeInfoCallback callback) {
        super();
        owner = callback;
    }
}
