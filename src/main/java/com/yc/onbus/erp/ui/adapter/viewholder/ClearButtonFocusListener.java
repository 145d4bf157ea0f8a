/*
 * Shows the owner's clear button only while its input has focus and holds text, and hides it when
 * focus is lost. InputTextWatcher applies the same empty-text rule while the user types.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

/**
 * 控件焦点变化监听
 */
class ClearButtonFocusListener implements View.OnFocusChangeListener {

    final FormFieldViewHolder3 owner;

    ClearButtonFocusListener(FormFieldViewHolder3 owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean b) {
        // b is true when the view gains focus, and false when it loses focus.
        if(b){
            // 有焦点, 并且输入框有值的时候, 才会显示清空按钮
            if(TextUtils.isEmpty(owner.editText.getText().toString())){
                owner.clearButton.setVisibility(View.GONE);
            }else {
                owner.clearButton.setVisibility(View.VISIBLE);
            }
        }else {
            owner.clearButton.setVisibility(View.GONE);
        }
    }
}
