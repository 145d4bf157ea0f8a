/*
 * Opens GoodsSortActivity from the CaptureActivityPlaceOrder scanner through an explicit Intent.
 * The navigation lives in onSingleClick, the hook that DebouncedClickListener declares, and the
 * onReset override does nothing.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.GoodsSortActivity;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class GoodsSortClickListener extends DebouncedClickListener {

    final CaptureActivityPlaceOrder activity;

    GoodsSortClickListener(CaptureActivityPlaceOrder captureActivityPlaceOrder) {
        this.activity = captureActivityPlaceOrder;
    }

    @Override
    protected void onSingleClick(View v) {
        // 进入商品分类
        Intent intent = new Intent();
        intent.setClass(activity, GoodsSortActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onReset() {
    }
}
