/*
 * Calls finishCalc(null) each time the keyboard reports hidden, the same call made on focus loss;
 * a shown keyboard is ignored.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.yc.onbus.erp.base.BaseActivity;

/**
 * 键盘收起回调：键盘收起时关闭选择弹窗。
 */
class ReloadOnResultListener implements BaseActivity.KeyboardHideListener {
    final FormTypeDetailActivity activity;
    ReloadOnResultListener(FormTypeDetailActivity a) { this.activity = a; }
    @Override
    public void onKeyboardHide(boolean isHidden) {
        if (isHidden) {
            activity.finishCalc(null);
        }
    }
}
