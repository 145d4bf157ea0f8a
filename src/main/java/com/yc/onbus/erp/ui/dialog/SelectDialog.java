package com.yc.onbus.erp.ui.dialog;

public class SelectDialog extends android.app.Dialog { public SelectDialog(android.content.Context c){super(c);} }
