/*
 * On confirm, passes the result of markDeleted for the activity's selected position to saveRecord,
 * together with the primary key, the field names and that same position, all read through the
 * creating delete listener.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class Form10ConfirmListener implements CommonDialog.ConfirmListener {

    Form10ConfirmListener(Form10DeleteClickListener holder) {
            this.holder = holder;
    }

    final Form10DeleteClickListener holder;

        @Override
        public void onConfirm() {
            holder.activity.saveRecord(holder.activity.primeKey, holder.activity.fieldsName, holder.activity.selectedPosition, holder.activity.markDeleted(holder.activity.selectedPosition));
        }
    }
