package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.ClockInStatisticDetailBean;

import java.util.List;

/**
 * The subclass keeps the generic List<ClockInStatisticDetailBean> type available for Gson at
 * runtime. outer is only stored.
 */
class ClockInStatisticTypeToken extends TypeToken<List<ClockInStatisticDetailBean>> {
    final CommuteDetailLoadCallback outer;

    ClockInStatisticTypeToken(CommuteDetailLoadCallback outer) {
        this.outer = outer;
    }
}
