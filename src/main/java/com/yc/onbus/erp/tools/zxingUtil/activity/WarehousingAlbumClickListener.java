package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.Intent;
import android.view.View;

/**
 * The album icon: a picture picked from the gallery (request 100) is decoded for a code.
 */
class WarehousingAlbumClickListener implements View.OnClickListener {
    final CaptureActivityWarehousing activity;

    WarehousingAlbumClickListener(CaptureActivityWarehousing activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 100);
    }
}
