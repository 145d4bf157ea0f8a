package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Class: FormType02ClickListener
 */
class FormType02ClickListener extends EmptyItemClickListener {
    final FormType02Activity activity;

    FormType02ClickListener(FormType02Activity activity) {
        this.activity = activity;
    }

    /**
     * TreeAdapter reports the expand area and the name as a row tap. A parent row (one with a
     * "tree" list) is opened or closed; any other row loads its node data, which opens the row.
     */
    @Override
    public void onItemClick(int index) {
        super.onItemClick(index);
        if (activity.rows == null || index < 0 || index >= activity.rows.size()) {
            return;
        }
        if (activity.rows.get(index).get("tree") != null) {
            activity.toggleNode(index);
        } else {
            activity.loadNodeChildren(index);
        }
    }

}
