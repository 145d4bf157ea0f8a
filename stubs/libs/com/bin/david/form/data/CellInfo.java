/*
 * Stand-in for SmartTable (com.github.huangyanbin:SmartTable), which the package registry this build
 * uses does not serve. Written from the app's calls (FormType18ChartActivity, FormType38ChartActivity
 * and their cell renderers and listeners).
 * One cell being drawn: its row object, row and column index, column and text.
 */
package com.bin.david.form.data;

import com.bin.david.form.data.column.Column;

public class CellInfo<T> {

    public T data;
    public int row;
    public int col;
    public Column<T> column;
    public String value;

    public void set(Column<T> column, T data, String value, int col, int row) {
        this.column = column;
        this.data = data;
        this.value = value;
        this.col = col;
        this.row = row;
    }
}
