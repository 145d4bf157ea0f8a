package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * The search text of a look-up field's dialog: the close icon shows while there is text, and
 * every change searches the looked-up form again with the text.
 */
class AuditLogObserver implements TextWatcher {
    final FunctionSettingViewHolder owner;
    final ImageView closeIcon;
    final FunctionSettingBean.MasterSlaveBean bean;

    AuditLogObserver(FunctionSettingViewHolder owner, ImageView closeIcon, FunctionSettingBean.MasterSlaveBean bean) {
        this.owner = owner;
        this.closeIcon = closeIcon;
        this.bean = bean;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        String text = editable == null ? "" : editable.toString();
        if (closeIcon != null) {
            closeIcon.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (bean != null) {
            owner.loadRemoteData(bean.getFt(), "", owner.buildFilter(bean, text));
        }
    }
}
