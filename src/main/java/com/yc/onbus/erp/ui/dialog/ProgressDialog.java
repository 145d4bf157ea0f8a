package com.yc.onbus.erp.ui.dialog;

public class ProgressDialog extends android.app.Dialog { public ProgressDialog(android.content.Context c){super(c);} }
