/*
 * Click handler that LinkInfoTask installs when setup is 6. A click opens the relate screen for
 * the task bean's getDbId() value.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class LinkClickListener extends DebouncedClickListener {
    final LinkInfoTask task;

    LinkClickListener(LinkInfoTask task) {
        this.task = task;
    }

    @Override
    protected void onSingleClick(View v) {
        task.activity.openRelateActivity(task.bean.getDbId());
    }

    @Override
    protected void onReset() {

    }
}
