/*
 * Captures the type ClockInSettingBean as a Gson TypeToken so JSON can be parsed into that bean;
 * the host reference is only stored.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

class ClockInSettingType extends TypeToken<ClockInSettingBean> {
    final ClockInSettingActivity host;

    ClockInSettingType(ClockInSettingActivity clockInSettingActivity) {
        host = clockInSettingActivity;
    }
}
