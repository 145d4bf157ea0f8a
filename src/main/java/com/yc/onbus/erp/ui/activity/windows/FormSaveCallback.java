/*
 * Stringifies every field of the save result and merges it into the node that findNode returns for
 * the saved map. It then either marks the row at position deleted or sends the whole row list to
 * the detail screen. For the detail screen, the rows are re-serialised with the updated node at
 * position and started for result with request code 10. When updateMap is false, only the refresh
 * indicator is stopped.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;

/**
 * Handles the save response. With updateMap set, it merges the returned fields into the matching
 * node, then either deletes the node or opens the detail screen.
 */
class FormSaveCallback extends BaseObserver<JsonObject> {
    final FormType20Activity activity;
    final boolean updateMap;
    final Map map;
    final boolean reloadDetail;
    final int position;

    FormSaveCallback(FormType20Activity activity, boolean updateMap, Map map, boolean reloadDetail, int position) {
        this.activity = activity;
        this.updateMap = updateMap;
        this.map = map;
        this.reloadDetail = reloadDetail;
        this.position = position;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // The refresh indicator is stopped first, whatever updateMap is.
        activity.refreshLayout.finishRefresh();
        // Gson reads every JSON number into a plain Map as a Double, which is why the loop below
        // turns whole numbers back into integer text.
        Map retData = JsonUtils.gson.fromJson(result, Map.class);
        if (updateMap) {
            //更新数据源
            Map nodeMap = activity.findNode(map);
            Set<String> keys = retData.keySet();
            String val;
            for (String key : keys) {
                Object raw = retData.get(key);
                // Finite whole doubles lose their decimal part: 12.0 becomes "12" and 1.0E7
                // becomes "10000000" through BigDecimal, while 12.5 stays "12.5". NaN fails the
                // equality test and falls to the else branch.
                if (raw instanceof Double && !((Double) raw).isInfinite() && (Double) raw == Math.rint((Double) raw)) {
                    val = BigDecimal.valueOf((Double) raw).toBigInteger().toString();
                } else {
                    // Null values become empty strings, and other values use their String.valueOf
                    // form.
                    val = raw == null ? "" : String.valueOf(raw);
                }
                if (TextUtils.isEmpty(val)) val = "";
                // Keys are stored lower-cased, so fields differing only in case end up as one
                // entry, the last one read winning.
                nodeMap.put(key.toLowerCase(), val);
            }
            // The flag is set after the merge, so a returned field of the same name cannot
            // overwrite it.
            nodeMap.put("alreadyRequestData", "1");
            if (reloadDetail) {
                activity.markRowDeleted(position);
            } else {
                // The rows are copied through JSON, so replacing the element at position changes
                // only the copy sent in the intent. The position must lie inside the array, or set
                // throws.
                JsonArray jsonArray = JsonUtils.parse(JsonUtils.gson.toJson(activity.rows)).getAsJsonArray();
                JsonObject jsonObject = JsonUtils.parse(JsonUtils.gson.toJson(nodeMap)).getAsJsonObject();
                jsonArray.set(position, jsonObject);
                Intent intent = new Intent(activity, FormTypeDetailActivity.class);
                intent.putExtra("menuName", activity.getIntent().getStringExtra("menuName"));
                intent.putExtra("jsonArray", jsonArray.toString());
                intent.putExtra("dataPosition", position);
                intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
                intent.putExtra("primeKey", activity.primaryKey);
                intent.putExtra("FieldsName", activity.filterText);
                intent.putExtra("formId", activity.formId);
                intent.putExtra("isChange", true);
                intent.putIntegerArrayListExtra("authorityList", activity.permissions);
                activity.startActivityForResult(intent, 10);
            }
        }
    }

    @Override
    public void logError(String error) {
        super.logError(error);
    }
}
