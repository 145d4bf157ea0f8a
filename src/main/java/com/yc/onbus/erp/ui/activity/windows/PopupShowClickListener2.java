package com.yc.onbus.erp.ui.activity.windows;

import android.view.Gravity;
import android.view.View;

class PopupShowClickListener2 implements View.OnClickListener {
    final FormType497StateListener owner;

    PopupShowClickListener2(FormType497StateListener owner) {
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
