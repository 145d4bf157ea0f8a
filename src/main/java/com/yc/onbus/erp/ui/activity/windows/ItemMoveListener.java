package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class ItemMoveListener extends EmptyItemClickListener {
   final FormType30Activity activity;
    ItemMoveListener(FormType30Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemActionClick(int action, int position) {
        super.onItemActionClick(action, position);
        // Action 0 toggles the tree row at the position, and action 1 expands its node. Other
        // actions do nothing.
        switch (action) {
            case 0:
                activity. toggleTreeRow(position);
                break;
            case 1:
                activity. expandRowNode(position);
                break;
        }

    }



}
