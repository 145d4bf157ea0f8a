package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

/**
 * When the value view of a recycled row leaves the window it gives up the focus, so the keyboard
 * does not stay on a row that now shows another field.
 */
class AttachStateListener implements View.OnAttachStateChangeListener {
    final FormFieldViewHolder2 owner;

    AttachStateListener(FormFieldViewHolder2 owner) {
        this.owner = owner;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (v != null && v.hasFocus()) {
            v.clearFocus();
        }
    }
}
