/*
 * Checks the quantity shown on the detail screen's confirm button. If it passes, marks the current
 * goods as selected, fills in a default discount and SKU data, and hands the goods to the
 * activity's addToCart. Each failing check shows a message and stops: empty text, a value of "0"
 * or one ending in a decimal point, or fewer selected SKU ids than SKU parameters.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ConfirmQuantityListener extends DebouncedClickListener {
        final PlaceOrderGoodsDetailActivity activity;

        ConfirmQuantityListener(PlaceOrderGoodsDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSingleClick(View v) {
            // The quantity is read from this button's text, so nothing happens until the activity
            // has the button.
            if (activity.confirmButton == null) return;
            String buttonText = activity.confirmButton.getText().toString();
            if (TextUtils.isEmpty(buttonText)) {
                activity.showMessage("请先输入数量！");
                return;
            }

            if (buttonText.equals("0") || buttonText.endsWith(".")) {
                activity.showMessage("输入的数量不能为0！", true);
                return;
            }

            if (buttonText.endsWith(".")) {
                activity.showMessage("输入的数量不正确！", true);
                return;
            }

            if (activity.skuListData != null && activity.skuListData.getSkuParameterList() != null) {
                // A selection counts as complete only with one selected id per SKU parameter; for
                // example, three parameters with two picks stops here. A null selection list skips
                // the check.
                if (activity.selectedSkuIds != null
                        && activity.selectedSkuIds.size() < activity.skuListData.getSkuParameterList().size()) {
                    activity.showMessage("请选择正确的分类");
                    return;
                }
            }

            if (activity.currentGoods == null) return;

            // A zero discount means none was set: fall back to the full price.
            if (activity.currentGoods.getDiscount() == 0) {
                activity.currentGoods.setDiscount(1.0);
                // Purchase mode takes the purchase price, otherwise the sales price, so the
                // discounted price equals the full price at rate 1.0.
                if (activity.purchaseMode) {
                    activity.currentGoods.setDiscountPrice(activity.currentGoods.getPurchasePrice());
                } else {
                    activity.currentGoods.setDiscountPrice(activity.currentGoods.getSalesPrice());
                }
            }

            activity.currentGoods.setSelect(true);

            String buildSkuKey = activity.buildSkuKey(activity.skuListData.getSkuParameterList());
            // SKU key, names and the startup flag are set only when the built key is non-empty, so
            // goods without SKU choices reach the cart without them.
            if (!TextUtils.isEmpty(buildSkuKey)) {
                activity.currentGoods.setSkuKeyList(buildSkuKey);
                activity.currentGoods.setSkuNameList(activity.buildSkuNames(activity.skuListData.getSkuParameterList()));
                activity.currentGoods.setStartupSkuParameters(true);
            }
            activity.addToCart(activity.skuListData.getSkuParameterList());
        }

        @Override
        protected void onReset() {

        }
    }
