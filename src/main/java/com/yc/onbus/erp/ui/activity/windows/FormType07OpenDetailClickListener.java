/*
 * Opens the detail screen for the selected record of the type 07 list. It builds an Intent with
 * the menu name, position, form type, primary key, field names, form id, rights and any saved
 * search map, starts FormTypeDetailActivity and closes the popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import java.io.Serializable;
import java.util.Map;

class FormType07OpenDetailClickListener implements View.OnClickListener {
    final FormType07Activity activity;

    FormType07OpenDetailClickListener(FormType07Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, FormTypeDetailActivity.class);
        intent.putExtra("menuName", this.activity.getIntent().getStringExtra("menuName"));
        // The whole data array goes through the static PermissionUtil.formCode as a string rather
        // than as an Intent extra, so the detail screen must read it from there.
        PermissionUtil.formCode = this.activity.dataArray.toString();
        intent.putExtra("showNavigationBar", false);
        intent.putExtra("dataPosition", this.activity.selectedIndex);
        intent.putExtra("formType", this.activity.getIntent().getIntExtra("formType", 0));
        intent.putExtra("primeKey", this.activity.primaryKey);
        intent.putExtra("FieldsName", this.activity.fieldNames);
        intent.putExtra("formId", this.activity.formId);
        intent.putExtra("isChange", true);
        Map<String, String> searchParams = FormType07Activity.searchParams;
        // searchParams is a static map on FormType07Activity; it is added only when non-null, and
        // the cast selects the Serializable overload of putExtra.
        if (searchParams != null) {
            intent.putExtra("recordSearchMap", (Serializable) searchParams);
        }

        intent.putIntegerArrayListExtra("authorityList", this.activity.rights);
        this.activity.startActivity(intent);
        this.activity.popupWindow.dismiss();
    }
}
