/*
 * Opens FormTypeDetailActivity in edit mode for the row picked in FormDetailFragment. It passes
 * the form's keys, titles, status and authority list as extras and then closes the fragment's
 * action popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

class OpenDetailClickListener implements View.OnClickListener {
    final FormDetailFragment owner;

    OpenDetailClickListener(FormDetailFragment formDetailFragment) {
        this.owner = formDetailFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.owner.getContext(), FormTypeDetailActivity.class);
        intent.putExtra("menuName", this.owner.setting.getFormInfo().getFormname());
        // Sets the shared PermissionUtil.formCode before launch. formCode and functionSetting with
        // its getFormInfo() part must be non-null here.
        PermissionUtil.formCode = this.owner.rows.toString();
        intent.putExtra("showNavigationBar", false);
        intent.putExtra("editFlag", true);
        intent.putExtra("dataPosition", this.owner.selectedPosition);
        intent.putExtra("formType", this.owner.formType);
        intent.putExtra("docCode", this.owner.docCode);
        intent.putExtra("primeKey", this.owner.primaryKey);
        intent.putExtra("FieldsName", this.owner.listTitle);
        intent.putExtra("formId", this.owner.formId);
        intent.putExtra("isChange", true);
        intent.putIntegerArrayListExtra("authorityList", this.owner.selectedIds);
        intent.putExtra("docStatus", this.owner.docStatus);
        intent.putExtra("from496", true);
        intent.putExtra("isConfirm", this.owner.isConfirm);
        // The activity is started through the fragment, so Android delivers the result to the
        // fragment's onActivityResult with request code 61.
        this.owner.startActivityForResult(intent, 61);
        this.owner.actionPopup.dismiss();
    }
}
