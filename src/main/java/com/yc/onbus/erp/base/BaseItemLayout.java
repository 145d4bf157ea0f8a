package com.yc.onbus.erp.base;

public abstract class BaseItemLayout extends android.widget.LinearLayout { public BaseItemLayout(android.content.Context c){super(c);} public interface ItemValueListener {} }
