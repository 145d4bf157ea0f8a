/*
 * Handles the confirm-bill button. It checks a permission bit, validates required fields on the
 * main row, then asks the user to confirm in a modal dialog whose positive button calls
 * ConfirmClickListener.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.app.AlertDialog;
import android.view.View;

import com.yc.onbus.erp.base.AppConfig;

class ConfirmBillClickListener implements View.OnClickListener {

    ConfirmBillClickListener(FormType497DetailActivity activity) {
            this.activity = activity;
    }

    final FormType497DetailActivity activity;

        @Override
        public void onClick(View v) {
            // Without FLAG_BIT_12 in the activity's permissions, a message is shown and no
            // validation or dialog runs.
            if(!activity.containsOption(activity.permissions, AppConfig.FLAG_BIT_12)){
                activity.showMessage("当前用户没有确认单据权限！");
                return;
            }
            // checkRequiredFields must pass before any dialog appears. On false, nothing further
            // happens.
            if(!activity.checkRequiredFields(true, activity.buildMainRow(false), true, true)){
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("确认此单据吗？");
            builder.setPositiveButton("确认", new ConfirmClickListener(this));
            builder.setNegativeButton("取消", null);

            AlertDialog dialog = builder.create();
            // Touching outside does not close the dialog, so only the two buttons can.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
