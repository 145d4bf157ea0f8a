/*
 * Handles a tap on a row of the FormType18ChartActivityNew list by reading and changing that
 * activity's selectedIndexes and listAdapter directly. In multi-select mode it toggles any number
 * of rows. In select mode it also toggles, but when getOnlyOne is set a new tap replaces the
 * current selection. In every other case it opens the detail screen with request code 61, passing
 * list state as intent extras and through the static fields of PermissionUtil. Any exception is
 * caught and printed, so a failed tap changes nothing further.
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

/**
 * Routes a row tap on the chart list. When multiSelectMode or isSelect is set it toggles selection;
 * otherwise it opens the row in FormTypeDetailActivity.
 */
class ChartItemClickHandler extends EmptyItemClickListener {
    final FormType18ChartActivityNew owner;

    ChartItemClickHandler(FormType18ChartActivityNew activity) {
        this.owner = activity;
    }

    @Override
    public void onItemClick(int position) {
        try {
            // In multiSelectMode mode this is a plain toggle, with no limit on how many rows are selected.
            if (owner.multiSelectMode) {
                // selectedIndexes can still be null before the first selection, so it is created
                // on demand here and in the select branch.
                if (owner.selectedIndexes == null) {
                    owner.selectedIndexes = new ArrayList<>();
                }
                if (owner.selectedIndexes.contains(position)) {
                    // Integer.valueOf makes this remove the element equal to position, not the
                    // element at that index: with [3, 7], tapping row 7 removes 7, where remove(7)
                    // as an int would throw.
                    owner.selectedIndexes.remove(Integer.valueOf(position));
                } else {
                    owner.selectedIndexes.add(position);
                }

                owner.listAdapter.refreshSelection(owner.selectedIndexes, position);
            } else if (owner.isSelect) {
                if (owner.selectedIndexes == null) {
                    owner.selectedIndexes = new ArrayList<>();
                }
                //判断当前行是否已经被选中。
                if (owner.selectedIndexes.contains(position)) {
                    owner.selectedIndexes.remove((Integer) position);
                    owner.listAdapter.refreshSelection(owner.selectedIndexes, position);
                } else if (owner.selectedIndexes.size() >= 1 && owner.getOnlyOne) {
                    owner.selectedIndexes.clear();
                    owner.selectedIndexes.add(position);
                    // Two rows change state here, the dropped one and the new one, and -1 is
                    // passed as the position instead of a single row.
                    owner.listAdapter.refreshSelection(owner.selectedIndexes, -1);
                } else {
                    owner.selectedIndexes.add(position);
                    owner.listAdapter.refreshSelection(owner.selectedIndexes, position);
                }
            } else {
                Intent showIntent = new Intent(owner, FormTypeDetailActivity.class);
                //显示单子。
                showIntent.putExtra("menuName", owner.getIntent().getStringExtra("menuName"));
                // The detail screen receives the settings and the whole data array through these
                // static fields rather than as extras. Each tap that opens a row overwrites them.
                PermissionUtil.functionSetting = owner.functionSetting;
                PermissionUtil.formCode = owner.dataArray.toString();
                showIntent.putExtra("showNavigationBar", false);
                showIntent.putExtra("editFlag", false);
                showIntent.putExtra("dataPosition", position);
                showIntent.putExtra("formType", owner.getIntent().getIntExtra("formType", 0));
                showIntent.putExtra("primeKey", owner.primaryKey);
                showIntent.putExtra("FieldsName", owner.fieldNames);

                // SortCols is only added when tableName is non-empty, and it is sent lower-cased.
                if ((!TextUtils.isEmpty(owner.tableName))) {
                    showIntent.putExtra("SortCols", owner.tableName.toLowerCase());
                }
                showIntent.putExtra("sortTypes", owner.sortOrder);
                // The sum columns and the where-clause are rebuilt from the activity's current
                // state at the moment of the tap.
                showIntent.putExtra("tbCols", owner.buildSumFields((FunctionSettingBean) null, true));
                showIntent.putExtra("where", owner.buildConditionString("", false));
                showIntent.putExtra("formId", owner.formId);
                showIntent.putExtra("isChange", true);
                if (owner.conditionMap != null) {
                    showIntent.putExtra("recordSearchMap", (Serializable) owner.conditionMap);
                }

                showIntent.putIntegerArrayListExtra("authorityList", owner.popupPermissions);
                // Request code 61 identifies this launch when its result returns to the activity.
                owner.startActivityForResult(showIntent, 61);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
