package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Opens the detail screen without a dataPosition and with isChange false, unlike the row click,
 * which passes both.
 */
class FormType01ClickListener extends DebouncedClickListener {
    final FormType01Activity activity;

    FormType01ClickListener(FormType01Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        try {
            Intent intent3 = new Intent(activity, FormTypeDetailActivity.class);
            intent3.putExtra("menuName", activity.formName);
            intent3.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
            intent3.putExtra("primeKey", activity.extraText);
            intent3.putExtra("FieldsName", activity.keyword);
            intent3.putExtra("formId", activity.formId);
            intent3.putExtra("isChange", false);//是否切换具体数据
            intent3.putExtra("showNavigationBar", false);
            intent3.putExtra("editFlag", true);
            intent3.putIntegerArrayListExtra("authorityList", activity.permissionList);//菜单列表数据对象权限--传给明细

            // Request code 61 is also used by the row click, so the result cannot be told apart by
            // code.
            activity.startActivityForResult(intent3, 61);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onReset() {

    }
}
