/*
 * Carries the RefDataBean type for Gson; the ScanCodeInfoCallback owner is stored but not read
 * here.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.RefDataBean;

class RefDataTypeToken extends TypeToken<RefDataBean>{

    final ScanCodeInfoCallback owner;

    RefDataTypeToken(ScanCodeInfoCallback callback) {
        super();
        owner = callback;
    }
}
