/*
 * Reacts to every edit in the owner's input field. It shows the clear button only when text is
 * present, then reports the new text for fieldId to the owner's dialog listener together with the
 * owner's mode. When the text becomes empty it also sends a "clearType3ControlData" notice.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框改变监听
 */
class InputTextWatcher implements TextWatcher {

    final FormFieldViewHolder3 owner;
    final String fieldId;

    InputTextWatcher(FormFieldViewHolder3 owner, String fieldId) {
        this.owner = owner;
        this.fieldId = fieldId;
    }

    /**
     * Only afterTextChanged is used, and the other two callbacks are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any exception from the listeners is printed and swallowed, so typing continues.
        try {
            // 显示清空按钮
            if(owner.clearButton != null) {
                if(s == null || TextUtils.isEmpty(s.toString())) {
                    owner.clearButton.setVisibility(View.GONE);
                }else {
                    owner.clearButton.setVisibility(View.VISIBLE);
                }
            }

            // The plain value report always comes first, and the clear notice follows only for
            // empty text.
            if (owner.dialogListener != null) {
                owner.dialogListener.onItemSelected(fieldId, s.toString(), owner.mode, false);
                if (TextUtils.isEmpty(s.toString()))
                    owner.dialogListener.onTextChanged(fieldId, "clearType3ControlData", true, false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
