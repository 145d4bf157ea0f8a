/*
 * Passes a click on a table cell to the adapter's item click listener, using the row index stored
 * as the view's plain tag. The holder is used only to reach its adapter's listener and data list.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

/*
 * 表格的点击监听
 */
class CellClickListener implements View.OnClickListener {

    final FlexibleAttendanceAdapter.ItemActionHolder holder;

    CellClickListener(FlexibleAttendanceAdapter.ItemActionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // 获取索引
        if(v.getTag() == null){
            return;
        }
        // The tag must be an Integer, because the cast to int fails for any other type.
        int position = (int) v.getTag();
        if(holder.adapter.itemClickListener == null){
            return;
        }
        // The index must be below the list size, so position 5 in a 5-item list is dropped, as is
        // any click while dataList is null.
        if(holder.adapter.dataList != null && holder.adapter.dataList.size() > position) {
            // 索引在数据范围内才处理
            holder.adapter.itemClickListener.onItemClick(position);
        }
    }
}
