package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.ui.adapter.CartAdapter;

/**
 * Taps on a cart line of the order scanner leave the screen unchanged (as on the order screen);
 * the line's own buttons do the work.
 */
class ContentClickListener implements CartAdapter.OnCartItemClickListener {
    final CaptureActivityPlaceOrder activity;

    ContentClickListener(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // 空实现
    }
}
