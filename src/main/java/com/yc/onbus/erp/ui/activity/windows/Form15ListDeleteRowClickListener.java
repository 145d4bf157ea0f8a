/*
 * Guards row deletion in a FormType15ListActivity. It looks up the user's authority types for the
 * form at its pre-document status. Only if they include FLAG_BIT_11 does it ask for confirmation,
 * through a titled dialog whose confirm action is ConfirmDialogListener.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.ArrayList;

/** 删除按钮点击事件监听 */
class Form15ListDeleteRowClickListener implements View.OnClickListener {
    final FormType15ListActivity activity;

    Form15ListDeleteRowClickListener(FormType15ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Status defaults to 0 when no function setting or form info is loaded, so authority is
        // then checked for status "0".
        int docStatus = 0;
        if (null != activity.functionSetting) {
            FunctionSettingBean.FormInfoBean objBean = activity.functionSetting.getFormInfo();
            if (objBean != null) {
                int bizStatus = objBean.getPredocstatus();
                docStatus = bizStatus;
            }
        }
        ArrayList authorityTypes = activity.loadAuthorityTypes(activity.formId, "" + docStatus, 15);
        boolean hasRowDeb = activity.containsOption(authorityTypes, AppConfig.FLAG_BIT_11);
        if (!hasRowDeb) {
            activity.showMessage("当前用户没有删除行权限");
            return;
        }
        //先给个提示，再删除
        activity.showTitledMessage("是否真的删除当前记录？", "确定删除会直接保存，请谨慎操作", false, new ConfirmDialogListener(this), "确定", true, "取消", null);
        activity.popupWindow.dismiss();
    }
}
