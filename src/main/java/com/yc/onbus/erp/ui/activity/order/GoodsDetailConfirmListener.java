/*
 * Handles the confirm button on PlaceOrderGoodsDetailActivity. It first validates the typed
 * quantity. In startup mode it then builds a new currentGoods from goodsDetail and the chosen SKU
 * parameters and passes the parameter list to addToCart. Goods without SKU parameters open the tip
 * popup instead. With startupMode false, nothing happens after validation.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.custom.SingleClickListener;

class GoodsDetailConfirmListener extends SingleClickListener {
    final PlaceOrderGoodsDetailActivity activity;

    /**
     * Fixed at construction. When it is false, only the quantity checks run.
     */
    final boolean startupMode;

    GoodsDetailConfirmListener(PlaceOrderGoodsDetailActivity activity, boolean startupMode) {
        super();
        this.activity = activity;
        this.startupMode = startupMode;
    }

    @Override
    protected void onSingleClick(View view) {
        // The checks compare text, so only exactly "0" is rejected as zero, while "0.0" and "00"
        // pass. A trailing dot, as in "3.", is rejected. A null quantityEdit skips all the checks.
        if (this.activity.quantityEdit != null) {
            String quantityText = this.activity.quantityEdit.getText().toString();
            if (TextUtils.isEmpty(quantityText)) {
                this.activity.showMessage("请先输入数量！");
                return;
            }

            if (quantityText.equals("0")) {
                this.activity.showMessage("输入的数量不能为0！", true);
                return;
            }

            if (quantityText.endsWith(".")) {
                this.activity.showMessage("输入的数量不正确！", true);
                return;
            }
        }

        if (this.startupMode) {
            if (this.activity.goodsDetail != null && this.activity.goodsDetail.isStartupSkuParameters()) {
                // Fewer selected SKU ids than SKU parameters means at least one parameter is still
                // unchosen. A null id set or a null parameter list skips this check.
                if (this.activity.goodsDetail != null && this.activity.goodsDetail.getSkuParameterList() != null && this.activity.selectedSkuIds != null && this.activity.selectedSkuIds.size() < this.activity.goodsDetail.getSkuParameterList().size()) {
                    this.activity.showMessage("请选择正确的分类");
                    return;
                }

                // A fresh bean replaces any earlier currentGoods. Both photo fields take the same
                // photo path.
                this.activity.currentGoods = new GoodsSearchBean();
                this.activity.currentGoods.setMatCode(this.activity.goodsDetail.getMatCode());
                this.activity.currentGoods.setMatName(this.activity.goodsDetail.getMatName());
                this.activity.currentGoods.setPhotoPath(this.activity.goodsDetail.getPhotoPath());
                this.activity.currentGoods.setPhotoPathUrl(this.activity.goodsDetail.getPhotoPath());
                this.activity.currentGoods.setSalesPrice(this.activity.goodsDetail.getSalesPrice());
                this.activity.currentGoods.setPurchasePrice(this.activity.goodsDetail.getPurchasePrice());
                this.activity.currentGoods.setMininum(this.activity.goodsDetail.getMininum());
                this.activity.currentGoods.setSpecial(this.activity.goodsDetail.getSpecial());
                this.activity.currentGoods.setSalesUOM(this.activity.goodsDetail.getUom());
                this.activity.currentGoods.setSkuKeyList(this.activity.buildSkuKey(this.activity.goodsDetail.getSkuParameterList()));
                this.activity.currentGoods.setSkuNameList(this.activity.buildSkuNames(this.activity.goodsDetail.getSkuParameterList()));
                this.activity.currentGoods.setStartupSkuParameters(true);
                // The quantity comes from goodsDetail, not from the text field, and a value of 0
                // becomes 1.
                double quantity = this.activity.goodsDetail.getQuantity();
                if (quantity == 0.0D) {
                    quantity = 1.0D;
                }

                this.activity.currentGoods.setQuantity(quantity);
                // A discount of 1.0 keeps the full price. That price is the purchase price in
                // purchase mode and the sales price otherwise.
                this.activity.currentGoods.setDiscount(1.0D);
                if (this.activity.purchaseMode) {
                    this.activity.currentGoods.setDiscountPrice(this.activity.currentGoods.getPurchasePrice());
                } else {
                    this.activity.currentGoods.setDiscountPrice(this.activity.currentGoods.getSalesPrice());
                }

                this.activity.currentGoods.setSelect(true);
                // The SKU keys and names are built again, and they overwrite the earlier values
                // only when the key string is non-empty.
                String skuKeyList = this.activity.buildSkuKey(this.activity.goodsDetail.getSkuParameterList());
                if (!TextUtils.isEmpty(skuKeyList)) {
                    this.activity.currentGoods.setSkuKeyList(skuKeyList);
                    this.activity.currentGoods.setSkuNameList(this.activity.buildSkuNames(this.activity.goodsDetail.getSkuParameterList()));
                }

                // addToCart receives the raw parameter list, with currentGoods already filled in.
                this.activity.addToCart(this.activity.goodsDetail.getSkuParameterList());
            } else {
                this.activity.initTipPopup();
            }

        }
    }

    @Override
    protected void onFastClick() {
    }
}
