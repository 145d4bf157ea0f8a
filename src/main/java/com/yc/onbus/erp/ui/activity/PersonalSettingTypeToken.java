/*
 * Carries the ClockInPersonalSettingBean type for Gson parsing and keeps the
 * ClockInSettingLoadCallback it was built with.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.ClockInPersonalSettingBean;

class PersonalSettingTypeToken extends TypeToken<ClockInPersonalSettingBean> {
    private final ClockInSettingLoadCallback owner;

    PersonalSettingTypeToken(ClockInSettingLoadCallback owner){
        super();

        this.owner = owner;
    }
}
