/*
 * Handles the reply listing selectable values for one master-slave field of a FormDetailFragment.
 * With state 0 and a non-empty info array, the array is parsed into a list and stored in the
 * fragment's list adapter under the field id in lower case. Any other state shows msg as a toast.
 * Parse and adapter errors are only printed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class FieldListResponseCallback extends BaseObserver<JsonElement> {
    final FormDetailFragment host;
    /**
     * The field whose options this reply carries; its field id becomes the adapter key.
     */
    final FunctionSettingBean.MasterSlaveBean setting;
    FieldListResponseCallback(FormDetailFragment host, FunctionSettingBean.MasterSlaveBean setting) { this.host = host; this.setting = setting; }
    @Override
    public void onSuccess(JsonElement element) {
                                    if (element == null) return;
                                    try {
                                        if (!element.isJsonObject()) return;
                                        JsonObject resultObject = element.getAsJsonObject();
                                        if (resultObject == null) return;
                                        JsonElement msgElement;
                                        JsonElement stateElement;
                                        int state;
                                        String msg = "";
                                        msgElement = resultObject.get("msg");
                                        if (msgElement != null && !msgElement.isJsonNull()) {
                                                    msg = msgElement.toString();
                                        }
                                        // Unlike the form configuration reply, a missing state
                                        // counts as -1 here, so such a reply is treated as
                                        // failure.
                                        state = -1;
                                        stateElement = resultObject.get("state");
                                        if (stateElement != null && !stateElement.isJsonNull()) {
                                                    state = stateElement.getAsInt();
                                        }
                                        if (state == 0) {
                                                    JsonElement infoElement = resultObject.get("info");
                                                    if (infoElement != null && infoElement.isJsonArray()) {
                                                        JsonArray dataArray = infoElement.getAsJsonArray();
                                                        // An empty or missing array means putSelectData is
                                                        // not called for this field.
                                                        if (dataArray != null && dataArray.size() > 0) {
                                                            List dataList = new ArrayList<>();
                                                            Gson gson = JsonUtils.gson;
                                                            // JsonUtils.gson converts the array using the
                                                            // element type given by SelectDataTypeTokenB, and an
                                                            // item that does not fit throws into the catch. The
                                                            // key is lower-cased, so a field id "CustName" is
                                                            // stored under "custname".
                                                            dataList = gson.fromJson(dataArray, new SelectDataTypeTokenB(this).getType());
                                                            // 填充列表数据到ListAdapter中
                                                            host.listAdapter.putSelectData(setting.getFieldid().toLowerCase(), dataList);
                                                        }
                                                    }
                                        } else {
                                                    // A failing state with no msg fails silently.
                                                    if (!TextUtils.isEmpty(msg)) {
                                                        ToastUtils.show(msg);
                                                    }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
    }
    /**
     * Errors only go to the base handler, and the adapter is not touched.
     */
    @Override
    public void logError(String message) {
        super.logError(message);
    }
}
