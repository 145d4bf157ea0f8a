/*
 * Long-press handler that makes the host's EditText selectable, moves focus away and back, and
 * selects all its text. Errors are printed, and the press is never consumed because it returns
 * false.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

class SelectAllLongClickListener implements View.OnLongClickListener {
    final FormFieldViewHolder host;

    SelectAllLongClickListener(FormFieldViewHolder host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View view) {
        try {
            host.editText.setTextIsSelectable(true);
            host.editText.clearFocus();
            host.editText.requestFocus();
            host.editText.selectAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
