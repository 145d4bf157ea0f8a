package com.yc.onbus.erp.clockin;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.ClockInPersonalSettingBean;

/**
 * Gson type token for the personal setting section (t180217) parsed by ClockInFragment. fragment
 * is only stored.
 */
class SectionFoldClickListener extends TypeToken<ClockInPersonalSettingBean> {
    final ClockInFragment fragment;

    SectionFoldClickListener(ClockInFragment fragment) {
        this.fragment = fragment;
    }
}
