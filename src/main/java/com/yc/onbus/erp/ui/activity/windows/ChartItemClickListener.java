/*
 * Handles taps on chart list rows in one of three ways, chosen by the activity's state. In
 * multi-select mode a tap toggles the row in the selected index list. In select mode it also
 * toggles, but when only one pick is allowed a new row replaces the previous one. Otherwise the
 * tap opens the record detail screen with the query context of the current list. Exceptions are
 * caught and printed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;

class ChartItemClickListener extends EmptyItemClickListener {
    final FormType18ChartActivity activity;

    ChartItemClickListener(FormType18ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        try {
            if (this.activity.isMultiSelect) {
                if (this.activity.selectedIndexes == null) {
                    this.activity.selectedIndexes = new ArrayList<>();
                }
                // Integer.valueOf makes remove() take the object overload, so it deletes the value
                // rather than the element at that index.
                if (this.activity.selectedIndexes.contains(Integer.valueOf(position))) {
                    this.activity.selectedIndexes.remove(Integer.valueOf(position));
                } else {
                    this.activity.selectedIndexes.add(Integer.valueOf(position));
                }
                this.activity.listAdapter.setSelectedPositions(this.activity.selectedIndexes, position);
            } else if (this.activity.selectMode) {
                if (this.activity.selectedIndexes == null) {
                    this.activity.selectedIndexes = new ArrayList<>();
                }
                if (this.activity.selectedIndexes.contains(Integer.valueOf(position))) {
                    this.activity.selectedIndexes.remove(Integer.valueOf(position));
                    this.activity.listAdapter.setSelectedPositions(this.activity.selectedIndexes, position);
                } else if (this.activity.selectedIndexes.size() >= 1 && this.activity.getOnlyOne) {
                    this.activity.selectedIndexes.clear();
                    this.activity.selectedIndexes.add(Integer.valueOf(position));
                    this.activity.listAdapter.setSelectedPositions(this.activity.selectedIndexes, -1);
                } else {
                    this.activity.selectedIndexes.add(Integer.valueOf(position));
                    this.activity.listAdapter.setSelectedPositions(this.activity.selectedIndexes, position);
                }
            } else {
                Intent intent = new Intent(this.activity, FormTypeDetailActivity.class);
                intent.putExtra("menuName", this.activity.getIntent().getStringExtra("menuName"));
                intent.putExtra("mFunctionSettingBean", this.activity.functionSetting);
                // The whole data array travels as a string through the static
                // PermissionUtil.formCode field rather than as an intent extra. Each tap
                // overwrites it.
                PermissionUtil.formCode = this.activity.dataArray.toString();
                intent.putExtra("showNavigationBar", false);
                intent.putExtra("editFlag", false);
                intent.putExtra("dataPosition", position);
                intent.putExtra("formType", this.activity.getIntent().getIntExtra("formType", 0));
                intent.putExtra("primeKey", this.activity.primeKey);
                intent.putExtra("FieldsName", this.activity.fieldNames);
                if (!TextUtils.isEmpty(this.activity.tableName)) {
                    // The table name is sent in lower case under the SortCols key, and the key is
                    // left out when the name is empty.
                    intent.putExtra("SortCols", this.activity.tableName.toLowerCase());
                }
                intent.putExtra("sortTypes", this.activity.sortText);
                // Sum fields and the where clause are rebuilt from the activity's current state,
                // using a null bean and an empty base clause.
                intent.putExtra("tbCols", this.activity.buildSumFields((FunctionSettingBean) null, true));
                intent.putExtra("where", this.activity.buildWhereClause("", false));
                intent.putExtra("formId", this.activity.formId);
                intent.putExtra("isChange", true);
                if (this.activity.searchMap != null) {
                    intent.putExtra("recordSearchMap", (Serializable) this.activity.searchMap);
                }
                intent.putIntegerArrayListExtra("authorityList", this.activity.permissions);
                // The screen is started for a result with request code 61, so its reply arrives in
                // the activity's onActivityResult.
                this.activity.startActivityForResult(intent, 61);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
