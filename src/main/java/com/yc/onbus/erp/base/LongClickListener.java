package com.yc.onbus.erp.base;

import android.text.TextUtils;
import android.view.View;

/**
 * Long-press handler. It passes the tip text and the last touch point, recorded by
 * ItemTouchPositionListener, to the adapter.
 */
class LongClickListener implements View.OnLongClickListener{
    final FunctionItemHolder holder;

    LongClickListener(FunctionItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            if (!TextUtils.isEmpty(holder.tipsText) && holder.adapter != null) {
                holder. adapter.onItemLongClick(holder.tipsText, v,
                        holder. touchX, holder. touchY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns true, so the long press is consumed even when nothing was forwarded or
        // the call threw.
        return true;
    }
}
