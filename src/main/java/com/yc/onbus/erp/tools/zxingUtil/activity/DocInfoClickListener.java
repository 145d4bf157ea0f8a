package com.yc.onbus.erp.tools.zxingUtil.activity;

/**
 * The document info bar of the order scanner; it opens the document switch as
 * DocSearchClickListener does.
 */
class DocInfoClickListener extends DocSearchClickListener {

    DocInfoClickListener(CaptureActivityPlaceOrder activity) {
        super(activity);
    }
}
