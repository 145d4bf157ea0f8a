/*
 * Pushes every finished edit of a field to the owner's dialog listener, keyed by the bean's field
 * id in lower case, with the owner's mode and a true flag. Edits are dropped while no listener is
 * set.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.Editable;
import android.text.TextWatcher;

import com.yc.onbus.erp.bean.FunctionSettingBean;

class FieldTextWatcher3 implements TextWatcher {
    final FieldViewHolder2 owner;
    final FunctionSettingBean.MasterSlaveBean bean;

    FieldTextWatcher3(FieldViewHolder2 owner, FunctionSettingBean.MasterSlaveBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        if (this.owner.dialogListener != null) {
            // The bean's field id must be non-null here, since it is lower-cased on each edit.
            this.owner.dialogListener.onItemSelected(this.bean.getFieldid().toLowerCase(), editable.toString(), this.owner.mode, true);
        }
    }
}
