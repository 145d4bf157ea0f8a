/*
 * Confirm-dialog listener that closes the fragment's host activity. A detached fragment has no
 * activity, so that failure is caught and printed.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ActivityFinishListener implements CommonDialog.ConfirmListener {
    BaseFragment fragment;

    ActivityFinishListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        try {
            fragment.getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
