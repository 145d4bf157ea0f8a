/*
 * Click handler for one row of FormType02Activity's popup. It opens FormTypeDetailActivity for the
 * row at the captured position, passing the activity's form settings, rights and the row's "id" as
 * parentrowid, then dismisses the popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import java.util.Map;

class FormType02ItemClickListener implements View.OnClickListener {
  final FormType02Activity activity;
  
  final int position;
  
  FormType02ItemClickListener(FormType02Activity activity, int position) {
    this.activity = activity;
    this.position = position;
  }
  
  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.activity, FormTypeDetailActivity.class);
    intent.putExtra("menuName", this.activity.menuName);
    intent.putExtra("formType", this.activity.getIntent().getIntExtra("formType", 0));
    intent.putExtra("primeKey", this.activity.primeKey);
    intent.putExtra("FieldsName", this.activity.emptyText);
    intent.putExtra("formId", this.activity.formId);
    intent.putExtra("isChange", false);
    // rows must hold a Map at this position; a missing "id" is sent as the text "null" because of
    // String.valueOf.
    intent.putExtra("parentrowid", String.valueOf(((Map)this.activity.rows.get(this.position)).get("id")));
    intent.putIntegerArrayListExtra("authorityList", this.activity.rights);
    // Request code 10 lets the returned result be matched to this detail screen.
    this.activity.startActivityForResult(intent, 10);
    this.activity.popupWindow.dismiss();
  }
}
