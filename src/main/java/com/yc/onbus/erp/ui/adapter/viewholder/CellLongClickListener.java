/*
 * Reports a long press on a table cell to the adapter's long-click listener, together with the row
 * index from the view's tag and the last touch point that TouchPositionListener stored on the same
 * adapter.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

/*
 * 表格的长按监听
 */
class CellLongClickListener implements View.OnLongClickListener {

    final FlexibleAttendanceAdapter adapter;

    CellLongClickListener(FlexibleAttendanceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        // 获取索引
        if(v.getTag() == null){
            // Returning true consumes the long press even with no tag, so no ordinary click
            // follows it.
            return true;
        }
        int position = (int) v.getTag();
        if(adapter.longClickListener != null) {
            adapter.longClickListener.onItemLongClick(position, v, adapter.touchX, adapter.touchY);
        }
        return true;
    }
}
