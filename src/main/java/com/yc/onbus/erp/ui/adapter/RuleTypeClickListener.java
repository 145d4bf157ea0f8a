/*
 * Passes the position tagged on a clicked PWClockInRuleTypeAdapter row to clickListener, dropping
 * the click when the tag or listener is missing or the position is not below ruleTypes.size().
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class RuleTypeClickListener implements View.OnClickListener {
    RuleTypeClickListener(PWClockInRuleTypeAdapter adapter) {
        this.adapter = adapter;
    }

    final PWClockInRuleTypeAdapter adapter;

    @Override
    public void onClick(View view) {
        if (view.getTag() == null) {
            return;
        }
        int pos = (int) view.getTag();
        if (adapter.clickListener == null) {
            return;
        }
        if (adapter.ruleTypes == null || adapter.ruleTypes.size() <= pos) {
            return;
        }
        adapter.clickListener.onItemClick(pos);
    }
}
