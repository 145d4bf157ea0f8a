/*
 * Click handler for one department row. It stores the holder and the bound position, and in
 * onSingleClick it hands that position to the adapter's item listener when one is set; onReset is
 * left empty.
 */
package com.yc.onbus.erp.ui.adapter.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class DepartmentClickListener extends DebouncedClickListener {
    final EmpowerDepartmentListAdapter.DepartmentHolder holder;
    final int position;

    DepartmentClickListener(EmpowerDepartmentListAdapter.DepartmentHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    protected void onSingleClick(View view) {
        if (null != holder.adapter.onItemClickListener) {
            holder.adapter.onItemClickListener.onItemClick(position);
        }
    }

    @Override
    protected void onReset() {}

}
