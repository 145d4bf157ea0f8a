package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the empty-list hint of FormType18Activity in step with the rows the list shows: each row
 * attached or detached re-checks dataArray.
 */
class ChildAttachStateListener implements RecyclerView.OnChildAttachStateChangeListener {
    final FormType18Activity activity;

    ChildAttachStateListener(FormType18Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        activity.initStatusBar();
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        activity.initStatusBar();
    }
}
