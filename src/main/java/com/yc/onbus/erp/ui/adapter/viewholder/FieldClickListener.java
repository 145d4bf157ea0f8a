/*
 * Handles a click on a field view. If the owner's cached code for this field is missing, or
 * differs from the current code ignoring case, the click reloads the options and the dialog is not
 * shown. Otherwise the existing option dialog is shown and its list is refreshed.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.FunctionSettingBean;

class FieldClickListener implements View.OnClickListener {
    final FunctionSettingBean.MasterSlaveBean bean;
    final FieldViewHolder owner;

    FieldClickListener(FieldViewHolder owner, FunctionSettingBean.MasterSlaveBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (owner.matCodes != null) {
            String matCode = owner.matCodes.get(owner.fieldKey);
            String matCode2 = owner.matCodeCache.get(owner.fieldKey);
            // A reload happens only when matCodes holds a non-empty code for the field key. If
            // matCodes is null or the code is empty, the click falls through to showing the
            // dialog.
            if (!TextUtils.isEmpty(matCode)) {
                if (TextUtils.isEmpty(matCode2)) {
                    owner.loadOptions(bean);
                    return;
                } else {
                    if (!TextUtils.isEmpty(matCode2)) {
                        if (!matCode.equalsIgnoreCase(matCode2)) {
                            owner.loadOptions(bean);
                            return;
                        }
                    }
                }
            }
        }
        if (owner.optionDialog != null) {
            owner.optionDialog.show();
            if (owner.optionAdapter != null) {
                owner.optionAdapter.notifyDataSetChanged();
            }
        }
    }
}
