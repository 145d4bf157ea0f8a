/*
 * Forwards a long press to the holder's second adapter, with the holder's tip text and last
 * recorded touch point, but only when the text is non-empty and the adapter exists. It returns
 * true in every case, so the press counts as consumed even when nothing is forwarded or an error
 * is caught.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;
import android.view.View;

final class LongClickDispatcher implements View.OnLongClickListener {
    final FunctionBaseHolder host;

    LongClickDispatcher(FunctionBaseHolder host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            if (!TextUtils.isEmpty(host.tipsText2) && host.adapter2 != null) {
                host.adapter2.onItemLongClick(host.tipsText2, v, host.touchX2, host.touchY2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
