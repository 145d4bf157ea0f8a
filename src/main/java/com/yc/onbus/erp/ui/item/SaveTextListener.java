package com.yc.onbus.erp.ui.item;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * The arrow of a choose-box field: opens the search dialog of the referenced form (ft). The first
 * time the form's settings are loaded, which then list its rows; afterwards the rows matching the
 * field's text are listed.
 */
class SaveTextListener implements View.OnClickListener {
    final PopChooseBoxItem item;
    final FunctionSettingBean.MasterSlaveBean fieldBean;
    final View itemView;

    SaveTextListener(PopChooseBoxItem item, FunctionSettingBean.MasterSlaveBean fieldBean, View itemView) {
        this.item = item;
        this.fieldBean = fieldBean;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (fieldBean == null || fieldBean.getReadonly() == 1 || TextUtils.isEmpty(fieldBean.getFt())) {
            return;
        }
        item.getSearchDialog().show();
        if (item.settings == null) {
            item.loadItemData(fieldBean.getFt());
        } else {
            item.queryFilter(item.getInputText());
        }
    }
}
