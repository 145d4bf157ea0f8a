package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.FormBase;

/**
 * Form type 1 list built on FormBase. BaseActivity already sets the transparent status bar in
 * onCreate (its initStatusBar is private), so this screen only builds the base view.
 */
public class FormType01ActivityFromIOS extends FormBase {
    @Override
    public void initView() {
        super.initView();
    }
}
