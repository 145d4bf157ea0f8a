/*
 * Sets the label of one tab from a select-data reply. The reply is a JSON array of select items,
 * and their field ids are joined with commas. If the result is not empty, it becomes the text of
 * the first tab in the activity's tabLayout whose tag matches tabTag, ignoring case. Object
 * replies, empty lists and logged errors leave the tabs unchanged.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class TabSelectCallback extends BaseObserver<JsonElement> {
    final BaseActivity activity;
    final String tabTag;

    TabSelectCallback(BaseActivity baseActivity, String tagStr) {
        activity = baseActivity;
        tabTag = tagStr;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement != null) {
            try {
                if (jsonElement.isJsonArray()) {
                    JsonArray jsonArray = jsonElement.getAsJsonArray();
                    if (jsonArray != null && jsonArray.size() > 0) {
                        List<SelectDataBean> list = new ArrayList<>();
                        Gson gson = new Gson();
                        // The TypeToken subclass keeps the generic element type so Gson builds
                        // SelectDataBean items rather than untyped maps.
                        Type infoType = new PageSelectDataListType(this).getType();
                        list = gson.fromJson(jsonArray, infoType);
                        if (list.size() == 0) {
                            return;
                        }
                        SelectDataBean tempSelect;
                        String selectValue = "";
                        String selectFieldId;
                        // A comma follows each kept id unless it is at the last index, so the ids
                        // X and Y give the label "X,Y"; null items and empty ids are skipped.
                        for (int i = 0; i < list.size(); i++) {
                            tempSelect = list.get(i);
                            if (tempSelect != null) {
                                selectFieldId = tempSelect.getFieldid();
                                if (!TextUtils.isEmpty(selectFieldId)) {
                                    selectValue += selectFieldId;
                                    if (i != list.size() - 1) {
                                        selectValue += ",";
                                    }
                                }
                            }
                        }
                        // A label is applied only when at least one field id was found, so an
                        // all-empty list keeps the tab's current text.
                        if (!TextUtils.isEmpty(selectValue)) {
                            if (activity.tabLayout != null) {
                                String currTag;
                                Object obj;
                                TabLayout.Tab tab;
                                // Tabs are compared by the string form of their tag, ignoring
                                // case, and the loop stops at the first match, so any later tabs
                                // with the same tag keep their text.
                                for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
                                    tab = activity.tabLayout.getTabAt(i);
                                    if (tab != null) {
                                        obj = tab.getTag();
                                        if (obj != null) {
                                            currTag = String.valueOf(obj);
                                            if (!TextUtils.isEmpty(currTag)) {
                                                if (currTag.equalsIgnoreCase(tabTag)) {
                                                    tab.setText(selectValue);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (jsonElement.isJsonObject()) {
                }
            } catch (Exception e) {
                // Any parsing or UI exception is printed and the tab text is left as it was.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void logError(String er) {
        // Errors are only logged by the base class; no tab text changes.
        super.logError(er);
    }
}
