package com.yc.onbus.erp.ui.adapter;

import android.content.Context;

/**
 * The document summary list of the scanner's goods dialog (type 2 scans); it shows the documents
 * as ScanDocInfoAdapter does.
 */
public class DialogGoodsResumeTypeTwoAdapter extends ScanDocInfoAdapter {

    public DialogGoodsResumeTypeTwoAdapter(Context context) {
        super(context);
    }
}
