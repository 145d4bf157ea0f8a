package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.bean.GoodsDetailBean;

/**
 * Keeps the quantity typed in the goods dialog of the order scanner in the scanned goods, as
 * GoodsDialogValueWatcher does.
 */
class QuantityWatcher extends GoodsDialogValueWatcher {
    final CaptureActivityPlaceOrder activity;

    QuantityWatcher(CaptureActivityPlaceOrder activity) {
        super(false);
        this.activity = activity;
    }

    @Override
    GoodsDetailBean goods() {
        return activity.goodsDetail;
    }
}
