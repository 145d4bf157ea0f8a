package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.bean.ClientDetailBean;
import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Reacts to picking an order type. It shows or hides the additional-info section and reloads the
 * client fields for that position.
 */
class SelectTypeItemClickListener extends EmptyItemClickListener {
    final PlaceOrderSelectTypeActivity activity;

    SelectTypeItemClickListener(PlaceOrderSelectTypeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // Tapping the already selected type does nothing, so the filled client fields are kept.
        if (this.activity.selectedPosition != position) {
            // Out-of-range positions are ignored, and selectedPosition stays unchanged.
            if (this.activity.typeList != null && this.activity.typeList.size() > position) {
                LogUtils.d("PlaceOrderSelectTypeActivity", "------select position-----:" + position);
                CreateInventoryBean typeBean = (CreateInventoryBean) this.activity.typeList.get(position);
                if (typeBean == null) {
                    return;
                }

                // Only types whose appOrderAdditionalItem is 1 show the additional-info section
                // and its header.
                if (typeBean.getAppOrderAdditionalItem() == 1) {
                    this.activity.additionalInfoLayout.setVisibility(View.VISIBLE);
                    this.activity.additionalInfoHeader.setVisibility(View.VISIBLE);
                } else {
                    this.activity.additionalInfoLayout.setVisibility(View.GONE);
                    this.activity.additionalInfoHeader.setVisibility(View.GONE);
                }

                this.activity.selectedPosition = position;
                // clientMap is keyed by type position. The client fields are cleared in both
                // branches, then a stored client is shown again if there is one.
                ClientDetailBean client = (ClientDetailBean) this.activity.clientMap.get(position);
                if (client != null) {
                    this.activity.clientCodeEdit.setText("");
                    this.activity.clientNameEdit.setText("");
                    this.activity.clientAddressEdit.setText("");
                    this.activity.clientPhoneEdit.setText("");
                    this.activity.clientInfoContainer.removeAllViews();
                    this.activity.selectedClient = client;
                    this.activity.showClientInfo();
                } else {
                    this.activity.clientCodeEdit.setText("");
                    this.activity.clientNameEdit.setText("");
                    this.activity.clientAddressEdit.setText("");
                    this.activity.clientPhoneEdit.setText("");
                    this.activity.clientInfoContainer.removeAllViews();
                    // With no stored client, the info container is hidden as well as emptied.
                    this.activity.clientInfoContainer.setVisibility(View.GONE);
                }
            }

        }
    }
}
