/*
 * Click handler installed for setup 6; it starts the client relation in the host activity with the
 * db id of the updater's EmpowerBean.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 完成授权监听
 */
class CompleteAuthClickListener extends DebouncedClickListener {

    final EmpowerStatusUpdater outer;

    CompleteAuthClickListener(EmpowerStatusUpdater o){

        outer = o;
    }

    @Override
    protected void onSingleClick(View v) {

        outer.host.activity.startClientRelate(outer.bean.getDbId());
    }

    @Override
    protected void onReset() {

    }
}
