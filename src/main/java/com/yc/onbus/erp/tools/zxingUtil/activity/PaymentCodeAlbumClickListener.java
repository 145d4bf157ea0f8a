package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Album button of the payment-code scanner: picks an image; onActivityResult (request 100) decodes
 * the code in it.
 */
class PaymentCodeAlbumClickListener implements View.OnClickListener {
    final CaptureActivityPaymentCode activity;

    PaymentCodeAlbumClickListener(CaptureActivityPaymentCode activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 100);
    }
}
