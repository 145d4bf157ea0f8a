package com.yc.onbus.erp.clockin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.activity.ClockInRuleEditActivity;

/**
 * "考勤规则" of the clock-in page's "more" popup (administrators only): opens the rule editor on
 * the rule of this page (type 2 with its docCode), or on a new rule (type 1) when the user has
 * none, then closes the popup. The editor gets the clock-in settings that the outdoor page loaded,
 * as the other starters of the rule screens pass them.
 */
class ClockInRuleClickListener implements View.OnClickListener {
    final ClockInTabsFragment owner;

    ClockInRuleClickListener(ClockInTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public void onClick(View view) {
        String docCode = this.owner.ruleDocCode();
        Intent intent = new Intent(this.owner.getContext(), ClockInRuleEditActivity.class);
        intent.putExtra("type", TextUtils.isEmpty(docCode) ? 1 : 2);
        intent.putExtra("docCode", docCode);
        if (this.owner.outdoorPage != null && this.owner.outdoorPage.clockInSetting != null)
            intent.putExtra("clock_in_setting_bean", this.owner.outdoorPage.clockInSetting);
        this.owner.startActivity(intent);
        if (this.owner.popupWindow != null) {
            this.owner.popupWindow.dismiss();
        }
    }
}
