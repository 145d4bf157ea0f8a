/*
 * Add-to-cart button on the order screen. It checks the typed quantity and, when the goods have
 * spec parameters, the spec selections. It then fills in a default discount, marks the goods as
 * selected and attaches the chosen spec keys and names. Finally it passes the goods to the
 * activity's updateCart and hides the spec panel.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class OrderAddToCartClickListener extends DebouncedClickListener {
    final PlaceOrderActivity activity;

    OrderAddToCartClickListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }


    @Override
    protected void onSingleClick(View v) {
        // Without a quantity field there is nothing to check, so the click does nothing.
        if (activity.quantityEdit == null) {
            return;
        }
        String orderQuantity = activity.quantityEdit.getText().toString();
        if (TextUtils.isEmpty(orderQuantity)) {
            activity.showMessage("请先输入数量！");
            return;
        } else if (orderQuantity.equals("0") || orderQuantity.endsWith(".")) {
            activity.showMessage("输入的数量不能为0！", true);
            return;

        } else if (orderQuantity.endsWith(".")) {
            activity.showMessage("输入的数量不正确！", true);
            return;
        }
        if (activity.skuData != null && activity.skuData.getSkuParameterList() != null) { //如果包含规格
            if (activity.selectedSkuIds != null) {
                // When the goods have spec parameters, each one needs a selection. If
                // selectedSkuIds is null, this check is skipped.
                if (activity.selectedSkuIds.size() < activity.skuData.getSkuParameterList().size()) {
                    activity.showMessage("请选择正确的分类");
                    return;
                }
            }
        }
        if (activity.currentGoods == null) {
            return;
        }
        // A discount of 0 means none was set: it becomes 1, and the discount price is the full
        // purchase or sales price that matches the mode.
        if (activity.currentGoods.getDiscount() == 0.0d) {
            activity.currentGoods.setDiscount(1.0d);
            if (activity.purchaseMode) {
                //采购模式
                activity.currentGoods.setDiscountPrice(activity.currentGoods.getPurchasePrice());
            } else {
                activity.currentGoods.setDiscountPrice(activity.currentGoods.getSalesPrice());
            }
        }
        activity.currentGoods.setSelect(true);
        //当前选中的商品规格
        String standardKey = activity.buildSkuKeyList();
        if (!TextUtils.isEmpty(standardKey)) {
            activity.currentGoods.setSkuKeyList(standardKey);
            activity.currentGoods.setSkuNameList(activity.buildSkuNameList());
            activity.currentGoods.setStartupSkuParameters(true);
        }
        activity.updateCart(activity.currentGoods);
        activity.skuPanel.setVisibility(View.GONE);
        ToastUtils.show("加入购物车成功！", Toast.LENGTH_SHORT);
    }

    @Override
    protected void onReset() {
        
    }
}
