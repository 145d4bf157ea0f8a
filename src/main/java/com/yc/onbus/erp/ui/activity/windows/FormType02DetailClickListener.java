/*
 * Opens the detail screen for one row of the type-02 list, then closes the popup. It copies the
 * list activity's menu name, form type, key, field names, form id and rights into the intent and
 * sets isChange to false. For nested rows it finds the parent row's id from the rows' index
 * strings. It then starts FormTypeDetailActivity with request code 10.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import java.util.Map;

class FormType02DetailClickListener implements View.OnClickListener {
    final FormType02Activity activity;
    final int position;

    FormType02DetailClickListener(FormType02Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FormTypeDetailActivity.class);

        intent.putExtra("menuName", activity.menuName);
        intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
        intent.putExtra("primeKey", activity.primeKey);
        intent.putExtra("FieldsName", activity.emptyText);
        intent.putExtra("formId", activity.formId);
        intent.putExtra("isChange", false);

        String indexes = (String) ((Map) activity.rows.get(position)).get("indexes");

        String parentRowId = "";
        Map currentRow = (Map) activity.rows.get(position);
        currentRow.get("");
        // the parent row is the nearest earlier row whose index path is one level shorter
        if (!TextUtils.isEmpty(indexes) && position > 0) {
            for (int i = position - 1; i >= 0; i--) {
                if (i >= 0) {
                    String parentIndexes = (String) ((Map) activity.rows.get(i)).get("indexes");
                    // A child's indexes string is two characters longer than its parent's. For
                    // example, a row whose indexes has length 4 takes the id of the closest
                    // earlier row whose indexes has length 2.
                    if (!TextUtils.isEmpty(parentIndexes) && indexes.length() == parentIndexes.length() + 2) {
                        parentRowId = String.valueOf(((Map) activity.rows.get(i)).get("id"));
                        break;
                    }
                }
            }
        }
        // Rows with empty indexes, the first row, and rows with no matching earlier row send no
        // parentrowid extra.
        if (!TextUtils.isEmpty(parentRowId)) {
            intent.putExtra("parentrowid", parentRowId);
        }
        intent.putIntegerArrayListExtra("authorityList", activity.rights);

        activity.startActivityForResult(intent, 10);
        activity.popupWindow.dismiss();
    }
}
