/*
 * Loads the choice list for one select field. The reply must be a JSON object with "state", "msg"
 * and "info". Only state 0 counts as success, and then a non-empty "info" array is parsed into
 * SelectDataBean rows and handed to the adapter under the field's lower-cased id. Any other state
 * shows "msg" as a toast and stops. Parse errors, such as a non-numeric state, are caught and
 * printed.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class SelectDataCallback extends BaseObserver<JsonElement> {

        final FormTypeDetailActivity activity;
        final FunctionSettingBean.MasterSlaveBean settingBean;
        SelectDataCallback(FormTypeDetailActivity activity, FunctionSettingBean.MasterSlaveBean settingBean) {
            super();
            this.activity = activity;
            this.settingBean = settingBean;
        }

        @Override
        public void onSuccess(JsonElement reply) {
            try {
                if (reply == null) {
                    return;
                }
                JsonObject result = null;
                // A non-object reply, such as a bare array, is dropped, because the state and info
                // fields can only be read from an object.
                if(reply.isJsonObject()){
                    result = reply.getAsJsonObject();
                }
                if(result == null) return;

                String msg = "";
                JsonElement jsonElement = result.get("msg");
                if (jsonElement != null && !jsonElement.isJsonNull()){
                    msg = jsonElement.toString();
                }
                // Starts at -1 so a missing or null "state" counts as a failure rather than
                // success.
                int state = -1;
                jsonElement = result.get("state");
                if (jsonElement != null && !jsonElement.isJsonNull()){
                    state = jsonElement.getAsInt();
                }
                // Any state other than 0, for example 1 or the default -1, ends here after an
                // optional toast, so the adapter is not touched.
                if (state != 0) {
                    if(!TextUtils.isEmpty(msg))
                        ToastUtils.show(""+msg);
                    return;
                }
                JsonArray infoArray = null;
                // A missing or non-array "info", or an empty one, leaves the adapter's current
                // data for this field as it was.
                jsonElement = result.get("info");
                if (jsonElement != null && jsonElement.isJsonArray()){
                    infoArray = jsonElement.getAsJsonArray();
                }
                //state==0
                if(infoArray != null && infoArray.size() > 0) {
                    if(infoArray != null && infoArray.size() > 0) {
                        List<SelectDataBean> dataList = new ArrayList<>();

                        dataList = JsonUtils.gson.fromJson(infoArray, new SelectDataInfoListToken(this).getType());

                        // Example: setting fieldid "Unit" stores the list under "unit". This call
                        // uses the setting's own field id, whereas the parsed rows only fill the
                        // list.
                        activity.adapter.putSelectData(settingBean.getFieldid().toLowerCase(), dataList);
                    }
                }

            } catch (Exception e) {
                // Catches failures from getAsInt, Gson parsing or the adapter call, so this
                // callback does not throw.
                e.printStackTrace();
            }
        }

        @Override
        public void logError(String e) {
            super.logError(e);
        }
    }
