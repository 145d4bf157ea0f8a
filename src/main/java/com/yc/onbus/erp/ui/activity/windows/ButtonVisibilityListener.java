/*
 * Reads a result map delivered through the dialog listener and decides whether the list screen
 * shows its more button. If any entry's value is 1, the button is shown, three flag values are
 * added to the activity's authority list, the edit bar is shown and the list is put into delete
 * mode. Otherwise the more button is hidden.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;

import java.util.ArrayList;
import java.util.Map;

class ButtonVisibilityListener implements BaseActivity.DialogListener {
    final FormType05Activity activity;

    ButtonVisibilityListener(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapResult(Map<String, Integer> resultMap) {
        boolean shouldShowMore = false;
        if (resultMap != null) {
            for (Map.Entry<String, Integer> entry : resultMap.entrySet()) {
                // Values are compared after unboxing, so one entry equal to 1 is enough. The loop
                // keeps scanning, but later entries cannot change the outcome.
                if (entry != null && entry.getValue().intValue() == 1) {
                    shouldShowMore = true;
                }
            }
        }
        if (shouldShowMore) {
            this.activity.moreButtonLayout.setVisibility(View.VISIBLE);
            this.activity.moreButtonLayout.setOnClickListener(new PopupOpenClickListener(this));
            this.activity.noMoreMenu = true;
            if (this.activity.authorityList == null) {
                this.activity.authorityList = new ArrayList<>();
            }
            // Each flag is added only if it is absent, so repeated callbacks leave no duplicates
            // in the authority list.
            if (!this.activity.authorityList.contains(AppConfig.FLAG_BIT_3)) {
                this.activity.authorityList.add(AppConfig.FLAG_BIT_3);
            }
            if (!this.activity.authorityList.contains(AppConfig.FLAG_BIT_4)) {
                this.activity.authorityList.add(AppConfig.FLAG_BIT_4);
            }
            if (!this.activity.authorityList.contains(AppConfig.FLAG_BIT_6)) {
                this.activity.authorityList.add(AppConfig.FLAG_BIT_6);
            }
            this.activity.editButtonLayout.setVisibility(View.VISIBLE);
            if (this.activity.listView != null) {
                this.activity.listView.setDeleteMode(true);
                return;
            }
            return;
        }
        this.activity.moreButtonLayout.setVisibility(View.GONE);
    }
}
