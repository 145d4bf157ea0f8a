package com.yc.onbus.erp.ui.custom;

public class SelectTextView extends androidx.appcompat.widget.AppCompatEditText { public SelectTextView(android.content.Context c){super(c);} }
