/*
 * Debounced click handler that asks for confirmation before emptying the cart; the dialog's
 * positive button delegates to ClearCartConfirmListener, which calls the activity's clearCart,
 * while the negative button only closes the dialog.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ClearCartClick extends DebouncedClickListener {
    final CaptureActivityPlaceOrder activity;

    ClearCartClick(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }


    @Override
    protected void onSingleClick(View v) {
        // A null or empty goods list means there is nothing to clear, so no dialog is shown.
        if (activity.goodsList == null || activity.goodsList.size() == 0){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("确定清空购物车吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new ClearCartConfirmListener(this));
        builder.create().show();
    }

    @Override
    protected void onReset() {

    }
}
