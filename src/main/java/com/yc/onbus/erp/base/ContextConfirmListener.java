/*
 * Dialog button listener that opens the form described by params through FormNavigator, using the
 * fragment's context. Which button was pressed is not checked.
 */
package com.yc.onbus.erp.base;

import android.content.DialogInterface;

import com.yc.onbus.erp.tools.FormNavigator;

import java.util.Map;

class ContextConfirmListener implements DialogInterface.OnClickListener {
    BaseFragment formFragment;
    Map params;

    ContextConfirmListener(BaseFragment formFragment, Map params) {
        this.formFragment = formFragment;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FormNavigator.openForm(formFragment.getContext(), params);
    }
}
