/*
 * Turns a tap into the overtime type at the view's Integer tag and hands that bean, not the index,
 * to the adapter's listClickListener. An untagged view, no listener, or a tag beyond overtimeTypes
 * does nothing.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class OvertimeTypeClickListener implements View.OnClickListener {
    final PWOvertimeTypeAdapter adapter;

    OvertimeTypeClickListener(PWOvertimeTypeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() == null){
            return;
        }
        int position = (int)view.getTag();
        if (adapter.listClickListener == null){
            return;
        }
        if (adapter.overtimeTypes == null || adapter.overtimeTypes.size() <= position){
            return;
        }
        adapter.listClickListener.onPositionClick(adapter.overtimeTypes.get(position));
    }
}
