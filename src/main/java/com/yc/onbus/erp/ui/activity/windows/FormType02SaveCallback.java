/*
 * Observer for the save request of FormType02Activity. On success it stops the pull-to-refresh and
 * converts the response into a map. Only when refresh is true does it copy each field, as a
 * lower-cased key with a String value, into the row that findNode(params) returns. It then
 * branches on keepPage, isSelect and otherwise. Errors are only logged by the base class.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * After a save, merges the returned fields into the stored row. It then deletes the row (a
 * delete), hands the row to the picker, or reopens the detail view.
 */
class FormType02SaveCallback extends BaseObserver<JsonObject> {
    final FormType02Activity owner;
    final boolean refresh;
    final Map params;
    final boolean keepPage;
    final int position;

    FormType02SaveCallback(FormType02Activity activity, boolean bl, Map map, boolean z, int i) {
        this.owner = activity;
        this.refresh = bl;
        this.params = map;
        this.keepPage = z;
        this.position = i;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        //停止下拉刷新
        owner.refreshLayout.finishRefresh();
        // Gson decodes into a plain Map, so numbers arrive as Double: a 5 becomes "5.0" after the
        // String conversion below.
        Map<String, Object> resultMap = JsonUtils.gson.fromJson(jsonObject, Map.class);

        if (refresh) {
            //获取原来存储在map中的数据对象。
            Map<String, String> map = owner.findNode(params);
            Set<String> keys = resultMap.keySet();
            for (String key : keys) {
                //全部改成值的String类型。
                String value = resultMap.get(key) == null ? "" : resultMap.get(key) + "";
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                // Keys are lower-cased. Two response keys that differ only in case land on one
                // entry, and the later one wins.
                map.put(key.toLowerCase(), value);
            }
            // The flag marks the row as already fetched. It is stored in the same map as the data
            // fields.
            map.put("alreadyRequestData", "1");
            if (keepPage) {
                owner.deleteRow(position);
            } else {
                if (owner.isSelect) {
                    // The map goes through JSON to become a JsonObject. It is posted with
                    // selectFieldId under "id" and the row under "info", and only when parsing
                    // gives an object.
                    JsonObject mapJson = JsonUtils.parse(JsonUtils.gson.toJson(map)).getAsJsonObject();
                    if (mapJson != null) {
                        Map<String, Object> bundle = new HashMap<>();
                        bundle.put("id", owner.selectFieldId);
                        bundle.put("info", mapJson);
                        EventBus.getDefault().post(bundle);
                        owner.finish();
                    }
                } else {
                    //将原来的数据也一起获取出来。
                    JsonArray jsonArray = JsonUtils.parse(JsonUtils.gson.toJson(owner.rows)).getAsJsonArray();
                    JsonObject mapJson = JsonUtils.parse(JsonUtils.gson.toJson(map)).getAsJsonObject();
                    jsonArray.set(position, mapJson);
                    Intent intent = new Intent(owner, FormTypeDetailActivity.class);
                    intent.putExtra("menuName", owner.getIntent().getStringExtra("menuName"));
                    intent.putExtra("jsonArray", jsonArray.toString());
                    intent.putExtra("dataPosition", position);
                    intent.putExtra("formType", owner.getIntent().getIntExtra("formType", 0));
                    intent.putExtra("primeKey", owner.primeKey);
                    intent.putExtra("FieldsName", owner.emptyText);
                    intent.putExtra("formId", owner.formId);
                    intent.putExtra("isChange", true);
                    intent.putIntegerArrayListExtra("authorityList", owner.rights);
                    // Request code 10 identifies this detail launch when its result returns.
                    owner.startActivityForResult(intent, 10);
                }
            }
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
    }
}
