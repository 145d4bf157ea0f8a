package com.yc.onbus.erp.ui.custom;

public abstract class NoDoubleClickListener implements android.view.View.OnClickListener { public void onClick(android.view.View v){} }
