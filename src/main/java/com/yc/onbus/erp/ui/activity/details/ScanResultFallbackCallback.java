/*
 * Handles a scan lookup reply in the same way as ScanResultCallback. An array with at least one
 * record goes to applySelectedRecords, and more than one record also shows the manual-selection
 * toast. An object reply shows its non-empty "msg". Empty arrays and other reply types leave the
 * form unchanged.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class ScanResultFallbackCallback extends BaseObserver<JsonElement> {

        final FormTypeDetailActivity activity;
        ScanResultFallbackCallback(FormTypeDetailActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onSuccess(JsonElement data) {
            if(data instanceof JsonArray) {
                JsonArray infoArray = (JsonArray) data;
                if(infoArray != null){
                    // One record: apply it directly.
                    if (infoArray.size() == 1) {
                        activity.applySelectedRecords(infoArray);
                    } else if (infoArray.size() > 1) {
                        activity.applySelectedRecords(infoArray);
                        ToastUtils.show("扫描结果数量大于1，请点击放大镜按钮使用手动选择功能！");
                    }
                }
            }else if(data instanceof JsonObject){
                // Object replies carry only a message here, which is toasted when present and
                // non-empty.
                JsonObject result = (JsonObject) data;
                JsonElement jsonElement = result.get("msg");
                if(jsonElement != null) {
                    String msg = jsonElement.getAsString();
                    if(!TextUtils.isEmpty(msg)){
                        ToastUtils.show("" + msg);
                    }
                }
            }
        }

        @Override
        public void logError(String e) {
            super.logError(e);
        }
    }
