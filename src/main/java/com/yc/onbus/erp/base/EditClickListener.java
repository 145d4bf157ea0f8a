/*
 * Edit entry of the row popup: shows a short toast and closes FormBase's popup, changing no
 * record.
 */
package com.yc.onbus.erp.base;

import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;

class EditClickListener implements View.OnClickListener {
    final FormBase formBase;
    EditClickListener(FormBase fb) { 
        formBase = fb;
    }

    @Override
    public void onClick(View view) {
        ToastUtils.show("编辑");
        formBase.popupWindow.dismiss();
    } 
}
