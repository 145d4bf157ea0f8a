/*
 * Gson type token for List<SelectDataBean>, holding the Form30CalcExpressionCallback that creates
 * it. Only the generic superclass type matters to Gson.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

/**
 * List<SelectDataBean> 的类型 token
 */
class SelectDataListTypeToken extends TypeToken<List<SelectDataBean>> {

    final Form30CalcExpressionCallback owner;

    SelectDataListTypeToken(Form30CalcExpressionCallback owner) { this.owner = owner; }
}
