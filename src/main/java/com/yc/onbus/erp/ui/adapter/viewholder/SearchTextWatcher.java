/*
 * Reacts to each finished edit of a search field. It shows the owner's hint icon while the text is
 * non-empty and hides it when the text is empty. It then reports the text to the dialog listener
 * under the field id. Any exception is printed and swallowed, so a faulty listener cannot break
 * typing.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final FunctionFieldViewHolder owner;
    final String fieldId;

    SearchTextWatcher(FunctionFieldViewHolder owner, String fieldId) {
        this.owner = owner;
        this.fieldId = fieldId;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        try {
            if(owner.hintIcon!=null ){
                if(editable!=null&&!TextUtils.isEmpty(editable.toString())){
                    owner.hintIcon.setVisibility(View.VISIBLE);
                }else {
                    owner.hintIcon.setVisibility(View.GONE);
                }
            }
            if (owner.dialogListener != null) {
                // The selection is always reported, with a false flag. An empty text additionally
                // sends "clearType3ControlData" through onTextChanged, so clearing the field also
                // signals a reset of that control's data.
                owner.dialogListener.onItemSelected(this.fieldId, editable.toString(), owner.mode, false);
                if (TextUtils.isEmpty(editable.toString())) {
                    String key = "clearType3ControlData";
                    owner.dialogListener.onTextChanged(this.fieldId, key, true, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
