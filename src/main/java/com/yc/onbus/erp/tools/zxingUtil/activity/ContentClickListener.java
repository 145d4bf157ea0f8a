package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.ui.adapter.CartAdapter;

/**
 * Taps on a cart line of the order scanner leave the screen unchanged (as on the order screen);
 * the line's own buttons do the work.
 */
class ContentClickListener implements CartAdapter.OnCartItemClickListener {

    /** Its caller hands it the activity; a tap that changes nothing does not need it. */
    ContentClickListener(CaptureActivityPlaceOrder activity) {
    }

    @Override
    public void onItemClick(int position) {
        // 空实现
    }
}
