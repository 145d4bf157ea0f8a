package com.yc.onbus.erp.ui.activity;

/**
 * The view R.id.plus of the goods dialog for a picked SKU variant (searchBean; it shows "-"): it
 * lowers the quantity as PlusListener does.
 */
class PlusClickListener extends PlusListener {

    PlusClickListener(GoodsDetailActivity activity) {
        super(activity, true);
    }
}
