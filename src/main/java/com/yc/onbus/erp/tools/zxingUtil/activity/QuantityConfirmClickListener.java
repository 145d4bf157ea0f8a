/*
 * Checks the quantity typed on the place-order screen before the item is added to the cart, then
 * returns the screen to scanning. The text passes if it is non-empty, is not "0" and does not end
 * in "."; a failed check shows an alert and stops.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class QuantityConfirmClickListener extends DebouncedClickListener {

    final CaptureActivityPlaceOrder activity;

    QuantityConfirmClickListener(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {

        try {

            if (activity.quantityEdit != null) {
                String newNumber = activity.quantityEdit.getText().toString();
                if (TextUtils.isEmpty(newNumber)) {
                    activity.showAlert("请先输入数量！", true);
                    return;
                }
                // Only the exact text "0" is caught here, so "00" or "0.0" pass this check.
                if (newNumber.equals("0")) {
                    activity.showAlert("输入的数量不能为0！", true);
                    return;
                }
                if (newNumber.endsWith(".")) {
                    activity.showAlert("输入的数量不正确！", true);
                    return;
                }
            }

            activity.addToCart();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after every outcome, including rejections and exceptions, so the capture
            // handler is cleared and onResume is called on each click.
            activity.captureHandler = null;
            activity.onResume();
        }
    }

    @Override
    protected void onReset() {
    }
}
