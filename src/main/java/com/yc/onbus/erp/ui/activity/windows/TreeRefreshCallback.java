/*
 * Finishes the pull-to-refresh first. When isRefresh is set, the reply's fields are written into
 * the tree row found for dataMap. If reloadNode is also set, the row at position is removed.
 * Otherwise the intent carries a JSON copy of dataList holding the updated row, plus the form keys
 * from the activity and its launch intent.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import java.util.Map;

/**
 * Handles a tree row's data response: merges the fields into that row's map and marks it loaded.
 * It then deletes the row (a delete) or opens the list or detail screen.
 */
class TreeRefreshCallback extends BaseObserver<JsonObject> {
    final FormTreeActivity activity;
    /**
     * When false, the reply only stops the refresh spinner.
     */
    final boolean isRefresh;
    final Map dataMap;
    /**
     * True sends the row to deleteRow instead of opening a screen.
     */
    final boolean reloadNode;
    /**
     * Index of the row in dataList, also sent as dataPosition.
     */
    final int position;

    TreeRefreshCallback(FormTreeActivity activity, boolean isRefresh, Map dataMap, boolean reloadNode, int position) {
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.dataMap = dataMap;
        this.reloadNode = reloadNode;
        this.position = position;
    }

    @Override
    public void onSuccess(JsonObject result) {
        this.activity.refreshLayout.finishRefresh();
        // Gson parses into a Map, where JSON numbers arrive as Double, so 5 becomes "5.0" after
        // String.valueOf, and a JSON null becomes the text "null".
        Map rowInfo = JsonUtils.gson.fromJson(result, Map.class);
        if (this.isRefresh) {
            // findRow must return a map. Keys are lowercased before put, so "DocCode" is stored as
            // "doccode" and overwrites any older value there.
            Map map = this.activity.findRow(this.dataMap);
            for (Object key : rowInfo.keySet()) {
                String value = String.valueOf(rowInfo.get(key));
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                map.put(((String) key).toLowerCase(), value);
            }
            map.put("alreadyRequestData", "1");
            if (this.reloadNode) {
                this.activity.deleteRow(this.position);
                return;
            }
            // Round-trips dataList through JSON to get a separate array, so only the copy's entry
            // at position is replaced.
            JsonArray ja = JsonUtils.parse(JsonUtils.gson.toJson(this.activity.dataList)).getAsJsonArray();
            JsonObject jo = JsonUtils.parse(JsonUtils.gson.toJson(map)).getAsJsonObject();
            // position must be inside dataList, or set throws.
            ja.set(this.position, jo);
            Intent intent = new Intent();
            intent.putExtra("menuName", this.activity.getIntent().getStringExtra("menuName"));
            // functionSetting reaches the next screen through the static PermissionUtil field, not
            // through the intent.
            PermissionUtil.functionSetting = this.activity.functionSetting;
            intent.putExtra("jsonArray", ja.toString());
            intent.putExtra("dataPosition", this.position);
            intent.putExtra("formType", this.activity.getIntent().getIntExtra("formType", 0));
            intent.putExtra("primeKey", this.activity.primeKey);
            intent.putExtra("FieldsName", this.activity.fieldsName);
            intent.putExtra("formId", this.activity.formId);
            intent.putExtra("isChange", true);
            // formType 3 opens the list screen for result code 101 and forwards the select-mode
            // and lookup extras. Other types open the detail screen with plain startActivity, so
            // no result comes back.
            if (this.activity.formType == 3) {
                intent.setClass(this.activity, FormListActivity.class);
                intent.putExtra("treeItemInfo", JsonUtils.gson.toJson(map));
                intent.putExtra("isSelect", this.activity.isSelectMode);
                intent.putExtra("selectFieldId", this.activity.selectFieldId);
                intent.putExtra("mainFormType", this.activity.mainFormType);
                // seekGroupId and fk are forwarded only when the launching intent had non-empty
                // values for them.
                String seekGroupId = this.activity.getIntent().getStringExtra("seekGroupId");
                if (!TextUtils.isEmpty(seekGroupId)) {
                    intent.putExtra("seekGroupId", seekGroupId);
                }
                String fk = this.activity.getIntent().getStringExtra("fk");
                if (!TextUtils.isEmpty(fk)) {
                    intent.putExtra("fk", fk);
                }
                // Both flags default to false when the launching intent lacks them.
                intent.putExtra("returnOneRecord", this.activity.getIntent().getBooleanExtra("returnOneRecord", false));
                intent.putExtra("getOnlyOne", this.activity.getIntent().getBooleanExtra("getOnlyOne", false));
                this.activity.startActivityForResult(intent, 101);
            } else {
                intent.setClass(this.activity, FormTypeDetailActivity.class);
                this.activity.startActivity(intent);
            }
        }
    }

    @Override
    public void logError(String s) {
        super.logError(s);
    }
}
