/*
 * Parses the clock-in rules reply for the record screen and stores its parts on the activity. The
 * reply object may hold a clock-in rule, a clock-out rule and a department list under fixed keys;
 * each is read only when present and of the expected JSON kind. A parsed rule sets the month title
 * and docCode and, when a docCode and a calendar exist, loads that month's records. Afterwards
 * rulesLoaded is set and the clock-in list is refreshed. Request errors are passed only to the
 * base observer.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockOutRuleBean;

class RulesSubscriber extends BaseObserver<JsonElement> {
    private final ClockInRecordActivity activity;

    RulesSubscriber(ClockInRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onSuccess(JsonElement t) {
        try {
            // 加载打卡规则
            if (t == null || !t.isJsonObject()) return;

            JsonObject result = t.getAsJsonObject();
            if (result == null || result.isJsonNull()) return;
            // 打卡规则
            if (result.has("t180210")) {
                // The rule is handled before rulesLoaded is set and the list is refreshed, so
                // those steps see this reply's ruleBean and docCode.
                JsonElement ruleElement = result.get("t180210");
                if (ruleElement != null && ruleElement.isJsonObject()) {
                    activity.ruleBean = JsonUtils.fromJson(ruleElement.toString(), new TypeToken<ClockInRuleBean>() {
                    }.getType());

                    // 重新加载打卡时间列表
                    if (activity.ruleBean != null) {
                        String rulesName = activity.ruleBean.getRulesName();
                        if (!TextUtils.isEmpty(rulesName)) {
                            activity.tvMonthTitle.setText("打卡规则：" + rulesName);
                        }
                        activity.docCode = activity.ruleBean.getDocCode();

                        if (!TextUtils.isEmpty(activity.docCode) && activity.calendarView != null) {
                            // The month key joins the calendar's current year and month with a
                            // hyphen.
                            activity.loadRecordDetail(activity.calendarView.getCurYear() + "-" + activity.calendarView.getCurMonth());
                        }
                    }
                }
            }
            // These two steps run whether or not a rule was present, but not when an exception was
            // thrown above.
            activity.rulesLoaded = true;
            activity.refreshClockInList(); // 刷新当前的考勤记录

            // The clock-out rule and the departments are parsed after the refresh, so that refresh
            // runs before clockOutRule and departments are updated from this reply.
            if (result.has("t180216")) {
                JsonElement outElement = result.get("t180216");
                if (outElement != null && outElement.isJsonObject()) {
                    // 下班打卡规则
                    activity.clockOutRule = JsonUtils.fromJson(outElement.toString(), new TypeToken<ClockOutRuleBean>() {
                    }.getType());
                }
            }

            if (result.has("ccNameList")) {
                // 部门数据

                JsonElement deptElement = result.get("ccNameList");
                if (deptElement != null && deptElement.isJsonArray()) {
                    // The array is parsed through DepartmentListTypeToken into an ArrayList of
                    // DepartmentBean.
                    activity.departments = JsonUtils.fromJson(deptElement.toString(), new DepartmentListTypeToken(this).getType());
                }
            }
        } catch (Exception e) {
            // A parsing failure is only printed; fields already set from this reply keep their
            // values.
            e.printStackTrace();
        }

    }
}
