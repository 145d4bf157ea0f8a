package com.yc.onbus.erp.ui.dialog;

public class ClockInNoteDialog extends android.app.Dialog { public ClockInNoteDialog(android.content.Context c){super(c);} }
