package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.item.VerifyItemFilterTime;

/**
 * A message row deleted on the server: it leaves the list.
 */
class VerifyListDeleteListener implements VerifyItemFilterTime.OnDeleteListener {

    final VerifyListActivity activity;

    VerifyListDeleteListener(VerifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(String messageId) {
        activity.removeMessage(messageId);
    }
}
