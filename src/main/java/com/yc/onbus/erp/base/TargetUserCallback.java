package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ChatTargetBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the chat targets; the users chosen before stay chosen, else the first one returned is.
 */
class TargetUserCallback extends BaseObserver<JsonElement> {
    final BaseActivity activity;

    TargetUserCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        // super.onError runs inside the try, so a failure there or in the toast is only logged.
        try {
            super.onError(e);
            ToastUtils.show("获取目标用户信息出错：" + e.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement != null && !jsonElement.isJsonNull()) {
            if (jsonElement.isJsonArray()) {
                List<ChatTargetBean> targets = new Gson().fromJson(jsonElement, new ChatTargetListToken(this).getType());
                // An empty array changes nothing.
                if (targets != null && targets.size() > 0) {
                    activity.createTargetPopup();
                    // The adapter is read after createTargetPopup and may still be null; then
                    // nothing is selected.
                    if (activity.targetAdapter != null) {
                        // The users chosen before stay chosen, as the same users of the new
                        // list (by user code), so none is chosen twice; the first user is chosen
                        // only while none is. The selection is set before the target list.
                        List<ChatTargetBean> chosen = new ArrayList<>();
                        for (ChatTargetBean target : targets) {
                            for (ChatTargetBean before : activity.chatTargets) {
                                if (target != null && before != null && TextUtils.equals(target.getUserCode(), before.getUserCode())) {
                                    chosen.add(target);
                                    break;
                                }
                            }
                        }
                        if (chosen.isEmpty()) {
                            chosen.add(targets.get(0));
                        }
                        activity.chatTargets.clear();
                        activity.chatTargets.addAll(chosen);
                        activity.targetAdapter.replaceSelectedTargets(activity.chatTargets);
                        activity.targetAdapter.replaceTargets(targets);
                    }
                }
            } else {
                jsonElement.isJsonObject();
            }
        }
    }
}
