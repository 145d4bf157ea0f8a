package com.yc.onbus.erp.ui.item;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * The search box of a choose-box field's dialog: the clear icon shows while there is text, and the
 * referenced form's rows matching the text are listed.
 */
class SearchInputWatcher implements TextWatcher {
    final PopChooseBoxItem item;
    final ImageView clearIcon;

    SearchInputWatcher(PopChooseBoxItem item, ImageView clearIcon) {
        this.item = item;
        this.clearIcon = clearIcon;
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
        if (item.settings != null) {
            item.queryFilter(text);
        }
    }
}
