/*
 * Handles the server reply that lists dropdown options for one field. On a JSON object whose
 * "state" is 0 and whose "info" is a non-empty array, it parses the array into a list and fills
 * the holder's options. It then caches the list under the lower-cased field id, empties the grid
 * adapter, feeds the option adapter and opens the option dialog. It also records the options under
 * the holder's field key and caches the row's "matcode". Other replies become toasts. The success
 * and error paths both dismiss the holder's progress indicator in a finally block, so it closes
 * even when parsing throws.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class OptionsLoadCallback extends BaseObserver<JsonElement> {

    final FieldViewHolder holder;

    final FunctionSettingBean.MasterSlaveBean setting;

    OptionsLoadCallback(FieldViewHolder viewHolder, FunctionSettingBean.MasterSlaveBean fieldBean) {
        this.holder = viewHolder;
        this.setting = fieldBean;
    }

    @Override
    public void onSuccess(JsonElement jsonData) {
        try {
            if (jsonData != null) {
                // A reply that is not a JSON object is shown raw as a toast, and nothing is
                // loaded.
                if (!jsonData.isJsonObject()) {
                    ToastUtils.show(jsonData.toString());
                } else {
                    JsonObject obj = jsonData.getAsJsonObject();
                    if (obj != null) {
                        String msg = "";
                        JsonElement element = obj.get("msg");
                        if (element != null && !element.isJsonNull()) {
                            // toString keeps JSON quoting, so a string message such as "bad" is
                            // shown with its quote marks.
                            msg = element.toString();
                        }
                        element = obj.get("state");
                        // A missing or null "state" stays -1 and goes to the message branch; a
                        // non-numeric state makes getAsInt throw, which the catch below absorbs.
                        int state = -1;
                        if (element != null && !element.isJsonNull()) {
                            state = element.getAsInt();
                        }
                        if (state == 0) {
                            //获取下拉Item
                            element = obj.get("info");
                            // If "info" is absent or not an array, nothing is loaded and no toast
                            // appears.
                            if (element != null && element.isJsonArray()) {
                                JsonArray array = element.getAsJsonArray();
                                if (array != null && array.size() > 0) {
                                    //获取数据列表
                                    if (holder.selectedOptions == null) {
                                        holder.selectedOptions = new ArrayList<>();
                                    }
                                    // Clearing both lists first keeps earlier selections or
                                    // options from a previous load from mixing with the new ones.
                                    holder.selectedOptions.clear();
                                    if (holder.options == null) {
                                        holder.options = new ArrayList<>();
                                    }
                                    holder.options.clear();
                                    JsonArray optionArray = array.getAsJsonArray();
                                    if (optionArray != null && optionArray.size() > 0) {
                                        List datas = new ArrayList<>();
                                        Gson gson = new Gson();
                                        // Gson needs a full Type rather than a class literal to
                                        // build a generic list, and the token's getType supplies
                                        // it.
                                        Type type = new OptionListTypeToken(this).getType();
                                        datas = gson.fromJson(optionArray, type);
                                        //添加进缓存
                                        String fieldId = setting.getFieldid();
                                        if (!TextUtils.isEmpty(fieldId)) {
                                            fieldId = fieldId.toLowerCase();
                                        }
                                        holder.options.addAll(datas);
                                        if (holder.options != null && holder.options.size() > 0) {
                                            // The cache receives the parsed list itself, while
                                            // holder.options is a separate list holding the same
                                            // elements.
                                            holder.optionsCache.put(fieldId, datas);
                                        }

                                        // The grid adapter is reset to an empty list before the
                                        // option dialog is shown.
                                        holder.gridAdapter.setData(new ArrayList<>());
                                        if (holder.optionAdapter != null) {
                                            holder.optionAdapter.setData(holder.options);
                                        }
                                        if (holder.optionDialog != null) {
                                            holder.optionDialog.show();
                                        }
                                    } else {
                                        ToastUtils.show("无可选项目");
                                    }

                                    if (holder.optionsMap == null) {
                                        holder.optionsMap = new HashMap<>();
                                    }
                                    // This stores the holder.options list itself, so the clear at
                                    // the top of the next load also empties this entry.
                                    holder.optionsMap.put(holder.fieldKey, holder.options);
                                    //缓存物料编号
                                    String matCode = holder.getJsonValue("matcode", holder.data);
                                    if (!TextUtils.isEmpty(matCode)) {
                                        if (holder.matCodeCache == null) {
                                            holder.matCodeCache = new HashMap<>();
                                        }
                                        holder.matCodeCache.put(holder.fieldKey, matCode);
                                    }
                                } else {
                                    // An empty "info" array shows a toast and leaves the holder's
                                    // lists untouched.
                                    ToastUtils.show("暂无可选数据！");
                                }
                            }
                        } else {
                            // A nonzero state shows the server message only if one was sent;
                            // otherwise the failure is silent.
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.show(msg);
                            }
                        }
                    } else {
                        ToastUtils.show(jsonData.toString());
                    }
                }
            }

        } catch (Exception e) {
            // Parsing errors are only printed; the finally block still closes the progress
            // indicator.
            e.printStackTrace();
        } finally {
            holder.dismissProgress();
        }
    }

    @Override
    public void logError(String msg) {
        try {
            super.logError(msg);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            holder.dismissProgress();
        }
    }
}
