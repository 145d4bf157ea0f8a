package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.clockInBean.InfoBean;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Clock-in rules of ClockInMainActivity (get180210: {t180210, t180216, t180217, info, ...}). An
 * assistant of the attendance admin (info.assist 1) also gets the record and report tabs. The
 * tabs are built, and the whole reply is handed to the clock-in page, which reads the rule, the
 * outdoor rule and the info from it. A {msg} reply is shown and no tab is built.
 */
class ClockRuleObserver extends BaseObserver<JsonElement> {
    final ClockInMainActivity activity;
    final boolean showWork;

    ClockRuleObserver(ClockInMainActivity activity, boolean showWork) {
        this.activity = activity;
        this.showWork = showWork;
    }

    @Override
    public void onSuccess(JsonElement element) {
        activity.dismissProgress();
        try {
            if (element == null || !element.isJsonObject()) {
                ToastUtils.show("获取打卡规则失败");
                return;
            }
            JsonObject object = element.getAsJsonObject();
            JsonElement msg = object.get("msg");
            if (msg != null && !msg.isJsonNull() && !TextUtils.isEmpty(msg.getAsString())) {
                activity.showMessage("获取打卡规则失败：" + msg.getAsString());
                return;
            }
            JsonElement infoElement = object.get("info");
            if (infoElement != null && infoElement.isJsonObject()) {
                InfoBean info = JsonUtils.fromJson(infoElement.toString(), new InfoBeanTypeToken(this).getType());
                if (info != null && info.getAssist() == 1) {
                    activity.mShowLimitedTabs = true;
                }
            }
            activity.initTabs(showWork);
            if (activity.clockInFragment != null) {
                activity.clockInFragment.setRuleJson(object.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.dismissProgress();
    }
}
