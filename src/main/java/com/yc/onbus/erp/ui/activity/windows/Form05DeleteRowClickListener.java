/*
 * Handles the delete-row button of FormType05Activity. Without the FLAG_BIT_4 authority it shows a
 * message and stops. Otherwise it opens a confirm dialog whose confirm button is handled by
 * DialogItemConfirmListener, then closes the more-menu popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;

/** 点击删除数据行按钮的监听器 */
class Form05DeleteRowClickListener implements View.OnClickListener {
    final FormType05Activity activity;

    Form05DeleteRowClickListener(FormType05Activity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View view) {

        //没有删行权限的跳过
        if (!activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_4)) {
            activity.showMessage("当前用户没有删行权限！");
            // The early return leaves the more-menu popup open.
            return;
        }

        activity.showTitledMessage("是否真的删除当前记录？", "确定删除会直接保存，请谨慎操作", false,
                new DialogItemConfirmListener(this), "确定", true, "取消", null);
        activity.moreMenuPopup.dismiss();
    }
}
