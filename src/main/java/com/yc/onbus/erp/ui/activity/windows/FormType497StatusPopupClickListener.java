/*
 * Shows popupWindow of the state listener's owner at the left of that owner's bottomBar; a click
 * does nothing while popupWindow is still null.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.Gravity;
import android.view.View;

class FormType497StatusPopupClickListener implements View.OnClickListener {
    final FormType497StateListener owner;

    FormType497StatusPopupClickListener(FormType497StateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        //靠左显示，X和Y的偏移量设置为0
        if(owner.owner.popupWindow != null){
            owner.owner.popupWindow.showAtLocation(owner.owner.bottomBar, Gravity.LEFT, 0, 0);
        }
    }
}
