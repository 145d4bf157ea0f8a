package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.QrCodeInfoBean;

/**
 * Gson type token for reading QrCodeInfoBean, bound to its owning callback.
 */
class QrCodeInfoTypeToken2 extends TypeToken<QrCodeInfoBean>{

    final ScanCodeInfoCallback owner;

    QrCodeInfoTypeToken2(ScanCodeInfoCallback callback) {
        super();
        owner = callback;
    }
}
