package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * A tap on a detail row of a form type 15 document opens that row in the detail editor; in select
 * mode it is ignored (the row's check box takes it).
 */
class DetailPresenter extends EmptyItemClickListener {
    final FormType15DetailActivity activity;

    DetailPresenter(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.multiSelectMode) {
            return;
        }
        activity.openDetailEditor(position);
    }
}
