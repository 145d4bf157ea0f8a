package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Row taps of the tree. TreeAdapter reports both the expand area and the name as a row tap: a
 * parent row (one with a "tree" list) is opened or closed, any other row loads its node data,
 * which then opens its list or detail screen.
 */
class FormTreeItemAdapter extends EmptyItemClickListener {
    final FormTreeActivity activity;
    FormTreeItemAdapter(FormTreeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        if (activity.dataList == null || position < 0 || position >= activity.dataList.size()) {
            return;
        }
        if (activity.dataList.get(position).get("tree") != null) {
            activity.toggleNode(position);
        } else {
            activity.expandNode(position);
        }
    }
}
