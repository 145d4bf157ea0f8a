package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.BaseActivity;

class Form497KeyboardHideFormulaCallback implements BaseActivity.KeyboardHideListener {
    final FormType497DetailActivity activity;

    Form497KeyboardHideFormulaCallback(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardHide(boolean hide) {
        // When the keyboard has been hidden, the formulas of the field just edited are run.
        if (hide) {
            activity.runPendingFormula(null);
        }
    }
}
