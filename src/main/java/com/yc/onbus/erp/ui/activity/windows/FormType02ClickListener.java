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
     * Action 0 toggles the node at index and action 1 loads its children. Any other action only
     * reaches the superclass.
     */
    @Override
    public void onAction(int action, int index) {
        super.onAction(action, index);
        switch (action) {
            case 0:
                activity.toggleNode(index);
                break;
            case 1:
                activity.loadNodeChildren(index);
                break;
        }
    }

}
