/*
 * Reacts after each edit to one row's count field, which belongs to a holder of
 * PlaceOrderGoodsAdapter. It passes the parsed quantity and the fixed position on to that
 * adapter's countChangedListener.
 */
package com.yc.onbus.erp.ui.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Watches the count field of one row in the piece-count layout and reports the entered quantity
 * with the row position given at construction ("00" becomes "0", a lone "." is cleared).
 */
class CountViewWatcher implements TextWatcher {
    final PlaceOrderGoodsAdapter.CountViewHolder holder;
    /**
     * Fixed when the watcher is made; it does not follow the holder if the holder is later rebound
     * to a different row.
     */
    final int position;

    CountViewWatcher(PlaceOrderGoodsAdapter.CountViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        String text = s.toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text.equals("00")) {
            // If this watcher listens to countEdit, setText re-enters afterTextChanged with "0",
            // and that parses to 0 and is reported.
            holder.countEdit.setText("0");
            // Moves the cursor to the end after the replacement, so typing goes on after the "0".
            holder.countEdit.setSelection(holder.countEdit.getText().length());
            return;
        }
        if (text.equals(".")) {
            // The resulting empty text comes back through the empty check, so nothing is reported
            // for it.
            holder.countEdit.setText("");
            return;
        }
        try {
            // For example "2.5" reports 2.5 for this position; "1.2.3" throws and is only logged,
            // and empty text is never reported, so the last count reported stays in place.
            double number = Double.parseDouble(text);
            if (holder.adapter.countChangedListener != null) {
                holder.adapter.countChangedListener.onCountChanged(number, position);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
