/*
 * Opens the detail screen for the list row picked in the action popup. Menu name and form type are
 * copied from the list activity's own launch intent. The row's doccode and the formId are added,
 * the screen is started for result code 61, and the popup then closes.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AddRowClickListener implements View.OnClickListener {
    final FormType497ListActivity activity;

    AddRowClickListener(FormType497ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, FormType497DetailActivityNew.class);
        intent.putExtra("menuName", this.activity.getIntent().getStringExtra("menuName"));
        intent.putExtra("formType", this.activity.getIntent().getIntExtra("formType", 0));
        intent.putExtra("formId", this.activity.formId);
        intent.putExtra("isChange", true);
        // selectedPosition must index dataArray. A null or non-object element leaves docCode
        // empty, and the empty string is still sent.
        JsonElement selectedElement = this.activity.dataArray.get(this.activity.selectedPosition);
        String docCode = "";
        if (selectedElement != null && selectedElement.isJsonObject()) {
            docCode = this.activity.getStringIgnoreCase("doccode", (JsonObject) selectedElement);
        }
        intent.putExtra("docCode", docCode);
        this.activity.startActivityForResult(intent, 61);
        this.activity.actionPopup.dismiss();
    }
}
