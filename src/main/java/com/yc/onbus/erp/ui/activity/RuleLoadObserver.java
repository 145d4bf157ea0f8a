/*
 * Reads the get180210 reply into ClockInOtherRecordActivity key by key: t180210 into currentRule,
 * whose non-empty docCode replaces activity.docCode, t180216 into clockOutRule, and ccNameList
 * into departments. Each key is optional, and one that is missing or of the wrong JSON type leaves
 * the old value in place. After parsing, ruleReady is set and buildGroupedRecords runs, and the
 * month's records are requested if a docCode is known and the calendar exists. A parse exception
 * is only logged, and in that case ruleReady keeps its earlier value.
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
import com.yc.onbus.erp.bean.clockInBean.DepartmentBean;

import java.util.ArrayList;

/**
 * The current rule (get180210: {t180210, t180216, ccNameList}) for ClockInOtherRecordActivity: the
 * rule and its docCode, the outdoor rule and the departments. Once the rule is known the day's
 * records are grouped and the month's states are loaded.
 */
class RuleLoadObserver extends BaseObserver<JsonElement> {
    final ClockInOtherRecordActivity activity;

    RuleLoadObserver(ClockInOtherRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            // A reply that is not an object changes nothing, ruleReady included.
            if (element == null || !element.isJsonObject()) {
                return;
            }
            JsonObject object = element.getAsJsonObject();
            JsonElement rule = object.get("t180210");
            if (rule != null && rule.isJsonObject()) {
                activity.currentRule = JsonUtils.fromJson(rule.toString(), new TypeToken<ClockInRuleBean>() {
                }.getType());
                // An empty docCode in the reply keeps the docCode already held.
                if (activity.currentRule != null && !TextUtils.isEmpty(activity.currentRule.getDocCode())) {
                    activity.docCode = activity.currentRule.getDocCode();
                }
            }
            JsonElement outRule = object.get("t180216");
            if (outRule != null && outRule.isJsonObject()) {
                activity.clockOutRule = JsonUtils.fromJson(outRule.toString(), new TypeToken<ClockOutRuleBean>() {
                }.getType());
            }
            JsonElement departments = object.get("ccNameList");
            if (departments != null && departments.isJsonArray()) {
                activity.departments = JsonUtils.fromJson(departments.toString(), new TypeToken<ArrayList<DepartmentBean>>() {
                }.getType());
            }
            // This is set before grouping and even when none of the three keys was present.
            activity.ruleReady = true;
            activity.buildGroupedRecords();
            if (!TextUtils.isEmpty(activity.docCode) && activity.calendarView != null) {
                // The month key is year + "-" + month with no zero padding, so March is sent as 3,
                // not 03.
                activity.loadRecords(activity.calendarView.getCurYear() + "-" + activity.calendarView.getCurMonth());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
