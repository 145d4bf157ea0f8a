/*
 * Opens the link menu popup under a long-pressed row of a type-05 form, unless the document is
 * finished or multi-select mode is on.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

/**
 * Class: FormType05ItemClickListener
 */
class FormType05ItemClickListener extends NoOpItemClickListener {

    final FormType05Activity activity;

    FormType05ItemClickListener(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(int position, View inectView, int itemType, int fragPosition) {
        if (activity.docFinished) {
            return;
        }
        if (activity.multiSelectMode) {
            // 多选模式
            return;
        }
        super.onItemSelected(position);
        // A null popup triggers adjustDialogWidth, and the popup is checked again afterwards. If
        // it is still null, a toast says the header has no function links.
        if (activity.linkMenuPopup == null) {
            activity.adjustDialogWidth();
        }
        if (activity.linkMenuPopup != null) {
            activity.linkMenuPopup.showAsDropDown(inectView, 0, 0);
        } else {
            ToastUtils.show("表头暂无功能链接");
        }
    }
}
