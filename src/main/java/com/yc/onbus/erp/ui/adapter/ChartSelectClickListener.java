/*
 * Forwards a debounced tap to the adapter's clickListener with the index stored in the tapped
 * view's Integer tag. A null view, an untagged view or a missing listener does nothing, and
 * onReset has no state to clear.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ChartSelectClickListener extends DebouncedClickListener {
    final FormType18ChartSelectAdapter adapter;

    ChartSelectClickListener(FormType18ChartSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onSingleClick(View v) {
        if (v == null || v.getTag() == null){
            return;
        }
        if (adapter.clickListener != null){
            int index = (int)v.getTag();
            adapter.clickListener.onPositionClick(index);
        }
    }

    @Override
    protected void onReset() {
    }
}
