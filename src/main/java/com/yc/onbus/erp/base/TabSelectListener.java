/*
 * Updates an edit box and the approval menu when a tab is picked. The tab's String tag selects a
 * list of MenuBean items from tabMap. The first item's field id fills the box from params and is
 * matched against the field settings to decide whether the box is enabled and what hint it shows.
 * The whole list is then given to the activity's oaButtonAdapter as the new menu. Any exception,
 * including a tag that is not a String, is printed and leaves the views as far as they were
 * updated.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.MenuBean;

import java.util.List;
import java.util.Map;

class TabSelectListener implements TabLayout.OnTabSelectedListener {
    final BaseActivity activity;
    final Map tabMap;
    final JsonObject params;
    final List fieldList;
    final EditText editText;
    final int mode;

    TabSelectListener(final BaseActivity activity, final Map tabMap, final JsonObject params,
                      final List fieldList, int mode, final EditText editText) {
        this.activity = activity;
        this.tabMap = tabMap;
        this.params = params;
        this.fieldList = fieldList;
        this.mode = mode;
        this.editText = editText;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        try {
            if (tab != null && tab.getTag() != null) {
                // A null or empty tag, or a key absent from tabMap, changes nothing.
                String key = (String) tab.getTag();
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                if (tabMap != null && tabMap.containsKey(key)) {
                    List list = (List) tabMap.get(key);
                    if (list != null) {

                        String fieldName = "";
                        // Only the first menu item's field id is used. An empty list clears the
                        // box and gives the adapter an empty menu.
                        if (list.size() > 0) {
                            Object obj = list.get(0);
                            if (obj != null) {
                                MenuBean bean = (MenuBean) obj;
                                String fieldId = bean. getFieldid();
                                if (!TextUtils.isEmpty(fieldId)) {
                                    // The box text comes from params through getStringIgnoreCase
                                    // with this field id.
                                    fieldName = activity.getStringIgnoreCase(fieldId, params);

                                    //根据id获取到fieldSetting的某个，设定readonly、hint等，以及编辑字段
                                    if (fieldList != null) {
                                        // Settings are matched by field id ignoring case, and the
                                        // loop stops at the first match. If nothing matches, the
                                        // enabled state and hint left by the previous tab stay.
                                        for (int i = 0; i < fieldList.size(); i++) {
                                            FunctionSettingBean.MasterSlaveBean settingBean =
                                                    (FunctionSettingBean.MasterSlaveBean) (fieldList. get(i));
                                            if (settingBean == null) {
                                                continue;
                                            }

                                            String siFieldId = settingBean.getFieldid();
                                            if (TextUtils.isEmpty(siFieldId)) {
                                                continue;
                                            }
                                            if (TextUtils.isEmpty(fieldId)) {
                                                continue;
                                            }

                                            if (siFieldId.equalsIgnoreCase(fieldId)) {
                                                boolean editable;
                                                int readonly = settingBean. getReadonly();
                                                // readonly 1 always disables the box; any other
                                                // value defers to activity.isEditable with this
                                                // listener's mode.
                                                if (readonly == 1) {
                                                    editable = false;
                                                } else {
                                                    editable =
                                                            activity.isEditable(settingBean, mode);
                                                }
                                                if (editable) {
                                                    editText.setEnabled(true);
                                                } else {
                                                    editText.setEnabled(false);
                                                }


                                                String hint = "";
                                                Object hints = settingBean. getHints();
                                                if (hints != null) {
                                                    hint = String.valueOf(hints);
                                                }
                                                // A null or empty hint setting falls back to the
                                                // default prompt.
                                                if (TextUtils.isEmpty(hint)) {
                                                    hint = "请在此处填写审核意见";
                                                }
                                                editText.setHint(hint);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                        }

                        if (TextUtils.isEmpty(fieldName)) {
                            fieldName = "";
                        }
                        // The text is set even when no setting matched, so picking a tab always
                        // replaces the box content.
                        editText.setText(fieldName);
                        //重绘菜单
                        activity.oaButtonAdapter.setData(list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
