/*
 * Opens the detail screen for a tapped row. It passes the whole record array as JSON text with the
 * tapped position, so the detail screen can find the row, along with the form's settings, type and
 * id.
 */
package com.yc.onbus.erp.base;

import android.content.Intent;

import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class FormTypeDetailOpener extends EmptyItemClickListener {
    final FormBase formBase;
    FormTypeDetailOpener(FormBase fb) {
        formBase = fb;
    }
    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        Intent intent = new Intent(formBase, FormTypeDetailActivity.class);
        intent.putExtra("menuName", formBase.getIntent().getStringExtra("menuName"));
        intent.putExtra("mFunctionSettingBean", formBase.functionSetting2);
        intent.putExtra("jsonArray", formBase.recordArray.toString());
        intent.putExtra("dataPosition", position);
        intent.putExtra("formType", formBase.formType2);
        // String.valueOf turns a missing primeKey into the text "null" rather than null.
        intent.putExtra("primeKey", String.valueOf(formBase.masterRecord.get("primeKey")));
        intent.putExtra("FieldsName", formBase.getSecretFieldNames(1));
        intent.putExtra("formId", formBase.formId);
        intent.putExtra("isChange", true);
        formBase.startActivity(intent);
    }

}
