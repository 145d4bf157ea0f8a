/*
 * Back-button listener for the help detail screen: a click finishes HelpDocDetailActivity. onReset
 * has nothing to restore.
 */
package com.yc.onbus.erp.ui.activity.help;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class DetailBackClickListener extends DebouncedClickListener {


    final HelpDocDetailActivity activity;
        DetailBackClickListener(HelpDocDetailActivity activity) {

            this.activity = activity;
        }

        @Override
        protected void onSingleClick(View v) {
            activity.finish();
        }

        @Override
        protected void onReset() {

        }
    }
