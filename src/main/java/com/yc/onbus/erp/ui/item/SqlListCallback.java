/*
 * Receives the option list for a SingleSelectPopListItem and brings the item in line with it. The
 * options are cached under the field key and copied into selectData, and their names go into keys
 * in the same order. If the item's params hold a preset for the field, the matching option is
 * shown and its id reported to the value listener; otherwise the shown value is cleared. After an
 * array response, the item's container gets a click handler that reloads options and opens the
 * dialog, and the dialog receives the new names. An object response carrying "msg" is shown as a
 * toast and logged instead.
 */
package com.yc.onbus.erp.ui.item;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class SqlListCallback extends BaseObserver<JsonElement> {
    final SingleSelectPopListItem item;
    /**
     * Key into the item's optionCache. It is passed in by the caller and is separate from the
     * bean's field id, which is used for params lookups.
     */
    final String fieldKey;
    final FunctionSettingBean.MasterSlaveBean bean;

    SqlListCallback(SingleSelectPopListItem singleSelectPopListItem, String fieldid, FunctionSettingBean.MasterSlaveBean bean) {
        super();
        this.item = singleSelectPopListItem;
        this.fieldKey = fieldid;
        this.bean = bean;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        // A null response changes nothing.
        if (jsonElement == null) {
            return;
        }
        try {
            if (jsonElement.isJsonArray()) {
                JsonArray jsonArray= jsonElement.getAsJsonArray();
                // keys is emptied on every array response, so the dialog ends up with only this
                // response's names.
                if (this.item.keys == null) {
                    this.item.keys = new ArrayList();
                }
                this.item.keys.clear();
                // Empty result: an empty list is cached and selectData is cleared. A field that
                // had a preset in params has its value cleared and "" reported, and keys stays
                // empty.
                if (jsonArray == null || jsonArray.size()<=0) {
                    this.item.optionCache.put(this.fieldKey, new ArrayList());
                    if (this.item.selectData != null) {
                        this.item.selectData.clear();
                    }
                    if (this.item.params != null && this.item.params.containsKey(this.bean.getFieldid())) {
                        this.item.valueView.setText("");
                        if (this.item.itemValueListener != null) {
                            this.item.itemValueListener.onValueChanged(this.item.fieldId, "");
                        }
                    }
                } else {
                    List<SelectDataBean> arrayList = new ArrayList();
                    // Gson parses the array into beans using the TypeToken; only a non-empty
                    // result replaces the cached list.
                    arrayList = (List) new Gson().fromJson(jsonArray, new SelectDataListType(this).getType());
                    if (arrayList.size() > 0) {
                        this.item.optionCache.put(this.fieldKey, arrayList);
                    }
                    String tmpV = "";
                    try {
                        // params are looked up by the exact field id, not the lower-cased key. One
                        // pair of surrounding quotes is stripped, so "'12'" becomes "12".
                        if (this.item.params != null && this.item.params.containsKey(this.bean.getFieldid())) {
                            tmpV = this.item.params.get(this.bean.getFieldid());
                            if (!TextUtils.isEmpty(tmpV) && tmpV.startsWith("'") && tmpV.endsWith("'")) {
                                tmpV = tmpV.substring(tmpV.indexOf("'", 0) + 1, tmpV.lastIndexOf("'"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (this.item.selectData == null) {
                        this.item.selectData = new ArrayList();
                    }
                    this.item.selectData.clear();
                    // selectData is rebuilt from the cache, not from arrayList directly.
                    if (this.item.optionCache.get(this.fieldKey) != null) {
                        this.item.selectData.addAll((Collection) this.item.optionCache.get(this.fieldKey));
                    }

                    if (this.item.selectData != null) {
                        // keys gets each fieldname in selectData order, keeping keys.get(i) and
                        // selectData.get(i) on the same option for SelectItemListener.
                        for (SelectDataBean itemBean:this.item.selectData) {
                            try {
                                this.item.keys.add(itemBean.getFieldname());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Matching runs only with a non-empty preset. Each option is tried against
                        // three tests in turn; the first hit wins and ends the loop.
                        for (SelectDataBean itemBean:this.item.selectData) {
                            if (itemBean == null) {
                                continue;
                            }
                            try {
                                if (!TextUtils.isEmpty(tmpV)) {
                                    // Test one applies when both values pass StringUtils.isNumeric
                                    // and the preset contains "." and ends in "0". A preset such
                                    // as "5.0" is then reduced by StringUtils.extractIntegerPart
                                    // and compared with the fieldid, and if it differs the exact
                                    // tests below still run.
                                    if (StringUtils.isNumeric(itemBean.getFieldid()) && StringUtils.isNumeric(tmpV) && tmpV.contains(".") && tmpV.endsWith("0")) {
                                        String value = StringUtils.extractIntegerPart(tmpV);
                                        if (!TextUtils.isEmpty(value) && itemBean.getFieldid().equals(value)) {
                                            this.item.valueView.setText(itemBean.getFieldname());
                                            // getSelectDialog() runs before selectDialog is read,
                                            // and a hit reports the fieldid, not the name.
                                            this.item.getSelectDialog();
                                            if (this.item.itemValueListener != null) {
                                                this.item.itemValueListener.onValueChanged(this.item.fieldId, itemBean.getFieldid());
                                            }

                                            if (this.item.selectDialog != null) {
                                                this.item.selectDialog.setSelected(itemBean.getFieldname());
                                            }
                                            break;
                                        }
                                    }

                                    // Test two: the preset equals the fieldid exactly.
                                    if (itemBean.getFieldid().equals(tmpV)) {
                                        this.item.valueView.setText(itemBean.getFieldname());
                                        this.item.getSelectDialog();
                                        if (this.item.itemValueListener != null) {
                                            this.item.itemValueListener.onValueChanged(this.item.fieldId, itemBean.getFieldid());
                                        }

                                        if (this.item.selectDialog != null) {
                                            this.item.selectDialog.setSelected(itemBean.getFieldname());
                                        }
                                        break;
                                    }

                                    // Test three: the preset equals the display name, yet the
                                    // fieldid is what gets reported. For example, preset "Red" on
                                    // option id "2" named "Red" shows "Red" and reports "2".
                                    if (itemBean.getFieldname().equals(tmpV)) {
                                        this.item.valueView.setText(itemBean.getFieldname());
                                        this.item.getSelectDialog();
                                        if (this.item.itemValueListener != null) {
                                            this.item.itemValueListener.onValueChanged(this.item.fieldId, itemBean.getFieldid());
                                        }

                                        if (this.item.selectDialog != null) {
                                            this.item.selectDialog.setSelected(itemBean.getFieldname());
                                        }
                                        break;
                                    }

                                    // An option that fails all three tests clears the value. After
                                    // the loop, the field shows the matched option, or nothing if
                                    // none matched, and the listener may receive "" several times
                                    // before a match.
                                    this.item.valueView.setText("");
                                    if (this.item.itemValueListener != null) {
                                        this.item.itemValueListener.onValueChanged(this.item.fieldId, "");
                                    }
                                }
                            } catch (Exception e) {
                                // An exception from one option is printed, and the loop goes on
                                // with the next option, skipping that option's remaining tests.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // A non-array response ends here, so the click handler and dialog items below are
                // not updated.
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = (JsonObject) jsonElement.getAsJsonObject();
                    if (jsonObject != null && jsonObject.has("msg")) {
                        String msg = (String) jsonObject.get("msg").getAsString();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(msg);
                            LogUtils.log("SingleSelectPopListItem", "getSqlList failed : ----" + msg + "----");
                        }
                    }
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // Reached only after an array response. Later taps on the container reload options and
            // open the dialog, and the dialog is given the current names, possibly none.
            this.item.container.setOnClickListener(new SingleSelectDialogClickListener(this));
            if (this.item.selectDialog != null) {
                this.item.selectDialog.setItems(this.item.keys);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String string) {
        // Failures are logged by the superclass and also shown as a toast.
        try {
            super.logError(string);
            ToastUtils.showToast(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
