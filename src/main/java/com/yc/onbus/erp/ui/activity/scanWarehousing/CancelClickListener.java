package com.yc.onbus.erp.ui.activity.scanWarehousing;

/**
 * "Fold" of a material row: hides or shows the row's serials, as SerialRowListener does.
 */
class CancelClickListener extends SerialRowListener {

    CancelClickListener(ScanExWarehousingHomeActivity activity) {
        super(activity);
    }
}
