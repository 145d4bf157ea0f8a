/*
 * Save listener for a detail fragment that, on any outcome, resubmits the host callback's button
 * action through submitValues, with the save's success flag as the last argument.
 */
package com.yc.onbus.erp.ui.activity.windows;

class FormType497ReloadCallback implements FormDetailFragment.SaveListener {
    final FormType497ButtonCallback host;

    FormType497ReloadCallback(FormType497ButtonCallback callback) {
        this.host = callback;
    }

    @Override // com.yc.onbus.erp.ui.activity.windows.FormDetailFragment.SaveListener
    public void onSaveChanged(boolean success) {
        host.buttonType.submitValues(null, true, false, false, false, false, success);
    }
}
