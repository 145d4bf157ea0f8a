/*
 * Delete-row menu click that checks the user's delete-row right for the form's pre-document status
 * before asking for confirmation. Without the FLAG_BIT_4 option it shows a message and returns,
 * leaving the popup open. Otherwise it shows a titled confirmation backed by
 * FormType17ConfirmListener and then dismisses the popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.ArrayList;

/**
 * 删除行按钮点击：校验删除行权限后弹出确认框
 */
class Form17DeleteRowClickListener implements View.OnClickListener {

    final FormType17Activity activity;
    Form17DeleteRowClickListener(FormType17Activity activity) {this.activity = activity; }

    @Override
    public void onClick(View v) {
        //判断删除行权限
        int docStatus = 0;
        // docStatus stays 0 when the function settings or the form info are missing.
        if (activity.functionSetting != null){
            FunctionSettingBean.FormInfoBean statusBean = activity.functionSetting.getFormInfo();
            if (statusBean != null){
                docStatus = statusBean.getPredocstatus();
            }
        }
        // The status is passed as a string, so status 2 becomes "2".
        ArrayList<Integer> visibleFields = activity.loadAuthorityTypes(
                activity.formId, docStatus + "",
                17);
        boolean hasDelete = activity.containsOption(visibleFields, AppConfig.FLAG_BIT_4);
        if (!hasDelete){
            activity.showMessage("当前用户没有删除行权限");
            return;
        }

        // The confirmation is built with this listener, and the popup closes only after the dialog
        // has been requested.
        activity.showTitledMessage("是否真的删除当前记录？", "确定删除会直接保存，请谨慎操作", false,
                new FormType17ConfirmListener(this),
                "确定", true, "取消",null);
        activity.popupWindow.dismiss();
    }
}
