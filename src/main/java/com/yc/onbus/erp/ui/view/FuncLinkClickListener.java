/*
 * Checks the user's right to formId through PermissionUtil. It then hands FormNavigator a map with
 * the form id, the type, the title as menuName, docCode, and the key-to-value map as otherInfo.
 * The view only supplies the context.
 */
package com.yc.onbus.erp.ui.view;

import android.view.View;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Tap on a "funcLink(formId,formType,'values','keys','title')" link inside a field's HTML: opens
 * form formId of formType for the document given by the first value, with the values by key.
 */
class FuncLinkClickListener implements View.OnClickListener {
    final DataPropertiesLinearNew view;
    final String formType;
    final String title;
    final String formId;
    final Map<String, String> values;
    final String docCode;

    FuncLinkClickListener(DataPropertiesLinearNew view, String formType, String title, String formId,
                          Map<String, String> values, String docCode) {
        this.view = view;
        this.formType = formType;
        this.title = title;
        this.formId = formId;
        this.values = values;
        this.docCode = docCode;
    }

    @Override
    public void onClick(View v) {
        // Without the right to the form, a message is shown and nothing opens.
        if (!PermissionUtil.isAllowed(formId)) {
            ToastUtils.show("抱歉！您没有权限查看该页面。");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("formId", formId);
        params.put("formType", formType);
        params.put("menuName", title);
        params.put("docCode", docCode);
        // The whole values map goes under otherInfo as it is, while the document code is kept as
        // its own docCode entry.
        params.put("otherInfo", values);
        FormNavigator.openForm(view.context, params);
    }
}
