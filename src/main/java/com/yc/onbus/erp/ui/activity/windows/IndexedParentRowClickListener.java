/*
 * Opens the detail screen with isChange false from a tapped row of the FormType20Activity tree. It
 * walks back through rows comparing the lengths of their "indexes" strings to find the tapped
 * row's parent. If one is found, its id goes out as parentrowid, and the screen is started for
 * result code 10.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import java.util.Map;

class IndexedParentRowClickListener implements View.OnClickListener {
    final FormType20Activity activity;
    final int position;

    IndexedParentRowClickListener(FormType20Activity activity, int position) {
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
        // Each element of rows must be a Map; its "indexes" entry is read as a String.
        String indexes = (String) ((Map) activity.rows.get(this.position)).get("indexes");
        String parentRowId = "";
        Map row = (Map) activity.rows.get(this.position);
        row.get("");
        // The parent row is the nearest preceding row whose indexes are one level (two characters) shorter.
        if (!TextUtils.isEmpty(indexes) && this.position > 0) {
            for (int k = this.position - 1; k >= 0; k--) {
                if (k >= 0) {
                    String indexes2 = (String) ((Map) activity.rows.get(k)).get("indexes");
                    // Only lengths are compared, not characters. For example, a row with "0102"
                    // matches the nearest earlier row whose indexes has 2 characters, such as
                    // "01", and skips earlier rows of length 4 or more.
                    if (!TextUtils.isEmpty(indexes2) && indexes.length() == indexes2.length() + 2) {
                        parentRowId = String.valueOf(((Map) activity.rows.get(k)).get("id"));
                        break;
                    }
                }
            }
        }
        // A row at position 0, a row with empty indexes, or a row with no shorter earlier row
        // sends no parentrowid extra.
        if (!TextUtils.isEmpty(parentRowId)) {
            intent.putExtra("parentrowid", parentRowId);
        }
        intent.putIntegerArrayListExtra("authorityList", activity.permissions);
        activity.startActivityForResult(intent, 10);
        activity.popupWindow.dismiss();
    }
}
