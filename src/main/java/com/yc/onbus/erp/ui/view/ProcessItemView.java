package com.yc.onbus.erp.ui.view;

public class ProcessItemView extends android.widget.LinearLayout { public ProcessItemView(android.content.Context c){super(c);} }
