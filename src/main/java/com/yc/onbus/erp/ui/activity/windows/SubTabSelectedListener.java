package com.yc.onbus.erp.ui.activity.windows;

import com.google.android.material.tabs.TabLayout;

import java.util.Map;

/**
 * Sub tabs of FormType497DetailActivity: selecting one loads that form's settings and rows from
 * the first page, the way a pull refresh reloads the form on screen. The tab's tag is the map
 * {formId, formType} that showSubTabs gave it.
 */
class SubTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final FormType497DetailActivity activity;

    SubTabSelectedListener(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null || !(tab.getTag() instanceof Map)) {
            return;
        }
        Map<?, ?> tag = (Map<?, ?>) tab.getTag();
        Object formId = tag.get("formId");
        Object formType = tag.get("formType");
        if (!(formId instanceof Integer) || !(formType instanceof Integer)) {
            return;
        }
        String tabFormId = String.valueOf(formId);
        activity.pageNo = 0;
        // The main form is loaded as such when the tab is the document's own form.
        activity.loadFormSetting(tabFormId, (Integer) formType, false, false, tabFormId.equals(activity.formId));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
