package com.yc.onbus.erp.ui.dialog;

public class LoadingDialog extends android.app.Dialog { public LoadingDialog(android.content.Context c){super(c);} public interface PickerCallback {} }
