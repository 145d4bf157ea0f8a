package com.yc.onbus.erp.clockin;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

import java.util.ArrayList;

/**
 * Gson type token for the reportReceiver array parsed by ClockInFragment. fragment is only
 * stored.
 */
class QuadFieldClickListener extends TypeToken<ArrayList<ClockInSettingBean.CheckInPersonBean>> {
    final ClockInFragment fragment;

    QuadFieldClickListener(ClockInFragment fragment) {
        this.fragment = fragment;
    }
}
