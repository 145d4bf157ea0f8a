package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the empty-list text of FormType09Activity in step with the rows the list shows: each row
 * attached or detached re-checks dataArray.
 */
class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    final FormType09Activity activity;

    ChildAttachListener(FormType09Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        activity.adjustDialogWidth();
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        activity.adjustDialogWidth();
    }
}
