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
     * The action button is cleared only when the keyboard hides. Showing the keyboard leaves it as
     * is.
     */
    @Override
    public void onKeyboardHide(boolean hidden) {
        if (hidden) {
            activity.setActionButton(null);
        }
    }
}
