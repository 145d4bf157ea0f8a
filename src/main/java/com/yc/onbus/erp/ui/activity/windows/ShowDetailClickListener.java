/*
 * Click handler for one row of FormType30Activity. It opens FormTypeDetailActivity for that row,
 * passing the menu, keys, field names and form id, then closes popupMenu.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import java.util.Map;

/**
 * Opens the detail page for a row of FormType30Activity.
 */
class ShowDetailClickListener implements View.OnClickListener {
    final FormType30Activity activity;
    final int position;

    ShowDetailClickListener(FormType30Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity, FormTypeDetailActivity.class);
        intent.putExtra("menuName", activity.groupKey);
        // formType is forwarded from this activity's own intent and defaults to 0 when absent.
        intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
        intent.putExtra("primeKey", activity.primeKey);
        intent.putExtra("FieldsName", activity.fieldsName);
        intent.putExtra("formId", activity.formId);
        intent.putExtra("isChange", false);
        // The row is read as a Map and its id is passed as text in parentrowid; a missing id gives
        // "null".
        intent.putExtra("parentrowid", String.valueOf(((Map) activity.rowList.get(position)).get("id")));
        // selectedPositions is sent under the authorityList key.
        intent.putIntegerArrayListExtra("authorityList", activity.selectedPositions);

        // Request code 10 identifies this result when the detail page returns.
        activity.startActivityForResult(intent, 10);

        activity.popupMenu.dismiss();
    }
}
