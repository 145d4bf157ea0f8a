/*
 * Click handler that shows the activity's popupWindow, reached through FormType15StateCallback, on
 * the left side with popupAnchor as parent and no offset. It does nothing while popupWindow is
 * null.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.Gravity;
import android.view.View;

/** 显示弹窗的点击监听器 */
class PopupShowClickListener implements View.OnClickListener {
    final FormType15StateCallback holder;

    PopupShowClickListener(FormType15StateCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.activity.popupWindow != null) {
            holder.activity.popupWindow.showAtLocation(holder.activity.popupAnchor, Gravity.LEFT, 0, 0);
        }
    }
}
