package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.bean.NormalBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * 客户分类选择
 * Picking a row of the client type dialog records its index for submitClient, marks it in the
 * list, shows its name and closes the dialog.
 */
class ClientTypeItemSelectListener extends EmptyItemClickListener {
    final ClientDetailActivity activity;

    ClientTypeItemSelectListener(ClientDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.clientTypes == null || position < 0 || position >= activity.clientTypes.size()) {
            return;
        }
        NormalBean type = activity.clientTypes.get(position);
        if (type == null) {
            return;
        }
        activity.selectedTypeIndex = position;
        if (activity.clientTypeAdapter != null) {
            activity.clientTypeAdapter.setSelectedPosition(position);
        }
        activity.clientTypeView.setText(type.getFieldName() == null ? "" : type.getFieldName());
        if (activity.clientTypeDialog != null && activity.clientTypeDialog.isShowing()) {
            activity.clientTypeDialog.dismiss();
        }
    }
}
