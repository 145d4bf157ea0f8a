/*
 * Handles the delete-row menu item. Without FLAG_BIT_4 in authorities it only shows a message.
 * Otherwise it asks for confirmation with SubsidiaryLoadCallback as the handler and closes the
 * more-menu popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;

class DeleteRowClickListener implements View.OnClickListener {

    DeleteRowClickListener(FormType15SubsidiaryActivity activity) {
            this.activity = activity;
    }

    final FormType15SubsidiaryActivity activity;

        @Override
        public void onClick(View v) {
            if(!activity.containsOption(activity.authorities, AppConfig.FLAG_BIT_4)){
                activity.showMessage("当前用户没有删除行权限！");
                return;
            }

            // The dialog text warns that confirming saves at once.
            activity.showConfirmDialogWithTitle("是否真的删除当前记录？", "确定删除会直接保存，请谨慎操作", false, new SubsidiaryLoadCallback(this), true);
            activity.moreMenuPopup.dismiss();
        }
    }
