/*
 * Click handler for the delete action in FormType497ListActivity. It looks up the user's authority
 * for the form under type 497; if deleting rows is allowed, it asks for confirmation and then
 * closes the action popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.ArrayList;

class DeleteClickListener implements View.OnClickListener {
    final FormType497ListActivity activity;

    DeleteClickListener(FormType497ListActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Status defaults to 0 when the setting or its getFormInfo() part is missing. It is checked
        // with type 497.
        int i = 0;
        if (this.activity.functionSetting != null) {
            FunctionSettingBean.FormInfoBean bean = this.activity.functionSetting.getFormInfo();
            if (bean != null) {
                i = bean.getPredocstatus();
            }
        }
        ArrayList arrayList = this.activity.loadAuthorityTypes(this.activity.formId, "" + i, 497);
        // AppConfig.FLAG_BIT_11 must be among the returned authority options. Without it a
        // no-permission message is shown and the action popup stays open.
        if (!this.activity.containsOption(arrayList, AppConfig.FLAG_BIT_11)) {
            this.activity.showMessage("当前用户没有删除行权限");
            return;
        }
        // ListReloadDialogCallback runs when the user confirms; the action popup is dismissed
        // right after the dialog is shown.
        this.activity.showConfirmDialogWithTitle("是否真的删除当前记录？", "确定删除会直接保存，请谨慎操作", false, new ListReloadDialogCallback(this), true);
        this.activity.actionPopup.dismiss();
    }
}
