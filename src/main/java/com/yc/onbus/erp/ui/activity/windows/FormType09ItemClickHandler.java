/*
 * Works on the dataArray, selectedIndexes and listAdapter of FormType09Activity, and ignores taps
 * while dataArray is null. The search path needs the "fk" extra, a semicolon list of key names,
 * and returns result code 1002 with the joined key values. The normal path opens a form of type 9
 * through FormNavigator, and only when the row has a non-null doccode.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Row tap on a FormType09 list. Toggles selection when multiSelectMode is set, returns key values to the
 * caller in search mode, and otherwise opens the document by doccode.
 */
class FormType09ItemClickHandler extends EmptyItemClickListener {
    final FormType09Activity owner;

    FormType09ItemClickHandler( FormType09Activity activity) {
        this.owner = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (owner.dataArray == null) {
            return;
        }

        if (owner.multiSelectMode) {
            if (owner.selectedIndexes == null) {
                owner.selectedIndexes = new ArrayList<>();
            }
            if (owner.selectedIndexes.contains(position)) {
                // Integer.valueOf removes by value, not by index, as the chart list handler does.
                owner.selectedIndexes.remove(Integer.valueOf(position));
            } else {
                owner.selectedIndexes.add(position);
            }

            owner.listAdapter.setSelectedPositions(owner.selectedIndexes, position);
        } else {
            //如果是调用的查询命令。也要把选中的行的对应的关键字返回给输入框。
            if (owner.getIntent().getBooleanExtra("isSearch", false)) {
                JsonObject row = owner.dataArray.get(position).getAsJsonObject();
                //把主要键名对应的值传回上一页面。
                String fk = owner.getIntent().getStringExtra("fk");
                // A missing "fk" extra leaves fk null, and split then throws a
                // NullPointerException.
                String[] keys = fk.split(";");
                String searchValue = "";
                // Values are joined in key order, with ';' between them and none after the last:
                // fk "a;b" on a row {a:"x", b:"y"} gives "x;y".
                for (int index = 0; index < keys.length; index++) {
                    if (index < (keys.length - 1)) {
                        searchValue += JsonUtils.getString(row.get(keys[index]), "") + ";";
                    } else {
                        searchValue += JsonUtils.getString(row.get(keys[index]), "");
                    }
                }
                //传递参数回上一页
                Intent intent = new Intent();
                intent.putExtra("fk", fk);
                intent.putExtra("searchValue", searchValue);
                // Result code 1002 carries fk together with searchValue, and the activity closes
                // right after.
                owner.setResult(1002, intent);
                owner.finish();
            } else {
                //获取选中行的数据
                JsonObject jsonObject = owner.dataArray.get(position).getAsJsonObject();
                if (jsonObject != null) {
                    JsonElement element = jsonObject.get("doccode");
                    // A row with no doccode, or with a JSON null doccode, does nothing when
                    // tapped.
                    if (element != null && !element.isJsonNull()) {
                        String docCode = element.getAsString();
                        Map<String, Object> map = new HashMap<>();
                        map.put("formId", owner.formId);
                        map.put("formType", 9);
                        map.put("docCode", docCode);
                        map.put("menuName", owner.formName);
                        FormNavigator.openForm(owner, map);
                    }
                }
            }
        }
    }
}
