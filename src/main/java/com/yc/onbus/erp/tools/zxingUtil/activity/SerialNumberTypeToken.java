/*
 * Gson TypeToken subclass fixing SerialNumberBean as its type argument, so the type is readable at
 * runtime; it also keeps its owner.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SerialNumberBean;

/**
 * 序列号类型令牌
 */
class SerialNumberTypeToken extends TypeToken<SerialNumberBean> {
    final ExWarehousingSerialCallback owner;

    SerialNumberTypeToken(ExWarehousingSerialCallback owner) {
        this.owner = owner;
    }
}
