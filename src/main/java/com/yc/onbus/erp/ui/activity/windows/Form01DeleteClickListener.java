/*
 * Handles the delete item of FormType01Activity's popup menu. With the delete permission, it opens
 * a confirm dialog whose confirm action belongs to FormType01ConfirmCallback.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;

class Form01DeleteClickListener implements View.OnClickListener {

    final FormType01Activity activity;

    Form01DeleteClickListener(FormType01Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // FLAG_BIT_4 in permissionList gates deletion. Without it, a message is shown and popupWindow
        // stays open.
        if (activity.containsOption(activity.permissionList,
                AppConfig.FLAG_BIT_4)) {
            // The callback gets this listener so it can reach the activity.
            activity. showConfirmDialogWithLink("确认删除该条数据吗？",
                    true, new FormType01ConfirmCallback(this), "确认", true, "取消");
        } else {
            activity.showMessage("当前用户没有删除单据权限");
            return;
        }

        // Reached only on the permitted path, after the dialog is shown.
        activity.popupWindow.dismiss();
    }

}
