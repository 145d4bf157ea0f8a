/*
 * Click handler for the pay button of FormType15DetailActivity. It first requires FLAG_BIT_12 in
 * authorityList and shows a message if the flag is absent. It then reads the form's online-payment
 * setting to choose between saving the rows with request code 2016 and confirming the document at
 * once. Exceptions, such as from a null functionSetting or form info, are caught and printed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class FormType15PayClickListener implements View.OnClickListener {
    final FormType15DetailActivity owner;

    FormType15PayClickListener(FormType15DetailActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            boolean bl = owner.containsOption(owner.authorityList, AppConfig.FLAG_BIT_12);
            if (!bl) {
                owner.showMessage("当前用户没有确认单据权限！");
                return;
            }

            FunctionSettingBean.FormInfoBean formInfoBean = owner.functionSetting.getFormInfo();
            int isshowonlinepaymentbutton = formInfoBean.getIsshowonlinepaymentbutton();
            formInfoBean.getIsshowonlinerefundbutton();

            //判断服务器是否允许在线支付。
            if (isshowonlinepaymentbutton == 1) {
                // Only a setting of exactly 1 opens the QR code. Any other value calls
                // confirmDocument(false).
                owner.saveRowsAt(owner.slavePrimaryKey, owner.fieldsName, owner.rowData, owner.docCode, "", 2016);
            } else {
                owner.confirmDocument(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
