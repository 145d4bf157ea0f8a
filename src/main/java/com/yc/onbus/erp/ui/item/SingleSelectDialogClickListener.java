/*
 * On each tap, reloads options for the SqlListCallback's bean and shows the item's dialog;
 * SqlListCallback installs it on the item container.
 */
package com.yc.onbus.erp.ui.item;

import android.view.View;

class SingleSelectDialogClickListener implements View.OnClickListener {
    final SqlListCallback callback;

    SingleSelectDialogClickListener(SqlListCallback sqlListCallback) {
        this.callback = sqlListCallback;
    }

    @Override
    public void onClick(View view) {
        this.callback.item.loadOptions(this.callback.bean);
        this.callback.item.getSelectDialog().show();
    }
}
