package com.yc.onbus.erp.ui.item;

import android.view.View;

import com.yc.onbus.erp.bean.FunctionSettingBean;

class SingleSelectClickListener implements View.OnClickListener {
    final SingleSelectPopListItem item;
    final FunctionSettingBean.FieldBean bean;

    SingleSelectClickListener(SingleSelectPopListItem item, FunctionSettingBean.FieldBean bean) {
        this.item = item;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        SingleSelectPopListItem.loadOptions(item, bean);
        item.getSelectDialog().show();
    }
}
