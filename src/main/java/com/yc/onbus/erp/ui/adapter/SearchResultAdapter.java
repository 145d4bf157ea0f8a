package com.yc.onbus.erp.ui.adapter;

import android.content.Context;

import com.google.gson.JsonArray;

import java.util.List;

/**
 * The rows a look-up field finds (EditListItem); it lists them as SuggestAdapter does.
 */
public class SearchResultAdapter extends SuggestAdapter {

    public SearchResultAdapter(Context context, JsonArray data, List<String[]> fields) {
        super(context, data, fields);
    }
}
