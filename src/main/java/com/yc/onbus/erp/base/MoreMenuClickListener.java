/*
 * Click listener for the form's more-menu button. When there are no summary values, it shows a
 * toast naming the form type and form id.
 */
package com.yc.onbus.erp.base;

import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;

import java.util.Map;

/**
 * 处理“更多”菜单点击事件
 */
class MoreMenuClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        if (form.summaryValues.size() <= 0) {
            ToastUtils.show("【" + form.formType2 + "】类窗体【" + form.formId + "】功能号没有更多菜单");
        } else {
            // Assumes selectedItems holds a Map first whenever summaryValues is non-empty; get(0)
            // throws on an empty list.
            Map formData = (Map) form.selectedItems.get(0);
            String.valueOf(formData.get("docstatusname")).equals("起草");
        }
    }

    FormBase form;

    MoreMenuClickListener(FormBase form) {
        this.form = form;
    }

}
