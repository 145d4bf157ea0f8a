package com.yc.onbus.erp.ui.dialog;

public class CommonDialog extends android.app.Dialog { public CommonDialog(android.content.Context c){super(c);} public interface ConfirmListener {} public interface CancelListener {} }
