package com.yc.onbus.erp.ui.adapter;

import android.content.Context;

import com.google.gson.JsonArray;

import java.util.List;

/**
 * The records of a look-up search in a field's search dialog: one row per record with the given
 * columns (pairs of field id and caption), as the suggestion list shows them.
 */
public class SelectListAdapter extends SuggestAdapter {

    public SelectListAdapter(Context context, JsonArray data, List<String[]> columns) {
        super(context, data, columns);
    }
}
