package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ReportInfoBean;

import java.util.List;

/**
 * Gson type token for the List<ReportInfoBean> of print links. The holder does not affect the type.
 */
class ChartListTypeToken extends TypeToken<List<ReportInfoBean>> {
    final ChartDataCallback holder;

    ChartListTypeToken(ChartDataCallback holder) {
        this.holder = holder;
    }
}
