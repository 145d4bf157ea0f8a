package com.yc.onbus.erp.ui.adapter;

public interface ItemLongClickListener {}
