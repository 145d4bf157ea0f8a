/*
 * Decides from a result map whether the document detail screen enters OA verification. If any
 * entry's value is 1, the OA button is shown and wired to a click listener, three flag values are
 * merged into the authority list and the confirm flags are set. Each detail fragment in the
 * activity's list is then put into confirm mode with the activity as its select listener.
 * Otherwise the OA button is hidden.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;
import androidx.fragment.app.Fragment;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ToolbarVisibilityListener implements BaseActivity.DialogListener {
    final FormType497DetailActivityNew activity;

    ToolbarVisibilityListener(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onMapResult(Map<String, Integer> resultMap) {
        Map.Entry<String, Integer> entry;
        boolean isOAEnable = false;
        if (resultMap != null) {
            Iterator<Map.Entry<String, Integer>> iterator = resultMap.entrySet().iterator();
            while (iterator.hasNext()) {
                entry = iterator.next();
                // The scan stops at the first value equal to 1, so later entries are never read.
                if (entry != null && entry.getValue().intValue() == 1) {
                    isOAEnable = true;
                    break;
                }
            }
        }
        if (isOAEnable) {
            this.activity.tvOaButton.setVisibility(View.VISIBLE);
            this.activity.tvOaButton.setOnClickListener(new OaButtonClickListener(this));
            if (this.activity.authorityList == null) {
                this.activity.authorityList = new ArrayList<>();
            }
            // Flags are added only when missing, so repeated callbacks leave one copy of each.
            if (!this.activity.authorityList.contains(AppConfig.FLAG_BIT_3)) {
                this.activity.authorityList.add(AppConfig.FLAG_BIT_3);
            }
            if (!this.activity.authorityList.contains(AppConfig.FLAG_BIT_4)) {
                this.activity.authorityList.add(AppConfig.FLAG_BIT_4);
            }
            if (!this.activity.authorityList.contains(AppConfig.FLAG_BIT_6)) {
                this.activity.authorityList.add(AppConfig.FLAG_BIT_6);
            }
            // isOaVerify is set before the fragment loop because its value is what setConfirmMode
            // receives.
            this.activity.confirmShown = true;
            this.activity.isOaVerify = true;
            // Every FormDetailFragment is switched to confirm mode. The activity is registered as
            // the fragments' select listener, so the activity must implement
            // FormDetailFragment.SelectModeListener (it does).
            List<Fragment> fragments = this.activity.fragments;
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    // Null entries and fragments of other types are skipped.
                    if (fragment != null && (fragment instanceof FormDetailFragment)) {
                        FormDetailFragment detailFragment = (FormDetailFragment) fragment;
                        detailFragment.setConfirmMode(this.activity.isOaVerify);
                        detailFragment.setOnSelectListener((FormDetailFragment.SelectModeListener) this.activity);
                    }
                }
                return;
            }
            return;
        }
        // A null map, or one with no value of 1, hides the OA button and leaves the authority list
        // and flags unchanged.
        this.activity.tvOaButton.setVisibility(View.GONE);
    }
}
