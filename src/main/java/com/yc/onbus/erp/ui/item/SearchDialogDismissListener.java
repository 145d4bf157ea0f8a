/*
 * Click handler that first asks the PopChooseBoxItem to open its function page, then dismisses
 * that item's search dialog.
 */
package com.yc.onbus.erp.ui.item;

import android.view.View;

class SearchDialogDismissListener implements View.OnClickListener {
    final PopChooseBoxItem popItem;

    SearchDialogDismissListener(PopChooseBoxItem searchItem) {
        popItem = searchItem;
    }

    @Override
    public void onClick(View view) {
        popItem.openFunctionPage();
        popItem.getSearchDialog().dismiss();
    }
}
