package com.yc.onbus.erp.ui.activity;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.clockInBean.StatisticMonthStateBean;

import java.util.List;

/**
 * The month's day states of the user (userReportStatus: an array of {checkDate, checkStatus}) for
 * ClockInRecordActivity; the days are marked in the calendar.
 */
class RecordDetailSubscriber extends BaseObserver<JsonElement> {
    final ClockInRecordActivity activity;

    RecordDetailSubscriber(ClockInRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            if (element == null || !element.isJsonArray()) {
                return;
            }
            List<StatisticMonthStateBean> states = JsonUtils.fromJson(element.toString(),
                    new TypeToken<List<StatisticMonthStateBean>>() {
                    }.getType());
            activity.markCalendarScheme(states);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
