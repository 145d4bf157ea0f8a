/*
 * Continuation step of the FormType497DetailActivityNew list load. It reads primeKey, sortCols and
 * sortTypes from the reply, then buildLoadRequest resumes the load with the key, page and flags
 * captured at construction. An exception, or an error reported through logError, dismisses the
 * progress and stops the load.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;

/**
 * Reads the primary key and sort settings, picks keyFieldName and extraFields, then loads the list
 * page.
 */
class PrimeKeyLoadCallback extends BaseObserver<JsonObject> {
    final FormType497DetailActivityNew activity;
    /**
     * Fallback sort codes: element 0 goes to keyFieldName and element 1 to extraFields. Elements
     * must be Strings, or the cast throws into the catch.
     */
    final List list;
    final String key;
    final int page;
    /**
     * reset and append, like key and page, are passed through unchanged to buildLoadRequest.
     */
    final boolean reset;
    final boolean append;
    PrimeKeyLoadCallback(FormType497DetailActivityNew activity, List list, String key, int page, boolean reset, boolean append) { this.activity = activity; this.list = list; this.key = key; this.page = page; this.reset = reset; this.append = append; }
    @Override
    public void onSuccess(JsonObject object) {
                                    try {
                                        // A missing primeKey becomes an empty string rather than
                                        // null. sortCols and sortTypes get the same default.
                                        activity.primaryKey = JsonUtils.getString(object.get("primeKey"), "");
                                        String sortCols = JsonUtils.getString(object.get("sortCols"), "");
                                        String sortTypes = JsonUtils.getString(object.get("sortTypes"), "");
                                        // With no sortCols, both codes come from list[0] and
                                        // list[1] when present. A sortCols naming a known field
                                        // uses sortCols and sortTypes; otherwise a non-empty list
                                        // wins. Example: list ["A","B"] with sortCols "" gives
                                        // keyFieldName A and extraFields B.
                                        if (TextUtils.isEmpty(sortCols)) {
                                            if (list != null) {
                                                if (list.size() > 0) {
                                                    activity.keyFieldName = (String) list.get(0);
                                                }
                                                if (list.size() > 1) {
                                                    activity.extraFields = (String) list.get(1);
                                                }
                                            }
                                        } else {
                                            // When sortCols is not found in functionSetting, a
                                            // non-empty list still wins; otherwise sortCols and
                                            // sortTypes are used as given. Example: sortCols "X"
                                            // with an empty list gives keyFieldName X and
                                            // extraFields equal to sortTypes.
                                            if (!activity.containsField(activity.functionSetting, sortCols)) {
                                                if (list != null && list.size() > 0) {
                                                    if (list.size() > 0) {
                                                        activity.keyFieldName = (String) list.get(0);
                                                    }
                                                    if (list.size() > 1) {
                                                        activity.extraFields = (String) list.get(1);
                                                    }
                                                } else {
                                                    activity.keyFieldName = sortCols;
                                                    activity.extraFields = sortTypes;
                                                }
                                            } else {
                                                // A sortCols that names a known field overrides the
                                                // list.
                                                activity.keyFieldName = sortCols;
                                                activity.extraFields = sortTypes;
                                            }
                                        }
                                        // Runs only after the sort fields are set. With no
                                        // sortCols and a null or empty list, keyFieldName and
                                        // extraFields keep their earlier values.
                                        activity.buildLoadRequest(key, page, reset, append);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // On failure no load request is built; only the progress
                                        // is closed.
                                        activity.dismissProgress();
                                    }
    }
    @Override
    public void logError(String message) {
        super.logError(message);
        // Closes the progress and builds no load request.
        activity.dismissProgress();
    }
}
