/*
 * On confirm, deletes the current document by passing the activity's status as a string, its
 * document code and its form id to deleteDocument.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class Form15ConfirmListener implements CommonDialog.ConfirmListener {

    Form15ConfirmListener(FormType15DetailActivity activity) {
            this.activity = activity;
    }

    final FormType15DetailActivity activity;

        @Override
        public void onConfirm() {
            activity.deleteDocument(activity.docStatus+"", activity.docCode, activity.formId);
        }
    }
