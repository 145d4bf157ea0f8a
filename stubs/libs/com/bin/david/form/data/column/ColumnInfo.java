/*
 * Stand-in for SmartTable (com.github.huangyanbin:SmartTable), which the package registry this build
 * uses does not serve. Written from the app's calls (FormType18ChartActivity, FormType38ChartActivity
 * and their cell renderers and listeners).
 * A column title as laid out: the column, its title text and its index.
 */
package com.bin.david.form.data.column;

public class ColumnInfo {

    public Column column;
    public String value;
    public int col;

    public ColumnInfo(Column column, String value, int col) {
        this.column = column;
        this.value = value;
        this.col = col;
    }
}
