/*
 * Back-button listener for the help screen: a click finishes HelpDocActivity. onReset is left
 * empty.
 */
package com.yc.onbus.erp.ui.activity.help;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class BackClickListener extends DebouncedClickListener {

    final HelpDocActivity activity;
        BackClickListener(HelpDocActivity activity) {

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
