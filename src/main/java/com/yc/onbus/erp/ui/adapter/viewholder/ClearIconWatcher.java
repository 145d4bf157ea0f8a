package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * Search text of the suggestion dialog: the clear icon shows while there is text, and every
 * change starts the search again from the first page.
 */
class ClearIconWatcher implements TextWatcher {
    final FunctionFieldViewHolder owner;
    final ImageView clearIcon;

    ClearIconWatcher(FunctionFieldViewHolder owner, ImageView clearIcon) {
        this.owner = owner;
        this.clearIcon = clearIcon;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        String text = editable == null ? "" : editable.toString();
        if (clearIcon != null) {
            clearIcon.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        }
        owner.suggestCount = 0;
        owner.refreshFilter(text, false);
    }
}
