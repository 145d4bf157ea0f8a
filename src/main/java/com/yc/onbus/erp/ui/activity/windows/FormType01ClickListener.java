/*
 * Opens FormTypeDetailActivity from FormType01Activity on a debounced click, with request code 61.
 * It passes the form's name, id, primary key text, keyword and permission list. It also forwards
 * the activity's own formType extra, defaulting to 0 when absent.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class FormType01ClickListener extends DebouncedClickListener {
    final FormType01Activity activity;

    FormType01ClickListener(FormType01Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        try {
            Intent intent = new Intent(activity, FormTypeDetailActivity.class);
            intent.putExtra("menuName", activity.formName);
            intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
            intent.putExtra("primeKey", activity.extraText);
            intent.putExtra("FieldsName", activity.keyword);
            intent.putExtra("formId", activity.formId);
            // Unlike FormType01ItemClickListener, no dataPosition is sent and isChange is false.
            intent.putExtra("isChange", false);//是否切换具体数据
            intent.putExtra("showNavigationBar", false);
            intent.putExtra("editFlag", true);
            intent.putIntegerArrayListExtra("authorityList", activity.permissionList);//菜单列表数据对象权限--传给明细

            activity.startActivityForResult(intent, 61);

        } catch (Exception e) {
            // Any failure building or starting the intent is printed and swallowed.
            e.printStackTrace();
        }
    }

    @Override
    protected void onReset() {

    }
}
