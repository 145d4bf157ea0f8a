package com.yc.onbus.erp.ui.custom;

public class MeasuredLayout extends android.widget.RelativeLayout { public MeasuredLayout(android.content.Context c){super(c);} public interface MeasureListener {} }
