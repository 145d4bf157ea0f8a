package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

/**
 * The top item of the "更多" menu of a form type 15 document: closes the menu and reloads the
 * document.
 */
class MoreMenuTopClickListener implements View.OnClickListener {
    final FormType15DetailActivity activity;

    MoreMenuTopClickListener(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.moreMenuPopup != null) {
            activity.moreMenuPopup.dismiss();
        }
        if (activity.refreshLayout != null) {
            activity.refreshLayout.autoRefresh();
        }
    }
}
