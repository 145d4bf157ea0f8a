/*
 * Handler tied to the photo pager screen; it reads each message's what code and leaves the
 * handling to the base Handler.
 */
package com.yc.onbus.erp.ui.activity;

import android.os.Handler;
import android.os.Message;

class PhotoPagerHandler extends Handler {
    private final PhotoPagerActivity activity;
    PhotoPagerHandler(PhotoPagerActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        super.handleMessage(msg);
    }
}
