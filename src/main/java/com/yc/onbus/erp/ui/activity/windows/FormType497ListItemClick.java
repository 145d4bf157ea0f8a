/*
 * Handles item clicks in FormType497ListActivity in one of three ways. In batch mode the clicked
 * position toggles in selectedIndexes, and the adapter refreshes that row's checkbox. When the
 * screen was launched as a search (the "isSearch" extra), the clicked row's fk fields are joined
 * and returned with result code 1002. Otherwise the row's doccode opens
 * FormType497DetailActivityNew for a result, with request code 61.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.ArrayList;

class FormType497ListItemClick extends EmptyItemClickListener {
    final FormType497ListActivity activity;
    FormType497ListItemClick(FormType497ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.batchMode) {//多选模式：切换当前项的选中状态
            if(activity.selectedIndexes == null) { activity.selectedIndexes = new ArrayList<>(); }
            if(activity.selectedIndexes.contains(position)) {
                // The Integer cast selects List.remove(Object), which removes the value rather
                // than the element at that index. For example, with [3, 7], clicking position 7
                // leaves [3].
                activity.selectedIndexes.remove((Integer) position);
            } else {
                activity.selectedIndexes.add(position);
            }

            activity.listAdapter.updateChecked(activity.selectedIndexes, position);//更新选中状态复选框
        } else {
            if(activity.getIntent().getBooleanExtra("isSearch", false)) {
                JsonObject obj = activity.dataArray.get(position).getAsJsonObject();
                String fk = activity.getIntent().getStringExtra("fk");
                // The "fk" extra is required in search mode, because split is called on it
                // directly.
                String[] fkItem = fk.split(";");
                String results = "";
                // Values are joined with semicolons and the last one has no trailing separator.
                // For example, fk "code;name" on a row {code: "A1", name: "Bolt"} gives "A1;Bolt".
                // Keys are looked up with exact case, with "" passed as the fallback.
                for(int i = 0; i < fkItem.length; i++) {
                    if(i < fkItem.length - 1) {
                        results = results + JsonUtils.getString(obj.get(fkItem[i]), "") + ";";
                    } else {
                        results = results + JsonUtils.getString(obj.get(fkItem[i]), "");
                    }
                }

                Intent dataIntent = new Intent();
                dataIntent.putExtra("fk", fk);
                dataIntent.putExtra("searchValue", results);
                activity.setResult(1002, dataIntent);
                activity.finish();
            } else {
                Intent itemIntent = new Intent(activity, FormType497DetailActivityNew.class);
                itemIntent.putExtra("menuName", activity.getIntent().getStringExtra("menuName"));
                itemIntent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
                itemIntent.putExtra("formId", activity.formId);
                itemIntent.putExtra("isChange", true);
                JsonElement ele = activity.dataArray.get(position);
                String docCode = "";
                if(ele != null && ele.isJsonObject()) {
                    // Here doccode is matched ignoring case; a row that is not an object sends an
                    // empty docCode.
                    docCode = activity.getStringIgnoreCase("doccode", (JsonObject)ele);
                }
                itemIntent.putExtra("docCode", docCode);
                activity.startActivityForResult(itemIntent, 61);
            }
        }
    }//end of onItemClick
}
