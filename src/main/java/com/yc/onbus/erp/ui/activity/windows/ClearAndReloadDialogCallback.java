/*
 * Dialog confirm callback for a save flow. When confirmed, a saveMode other than -1 resets the
 * page to 0, empties the passed array and masterData in place, refreshes the row adapter and
 * reloads the form for key. A saveMode of -1 instead submits the save with the parameters that
 * SaveResultCallback holds.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ClearAndReloadDialogCallback implements CommonDialog.ConfirmListener {
    final SaveResultCallback owner;
    final boolean confirmed;
    final JsonArray array;
    final String key;
    ClearAndReloadDialogCallback(SaveResultCallback owner, boolean confirmed, JsonArray array, String key) { this.owner = owner; this.confirmed = confirmed; this.array = array; this.key = key; }
    @Override
    public void onConfirm() {
                        // A callback built with confirmed false does nothing on confirm, so
                        // nothing is cleared, reloaded or saved.
                        if (!confirmed) return;
                        if (owner.saveMode != -1) {
                            owner.activity.pageIndex = 0;
                            // A null array or null masterData is skipped. Emptying them in place
                            // keeps the same objects for anyone else holding them.
                            if (array != null) {
                                while (array.size() > 0) {
                                    array.remove(0);
                                }
                            }
                            if (owner.activity.masterData != null) {
                                while (owner.activity.masterData.size() > 0) {
                                    owner.activity.masterData.remove(0);
                                }
                            }
                            if (owner.activity.rowAdapter != null) {
                                owner.activity.rowAdapter.notifyDataSetChanged();
                            }
                            owner.activity.loadFormDataAt(owner.saveMode, key);
                        } else {
                            owner.activity.submitSave(owner.saveUrl, owner.saveId, owner.saveTitle, owner.saveExtra, owner.isDraft, owner.dataArray, owner.saveMode);
                        }
    }
}
