/*
 * Holds the GoodsDetailBean type for Gson's getType(), together with the QrCodeInfoCallback that
 * created it.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.GoodsDetailBean;

class GoodsDetailTypeToken extends TypeToken<GoodsDetailBean> {

    final QrCodeInfoCallback callback;

    GoodsDetailTypeToken(QrCodeInfoCallback qrCodeInfoCallback) {
        super();
        callback = qrCodeInfoCallback;
    }
}
