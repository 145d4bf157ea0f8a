package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.bean.ClientDetailBean;
import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Reacts to a tap on an order type in PlaceOrderSelectTypeActivity. It shows or hides the extra
 * client fields for that type and records the tap as clientIndex. It then resets the client
 * inputs, restoring a client stored for that type in clientDetailMap.
 */
class SelectTypeItemClickListener extends EmptyItemClickListener {
    final PlaceOrderSelectTypeActivity activity;

    SelectTypeItemClickListener(PlaceOrderSelectTypeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // Tapping the type that is already selected does nothing, so any entered client fields
        // stay as they are.
        if (this.activity.clientIndex != position) {
            // Out-of-range positions are ignored, and clientIndex stays unchanged.
            if (this.activity.inventoryList != null && this.activity.inventoryList.size() > position) {
                LogUtils.d("PlaceOrderSelectTypeActivity", "------select position-----:" + position);
                CreateInventoryBean typeBean = this.activity.inventoryList.get(position);
                if (typeBean == null) {
                    return;
                }

                // Types with appOrderAdditionalItem equal to 1 show the client section and the
                // clear button. All other types hide both.
                if (typeBean.getAppOrderAdditionalItem() == 1) {
                    this.activity.additionalItemLayout.setVisibility(View.VISIBLE);
                    this.activity.clearButton.setVisibility(View.VISIBLE);
                } else {
                    this.activity.additionalItemLayout.setVisibility(View.GONE);
                    this.activity.clearButton.setVisibility(View.GONE);
                }

                // clientIndex is set only after the bean passes the null check, so a null entry
                // keeps the old selection.
                this.activity.clientIndex = position;
                // clientDetailMap is keyed by type position. The client fields are cleared in both
                // branches, then a stored client is shown again if there is one.
                ClientDetailBean client = this.activity.clientDetailMap.get(position);
                if (client != null) {
                    this.activity.cltCodeText.setText("");
                    this.activity.cltNameText.setText("");
                    this.activity.addressText.setText("");
                    this.activity.telText.setText("");
                    this.activity.addressContainer.removeAllViews();
                    // A stored client becomes the activity's client and initTipPopup runs. The
                    // visibility of addressContainer is left as it was.
                    this.activity.client = client;
                    this.activity.initTipPopup();
                } else {
                    this.activity.cltCodeText.setText("");
                    this.activity.cltNameText.setText("");
                    this.activity.addressText.setText("");
                    this.activity.telText.setText("");
                    this.activity.addressContainer.removeAllViews();
                    // With no stored client, the address container is hidden, and activity.client
                    // is not changed here.
                    this.activity.addressContainer.setVisibility(View.GONE);
                }
            }

        }
    }
}
