/*
 * Dialog confirm listener that holds one FunLinksBean and, when the user confirms, passes it to
 * the activity's openReport.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FunLinkDialogConfirm implements CommonDialog.ConfirmListener {


        final FormTypeDetailActivity activity;
        /**
         * The link fixed at construction, so confirming always opens the link the dialog was built
         * for.
         */
        final FunLinksBean funLink;
        FunLinkDialogConfirm(FormTypeDetailActivity activity, FunLinksBean funLink) {

            this.activity = activity;
            this.funLink = funLink;
        }

        @Override
        public void onConfirm() {
            activity.openReport(funLink);
        }
    }
