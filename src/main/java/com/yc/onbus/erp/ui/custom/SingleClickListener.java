package com.yc.onbus.erp.ui.custom;

public abstract class SingleClickListener implements android.view.View.OnClickListener { public void onClick(android.view.View v){} }
