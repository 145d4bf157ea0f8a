/*
 * Dialog result listener for FormType497DetailActivity that receives a map of names to integers.
 * If any entry equals 1, it shows statusHint with a click handler for the status popup, adds
 * FLAG_BIT_3, FLAG_BIT_4 and FLAG_BIT_6 to permissions and sets docEditable. Otherwise it hides
 * statusHint.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

class FormType497StateListener implements BaseActivity.DialogListener {
    final FormType497DetailActivity owner;

    FormType497StateListener(FormType497DetailActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onMapResult(Map<String, Integer> result) {
        boolean isPassed = false;
        if (result != null) {
            Set<Map.Entry<String, Integer>> entrySet = result.entrySet();
            for (Map.Entry<String, Integer> entry : entrySet) {
                if (entry != null) {
                    // getValue() is unboxed here, so a null value throws. {a:0, b:1} passes, and
                    // {a:0} does not.
                    if (entry.getValue() == 1) {
                        isPassed = true;
                    }
                }
            }
        }
        if (isPassed) {
            owner.statusHint.setVisibility(View.VISIBLE);
            owner.statusHint.setOnClickListener(new FormType497StatusPopupClickListener(this));
            // permissions is created on demand, and the contains checks keep each flag only once
            // across repeated results.
            if (owner.permissions == null) {
                owner.permissions = new ArrayList<>();
            }
            if (!owner.permissions.contains(AppConfig.FLAG_BIT_3)) {
                owner.permissions.add(AppConfig.FLAG_BIT_3);
            }
            if (!owner.permissions.contains(AppConfig.FLAG_BIT_4)) {
                owner.permissions.add(AppConfig.FLAG_BIT_4);
            }
            if (!owner.permissions.contains(AppConfig.FLAG_BIT_6)) {
                owner.permissions.add(AppConfig.FLAG_BIT_6);
            }
            // docEditable is set only on this path. A later result without a 1 hides the hint but leaves
            // docEditable and the added flags as they are.
            owner.docEditable = true;
        } else {
            owner.statusHint.setVisibility(View.GONE);
        }
    }
}
