/*
 * Confirm handler for a message dialog. When created with refresh true, it asks the activity held
 * by the ConfirmResponseCallback to reload the document; otherwise it does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DialogConfirmListener implements CommonDialog.ConfirmListener {

    DialogConfirmListener(ConfirmResponseCallback holder, boolean refresh) {
            this.holder = holder;
            this.refresh = refresh;
    }

    final ConfirmResponseCallback holder;
    final boolean refresh;

        @Override
        public void onConfirm() {
            if(!refresh){
                return;
            }
            holder.activity.refreshDocument();
        }
    }
