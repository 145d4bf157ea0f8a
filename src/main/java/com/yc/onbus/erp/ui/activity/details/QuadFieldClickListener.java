package com.yc.onbus.erp.ui.activity.details;

import com.yc.onbus.erp.base.FunctionItemHolder;

/**
 * Told by an execute field that its procedure ran and opened a form. A successful run reloads the
 * document, whose values may have changed on the server.
 */
class QuadFieldClickListener implements FunctionItemHolder.SubmitCallback {

    final FormTypeDetailActivity activity;

    QuadFieldClickListener(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmitted(boolean success) {
        if (success) {
            activity.executeOperation();
        }
    }
}
