/*
 * Click handler with two modes chosen by the chart activity's gridMode flag. In grid mode it
 * copies pageTitle to the system clipboard as plain text and closes the popup. Otherwise it hands
 * off to openSelectedRecords.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;

class CopyClickListener implements View.OnClickListener {
    final FormType18ChartActivityNew activity;

    CopyClickListener(FormType18ChartActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.gridMode) {
            try {
                String content = activity.pageTitle;
                if (!TextUtils.isEmpty(content)) {
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("text", content));
                }
            } catch (Exception e) {
                ToastUtils.show("复制出错：" + e.toString());
            } finally {
                // Dismissing in finally closes the popup whether the copy succeeded, was skipped
                // for empty text, or threw.
                activity.popupWindow.dismiss();
            }
        } else {
            activity.openSelectedRecords();
        }
    }
}
