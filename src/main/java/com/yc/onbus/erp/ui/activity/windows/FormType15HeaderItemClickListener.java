/*
 * Opens the header's function-link popup on a long press, anchored below the pressed view. The
 * press is ignored while the form is confirmed read-only or the header is locked.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

class FormType15HeaderItemClickListener extends NoOpItemClickListener {
    final FormType15DetailActivity activity;

    FormType15HeaderItemClickListener(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(int position, View view, int itemViewType, int subType) {
        if (activity.confirmedReadOnly) {
            return;
        }
        if (activity.headerLocked) {
            return;
        }
        // Both guards above must pass before the base selection handling runs.
        super.onItemSelected(position);
        // adjustDialogWidth is called only while no popup exists. The null check is then repeated,
        // because only a non-null popup can be shown. Otherwise a toast says the header has no
        // function links.
        if (activity.funLinksPopup == null) {
            activity.adjustDialogWidth();
        }
        if (activity.funLinksPopup != null) {
            activity.funLinksPopup.showAsDropDown(view, 0, 0);
        } else {
            ToastUtils.show("表头暂无功能链接");
        }
    }
}
