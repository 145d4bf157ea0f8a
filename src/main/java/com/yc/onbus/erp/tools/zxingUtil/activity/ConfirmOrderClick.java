/*
 * Debounced handler for placing an order that runs through checks in order: an empty cart shows an
 * alert, a hidden settle layout is shown first, and only when some cart entry is selected does a
 * confirmation dialog appear, whose positive button goes to OrderConfirmDialogListener.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import java.util.Iterator;
import java.util.Map;

class ConfirmOrderClick extends DebouncedClickListener {
    final CaptureActivityPlaceOrder activity;

    ConfirmOrderClick(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }


    @Override
    protected void onSingleClick(View v) {
        if (activity.cartMap == null || activity.cartMap.size() <= 0){
            activity.showAlert("请先选择需要下单的商品！", true);
            return;
        }
        // While the settle list is hidden, the first tap only opens it, and the order dialog needs
        // a second tap once the list is visible.
        if (activity.settleLayout != null && activity.settleLayout.getVisibility() == View.GONE) {
            activity.showSettleList();
            return;
        }
        // Scans the cart for at least one selected item and skips null entries and values; for
        // example, with two entries, one null and one selected, hasGoods is set on the second and
        // the loop stops.
        boolean hasGoods = false;
        Iterator<Map.Entry<String, GoodsSearchBean>> iterator = activity.cartMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, GoodsSearchBean> next = iterator.next();
            if (next == null) {
                continue;
            }
            GoodsSearchBean item = next.getValue();
            if (item == null) {
                continue;
            }
            if (item.isSelect()) {
                hasGoods = true;
                break;
            }
        }
        if (!hasGoods) {
            activity.showAlert("请先选择需要下单的商品！", true);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("确定下单吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new OrderConfirmDialogListener(this));
        builder.create().show();
    }

    @Override
    protected void onReset() {

    }
}
