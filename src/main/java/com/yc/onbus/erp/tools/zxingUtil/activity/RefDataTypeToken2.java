package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.RefDataBean;

class RefDataTypeToken2 extends TypeToken<RefDataBean>{

    final ScanCodeInfoCallback owner;

    RefDataTypeToken2(ScanCodeInfoCallback callback) {
        super();
        owner = callback;
    }
}
