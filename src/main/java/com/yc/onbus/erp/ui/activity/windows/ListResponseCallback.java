/*
 * Handles a reply of selectable values for the list entry named listKey in
 * FormType497DetailActivityNew. A non-empty JSON array is parsed through SelectDataTypeTokenA and
 * stored in the activity's list adapter under listKey. A JSON object's msg is only written to the
 * log under the activity's class name and is not shown to the user. A null reply, an empty array
 * or any other element kind changes nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

class ListResponseCallback extends BaseObserver<JsonElement> {
    final FormType497DetailActivityNew activity;
    /**
     * Key under which the parsed values are stored in the adapter, used as given with no case
     * change.
     */
    final String listKey;
    ListResponseCallback(FormType497DetailActivityNew activity, String listKey) { this.activity = activity; this.listKey = listKey; }
    @Override
    public void onSuccess(JsonElement element) {
                                    if (element != null) {
                                        try {
                                            if (element.isJsonArray()) {
                                                JsonArray dataArray = element.getAsJsonArray();
                                                if (dataArray != null && dataArray.size() > 0) {
                                                    List dataList = new ArrayList<>();
                                                    Gson gson = new Gson();
                                                    // A fresh Gson instance does the conversion. An
                                                    // element that does not fit the token's type throws
                                                    // and is caught below.
                                                    dataList = gson.fromJson(dataArray, new SelectDataTypeTokenA(this).getType());
                                                    // 填充列表数据到ListAdapter中
                                                    activity.listAdapter.putSelectDataItem(listKey, dataList);
                                                }
                                            } else if (element.isJsonObject()) {
                                                JsonObject object = element.getAsJsonObject();
                                                if (object != null && object.has("msg")) {
                                                    // getAsString on an object or array msg throws, and
                                                    // the catch prints it.
                                                    String msg = object.get("msg").getAsString();
                                                    if (!TextUtils.isEmpty(msg)) {
                                                        // The cast to BaseActivity is there to read its
                                                        // className field, which serves as the log tag.
                                                        LogUtils.log(((BaseActivity) activity).className, msg);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
    }
    @Override
    public void logError(String message) {
        super.logError(message);
    }
}
