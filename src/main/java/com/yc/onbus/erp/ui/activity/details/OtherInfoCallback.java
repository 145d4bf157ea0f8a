/*
 * Turns a server-supplied field list into a parameter string and asks the activity to load data
 * with it. The reply's msg holds the field names. Their values come from the activity's save JSON,
 * optionally extended with the otherInfo intent map, and are joined in field order with "@p@".
 * With no usable field list, an empty joined string or an exception, the progress indicator is
 * closed; otherwise requestData is called and the progress is left open.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.List;
import java.util.Map;
import java.util.Set;

class OtherInfoCallback extends BaseObserver<JsonElement> {
    final FormTypeDetailActivity activity;

    OtherInfoCallback(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject != null && jsonObject.has("msg")) {
                    String fields = jsonObject.get("msg").getAsString();
                    if (TextUtils.isEmpty(fields)) {
                        activity.dismissProgress();
                        return;
                    }
                    // Quotes, brackets and apostrophes are stripped, so a list such as
                    // ["Code","Name"] becomes Code,Name.
                    fields = fields.replace("\"", "");
                    fields = fields.replace("[", "");
                    fields = fields.replace("]", "");
                    fields = fields.replace("'", "");
                    // A list made only of those characters is now empty and ends here.
                    if (TextUtils.isEmpty(fields)) {
                        activity.dismissProgress();
                        return;
                    }
                    //1 拆分字段
                    String[] fieldArray = fields.split(",");
                    //2 添加所有信息为json
                    JsonObject infoJson = activity.buildSaveJson();
                    // A null save JSON is replaced with an empty object so the lookups below
                    // simply find nothing.
                    if (infoJson == null) {
                        infoJson = new JsonObject();
                    }
                    // For formType 22 the otherInfo map from the intent is merged in. Keys are
                    // lower-cased to match the lower-cased field names, null or empty values
                    // become "", entries with empty keys are dropped, and an existing key is
                    // overwritten.
                    if (activity.getIntent().getSerializableExtra("otherInfo") != null && activity.formType == 22) {
                        Map<String, String> otherInfo = (Map<String, String>) activity.getIntent().getSerializableExtra("otherInfo");
                        if (otherInfo != null) {
                            Set<Map.Entry<String, String>> entries = otherInfo.entrySet();
                            for (Map.Entry<String, String> entry : entries) {
                                if (entry == null) {
                                    continue;
                                }
                                String key = entry.getKey();
                                String value = entry.getValue();
                                if (TextUtils.isEmpty(value)) {
                                    value = "";
                                }
                                if (!TextUtils.isEmpty(key)) {
                                    infoJson.addProperty(key.toLowerCase(), value);
                                }
                            }
                        }
                    }
                    // Without a loaded function setting this second merge is skipped.
                    if (activity.functionSetting != null) {
                        List<FunctionSettingBean.MasterSlaveBean> fieldList = activity.functionSetting.getMasterSlaveList();
                        // When getMasterSlaveList() is empty, the intent values are added regardless of
                        // formType. For formType 22 this writes the same keys with the same values
                        // again.
                        if (fieldList == null || fieldList.size() == 0) {
                            Map<String, String> otherInfo = (Map<String, String>) activity.getIntent().getSerializableExtra("otherInfo");
                            if (otherInfo != null) {
                                Set<Map.Entry<String, String>> entries = otherInfo.entrySet();
                                for (Map.Entry<String, String> entry : entries) {
                                    if (entry == null) {
                                        continue;
                                    }
                                    String key = entry.getKey();
                                    String value = entry.getValue();
                                    if (TextUtils.isEmpty(value)) {
                                        value = "";
                                    }
                                    if (!TextUtils.isEmpty(key)) {
                                        infoJson.addProperty(key.toLowerCase(), value);
                                    }
                                }
                            }
                        }
                    }
                    //3 按字段顺序依次从json中取值
                    String postExt = "";
                    // Each value is appended, then "@p@" unless this is the last field. A missing,
                    // JSON null or empty value appends nothing, so its slot is marked only by
                    // separators. For example, fields Code,Name with only name=Widget in the JSON
                    // give "@p@Widget".
                    for (int i = 0; i < fieldArray.length; i++) {
                        String field = fieldArray[i];
                        // An empty field name adds neither a value nor a separator, so "a,,b"
                        // yields the same string as "a,b".
                        if (!TextUtils.isEmpty(field)) {
                            field = field.toLowerCase();
                            //4 如果json中有值，则取，如果没有，添加空串
                            if (infoJson.has(field)) {
                                JsonElement fieldValueEle = infoJson.get(field);
                                if (fieldValueEle != null) {
                                    if (!fieldValueEle.isJsonNull()) {
                                        // A nested object or array value makes getAsString throw,
                                        // which lands in the catch that closes the progress.
                                        String value = fieldValueEle.getAsString();
                                        if (!TextUtils.isEmpty(value)) {
                                            postExt = postExt + value;
                                        } else {
                                            postExt = "" + postExt;
                                        }
                                    } else {
                                        postExt = "" + postExt;
                                    }
                                } else {
                                    postExt = "" + postExt;
                                }
                            } else {
                                postExt = "" + postExt;
                            }
                            //5 分隔
                            if (i != fieldArray.length - 1) {
                                postExt = postExt + "@p@";
                            }
                        }
                    }
                    //6 重新请求数据
                    if (!TextUtils.isEmpty(postExt)) {
                        activity.requestData(postExt);
                        return;
                    }
                }
            }
            // Also reached when the reply is not an object or lacks msg.
            activity.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissProgress();
        }
    }

    @Override
    public void logError(String error) {
        // A failed request only closes the progress; no message is shown.
        super.logError(error);
        activity.dismissProgress();
    }
}
