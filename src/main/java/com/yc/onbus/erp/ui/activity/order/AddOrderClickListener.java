/*
 * Submits an order of the order type picked on PlaceOrderSelectTypeActivity, reading the
 * activity's clientIndex, inventoryList and client. The selected type decides whether the client
 * code, name, address and phone go along with its form id.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.custom.SingleClickListener;

class AddOrderClickListener extends SingleClickListener {
    final PlaceOrderSelectTypeActivity activity;

    AddOrderClickListener(PlaceOrderSelectTypeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        // A negative clientIndex means no type is selected, so the click does nothing. An index
        // past the end of the list is ignored too.
        if (this.activity.clientIndex > -1) {
            if (this.activity.inventoryList != null && this.activity.inventoryList.size() > this.activity.clientIndex) {
                CreateInventoryBean typeBean = this.activity.inventoryList.get(this.activity.clientIndex);
                if (typeBean == null) {
                    ToastUtils.show("所选数据出错，请返回上级页面重试！");
                    return;
                }

                // Client details are sent only when the type has appOrderAdditionalItem equal to 1
                // and a client is set. Every other case submits the form id with four empty
                // strings.
                if (typeBean.getAppOrderAdditionalItem() == 1) {
                    if (this.activity.client != null) {
                        this.activity.submitOrder(typeBean.getFormid(), this.activity.client.getCltcode(), this.activity.client.getCltname(), this.activity.client.getShowAddress(), this.activity.client.getTel());
                    } else {
                        this.activity.submitOrder(typeBean.getFormid(), "", "", "", "");
                    }
                } else {
                    this.activity.submitOrder(typeBean.getFormid(), "", "", "", "");
                }
            }

        }
    }

    @Override
    protected void onFastClick() {
    }
}
