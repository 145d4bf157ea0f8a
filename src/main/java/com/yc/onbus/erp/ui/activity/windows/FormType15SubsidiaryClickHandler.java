/*
 * Opens FormTypeDetailActivity for a tapped detail row of FormType15SubsidiaryActivity, with
 * editFlag false and request code 61. In multi-select mode it refuses with a message instead. The
 * whole extraArray goes in as a JSON string together with the row position. The form id, primary
 * key and master JSON are taken from this activity's own extras named with the Main suffix.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class FormType15SubsidiaryClickHandler extends EmptyItemClickListener {
  final FormType15SubsidiaryActivity activity;

  FormType15SubsidiaryClickHandler(FormType15SubsidiaryActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onItemClick(int i) {
    if (activity.multiSelectMode) {
      activity.showMessage("请选择" + activity.getResources().getString(R.string.translate4) + "数据！", true);
      return;
    }

    final Intent intent = new Intent(activity, FormTypeDetailActivity.class);
    intent.putExtra("menuName", activity.formName);
    intent.putExtra("jsonArray", activity.extraArray.toString());
    intent.putExtra("showNavigationBar", false);
    intent.putExtra("editFlag", false);
    intent.putExtra("dataPosition", i);
    intent.putExtra("formType", activity.formType);
    intent.putExtra("FieldsName", activity.fieldsName);
    intent.putIntegerArrayListExtra("authorityList", activity.authorities);
    intent.putExtra("docStatus", activity.docStatus);
    intent.putExtra("formId", activity.getIntent().getStringExtra("formIdMain"));
    intent.putExtra("primeKey", activity.getIntent().getStringExtra("primeKeyMain"));
    intent.putExtra("isChange", true);
    intent.putExtra("isMain", false);
    intent.putExtra("isForm", true);
    intent.putExtra("isAdd", false);
    intent.putExtra("formType15Local", 2);
    intent.putExtra("docCode", activity.docCode);
    String stringExtra = activity.getIntent().getStringExtra("jsonObjectMain");
    // jsonObjectMain is forwarded only when it is non-empty, so the detail screen finds it absent
    // rather than empty.
    if (!TextUtils.isEmpty(stringExtra)) {
      intent.putExtra("jsonObjectMain", stringExtra);
    }
    activity.startActivityForResult(intent, 61);
  }
}
