package com.yc.onbus.erp.ui.item;

/**
 * A goods sub-group of the order screen's tab column; it reports the tab's position and the
 * sub-group id as ConfirmClickListener does for a group.
 */
class CancelClickListener extends ConfirmClickListener {

    CancelClickListener(GoodsSearchTabItem item, String groupId) {
        super(item, groupId);
    }
}
