package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

/**
 * Cancel row of the "more" link popup of FormTreeActivity: closes the popup.
 */
class MoreItemClickListener implements View.OnClickListener {
    final FormTreeActivity activity;

    MoreItemClickListener(FormTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.morePopup != null && activity.morePopup.isShowing()) {
            activity.morePopup.dismiss();
        }
    }
}
