/*
 * Opens a delete-confirmation dialog from the more-options popup, then closes that popup.
 * FormType497DeleteConfirmCallback handles the user's answer.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class Form497DeleteClickListener implements View.OnClickListener {

    final FormType497DetailActivityNew activity;

    Form497DeleteClickListener(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showConfirmDialogWithLink("确认删除该条数据吗？", false, new FormType497DeleteConfirmCallback(this),
                "确认", true,
                "取消");
        // The popup closes as soon as the dialog opens, before the user answers.
        activity. morePopup.dismiss();
    }


}
