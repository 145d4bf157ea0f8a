/*
 * Opens the document of the selected row in a FormType09Activity. It reads doccode from the row at
 * selectedPosition and passes it to FormNavigator, together with the form ID, form type 9 and the
 * form name as menu name.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.tools.FormNavigator;

import java.util.HashMap;
import java.util.Map;

/** 查看单据的点击事件 */
class DocOpenClickListener implements View.OnClickListener {
    final FormType09Activity activity;

    DocOpenClickListener(FormType09Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JsonObject checkObj = activity.dataArray.get(activity.selectedPosition).getAsJsonObject();
        if (checkObj != null) {
            JsonElement element = checkObj.get("doccode");
            if (null != element && !element.isJsonNull()) {
                String docCode = element.getAsString();
                Map<String, Object> extras = new HashMap<String, Object>();
                extras.put("formId", activity.formId);
                extras.put("formType", 9);
                extras.put("docCode", docCode);
                extras.put("menuName", activity.formName);
                FormNavigator.openForm(activity, extras);
            }
        }
        // The more menu is dismissed in every case, even when the row has no doccode and nothing
        // is opened.
        activity.moreMenuPopup.dismiss();
    }
}
