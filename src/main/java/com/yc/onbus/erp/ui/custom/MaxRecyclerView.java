package com.yc.onbus.erp.ui.custom;

public class MaxRecyclerView extends androidx.recyclerview.widget.RecyclerView { public MaxRecyclerView(android.content.Context c){super(c);} }
