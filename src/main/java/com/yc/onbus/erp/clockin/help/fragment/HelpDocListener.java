package com.yc.onbus.erp.clockin.help.fragment;

import com.yc.onbus.erp.ui.item.help.HelpDocItem;

/**
 * Loading and selection of the help tree: a progress while a node loads its children, and a
 * selected leaf opens its text.
 */
class HelpDocListener implements HelpDocItem.OnDocItemListener {

    final SectionFoldClickListener fragment;

    HelpDocListener(SectionFoldClickListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart() {
        fragment.showProgress("正在加载...");
    }

    @Override
    public void onItemSelected(String id, String title) {
        fragment.openAnswer(id, title);
    }

    @Override
    public void onRequestEnd() {
        fragment.dismissProgress();
    }
}
