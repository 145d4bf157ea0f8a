/*
 * Stand-in for SmartTable (com.github.huangyanbin:SmartTable), which the package registry this build
 * uses does not serve. Written from the app's calls (FormType18ChartActivity, FormType38ChartActivity
 * and their cell renderers and listeners).
 * A table of Map rows: one column per key, in the order the keys first appear in the rows, each
 * titled with its key.
 */
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapTableData extends TableData<Object> {

    protected MapTableData(String tableName, List<Object> t, List<Column> columns) {
        super(tableName, t, columns);
    }

    public static MapTableData create(String tableName, List<Object> mapList) {
        if (mapList == null) {
            return null;
        }
        Set<String> keys = new LinkedHashSet<>();
        for (Object row : mapList) {
            if (row instanceof Map) {
                for (Object key : ((Map<?, ?>) row).keySet()) {
                    if (key != null) {
                        keys.add(String.valueOf(key));
                    }
                }
            }
        }
        List<Column> columns = new ArrayList<>();
        for (String key : keys) {
            columns.add(new Column<Object>(key, key));
        }
        return new MapTableData(tableName, mapList, columns);
    }
}
