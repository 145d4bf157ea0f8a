/*
 * Click handler for one node in the tip popup of FormTreeActivity. It opens FormTypeDetailActivity
 * in add mode (isChange false), with the node's id as parentrowid and request code 10, and then
 * closes the popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import java.util.Map;

class FormTreeItemClickListener implements View.OnClickListener {
    final FormTreeActivity owner;
    final int position;

    FormTreeItemClickListener(FormTreeActivity activity, int i) {
        this.owner = activity;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Intent addIntent = new Intent(owner, FormTypeDetailActivity.class);
        addIntent.putExtra("menuName", owner.menuName);
        PermissionUtil.functionSetting = owner.functionSetting;
        addIntent.putExtra("formType", owner.getIntent().getIntExtra("formType", 0));
        addIntent.putExtra("primeKey", owner.primeKey);
        addIntent.putExtra("FieldsName", owner.fieldsName);
        addIntent.putExtra("formId", owner.formId);
        addIntent.putExtra("isChange", false);
        // Entries of dataList are maps. The position is fixed when the listener is built, so the
        // listener has to be rebuilt if the list changes. String.valueOf turns a missing id into
        // the text "null".
        addIntent.putExtra("parentrowid", String.valueOf(((Map) owner.dataList.get(position)).get("id")));
        addIntent.putIntegerArrayListExtra("authorityList", owner.positionList);
        owner.startActivityForResult(addIntent, 10);
        owner.tipPopup.dismiss();
    }
}
