/*
 * Debounced click handler for FormType05Activity's delete action. A single click only shows a
 * confirmation through the activity's showMessage, and Form05DeleteDocConfirmListener handles what
 * follows.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

    class DeleteFormClickListener extends DebouncedClickListener
    {
        final FormType05Activity activity;

        DeleteFormClickListener(FormType05Activity activity)
        {
            this.activity = activity;
        }

        /**
         * There is no per-click state here, so a reset has nothing to clear.
         */
        @Override
        protected void onReset()
        {
        }

        @Override
        protected void onSingleClick(View view)
        {
            // Deleting waits for Form05DeleteDocConfirmListener; this only asks the question.
            this.activity.showMessage("是否确定删除此单据？", false, new Form05DeleteDocConfirmListener(this), true);
        }
    }
