package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.BaseActivity;

class DetailRefreshCallback2 implements BaseActivity.KeyboardHideListener {
    final FormType497DetailActivity activity;

    DetailRefreshCallback2(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardHide(boolean hide) {
        // Data is reloaded only when the keyboard has been hidden, never when it is shown.
        if (hide) {
            activity.loadPageData(null);
        }
    }
}
