/*
 * Click handler for one company row. It stores the holder and the bound position, and in
 * onSingleClick it passes that position to the adapter's item listener when one is set; onReset is
 * empty.
 */
package com.yc.onbus.erp.ui.adapter.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class CompanyClickListener extends DebouncedClickListener {
    final EmpowerCompanyListAdapter.CompanyHolder holder;
    final int position;

    CompanyClickListener(EmpowerCompanyListAdapter.CompanyHolder holder, int position) {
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
