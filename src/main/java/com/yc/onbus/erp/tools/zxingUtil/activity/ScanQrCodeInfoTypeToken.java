/*
 * Gives Gson the QrCodeInfoBean type; it holds the creating ScanCodeInfoCallback as owner without
 * using it here.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.QrCodeInfoBean;

class ScanQrCodeInfoTypeToken extends TypeToken<QrCodeInfoBean>{

    final ScanCodeInfoCallback owner;

    ScanQrCodeInfoTypeToken(ScanCodeInfoCallback callback) {
        super();
        owner = callback;
    }
}
