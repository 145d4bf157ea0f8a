/*
 * Turns a server map of button ID to flag string into a map of lower-cased field ID to integer
 * flag, and hands it to the list adapter of a FormType497DetailActivityNew. The raw object is also
 * kept on the activity as extraJson. Nothing is pushed to the adapter when the reply is empty or
 * the activity has no button beans.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.HashMap;
import java.util.Map;

/** 获取按钮配置回调 */
class ButtonSettingCallback extends BaseObserver<JsonElement> {
    final FormType497DetailActivityNew activity;

    ButtonSettingCallback(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement != null && jsonElement.isJsonObject()) {
            JsonObject buttonObj = jsonElement.getAsJsonObject();
            if (buttonObj != null && buttonObj.size() > 0) {
                activity.extraJson = buttonObj;
                if (null != activity.buttonBeans && activity.buttonBeans.size() > 0) {
                    Map<String, Integer> onlyFlags = new HashMap<String, Integer>();
                    for (FunctionSettingBean.ButtonBean bean : activity.buttonBeans) {
                        if (null != bean) {
                            int buttonId = bean.getButtonID();
                            // Keys are the button ID as a decimal string, so button 12 is looked
                            // up under "12". Buttons absent from the reply get no entry in the map
                            // at all.
                            if (null != activity.extraJson && activity.extraJson.has("" + buttonId)) {
                                int onlyOne = 0;
                                JsonElement flagElement = activity.extraJson.get("" + buttonId);
                                if (null != flagElement && !flagElement.isJsonNull()) {
                                    String flag = flagElement.getAsString();
                                    if (!TextUtils.isEmpty(flag)) {
                                        try {
                                            // A flag that is not an integer, such as "Y", is
                                            // logged and leaves the value at 0. The field is still
                                            // mapped, with 0.
                                            onlyOne = Integer.valueOf(flag);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (!TextUtils.isEmpty(bean.getFieldid()))
                                        onlyFlags.put(bean.getFieldid().toLowerCase(), onlyOne);
                                }
                            }
                        }
                    }
                    if (null != activity.listAdapter) {
                        activity.listAdapter.setIntegerValues(onlyFlags);
                    }
                }
            }
        }
    }

    @Override
    public void logError(String s) {
        super.logError(s);
    }
}
