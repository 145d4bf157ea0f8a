/*
 * Takes the reply of a look-up row search and fills the item's result list. A JSON object reply is
 * read only as a message: it is toasted when its text is non-empty, and the list is left as it
 * was. Any other reply becomes the item's jsonData and the adapter's rows: an array as it is, and
 * anything else as an empty array. The adapter is built once, with columns from the suggest or fk
 * fields and a RowPickListener that passes a picked JsonObject row to item.onRowPicked.
 */
package com.yc.onbus.erp.ui.item;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The referenced form's rows matching a look-up search (gtGrid.do m=load: an array of rows, or
 * {msg}): listed in the search dialog with the field's suggest fields (else its fk fields) as
 * columns; a picked row gives the field's value.
 */
class BackClickListener extends BaseObserver<JsonElement> {
    final EditListItem item;
    final FunctionSettingBean setting;

    BackClickListener(EditListItem item, FunctionSettingBean setting) {
        this.item = item;
        this.setting = setting;
    }

    @Override
    public void onSuccess(JsonElement reply) {
        // An object reply carries no rows, so it returns before jsonData or the adapter are
        // touched. A null, JSON-null or empty msg shows nothing.
        if (reply != null && reply.isJsonObject()) {
            JsonElement msg = reply.getAsJsonObject().get("msg");
            if (msg != null && !msg.isJsonNull() && !TextUtils.isEmpty(msg.getAsString())) {
                ToastUtils.show(msg.getAsString());
            }
            return;
        }
        // A null or JSON-null reply counts as no rows and so empties the list.
        JsonArray rows = reply != null && reply.isJsonArray() ? reply.getAsJsonArray() : new JsonArray();
        item.jsonData = rows;
        // Columns are worked out only when the adapter is first made, and later replies reuse
        // them.
        if (item.adapter == null) {
            item.adapter = new SearchResultAdapter(item.context, rows, columns());
            item.adapter.setListClick(new RowPickListener(item));
            if (item.resultList != null) {
                item.resultList.setAdapter(item.adapter);
            }
        } else {
            item.adapter.setData(rows);
        }
        // Binds the adapter to the list when the list holds a different adapter, or none.
        if (item.resultList != null && item.resultList.getAdapter() != item.adapter) {
            item.resultList.setAdapter(item.adapter);
        }
    }

    /** Columns {field id, caption}: the suggest fields, else the fk fields, named from the setting. */
    private List<String[]> columns() {
        // For example, suggestFields "code,name" gives two columns. An empty piece such as the
        // middle of "a,,b" is skipped.
        String names = !TextUtils.isEmpty(item.suggestFields) ? item.suggestFields : item.foreignKey;
        List<String[]> columns = new ArrayList<>();
        if (TextUtils.isEmpty(names)) {
            return columns;
        }
        for (String name : names.split(",")) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            String caption = name;
            if (setting != null && setting.getMasterSlaveList() != null) {
                for (FunctionSettingBean.MasterSlaveBean field : setting.getMasterSlaveList()) {
                    // Field ids are compared ignoring case, and the first field with a non-null
                    // name gives the caption. Without a match, the caption stays the raw field id.
                    if (field != null && name.equalsIgnoreCase(field.getFieldid()) && field.getFieldname() != null) {
                        caption = StringUtils.convert(field.getFieldname());
                        break;
                    }
                }
            }
            columns.add(new String[]{name, caption});
        }
        return columns;
    }

    /** A row picked in the look-up list. */
    static class RowPickListener extends com.yc.onbus.erp.ui.adapter.EmptyItemClickListener {
        final EditListItem item;

        RowPickListener(EditListItem item) {
            this.item = item;
        }

        @Override
        public void onItemDataClick(int position, Object data) {
            if (data instanceof JsonObject) {
                item.onRowPicked((JsonObject) data);
            }
        }
    }
}
