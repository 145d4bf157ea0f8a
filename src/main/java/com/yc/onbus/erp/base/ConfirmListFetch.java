/*
 * Dialog confirm callback that keeps a list and a map from construction and hands both to the item
 * holder's showEditDialog when the user confirms.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.List;
import java.util.Map;

class ConfirmListFetch implements CommonDialog.ConfirmListener {
    final FunctionItemHolder holder;
    final List list;
    final Map map;
    ConfirmListFetch(FunctionItemHolder holder, List list, Map map){
        this.holder = holder;
        this.list = list;
        this.map = map;
    }
    @Override
    public void onConfirm() {
        holder.showEditDialog(list, map);
    }
}
