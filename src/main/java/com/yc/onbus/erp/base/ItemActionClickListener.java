/*
 * Delete entry of the row popup: asks FormBase to confirm deleting the row at position, then
 * closes the popup.
 */
package com.yc.onbus.erp.base;

import android.view.View;

class ItemActionClickListener implements View.OnClickListener {
    final FormBase formBase;
    final int position;
    ItemActionClickListener(FormBase fb, int p) { 
        formBase = fb;
        position = p;
    }

    @Override
    public void onClick(View view) {
        formBase.confirmDelete(position);
        formBase.popupWindow.dismiss();
    }

}
