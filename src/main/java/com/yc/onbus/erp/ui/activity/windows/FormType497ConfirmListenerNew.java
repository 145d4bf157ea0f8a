package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.BaseActivity;

/**
 * Class: FormType497ConfirmListenerNew
 */
class FormType497ConfirmListenerNew implements BaseActivity.KeyboardHideListener {

    final FormType497DetailActivityNew activity;

    FormType497ConfirmListenerNew(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    /**
     * When the keyboard hides, the formulas of the field just edited are run (as when the field
     * loses focus).
     */
    @Override
    public void onKeyboardHide(boolean hidden) {
        if (hidden) {
            activity.refreshFormulaFields(null);
        }
    }
}
