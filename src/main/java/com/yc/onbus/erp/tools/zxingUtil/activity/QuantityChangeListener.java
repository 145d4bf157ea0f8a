/*
 * Writes a quantity typed into a CartAdapter row into the matching GoodsSearchBean of the
 * activity's goodsList. It also flags the row as edited through editPending and editIndex.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.CartAdapter;

class QuantityChangeListener implements CartAdapter.OnQuantityChangeListener{

    final CaptureActivityPlaceOrder activity;

    QuantityChangeListener(CaptureActivityPlaceOrder captureActivityPlaceOrder) {
        activity = captureActivityPlaceOrder;
    }

    @Override
    public void onQuantityChanged(double quantity, int index) {

        if ( activity.goodsList != null) {
            if (activity.goodsList.size() <= index) {
                return;
            }
        } else {
            return;
        }

        // The flags are set before the null-bean check, so a null row is still marked; the
        // increment and decrement listeners clear them.
        activity.editPending = true;
        activity.editIndex = index;

        GoodsSearchBean bean = activity.goodsList.get(index);
        if (bean == null) {
            return;
        }

        bean.setQuantity(quantity);
        activity.goodsList.set(index, bean);
    }
}
