/*
 * Completes loading one tree row in FormType30Activity from the server's field map, taken only
 * when refresh is true. The row to update is found through findRowByIndexes with the request
 * params. On the non-list path, the activity's rowList is serialized with the merged row placed at
 * position. It is sent on with the form's menu name, keys and field names: to FormListActivity for
 * form type 30 and to FormTypeDetailActivity for other types.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Merges the server fields into one row. It then either deletes the row (fromList) or opens the
 * next screen with the updated rows.
 */
class Form30TreeNodeLoadCallback extends BaseObserver<JsonObject> {
    final FormType30Activity activity;
    final boolean fromList;
    final boolean refresh;
    final int position;
    final Map params;
    Form30TreeNodeLoadCallback(FormType30Activity activity, boolean refresh, Map params, boolean fromList, int position) {
        this.activity = activity;
        this.refresh = refresh;
        this.params = params;
        this.fromList = fromList;
        this.position = position;
    }
    @Override
    public void onSuccess(JsonObject jsonObject) {
        // The refresh indicator is finished first, so it stops even when refresh is false and
        // nothing else happens.
        activity.refreshLayout.finishRefresh();
        Map contentMap = JsonUtils.gson.fromJson(jsonObject, Map.class);
        if (!refresh) {
            return;
        }
        // Server fields are put over existing entries, so a field replaces any row value stored
        // under the same lower-cased name.
        Map dataMap = activity.findRowByIndexes(params);
        // Keys are lower-cased. A null value becomes empty. Gson reads numbers into a Map as
        // doubles, for example 5 becomes "5.0".
        Iterator<String> ks = contentMap.keySet().iterator();
        while (ks.hasNext()) {
            String key = ks.next();
            String val = contentMap.get(key) == null ? "" : String.valueOf(contentMap.get(key));
            if (TextUtils.isEmpty(val)) {
                val = "";
            }
            dataMap.put(key.toLowerCase(), val);
        }
        // The flag is set before either branch, so it is present both in the row passed to
        // markRowDeleted and in the JSON sent onward.
        dataMap.put("alreadyRequestData", "1");
        if (fromList) {
            activity.markRowDeleted(position);
            return;
        }
        // rowList is round-tripped through JSON to get a JsonArray, and only the entry at position
        // is replaced; position must be a valid index or JsonArray.set throws.
        JsonArray dataArray = JsonUtils.parse(JsonUtils.gson.toJson(activity.rowList)).getAsJsonArray();
        JsonObject dataObject = JsonUtils.parse(JsonUtils.gson.toJson(dataMap)).getAsJsonObject();
        dataArray.set(position, dataObject);
        Intent intent = new Intent();
        intent.putExtra("menuName", activity.getIntent().getStringExtra("menuName"));
        // Form settings travel through the static PermissionUtil.functionSetting rather than the
        // intent, and are assigned before the next activity is started.
        PermissionUtil.functionSetting = activity.formSetting;
        intent.putExtra("jsonArray", dataArray.toString());
        intent.putExtra("dataPosition", position);
        intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
        intent.putExtra("primeKey", activity.primeKey);
        intent.putExtra("FieldsName", activity.fieldsName);
        intent.putExtra("formId", activity.formId);
        intent.putExtra("isChange", true);
        // Type 30 opens FormListActivity for a result with request code 101 and also passes the
        // merged row as treeItemInfo; every other type opens FormTypeDetailActivity without
        // waiting for a result.
        if (activity.formType == 30) {
            intent.setClass(activity, FormListActivity.class);
            intent.putExtra("treeItemInfo", JsonUtils.gson.toJson(dataMap));
            intent.putExtra("isSelect", activity.selectMode);
            intent.putExtra("selectFieldId", activity.selectFieldId);
            intent.putExtra("mainFormType", activity.mainFormType);
            // seekGroupId and fk are forwarded from the incoming intent only when non-empty.
            String seekGroupId = activity.getIntent().getStringExtra("seekGroupId");
            if (!TextUtils.isEmpty(seekGroupId)) {
                intent.putExtra("seekGroupId", seekGroupId);
            }
            String fk = activity.getIntent().getStringExtra("fk");
            if (!TextUtils.isEmpty(fk)) {
                intent.putExtra("fk", fk);
            }
            // For each non-empty key in formValues, the value of the same name, case ignored, is
            // looked up in paramMap, with a missing value sent as an empty string; nothing is
            // built if either map is null, and otherInfo is added only when at least one key was
            // copied.
            HashMap otherParams = new HashMap();
            if (activity.formValues != null) {
                if (activity.paramMap != null) {
                    Iterator<Map.Entry<String, String>> iterator = activity.formValues.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = iterator.next();
                        if (entry == null) {
                            continue;
                        }
                        String field = ((String) entry.getKey());
                        if (TextUtils.isEmpty(field)) {
                            continue;
                        }
                        String fn = activity.getMapValueIgnoreCase(field, activity.paramMap);
                        if (TextUtils.isEmpty(fn)) {
                            fn = "";
                        }
                        otherParams.put(field, fn);
                    }
                }
            }
            if (otherParams.size() > 0) {
                intent.putExtra("otherInfo", otherParams);
            }
            activity.startActivityForResult(intent, 101);
            return;
        }
        intent.setClass(activity, FormTypeDetailActivity.class);
        activity.startActivity(intent);
    }
    @Override
    public void logError(String error) {
        // Errors only reach the base class logger; the refresh indicator is not finished on this
        // path.
        super.logError(error);
    }
}
