package com.yc.onbus.erp.ui.activity.scanWarehousing;

/**
 * "Delete" of a serial in a material row's serial list: drops that serial from the row (editable
 * screens only), as SerialRowListener does.
 */
class ConfirmClickListener extends SerialRowListener {

    ConfirmClickListener(ScanExWarehousingHomeActivity activity) {
        super(activity);
    }
}
