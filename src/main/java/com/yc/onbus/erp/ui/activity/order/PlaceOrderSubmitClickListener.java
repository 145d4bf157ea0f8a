/*
 * Debounced submit handler that works in two taps. With a non-empty cart, the first tap while the
 * settlement panel is hidden only opens the panel. A later tap checks that at least one cart entry
 * is selected and then asks for confirmation through OrderConfirmDialogListener.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import java.util.Map;
import java.util.Set;

/**
 * 下单提交按钮的点击监听器
 */
class PlaceOrderSubmitClickListener extends DebouncedClickListener {

    /**
     * Package-visible so that OrderConfirmDialogListener can reach the activity through this
     * listener.
     */
    final PlaceOrderActivity activity;

    PlaceOrderSubmitClickListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        // A null or empty cartMap shows a message and stops before any panel is opened.
        if (activity.cartMap == null || activity.cartMap.size() <= 0) {
            activity.showMessage("\u8bf7\u5148\u9009\u62e9\u9700\u8981\u4e0b\u5355\u7684\u5546\u54c1\uff01");
            return;
        }

        /*
         * 显示结算面板
         */
        if (activity.settlePanel != null && activity.settlePanel.getVisibility() == View.GONE) {
            activity.showCartPanel();
            return;
        }

        // Reached when the panel is already showing or settlePanel is null. Null entries and null
        // values are skipped, and the scan stops at the first selected item.
        boolean findFlag = false;
        Set<Map.Entry<String, GoodsSearchBean>> entrySet = activity.cartMap.entrySet();
        for(Map.Entry<String, GoodsSearchBean> entry : entrySet){
            if (entry == null) {
                continue;
            }

            GoodsSearchBean data = entry.getValue();
            if (data == null) {
                continue;
            }

            if (data.isSelect()) {
                findFlag = true;
                break;
            }
        }

        if (!findFlag) {
            activity.showMessage("\u8bf7\u5148\u9009\u62e9\u9700\u8981\u4e0b\u5355\u7684\u5546\u54c1\uff01");
            return;
        }

        /*
         * 弹窗确认下单
         */
        activity.showMessage("\u786e\u5b9a\u4e0b\u5355\u5417\uff1f", true, new OrderConfirmDialogListener(this), true);

    }

    @Override
    protected void onReset() {
    }
}
