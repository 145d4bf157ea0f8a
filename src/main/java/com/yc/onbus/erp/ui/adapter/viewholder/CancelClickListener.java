/*
 * Handles the reply of a look-up search: a JSON object is only read for its msg, which is shown as
 * a toast, while a JSON array becomes the rows of the dialog's list. Columns come from the fields
 * of setting marked showongrid 1 that have a non-empty field id, each as a pair of lowercased id
 * and caption. The list adapter is created on the first array and reused afterwards, so the
 * owner's listAdapter and recyclerView carry state across replies.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.adapter.SelectListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Records found for a look-up field's search dialog (a JSON array, or {msg}): shown in the
 * dialog's list, with the visible columns of the looked-up form.
 */
class CancelClickListener extends BaseObserver<JsonElement> {
    final FunctionSettingViewHolder owner;
    final FunctionSettingBean setting;

    CancelClickListener(FunctionSettingViewHolder owner, FunctionSettingBean setting) {
        this.owner = owner;
        this.setting = setting;
    }

    @Override
    public void onSuccess(JsonElement element) {
        if (element == null) {
            return;
        }
        if (element.isJsonObject()) {
            JsonObject reply = element.getAsJsonObject();
            // A reply without msg, or with a null one, is dropped silently.
            if (reply.has("msg") && !reply.get("msg").isJsonNull()) {
                ToastUtils.show(reply.get("msg").getAsString());
            }
            return;
        }
        if (!element.isJsonArray() || owner.recyclerView == null) {
            return;
        }
        JsonArray rows = element.getAsJsonArray();
        List<String[]> columns = new ArrayList<>();
        if (setting != null && setting.getMasterSlaveList() != null) {
            for (FunctionSettingBean.MasterSlaveBean field : setting.getMasterSlaveList()) {
                if (field != null && !TextUtils.isEmpty(field.getFieldid()) && field.getShowongrid() == 1) {
                    // The caption falls back to the field id, so id "CustName" with no name gives
                    // the pair {"custname", "CustName"}.
                    String caption = field.getFieldname() != null ? String.valueOf(field.getFieldname()) : field.getFieldid();
                    columns.add(new String[]{field.getFieldid().toLowerCase(), caption});
                }
            }
        }
        if (owner.listAdapter == null) {
            owner.listAdapter = new SelectListAdapter(owner.context, rows, columns);
            owner.listAdapter.setListClick(new LookupRowClickListener(owner));
            owner.recyclerView.setAdapter(owner.listAdapter);
        } else {
            owner.listAdapter.updateData(columns, setting);
            owner.listAdapter.setData(rows);
            // The adapter is attached again only when the list shows another one.
            if (owner.recyclerView.getAdapter() != owner.listAdapter) {
                owner.recyclerView.setAdapter(owner.listAdapter);
            }
        }
    }
}
