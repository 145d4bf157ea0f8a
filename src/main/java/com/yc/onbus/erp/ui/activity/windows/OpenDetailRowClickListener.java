/*
 * Opens FormTypeDetailActivity for one row of the tree list in FormTreeActivity, with isChange
 * false, and passes the form keys and the activity's authority positions. Before launch it stores
 * the function setting in PermissionUtil and looks up the row's parent so its id can be sent as
 * "parentrowid". The result comes back under request code 10, and the tip popup is closed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import java.util.Map;

class OpenDetailRowClickListener implements View.OnClickListener {
    final FormTreeActivity activity;
    final int position;

    OpenDetailRowClickListener(FormTreeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, FormTypeDetailActivity.class);
        intent.putExtra("menuName", this.activity.menuName);
        PermissionUtil.functionSetting = this.activity.functionSetting;
        // formType is copied from the activity's own launch intent, with 0 when it is absent.
        intent.putExtra("formType", this.activity.getIntent().getIntExtra("formType", 0));
        intent.putExtra("primeKey", this.activity.primeKey);
        intent.putExtra("FieldsName", this.activity.fieldsName);
        intent.putExtra("formId", this.activity.formId);
        intent.putExtra("isChange", false);
        // Each row map holds its tree index string under "indexes"; position must be a valid index
        // into dataList.
        String str = (String) ((Map) this.activity.dataList.get(this.position)).get("indexes");
        Map map = (Map) this.activity.dataList.get(this.position);
        String str2 = "";
        map.get("");
        // the parent row is the nearest row above whose index is one level shorter
        if (!TextUtils.isEmpty(str) && this.position > 0) {
            // A row with indexes "0102" at position 5 scans positions 4 down to 0 and takes the id
            // of the first row whose index is 2 characters long, such as "01". The first row, or a
            // row with an empty index, gets no parent.
            int length = str.length();
            for (int i = this.position - 1; i >= 0; i--) {
                if (i >= 0) {
                    String str3 = (String) ((Map) this.activity.dataList.get(i)).get("indexes");
                    if (!TextUtils.isEmpty(str3) && length == str3.length() + 2) {
                        // String.valueOf turns a null id into the text "null", which is then sent
                        // as the parent id.
                        str2 = String.valueOf(((Map) this.activity.dataList.get(i)).get("id"));
                        break;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(str2)) {
            intent.putExtra("parentrowid", str2);
        }
        intent.putIntegerArrayListExtra("authorityList", this.activity.positionList);
        this.activity.startActivityForResult(intent, 10);
        this.activity.tipPopup.dismiss();
    }
}
