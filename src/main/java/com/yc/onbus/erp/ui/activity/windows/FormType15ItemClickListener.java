/*
 * Opens FormType15SubsidiaryActivity for a tapped detail row of FormType15DetailActivity,
 * expecting a result under request code 61. The row travels as a one-element JSON array, which is
 * also stored in PermissionUtil.formCode, and its row id comes from the first detail setting's
 * master key or, failing that, from "rowid". Key names and the target form id are read from
 * functionSetting's detail list. Document status, form type, document code, main form id, primary
 * key and the first master record are copied from the activity.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.ui.adapter.FormType15RowAdapter;

import java.util.List;

class FormType15ItemClickListener implements FormType15RowAdapter.SubsidiaryItemListener {

    final FormType15DetailActivity activity;

    FormType15ItemClickListener(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(JsonObject jsonData) {
        Intent intent = new Intent();
        intent.setClass(activity, FormType15SubsidiaryActivity.class);
        intent.putExtra("editFlag", activity.canEditDoc);
        intent.putExtra("isOAButtonEnable", activity.menuDisabled);
        if (null != jsonData && !jsonData.isJsonNull()) {
            JsonArray jsonArray = new JsonArray();
            jsonArray.add(jsonData);
            intent.putExtra("jsonArray", jsonArray.toString());
            PermissionUtil.formCode = jsonArray.toString();
            String rowId = "";
            if (null != activity.functionSetting) {
                if (null != activity.functionSetting.getDetailList() && activity.functionSetting.getDetailList().size() > 0) {
                    FunctionSettingBean.DetailBean item = activity.functionSetting.getDetailList().get(0);
                    if (null != item) {
                        String masterKey = item.getMasterkeys();
                        if (!TextUtils.isEmpty(masterKey)) {
                            // The master key is accepted in its exact form or in lower case, and
                            // getStringIgnoreCase reads it, so masterKey "DocCode" against a row
                            // holding "doccode" still yields a value.
                            if (jsonData.has(masterKey) || jsonData.has(masterKey.toLowerCase())) {
                                rowId = activity.getStringIgnoreCase(masterKey, jsonData);
                            }
                        }
                    }
                }
            }
            // Falls back to "rowid" when the master key gave nothing; a JSON null there is
            // skipped, so in that case no rowId extra is added at all.
            if (TextUtils.isEmpty(rowId)) {
                if (jsonData.has("rowid")) {
                    JsonElement rowIdElement = jsonData.get("rowid");
                    if (null != rowIdElement && !rowIdElement.isJsonNull()) {
                        rowId = rowIdElement.getAsString();
                    }
                }
            }
            if (!TextUtils.isEmpty(rowId)) {
                intent.putExtra("rowId", rowId);
            }
        }
        // masterKeys and detailKeys are taken from the first detail entry, and each is added only
        // when non-empty.
        if (null != activity.functionSetting) {
            if (null != activity.functionSetting.getDetailList() && activity.functionSetting.getDetailList().size() > 0) {
                FunctionSettingBean.DetailBean item = activity.functionSetting.getDetailList().get(0);
                if (null != item) {
                    String masterKey = item.getMasterkeys();
                    String detailKeys = item.getDetailkeys();
                    if (!TextUtils.isEmpty(masterKey)) {
                        intent.putExtra("masterKeys", masterKey);
                    }
                    if (!TextUtils.isEmpty(detailKeys)) {
                        intent.putExtra("detailKeys", detailKeys);
                    }
                }
            }
        }
        if (null != activity.functionSetting) {
            if (null != activity.functionSetting.getDetailList()) {
                // 跳转子表编码
                if (activity.functionSetting.getDetailList().size() > 1) {
                    List<FunctionSettingBean.DetailBean> items = activity.functionSetting.getDetailList();
                    for (FunctionSettingBean.DetailBean mdb : items) {
                        if (null != mdb) {
                            int formId = mdb.getFormid();
                            int detailFormId = mdb.getDetailformid();
                            if (formId == detailFormId) {
                                continue;
                            }
                            intent.putExtra("formId", "" + detailFormId);
                            break;
                        }
                    }
                } else {
                    if (activity.functionSetting.getDetailList().size() > 0) {
                        FunctionSettingBean.DetailBean item = activity.functionSetting.getDetailList().get(0);
                        if (null != item) {
                            intent.putExtra("formId", "" + item.getDetailformid());
                        }
                    }
                }
            }
        }
        intent.putIntegerArrayListExtra("authorityList", activity.authorityList);
        intent.putExtra("docStatus", activity.docStatus);
        intent.putExtra("formType", activity.formType);
        intent.putExtra("docCode", activity.docCode);
        intent.putExtra("formIdMain", activity.formId);  //表单编码
        intent.putExtra("primeKeyMain", activity.slavePrimaryKey);
        // Only the first master record is passed on, as JSON text.
        if (null != activity.masterData && activity.masterData.size() > 0) {
            JsonObject jo = activity.masterData.get(0).getAsJsonObject();
            if (null != jo) {
                intent.putExtra("jsonObjectMain", jo.toString());
            }
        }
        activity.startActivityForResult(intent, 61);
    }
}
