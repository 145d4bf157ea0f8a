/*
 * Opens the detail screen with isChange false, naming the tapped FormType20Activity row as parent
 * through parentrowid. The screen is started for result code 10, and the popup then closes.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import java.util.Map;

class RowIdChildClickListener implements View.OnClickListener {
    final FormType20Activity activity;
    final int position;

    RowIdChildClickListener(FormType20Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, FormTypeDetailActivity.class);
        intent.putExtra("menuName", activity.formTitle);
        intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
        intent.putExtra("primeKey", activity.primaryKey);
        intent.putExtra("FieldsName", activity.filterText);
        intent.putExtra("formId", activity.formId);
        intent.putExtra("isChange", false);
        // The row's id is always sent; String.valueOf turns a missing id into the text "null", and
        // the element at position must be a Map.
        intent.putExtra("parentrowid", String.valueOf(((Map) activity.rows.get(this.position)).get("id")));
        intent.putIntegerArrayListExtra("authorityList", activity.permissions);
        activity.startActivityForResult(intent, 10);
        activity.popupWindow.dismiss();
    }
}
