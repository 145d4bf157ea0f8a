/*
 * Stand-in for SmartTable (com.github.huangyanbin:SmartTable), which the package registry this build
 * uses does not serve. Written from the app's calls (FormType18ChartActivity, FormType38ChartActivity
 * and their cell renderers and listeners).
 * What a table shows: its name, the row objects and the columns, and who hears taps on cells.
 */
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;

import java.util.ArrayList;
import java.util.List;

public class TableData<T> {

    public interface OnItemClickListener<T> {
        void onClick(Column<T> column, String value, T t, int col, int row);
    }

    private String tableName;
    private List<T> t;
    private List<Column> columns;
    private OnItemClickListener<T> onItemClickListener;

    public TableData(String tableName, List<T> t, List<Column> columns) {
        this.tableName = tableName;
        this.t = t == null ? new ArrayList<T>() : t;
        this.columns = columns == null ? new ArrayList<Column>() : columns;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<T> getT() {
        return t;
    }

    public void setT(List<T> t) {
        this.t = t == null ? new ArrayList<T>() : t;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns == null ? new ArrayList<Column>() : columns;
    }

    /** Number of rows. */
    public int getLineSize() {
        return t.size();
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
