package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class ItemMoveListener extends EmptyItemClickListener {
   final FormType30Activity activity;
    ItemMoveListener(FormType30Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        // TreeAdapter reports the expand area and the name as a row tap: a parent row (one with a
        // "tree" list) is opened or closed, any other row expands its node.
        if (activity.rowList.get(position).get("tree") != null) {
            activity. toggleTreeRow(position);
        } else {
            activity. expandRowNode(position);
        }

    }



}
