package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The search text of the icon dialog: every change searches from the first page again.
 */
class IconSearchWatcher implements TextWatcher {
    final MultiLineViewHolder holder;

    IconSearchWatcher(MultiLineViewHolder holder) {
        this.holder = holder;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        holder.loadItems(editable == null ? "" : editable.toString().trim(), false);
    }
}
