/*
 * Reacts to focus changes on form inputs: gaining focus on a non-empty EditText schedules a
 * CursorToEndRunnable, and losing focus calls finishCalc(null).
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框焦点：获取焦点且有文本时延迟 200ms 执行 CursorToEndRunnable；失去焦点时关闭选择弹窗。
 */
class EditTextFocusListener implements View.OnFocusChangeListener {
    final FormTypeDetailActivity activity;
    EditTextFocusListener(FormTypeDetailActivity a) { this.activity = a; }
    @Override
    public void onFocusChange(View control, boolean hasFocus) {
        try {
            if (hasFocus) {
                if (control != null && control instanceof EditText) {
                    final EditText et = (EditText) control;
                    final String text = et.getText().toString();
                    // An empty field schedules nothing.
                    if (!TextUtils.isEmpty(text)) {
                        // The runnable is posted on the view itself with a 200 ms delay, so it
                        // runs after the focus change has finished rather than inside this
                        // callback.
                        et.postDelayed(new CursorToEndRunnable(this, et, text), 200);
                    }
                }
            } else {
                // Any view losing focus triggers this, including non-EditText views.
                activity.finishCalc(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
