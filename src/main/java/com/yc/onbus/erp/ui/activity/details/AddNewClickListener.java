/*
 * Handles the add button: reads the pre-document status from the activity's function setting,
 * loads the authority list for that status with form type 16, and opens a new
 * FormTypeDetailActivity only if the list contains FLAG_BIT_13. Otherwise it shows a no-permission
 * message and stays put.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.ArrayList;

/**
 * 新增按钮点击监听器：校验新增单据权限后，跳转到新的详情页并携带权限列表。
 */
class AddNewClickListener implements View.OnClickListener {
    final FormTypeDetailActivity activity;
    AddNewClickListener(FormTypeDetailActivity a) { this.activity = a; }
    @Override
    public void onClick(View v) {
        // Without a function setting nothing happens at all, not even a message, unlike
        // AddNewWithKeyClickListener, which carries on with status 0.
        if (activity.functionSetting == null) {
            return;
        }
        FunctionSettingBean.FormInfoBean formInfoBean = activity.functionSetting.getFormInfo();
        // Defaults to 0 when form info is missing; it is sent to loadAuthorityTypes as a string,
        // so 0 becomes "0".
        int docStatus = 0;
        if (formInfoBean != null) {
            docStatus = formInfoBean.getPredocstatus();
        }
        ArrayList list = activity.loadAuthorityTypes(activity.formId, docStatus + "", 16);
        boolean boo = activity.containsOption(list, AppConfig.FLAG_BIT_13);
        if (!boo) {
            activity.showMessage("当前用户没有新增单据权限");
            return;
        }
        Intent intent = new Intent(activity, FormTypeDetailActivity.class);
        intent.putExtra("menuName", activity.getIntent().getStringExtra("menuName"));
        // The setting reaches the new activity through this static field rather than the intent,
        // so it must be assigned before startActivityForResult.
        PermissionUtil.functionSetting = activity.functionSetting;
        intent.putIntegerArrayListExtra("authorityList", list);
        intent.putExtra("docStatus", docStatus);
        intent.putExtra("showNavigationBar", true);
        intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
        intent.putExtra("formId", activity.formId);
        intent.putExtra("isChange", false);
        activity.startActivityForResult(intent, 61);
    }
}
