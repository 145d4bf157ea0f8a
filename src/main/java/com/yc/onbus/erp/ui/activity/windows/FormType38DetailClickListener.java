/*
 * Opens FormTypeDetailActivity in view mode for the row at the activity's selectedPosition, with
 * request code 61, and then closes the filter popup. The whole data array goes as text through the
 * static PermissionUtil.formCode. The position, key, field names, form id, search map and
 * selectedRows (sent as authorityList) go as extras.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import java.io.Serializable;
import java.util.Map;

class FormType38DetailClickListener implements View.OnClickListener {
    final FormType38Activity owner;

    FormType38DetailClickListener(FormType38Activity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View view) {
        Intent showIntent = new Intent(owner, FormTypeDetailActivity.class);
        //显示单子。
        showIntent.putExtra("menuName", owner.getIntent().getStringExtra("menuName"));
        // dataArray must be non-null here, because its string form is taken at once.
        PermissionUtil.formCode = owner.dataArray.toString();
        showIntent.putExtra("showNavigationBar", false);
        showIntent.putExtra("editFlag", false);
        showIntent.putExtra("dataPosition", owner.selectedPosition);
        showIntent.putExtra("formType", owner.getIntent().getIntExtra("formType", 0));
        showIntent.putExtra("primeKey", owner.primeKey);
        showIntent.putExtra("FieldsName", owner.selectedFieldNames);
        showIntent.putExtra("formId", owner.formId);
        showIntent.putExtra("isChange", true);
        Map<String, String> queryParams = owner.queryParams;
        if (queryParams != null) {
            // recordSearchMap is left out when queryParams is null. The cast needs the map's
            // runtime class to be Serializable.
            showIntent.putExtra("recordSearchMap", (Serializable) queryParams);
        }

        showIntent.putIntegerArrayListExtra("authorityList", owner.selectedRows);
        owner.startActivityForResult(showIntent, 61);
        owner.filterPopup.dismiss();
    }
}
