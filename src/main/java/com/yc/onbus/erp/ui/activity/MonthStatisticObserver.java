/*
 * Parses the month-report reply for ClockInStatisticMonthActivity. A non-null msg marks failure
 * and is shown; otherwise the whole object is read as StatisticMonthBean and passed to
 * showStatistic. Non-object replies and parse errors end silently.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.clockInBean.StatisticMonthBean;

/**
 * One month's figures (reportBymonth or userReportBymonth) for ClockInStatisticMonthActivity. A
 * {msg} reply is shown; figures are drawn into the counters, the pie and the leave tiles.
 */
class MonthStatisticObserver extends BaseObserver<JsonElement> {
    final ClockInStatisticMonthActivity activity;

    MonthStatisticObserver(ClockInStatisticMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            if (element == null || !element.isJsonObject()) {
                return;
            }
            JsonElement msg = element.getAsJsonObject().get("msg");
            // msg alone marks failure, so a reply that carries both figures and msg shows only the
            // message.
            if (msg != null && !msg.isJsonNull()) {
                activity.showMessage("获取月报失败：" + msg.getAsString());
                return;
            }
            StatisticMonthBean bean = JsonUtils.fromJson(element.toString(), new TypeToken<StatisticMonthBean>() {
            }.getType());
            if (bean != null) {
                activity.showStatistic(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
