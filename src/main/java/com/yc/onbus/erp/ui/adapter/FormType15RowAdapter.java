package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The rows of a master/detail document (form type 15): the rows of FormRowAdapter, plus, for the
 * detail rows, a tap on a row that has subsidiary rows handed to a SubsidiaryItemListener with
 * the row's data. The names of the setters follow the document screen: the configuration object
 * (the head row), the selected positions and whether rows may be deleted (swiped).
 */
public class FormType15RowAdapter extends FormRowAdapter {

    /** A row whose subsidiary rows are to be shown was tapped. */
    public interface SubsidiaryItemListener {
        void onItemClick(JsonObject jsonData);
    }

    private final JsonArray rowData;
    private final boolean withSubsidiary;
    private SubsidiaryItemListener subsidiaryListener;

    public FormType15RowAdapter(Context context, JsonArray rows, boolean readOnly, boolean selectMode) {
        this(context, rows, readOnly, selectMode, false);
    }

    public FormType15RowAdapter(Context context, JsonArray rows, boolean readOnly, boolean selectMode, boolean withSubsidiary) {
        super(context, rows, readOnly);
        this.rowData = rows;
        this.withSubsidiary = withSubsidiary;
        // The detail rows show the fields of the lines (the grid's), not those of the head.
        gridMode = withSubsidiary;
        if (selectMode) {
            setSelectMode(true);
        }
    }

    public void setSubsidiaryListener(SubsidiaryItemListener listener) {
        this.subsidiaryListener = listener;
    }

    /** The head row the lines show their values against (FormRowAdapter.setCurrentData). */
    public void setConfigObject(JsonObject configObject) {
        setCurrentData(configObject);
    }

    /** The checked rows; a negative rowIndex redraws every row. */
    public void setSelectedPositions(List<Integer> positions, int rowIndex) {
        setSelectedRows(positions, rowIndex);
    }

    /** Whether rows may be swiped open to delete them. */
    public void setDeleteEnabled(boolean enabled) {
        setSwipeEnabled(enabled);
    }

    @Override
    public void onBindViewHolder(@NonNull FormRowViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (withSubsidiary && subsidiaryListener != null && rowData != null && position < rowData.size()) {
            JsonElement row = rowData.get(position);
            holder.itemView.setOnLongClickListener(new SubsidiaryLongClick(subsidiaryListener,
                    row != null && row.isJsonObject() ? row.getAsJsonObject() : null));
        }
    }

    /** A long press on a detail row opens its subsidiary rows. */
    static class SubsidiaryLongClick implements View.OnLongClickListener {
        final SubsidiaryItemListener listener;
        final JsonObject row;

        SubsidiaryLongClick(SubsidiaryItemListener listener, JsonObject row) {
            this.listener = listener;
            this.row = row;
        }

        @Override
        public boolean onLongClick(View v) {
            listener.onItemClick(row);
            return true;
        }
    }
}
