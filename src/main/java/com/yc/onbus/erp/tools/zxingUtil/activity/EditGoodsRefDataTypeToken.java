/*
 * Gson type token for RefDataBean that also keeps the ScanCodeInfoCallback it was created for in
 * owner.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.RefDataBean;

class EditGoodsRefDataTypeToken extends TypeToken<RefDataBean>{

    final ScanCodeInfoCallback owner;

    EditGoodsRefDataTypeToken(ScanCodeInfoCallback callback) {
        super();
        owner = callback;
    }
}
