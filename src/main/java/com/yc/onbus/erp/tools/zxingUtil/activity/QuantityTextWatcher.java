package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.bean.GoodsDetailBean;

/**
 * Keeps the quantity typed in the goods dialog of the goods scanner in the scanned goods, as
 * GoodsDialogValueWatcher does.
 */
class QuantityTextWatcher extends GoodsDialogValueWatcher {
    final CaptureActivityScan activity;

    QuantityTextWatcher(CaptureActivityScan activity) {
        super(false);
        this.activity = activity;
    }

    @Override
    GoodsDetailBean goods() {
        return activity.goodsDetail;
    }
}
