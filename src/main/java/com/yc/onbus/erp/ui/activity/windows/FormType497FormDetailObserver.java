package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * The setting of one form of a FormType497 document (getFormSetting). It becomes the current
 * setting, and the window info is asked for next with the form's sort fields; that answer
 * (PrimeKeyLoadCallback) loads the rows.
 */
class FormType497FormDetailObserver extends BaseObserver<JsonElement> {
    final FormType497DetailActivityNew activity;
    final int type;
    final boolean isHead;
    final String targetFormId;
    final boolean forceMain;

    FormType497FormDetailObserver(FormType497DetailActivityNew activity, int type, boolean isHead, String targetFormId, boolean forceMain) {
        this.activity = activity;
        this.type = type;
        this.isHead = isHead;
        this.targetFormId = targetFormId;
        this.forceMain = forceMain;
    }

    @Override
    public void onSuccess(JsonElement json) {
        try {
            if (json == null || json.isJsonNull()) {
                activity.dismissProgress();
                return;
            }
            FunctionSettingBean setting = JsonUtils.gson.fromJson(json, FunctionSettingBean.class);
            if (setting == null) {
                activity.dismissProgress();
                return;
            }
            activity.currentSetting = setting;
            activity.loadWindowInfo(targetFormId, activity.getSortParams(setting), type, isHead, forceMain);
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissProgress();
        }
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        activity.dismissProgress();
    }
}
