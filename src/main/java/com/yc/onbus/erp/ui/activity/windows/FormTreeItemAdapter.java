package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Routes tree item actions. Action 0 goes to the primary handler, 1 to the secondary handler, and
 * any other value is ignored.
 */
class FormTreeItemAdapter extends EmptyItemClickListener {
    final FormTreeActivity activity;

    FormTreeItemAdapter(FormTreeActivity activity) {
        this.activity = activity;
    }

    @Override

    public void onItemAction(int action, int position) {
        super.onItemAction(action, position);
        if (action != 0) {
            if (action == 1) {
                activity.handleSecondaryItemAction(position);
            }
        } else {
            activity.handlePrimaryItemAction(position);
        }
    }
}
