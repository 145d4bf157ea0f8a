package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.ClockInStatisticDetailBean;

import java.util.List;

/**
 * The subclass keeps the generic List<ClockInStatisticDetailBean> type available for Gson at
 * runtime. outer (the load or the list callback) is only stored.
 */
class ClockInStatisticTypeToken extends TypeToken<List<ClockInStatisticDetailBean>> {
    final Object outer;

    ClockInStatisticTypeToken(CommuteDetailLoadCallback outer) {
        this.outer = outer;
    }

    ClockInStatisticTypeToken(CommuteDetailListCallback outer) {
        this.outer = outer;
    }
}
