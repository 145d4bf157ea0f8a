package com.yc.onbus.erp.ui.item;

import android.view.View;

import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * A tap on a look-up field: opens the search dialog over the referenced form's rows and lists
 * them.
 */
class ItemWebViewClient implements View.OnClickListener {
    final EditListItem item;
    final FunctionSettingBean.MasterSlaveBean fieldBean;

    ItemWebViewClient(EditListItem item, FunctionSettingBean.MasterSlaveBean fieldBean) {
        this.item = item;
        this.fieldBean = fieldBean;
    }

    @Override
    public void onClick(View v) {
        item.showSearchDialog(fieldBean);
        item.search("");
    }
}
