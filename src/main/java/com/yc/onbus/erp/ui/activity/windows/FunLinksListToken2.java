package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

/**
 * Type token for a list of FunLinksBean.
 */
class FunLinksListToken2 extends TypeToken<List<FunLinksBean>> {
    /**
     * Subclassing TypeToken keeps List<FunLinksBean> at runtime for Gson's fromJson.
     */
    final FunLinksLoadCallback owner;

    FunLinksListToken2(FunLinksLoadCallback owner) {
        this.owner = owner;
    }
}
