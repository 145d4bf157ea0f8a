/*
 * Click handler for a form field that reports the click, with the field key, to the host's
 * fieldListener. Relation-linked fields are reported with false, plain fields of form type 1, 3 or
 * 18 with true, and other form types are ignored.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.FunctionSettingBean;

class FormClickListener implements View.OnClickListener {
    final FunctionFieldViewHolder host;
    final FunctionSettingBean.MasterSlaveBean fieldSetting;
    final String key;

    FormClickListener(FunctionFieldViewHolder host, FunctionSettingBean.MasterSlaveBean fieldSetting, String key) {
        this.host = host;
        this.fieldSetting = fieldSetting;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        boolean handled = false;
        int formType = fieldSetting.getFtformtype();

        // The false report needs both the field's relation field and the host setting's ft to be
        // non-empty; otherwise the form type check below decides.
        if (host.setting != null) {
            if (!TextUtils.isEmpty(fieldSetting.getRelationfield())
                    && !TextUtils.isEmpty(host.setting.getFt())) {
                host.fieldListener.onFieldAction(key, host.setting, false);
                handled = true;
            }
        }

        if (!handled && (formType == 3 || formType == 1 || formType == 18)) {
            host.fieldListener.onFieldAction(key, host.setting, true);
        }
    }
}
