package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.bean.GoodsDetailBean;

/**
 * Keeps the price typed in the goods dialog of the goods scanner in the scanned goods, as
 * GoodsDialogValueWatcher does.
 */
class PriceTextWatcher extends GoodsDialogValueWatcher {
    final CaptureActivityScan activity;

    PriceTextWatcher(CaptureActivityScan activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    GoodsDetailBean goods() {
        return activity.goodsDetail;
    }
}
