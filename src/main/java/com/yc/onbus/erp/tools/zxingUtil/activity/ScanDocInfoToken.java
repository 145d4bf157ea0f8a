/*
 * Gson type token for ScanDocInfoBean that keeps the ScanDocInfoCallback passed to its
 * constructor.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ScanDocInfoBean;

class ScanDocInfoToken extends TypeToken<ScanDocInfoBean> {

    final ScanDocInfoCallback callback;

    ScanDocInfoToken(ScanDocInfoCallback callback){
        this.callback = callback;
    }

}
