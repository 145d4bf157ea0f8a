/*
 * Handles the server reply that loads clock-in rules and settings for the rule editor. From the
 * "list" array it takes the first rule whose doc code equals the requested code, stores it as the
 * original, keeps a deep copy as the editable rule and redraws. It then reads "settings" into the
 * activity and redraws again. The progress indicator is hidden first on both success and error.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.tools.ObjectCopier;

import java.util.ArrayList;

class ClockInRuleLoadCallback extends BaseObserver<JsonElement> {
    final ClockInRuleEditActivity activity;
    final String docCode;

    ClockInRuleLoadCallback(ClockInRuleEditActivity activity, String docCode) {
        this.activity = activity;
        this.docCode = docCode;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        activity.dismissProgress();
        // A reply that is not a JSON object only hides the progress indicator and leaves the
        // editor as it was.
        if (jsonElement != null && jsonElement.isJsonObject()) {
            JsonObject jsonObj = jsonElement.getAsJsonObject();
            if (jsonObj != null) {
                JsonElement listElement = jsonObj.get("list");
                if (listElement != null && !listElement.isJsonNull()) {
                    String json = listElement.toString();
                    ArrayList<ClockInRuleBean> ruleList = new ArrayList<>();
                    ruleList = (ArrayList<ClockInRuleBean>) JsonUtils.fromJson(json, new ClockInRuleListType(this).getType());
                    if (ruleList != null && ruleList.size() > 0) {
                        ClockInRuleBean tempBean;
                        String tempCode;
                        // Null rules and rules without a doc code are skipped; if several rules
                        // share the requested code, only the first is used because of the break.
                        for (ClockInRuleBean clockInRuleBean : ruleList) {
                            tempBean = clockInRuleBean;
                            if (tempBean == null) {
                                continue;
                            }
                            tempCode = tempBean.getDocCode();
                            if (TextUtils.isEmpty(tempCode)) {
                                continue;
                            }
                            if (docCode.equals(tempCode)) {
                                activity.originalRule = tempBean;
                                activity.initTipPopup();
                                if (activity.originalRule != null) {
                                    // Edits go to a deep copy, so changes made through editRule do
                                    // not alter the loaded values kept in originalRule.
                                    activity.editRule = (ClockInRuleBean) ObjectCopier.deepCopy(activity.originalRule);
                                }
                                activity.refreshViews();
                                break;
                            }
                        }
                    }
                }
                // The settings block is read even when no rule matched, so settingBean can be set
                // while originalRule stays unchanged.
                JsonElement settingElement = jsonObj.get("settings");
                if (settingElement != null && !settingElement.isJsonNull()) {
                    String json = settingElement.toString();
                    ClockInSettingBean settingBean = (ClockInSettingBean) JsonUtils.fromJson(json, new ClockInSettingTypeToken(this).getType());
                    if (settingBean != null) {
                        activity.settingBean = settingBean;
                        // The rule above was shown before the settings that name its values.
                        activity.refreshViews();
                    }
                }
            }
        }
    }

    @Override
    public void logError(String string) {
        // On a failed request only the progress indicator is hidden; the screen keeps whatever
        // rule it already had.
        super.logError(string);
        activity.dismissProgress();
    }
}
