package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.base.BaseActivity;

/**
 * 软键盘隐藏监听
 * When the soft keyboard closes, the phone field gives up its focus, so ClientSearchFocusListener
 * looks the number up as it does when the user leaves the field.
 */
class ClientKeyboardHideListener implements BaseActivity.KeyboardHideListener {
    final ClientDetailActivity activity;

    ClientKeyboardHideListener(ClientDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardHide(boolean isHide) {
        if (isHide && activity.telEdit != null && activity.telEdit.hasFocus()) {
            activity.telEdit.clearFocus();
        }
    }
}
