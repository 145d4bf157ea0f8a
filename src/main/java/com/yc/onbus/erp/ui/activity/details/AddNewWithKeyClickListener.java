package com.yc.onbus.erp.ui.activity.details;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.ArrayList;

/**
 * 新增（携带主键）点击监听器：校验新增单据权限后，携带 primeKey 与 FieldsName 跳转到新的详情页。
 */
class AddNewWithKeyClickListener implements View.OnClickListener {
    /**
     * The same permission gate and launch as AddNewClickListener, but it also passes the current
     * primeKey and emptyText as extras.
     */
    final FormTypeDetailActivity activity;
    AddNewWithKeyClickListener(FormTypeDetailActivity a) { this.activity = a; }
    @Override
    public void onClick(View v) {
        // A missing function setting or form info does not abort here; the authority lookup simply
        // runs with status "0".
        int docStatus = 0;
        if (activity.functionSetting != null) {
            FunctionSettingBean.FormInfoBean formInfoBean = activity.functionSetting.getFormInfo();
            if (formInfoBean != null) {
                docStatus = formInfoBean.getPredocstatus();
            }
        }
        ArrayList list = activity.loadAuthorityTypes(activity.formId, docStatus + "", 16);
        boolean boo = activity.containsOption(list, AppConfig.FLAG_BIT_13);
        if (!boo) {
            activity.showMessage("当前用户没有新增单据权限");
            return;
        }
        Intent intent = new Intent(activity, FormTypeDetailActivity.class);
        intent.putExtra("menuName", activity.getIntent().getStringExtra("menuName"));
        PermissionUtil.functionSetting = activity.functionSetting;
        intent.putIntegerArrayListExtra("authorityList", list);
        intent.putExtra("docStatus", docStatus);
        intent.putExtra("showNavigationBar", true);
        intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
        // primeKey and emptyText are filled by DetailLoadCallback, so these extras carry whatever
        // the last detail load produced, or their earlier values if no load has finished.
        intent.putExtra("primeKey", activity.primeKey);
        intent.putExtra("FieldsName", activity.emptyText);
        intent.putExtra("formId", activity.formId);
        intent.putExtra("isChange", false);
        activity.startActivityForResult(intent, 61);
    }
}
