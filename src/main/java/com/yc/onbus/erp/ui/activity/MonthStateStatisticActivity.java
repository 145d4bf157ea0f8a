package com.yc.onbus.erp.ui.activity;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.clockInBean.StatisticMonthStateBean;

import java.util.List;

/**
 * The month's day states of the viewed user (userReportStatus: an array of {checkDate,
 * checkStatus}) for ClockInOtherRecordActivity; the days are marked in its calendar. Despite the
 * name this is the observer of that request, not a screen.
 */
class MonthStateStatisticActivity extends BaseObserver<JsonElement> {
    final ClockInOtherRecordActivity activity;

    MonthStateStatisticActivity(ClockInOtherRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            if (element == null || !element.isJsonArray()) {
                return;
            }
            List<StatisticMonthStateBean> states = JsonUtils.fromJson(element.toString(),
                    new StatisticMonthStateListType(this).getType());
            activity.markSchemes(states);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
