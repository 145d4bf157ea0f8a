/*
 * Validates the quantity typed into the search activity's SKU panel and, if it passes, adds the
 * activity's selected goods to the cart. The checks run in order: the input view exists, the
 * quantity is non-empty, it is not "0" and does not end in a dot, enough SKU options are chosen,
 * and goods are selected. Any failed check shows a message or returns silently, and nothing is
 * changed.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class AddToCartClickListener extends DebouncedClickListener {
    final PlaceOrderSearchActivity activity;

    AddToCartClickListener(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        if (activity.quantityInput == null) {
            return;
        }

        String quantityStr = activity.quantityInput.getText().toString();
        if (TextUtils.isEmpty(quantityStr)) {
            activity.showMessage("请先输入数量！");
            return;
        }

        if (quantityStr.equals("0") || quantityStr.endsWith(".")) {
            activity.showMessage("输入的数量不能为0！", true);
            return;
        } else if (quantityStr.endsWith(".")) {
            activity.showMessage("输入的数量不正确！", true);
            return;
        }

        if (activity.skuListBean != null && activity.skuListBean.getSkuParameterList() != null && activity.selectedSkuIds != null) {
            // The check compares counts only: with three parameter groups and two selected ids,
            // the add is refused.
            if (activity.selectedSkuIds.size() < activity.skuListBean.getSkuParameterList().size()) {
                activity.showMessage("请选择正确的分类");
                return;
            }
        }

        if (activity.selectedGoods == null) {
            return;
        }

        // A discount of 0.0 counts as unset, so it becomes 1.0 and the discount price takes the
        // full price. In purchase mode that is the purchase price, otherwise the sales price.
        if (activity.selectedGoods.getDiscount() == 0.0) {
            activity.selectedGoods.setDiscount(1.0);
            if (activity.purchaseMode) {
                activity.selectedGoods.setDiscountPrice(activity.selectedGoods.getPurchasePrice());
            } else {
                activity.selectedGoods.setDiscountPrice(activity.selectedGoods.getSalesPrice());
            }
        }

        activity.selectedGoods.setSelect(true);
        // Only a non-empty string from adjustDialogWidth attaches SKU data: it becomes the key
        // list, and initStatusBar supplies the name list.
        String skuKeyList = activity.adjustDialogWidth();
        if (!TextUtils.isEmpty(skuKeyList)) {
            activity.selectedGoods.setSkuKeyList(skuKeyList);
            activity.selectedGoods.setSkuNameList(activity.initStatusBar());
            activity.selectedGoods.setStartupSkuParameters(true);
        }

        activity.updateCart(activity.selectedGoods);
        // The SKU panel is hidden only after updateCart has run.
        activity.skuPanel.setVisibility(View.GONE);
        ToastUtils.showToast("加入购物车成功！", Toast.LENGTH_SHORT);
    }

    @Override
    protected void onReset() {
    }
}
