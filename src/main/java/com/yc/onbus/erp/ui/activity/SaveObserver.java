package com.yc.onbus.erp.ui.activity;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of save180210 for ClockInRuleEditActivity ({state, msg}; state 0 is success). A saved rule
 * becomes the new baseline (no "unsaved" prompt) and the screen closes with RESULT_OK.
 */
class SaveObserver extends BaseObserver<JsonElement> {
    final ClockInRuleEditActivity activity;

    SaveObserver(ClockInRuleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement element) {
        activity.dismissProgress();
        String message = ProcessRuleObserver.stateMessage(element);
        if (message != null) {
            activity.showMessage("保存失败：" + message);
            return;
        }
        activity.originalRule = activity.editRule;
        ToastUtils.show("保存成功");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.dismissProgress();
    }
}
