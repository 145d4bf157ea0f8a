package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.FormBase;

/**
 * Form screen that re-applies the status bar setup after the base view is built.
 */
public class FormType01ActivityFromIOS extends FormBase {
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    @Override
    public void initView() {
        super.initView();
        // Runs after super.initView, so these status bar settings win over anything the base view
        // setup did.
        initStatusBar();
    }
}
