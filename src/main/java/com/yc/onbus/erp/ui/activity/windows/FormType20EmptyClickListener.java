package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Row taps of the tree of FormType20Activity. TreeAdapter reports the expand area and the name as
 * a row tap: a parent row (one with a "tree" list) is opened or closed, any other row loads its
 * node data, which opens the row.
 */
class FormType20EmptyClickListener extends EmptyItemClickListener {
    final FormType20Activity activity;

    FormType20EmptyClickListener(FormType20Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        if (activity.rows == null || position < 0 || position >= activity.rows.size()) {
            return;
        }
        if (activity.rows.get(position).get("tree") != null) {
            activity.toggleNode(position);
        } else {
            activity.showNodeMenu(position);
        }
    }
}
