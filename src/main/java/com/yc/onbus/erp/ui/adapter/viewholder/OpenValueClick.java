/*
 * Button handler for the open-value question: when pressed, it opens the stored value with the
 * stored context, whatever button index is passed.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.content.Context;
import android.content.DialogInterface;

/**
 * "打开" in the question of ValueActions.confirmOpen.
 */
class OpenValueClick implements DialogInterface.OnClickListener {
    final Context context;
    final String value;

    OpenValueClick(Context context, String value) {
        this.context = context;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ValueActions.open(context, value);
    }
}
