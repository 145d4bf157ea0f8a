/*
 * Debounced click handler that empties the goods search box on GoodsSearchActivity and then hides
 * its clear button. Both steps share one try, so a failure in either is only printed.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ClearSearchClickListener extends DebouncedClickListener {
    final GoodsSearchActivity activity;

    ClearSearchClickListener(GoodsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        try {
            this.activity.searchEdit.setText("");
            this.activity.clearButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onReset() {
    }
}
