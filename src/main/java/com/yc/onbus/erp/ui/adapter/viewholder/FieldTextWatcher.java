package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.Editable;
import android.text.TextWatcher;

import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * Reports every edit of the value under the lower-cased field id, as a head field. With no
 * listener, edits are not reported.
 */
class FieldTextWatcher implements TextWatcher {
    final FormFieldViewHolder owner;
    final FunctionSettingBean.MasterSlaveBean bean;

    FieldTextWatcher(FormFieldViewHolder owner, FunctionSettingBean.MasterSlaveBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        if (owner.dialogListener != null && bean != null && bean.getFieldid() != null) {
            owner.dialogListener.onItemSelected(bean.getFieldid().toLowerCase(), editable.toString(), owner.mode, true);
        }
    }
}
