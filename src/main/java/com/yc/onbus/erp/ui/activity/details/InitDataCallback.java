/*
 * Handles the reply that supplies a default value for one form field. A JSON array reply is parsed
 * into SelectDataBean rows, and the first row's fieldid is stored in the activity's defaultValues
 * under the setting's lower-cased field id. A JSON object reply with a non-empty "msg" is only
 * logged as a failure. Success and error paths both post the activity's hideTask 100 ms later, so
 * that task is scheduled however the request ends.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

class InitDataCallback extends BaseObserver<JsonElement> {

        final FormTypeDetailActivity activity;
        final FunctionSettingBean.MasterSlaveBean settingBean;
        InitDataCallback(FormTypeDetailActivity activity, FunctionSettingBean.MasterSlaveBean settingBean) {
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
                if(reply.isJsonArray()) {
                    JsonArray rows = reply.getAsJsonArray();
                    if(rows != null && rows.size() > 0) {
                        List<SelectDataBean> dataList = new ArrayList<>();
                        Gson gson = new Gson();
                        // The TypeToken subclass keeps the List<SelectDataBean> element type, so
                        // Gson builds SelectDataBean objects rather than generic maps.
                        dataList = gson.fromJson(rows, new SettingDataListToken(this).getType());

                        if(dataList.size() == 0) {

                            return;
                        }
                        // Only the first row is used and any further rows are ignored. If that row
                        // is null, or its fieldid is empty, no default is written.
                        SelectDataBean initData = dataList.get(0);
                        if (initData == null) {
                            return;
                        }
                        String initDataId = initData.getFieldid();
                        if(TextUtils.isEmpty(initDataId)){
                            return;
                        }
                        String settingFieldId = settingBean.getFieldid();
                        if(TextUtils.isEmpty(settingFieldId)) {
                            return;
                        }
                        // Example: first row fieldid "A01" and setting fieldid "DeptCode" store
                        // "deptcode": "A01"; a later reply for the same key overwrites it.
                        activity.defaultValues.addProperty(settingFieldId.toLowerCase(), initDataId);
                    }
                }else if(reply.isJsonObject()) {
                    JsonObject dataObj = reply.getAsJsonObject();
                    // An object reply carries no value to apply, so its message is only logged.
                    if(dataObj != null && dataObj.has("msg")) {
                        String msg = dataObj.get("msg").getAsString();
                        if(!TextUtils.isEmpty(msg)) {
                            LogUtils.error("FormTypeDetailActivity", "getInitData failed : ----" + msg + "----");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Placed in finally so the hide task is still posted when parsing throws or when
                // one of the early returns above is taken.
                activity.anchorLayout.postDelayed(activity.hideTask,100);
            }
        }

        @Override
        public void logError(String e) {
            try {
                super.logError(e);
            } finally {
                // The finally block posts hideTask even if the base logError throws, matching the
                // success path.
                activity.anchorLayout.postDelayed(activity.hideTask, 100);
            }
        }
    }
