/*
 * Holds the QrCodeInfoBean type for Gson's getType(), together with the QrCodeInfoCallback that
 * created it.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.QrCodeInfoBean;

class QrCodeInfoTypeToken extends TypeToken<QrCodeInfoBean> {

    final QrCodeInfoCallback callback;

    QrCodeInfoTypeToken(QrCodeInfoCallback qrCodeInfoCallback) {
        super();
        callback = qrCodeInfoCallback;
    }
}
