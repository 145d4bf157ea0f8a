/*
 * Gson type token for ScanTypeTwoDocInfoBean; like the ScanDocInfoBean token, it keeps the
 * ScanDocInfoCallback passed in.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ScanTypeTwoDocInfoBean;

class ScanTypeTwoDocInfoToken extends TypeToken<ScanTypeTwoDocInfoBean> {

    final ScanDocInfoCallback callback;

    ScanTypeTwoDocInfoToken(ScanDocInfoCallback callback){
        this.callback = callback;
    }

}
