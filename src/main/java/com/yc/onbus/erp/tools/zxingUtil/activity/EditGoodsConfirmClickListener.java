package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * "Confirm" of the goods dialog: a quantity above 0 and a price of 0 or more put the goods into the
 * cart of the current scan document; otherwise the dialog stays with a message.
 */
class EditGoodsConfirmClickListener extends DebouncedClickListener {
    final CaptureActivityScan activity;

    EditGoodsConfirmClickListener(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        if (activity.goodsDetail == null) {
            return;
        }
        if (activity.goodsDetail.getQuantity() <= 0) {
            activity.showMessage("数量必须大于0！", true);
            return;
        }
        if (activity.goodsDetail.getPrice() < 0) {
            activity.showMessage("价格不能为负数！", true);
            return;
        }
        if (activity.editGoodsDialog != null) {
            activity.editGoodsDialog.dismiss();
        }
        activity.submitScanItem();
    }
}
