/*
 * Toggles the soft keyboard through the system InputMethodManager, showing it with no flags and
 * hiding it with HIDE_NOT_ALWAYS, which leaves a keyboard that was forced open.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 加班时长编辑-切换软键盘
 */
class OvertimeShowKeyboardRunnable implements Runnable {

    final OvertimeDurationEditActivity activity;

    OvertimeShowKeyboardRunnable(OvertimeDurationEditActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        // Any exception, such as getSystemService returning null, is printed and otherwise
        // ignored.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
