/*
 * Gson type token that keeps the generic type List<SelectDataBean> for SelectDataCallback's
 * parsing of the "info" array.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class SelectDataInfoListToken extends TypeToken<List<SelectDataBean>> {

        final SelectDataCallback owner;
        SelectDataInfoListToken(SelectDataCallback owner) {
            super();
            this.owner = owner;
        }
    }
