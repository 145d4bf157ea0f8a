package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;

/**
 * The footer of a date field's picker: a tap on it clears the field's value and closes the
 * picker.
 */
class SectionFoldClickListener implements CustomListener, View.OnClickListener {
    final DateFieldViewHolder holder;
    final String fieldId;

    SectionFoldClickListener(DateFieldViewHolder holder, String fieldId) {
        this.holder = holder;
        this.fieldId = fieldId;
    }

    @Override
    public void customLayout(View v) {
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        holder.valueView.setText("");
        if (holder.dialogListener != null) {
            holder.dialogListener.onItemSelected(fieldId, "", holder.mode, true);
        }
        if (holder.pickerView != null) {
            holder.pickerView.dismiss();
        }
    }
}
