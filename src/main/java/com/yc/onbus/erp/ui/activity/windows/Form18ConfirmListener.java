/*
 * On confirm, opens the report for the link bean given at construction. It uses the activity's
 * dataArray as it stands when the user confirms, not when the listener was built.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class Form18ConfirmListener implements CommonDialog.ConfirmListener {


    Form18ConfirmListener(FormType18Activity activity, FunLinksBean bean) {
            this.activity = activity;
            this.bean = bean;
    }

    final FormType18Activity activity;
    final FunLinksBean bean;

        @Override
        public void onConfirm() {
            activity.openReport(bean, activity.dataArray);
        }
    }
