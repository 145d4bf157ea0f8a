/*
 * Row-click handler for the master list. It opens FormTypeDetailActivity at the tapped position
 * and passes the whole master data as a JSON string, along with document status, permissions, keys
 * and the doc code.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;

import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class FormType15MasterRowClickListener extends EmptyItemClickListener {
    final FormType15DetailActivity activity;

    FormType15MasterRowClickListener(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // While multi-select mode is on, a tap only shows a message built around a string resource
        // and opens nothing.
        if (this.activity.multiSelectMode) {
            this.activity.showMessage("请选择" + this.activity.getResources().getString(2131820858) + "数据！", true);
            return;
        }
        Intent intent = new Intent(this.activity, FormTypeDetailActivity.class);
        intent.putExtra("menuName", this.activity.getIntent().getStringExtra("menuName"));
        intent.putExtra("jsonArray", this.activity.masterData.toString());
        intent.putExtra("showNavigationBar", false);
        intent.putExtra("editFlag", this.activity.canEditDoc);
        intent.putExtra("dataPosition", position);
        intent.putIntegerArrayListExtra("authorityList", this.activity.authorityList);
        intent.putExtra("docStatus", this.activity.docStatus);
        intent.putExtra("formType", this.activity.formType);
        // The detail's primeKey is set to slavePrimaryKey. The result comes back to the activity
        // under request code 61.
        intent.putExtra("primeKey", this.activity.slavePrimaryKey);
        intent.putExtra("FieldsName", this.activity.fieldsName);
        intent.putExtra("formId", this.activity.formId);
        intent.putExtra("isChange", true);
        intent.putExtra("isMain", true);
        intent.putExtra("isForm", false);
        intent.putExtra("formType15Local", 1);
        intent.putExtra("docCode", this.activity.docCode);
        this.activity.startActivityForResult(intent, 61);
    }
}
