/*
 * Click handler for the suggestion dialog's clear icon, built on DebouncedClickListener, whose
 * onSingleClick and onReset hooks it fills in.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;
import android.widget.EditText;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * The clear icon of the suggestion dialog empties its search text.
 */
class DialogClearClickListener extends DebouncedClickListener {
    final FunctionFieldViewHolder owner;
    final EditText searchText;

    DialogClearClickListener(FunctionFieldViewHolder owner, EditText searchText) {
        this.owner = owner;
        this.searchText = searchText;
    }

    @Override
    protected void onSingleClick(View v) {
        // With no search text field the click does nothing.
        if (searchText != null) {
            searchText.setText("");
        }
    }

    /**
     * Left empty: this listener keeps no state to reset.
     */
    @Override
    protected void onReset() {
    }
}
