/*
 * Gives Gson the ScanTypeTwoDocInfoBean type; it holds the creating ScanCodeInfoCallback as owner
 * without using it here.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ScanTypeTwoDocInfoBean;

class ScanTypeTwoDocInfoTypeToken extends TypeToken<ScanTypeTwoDocInfoBean>{

    final ScanCodeInfoCallback owner;

    ScanTypeTwoDocInfoTypeToken(ScanCodeInfoCallback callback) {
        super();
        owner = callback;
    }
}
