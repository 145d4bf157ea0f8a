package com.yc.onbus.erp.ui.item;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * The search box of a look-up field's dialog: the close icon shows while there is text, and the
 * rows matching the text are listed.
 */
class SectionFoldClickListener implements TextWatcher {
    final EditListItem item;
    final ImageView clearIcon;
    final FunctionSettingBean.MasterSlaveBean fieldBean;

    SectionFoldClickListener(EditListItem item, ImageView clearIcon, FunctionSettingBean.MasterSlaveBean fieldBean) {
        this.item = item;
        this.clearIcon = clearIcon;
        this.fieldBean = fieldBean;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s == null ? "" : s.toString();
        if (clearIcon != null) {
            clearIcon.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        item.search(text);
    }
}
