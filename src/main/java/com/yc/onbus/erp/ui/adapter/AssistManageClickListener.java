/*
 * Routes taps in an AssistManageAdapter list to its listClickListener, choosing an action type by
 * comparing the row index held in the view's tag with the number of check-in persons.
 */
package com.yc.onbus.erp.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;

class AssistManageClickListener implements View.OnClickListener {
    final AssistManageAdapter adapter;

    AssistManageClickListener(AssistManageAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (adapter.listClickListener != null) {
            int tag = (int) v.getTag();
            // 列表项之后紧跟两个额外的项，分别以类型1和2回调
            if (tag < adapter.checkInPersons.size()) {
                adapter.listClickListener.onItemActionClick(0, tag);
            } else if (tag == adapter.checkInPersons.size()) {
                adapter.listClickListener.onItemActionClick(1, tag);
            } else if (tag == adapter.checkInPersons.size() + 1) {
                adapter.listClickListener.onItemActionClick(2, tag);
            }
        }
    }
}
