/*
 * Click handler that, on every tap, reloads a SingleSelectPopListItem's options for the given bean
 * and then shows its selection dialog, in that order.
 */
package com.yc.onbus.erp.ui.item;

import android.view.View;

import com.yc.onbus.erp.bean.FunctionSettingBean;

class SingleSelectClickListener implements View.OnClickListener {
    final SingleSelectPopListItem item;
    final FunctionSettingBean.MasterSlaveBean bean;

    SingleSelectClickListener(SingleSelectPopListItem item, FunctionSettingBean.MasterSlaveBean bean) {
        this.item = item;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        item.loadOptions(bean);
        item.getSelectDialog().show();
    }
}
