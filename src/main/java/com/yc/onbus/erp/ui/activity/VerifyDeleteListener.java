package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.item.VerifyItemFilterTime;

/**
 * A message deleted on the server from the to-do screen: the groups load again without it.
 */
class VerifyDeleteListener implements VerifyItemFilterTime.OnDeleteListener {

    final VerifyActivity activity;

    VerifyDeleteListener(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(String messageId) {
        activity.loadGroups();
    }
}
