package com.yc.onbus.erp.ui.item;

import android.view.View;

import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * A tap on a multiple-choice field: asks the server for its options again and opens the dialog to
 * choose them.
 */
class SerialNumberAdapter implements View.OnClickListener {
    final MultiSelectListItem item;
    final FunctionSettingBean.MasterSlaveBean bean;

    SerialNumberAdapter(MultiSelectListItem item, FunctionSettingBean.MasterSlaveBean bean) {
        this.item = item;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        MultiSelectListItem.loadOptions(item, bean);
        if (item.selectDialog != null) {
            item.dialogAdapter.setSelectedList(item.selectedList);
            item.selectDialog.show();
        }
    }
}
