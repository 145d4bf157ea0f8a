/*
 * Carries the InfoBean type for Gson parsing and holds the ClockRuleObserver it was built with.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.InfoBean;

class InfoBeanTypeToken extends TypeToken<InfoBean> {
    private final ClockRuleObserver owner;

    InfoBeanTypeToken(ClockRuleObserver owner){
        super();

        this.owner = owner;
    }
}
