/*
 * Handles the save reply for the 497 detail form, dismissing progress first. An info containing
 * "success" toasts and sets result 62. On a first save (detailMode false) it then decodes the
 * Base64 code before "#|#", switches to forced-edit detail mode and reloads the form setting. A
 * later save either clears the field values and finishes, or reloads. Any other info is toasted as
 * a failure, and a missing reply or missing info shows a generic failure toast.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;

/**
 * 解析单据保存结果，失败弹提示，成功后按模式清空或刷新
 */
class FormType497DetailSaveCallback extends BaseObserver<JsonObject> {

    final FormType497DetailActivity activity;
    final boolean clearAndFinish;
    final boolean reloadData;

    /**
     * clearAndFinish and reloadData only matter when detailMode was already true. clearAndFinish
     * wins if both are true.
     */
    FormType497DetailSaveCallback(FormType497DetailActivity activity, boolean clearAndFinish, boolean reloadData) {
        this.activity = activity;
        this.clearAndFinish = clearAndFinish;
        this.reloadData = reloadData;
    }

    @Override
    public void onSuccess(JsonObject saveJson) {
        activity.dismissProgress();
        if (saveJson != null) {
            JsonElement infoElem = saveJson.get("info");
            if (infoElem != null) {
                String info = infoElem.getAsString();
                if (!TextUtils.isEmpty(info)) {
                    if (info.contains("success")) {    // 保存成功
                        ToastUtils.show("保存成功！");

                        // detailMode is set true below, so a later save through a new callback
                        // takes the else branch unless something resets it.
                        if (!activity.detailMode) {
                            activity.setResult(62);
                            // "#|#" 前为 Base64 编码的单号
                            String code = "";
                            if (info.contains("#|#")) {
                                // Only the segment before the first separator is decoded; with no
                                // separator or no decoded bytes, docCode keeps its value.
                                String codex = info.substring(0, info.indexOf("#|#"));
                                if (!TextUtils.isEmpty(codex)) {
                                    byte[] bytes = Base64.decode(codex.getBytes(), Base64.DEFAULT);
                                    if (bytes != null && bytes.length > 0) {
                                        code = new String(bytes);
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(code)) activity.docCode = code;

                            // The mode flags are set before loadFormSetting, which gets the same
                            // arguments (formId, 0, false, false, true) as the reload branch.
                            activity.forceEditMode = true;
                            activity.detailMode = true;
                            activity.needsLoad = true;
                            activity.loadFormSetting(activity.formId, 0, false, false, true);
                            if (activity.fieldAdapter != null) {
                                // The field adapter gets an empty integer map once the reload has
                                // been started.
                                activity.fieldAdapter.setIntegerValues(new HashMap<String, Integer>());
                            }
                        } else {
                            activity.setResult(62);
                            if (clearAndFinish) {
                                // Values are cleared before finish, and no reload is requested on
                                // this path.
                                activity.fieldValues.clear();
                                activity.finish();
                            } else if (reloadData) {
                                activity.needsLoad = true;
                                activity.loadFormSetting(activity.formId, 0, false, false, true);
                                if (activity.fieldAdapter != null) {
                                    activity.fieldAdapter.setIntegerValues(new HashMap<String, Integer>());
                                }
                            }
                        }

                        return;
                    }
                    else {
                        // An info of "duplicate" toasts "保存失败：duplicate".
                        ToastUtils.show("保存失败：" + info);
                        return;
                    }
                }
            }
        }
        // Reached when the reply is null, info is missing, or info is empty.
        ToastUtils.show("保存失败");
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        activity.dismissProgress();
        // The raw error message is toasted after progress is dismissed.
        ToastUtils.show(message);
    }
}
