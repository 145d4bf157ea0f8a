/*
 * Positive-button handler for the confirm dialog built by MenuActionDialog. It closes the
 * activity's popup window, then passes the field id, remark text, parameters and both return flags
 * to the activity's actionListener.
 */
package com.yc.onbus.erp.base;

import android.content.DialogInterface;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

class MenuActionConfirmClickListener implements
        DialogInterface.OnClickListener {
    final MenuActionDialog dialog;
    final String fieldId;
    final String inputText;

    final JsonObject params;
    final boolean isReturnAction;
    final boolean returnToLastPage;

    MenuActionConfirmClickListener(final MenuActionDialog dialog, String fieldId, String inputText,
                          JsonObject params, boolean isReturnAction,
                          boolean returnToLastPage) {
        this.dialog = dialog;
        this.fieldId = fieldId;
        this.inputText = inputText;
        this.params = params;
        this.isReturnAction = isReturnAction;
        this.returnToLastPage = returnToLastPage;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PopupWindow window = dialog.activity. popupWindow;
        if (window != null) {
            // The popup is closed before the action runs, even when no actionListener is set.
            window.dismiss();
        }
        if (dialog.activity. actionListener != null) {
            dialog.activity. actionListener.onAction(fieldId, inputText, params,
                    isReturnAction, returnToLastPage);

            // The edit box is cleared only after an action has been passed on, so with no listener
            // the typed text stays.
            dialog.editText.setText("");
        }
    }
}
