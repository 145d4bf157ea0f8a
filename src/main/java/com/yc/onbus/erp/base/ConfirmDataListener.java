/*
 * Dialog confirm callback that, once the user confirms, passes the list and map it was built with
 * to the holder's showEditChoices. Both are kept by reference, so any change made to them before
 * confirming is seen.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.List;
import java.util.Map;

class ConfirmDataListener implements CommonDialog.ConfirmListener {
    final FunctionBaseHolder holder;
    final List list;
    final Map map;
    ConfirmDataListener(FunctionBaseHolder holder, List list, Map map){
        this.holder = holder;
        this.list = list;
        this.map = map;
    }
    @Override
    public void onConfirm() {
        holder.showEditChoices(list, map);
    }
}
