/*
 * Debounced edit action from a list screen's popup menu. It opens FormTypeDetailActivity in edit
 * mode for the selected row and then closes the popup. The intent carries the row's position and
 * form keys.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class DetailEditAction extends DebouncedClickListener {
    final FormType01Activity activity;
    DetailEditAction(FormType01Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        try {
            Intent intent = new Intent(activity, FormTypeDetailActivity.class);
            intent.putExtra("menuName", activity.formName);
            // The whole row array is passed as a string through a static field, not through the
            // intent.
            PermissionUtil.formCode = activity.dataArray.toString();
            intent.putExtra("dataPosition", activity.selectedPosition);
            intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
            intent.putExtra("primeKey", activity.extraText);
            intent.putExtra("FieldsName", activity.keyword);
            intent.putExtra("formId", activity.formId);
            intent.putExtra("isChange", true);
            intent.putExtra("showNavigationBar", false);
            intent.putExtra("editFlag", true);
            intent.putIntegerArrayListExtra("authorityList", activity.permissionList);
            // Request code 61 marks this edit. The popup is dismissed only after the launch
            // succeeds, so an exception leaves it open.
            activity.startActivityForResult(intent, 61);
            activity.popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onReset() {
    }
}
