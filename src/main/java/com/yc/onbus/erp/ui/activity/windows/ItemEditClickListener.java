/*
 * Handles taps on subform rows in FormType05Activity. In multi-select mode a tap only shows a
 * prompt. Otherwise the generic detail screen opens with the whole slave row array as JSON plus
 * the tapped position, with the edit flag and document keys, for result code 61.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

class ItemEditClickListener extends EmptyItemClickListener {
    final FormType05Activity activity;

    ItemEditClickListener(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // In select mode a tap only asks the user to choose subform data and opens nothing.
        if (this.activity.multiSelectMode) {
            this.activity.showMessage("请选择" + this.activity.getResources().getString(R.string.str_subform) + "数据！", true);
            return;
        }
        Intent intent = new Intent(this.activity, FormTypeDetailActivity.class);
        intent.putExtra("menuName", this.activity.formName);
        // The full slaveRows array is serialised, not only the tapped row, and dataPosition picks
        // the row out of it on the detail side.
        intent.putExtra("jsonArray", this.activity.slaveRows.toString());
        intent.putExtra("showNavigationBar", false);
        intent.putIntegerArrayListExtra("authorityList", this.activity.authorityList);
        intent.putExtra("dataPosition", position);
        intent.putExtra("formType", this.activity.formType);
        // canEditDoc decides whether the row can be edited; the result comes back with request code
        // 61.
        intent.putExtra("editFlag", this.activity.canEditDoc);
        intent.putExtra("primeKey", this.activity.slavePrimaryKey);
        intent.putExtra("FieldsName", this.activity.fieldsName);
        intent.putExtra("formId", this.activity.formId);
        intent.putExtra("isChange", true);
        intent.putExtra("isMain", true);
        intent.putExtra("docCode", this.activity.docCode);
        intent.putExtra("docStatus", this.activity.docStatus);
        this.activity.startActivityForResult(intent, 61);
    }
}
