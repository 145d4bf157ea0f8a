/*
 * Receives a map of states for the type-15 detail screen. When any value equals 1, it shows the
 * hint button with a popup click handler and sets menuDisabled. It also adds FLAG_BIT_3,
 * FLAG_BIT_4 and FLAG_BIT_6 to the authority list without duplicates, shows the bottom bar and
 * puts the list into delete mode. Otherwise it only hides the hint.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;

import java.util.ArrayList;
import java.util.Map;

class FormType15StateCallback implements BaseActivity.DialogListener {
    final FormType15DetailActivity activity;

    FormType15StateCallback(FormType15DetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onMapResult(Map<String, Integer> myMap) {
        boolean hasOAColor = false;
        if (myMap != null) {
            for (Map.Entry<String, Integer> entry : myMap.entrySet()) {
                if (entry != null) {
                    Integer value = entry.getValue();
                    // Comparing the Integer to 1 unboxes it, so a null value in the map throws a
                    // NullPointerException.
                    if (value == 1) {
                        hasOAColor = true;
                    }
                }
            }
        }
        if (hasOAColor) {
            activity.oaButtonHint.setVisibility(View.VISIBLE);
            activity.oaButtonHint.setOnClickListener(new PopupShowClickListener(this));
            activity.menuDisabled = true;

            if (activity.authorityList == null) {
                activity.authorityList = new ArrayList<>();
            }
            if (!activity.authorityList.contains(AppConfig.FLAG_BIT_3)) {
                activity.authorityList.add(AppConfig.FLAG_BIT_3);
            }
            if (!activity.authorityList.contains(AppConfig.FLAG_BIT_4)) {
                activity.authorityList.add(AppConfig.FLAG_BIT_4);
            }
            if (!activity.authorityList.contains(AppConfig.FLAG_BIT_6)) {
                activity.authorityList.add(AppConfig.FLAG_BIT_6);
            }

            activity.bottomBar.setVisibility(View.VISIBLE);
            if (activity.listView != null) {
                activity.listView.setDeleteMode(true);
            }
        } else {
            activity.oaButtonHint.setVisibility(View.GONE);
        }
    }
}
