package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.bean.GoodsDetailBean;

/**
 * Keeps the price typed in the goods dialog of the order scanner in the scanned goods, as
 * GoodsDialogValueWatcher does.
 */
class PriceWatcher extends GoodsDialogValueWatcher {
    final CaptureActivityPlaceOrder activity;

    PriceWatcher(CaptureActivityPlaceOrder activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    GoodsDetailBean goods() {
        return activity.goodsDetail;
    }
}
