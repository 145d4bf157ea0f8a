/*
 * Routes the base decode loop, running on the shared CameraManager, to the payment-code screen: a
 * read code and each preview restart reach the activity.
 */
package com.yc.onbus.erp.tools.scan.decoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.yc.onbus.erp.tools.scan.camera.CameraManager;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityPaymentCode;

import java.util.Vector;

/**
 * Decode handler of {@link CaptureActivityPaymentCode}: a customer's payment code goes to handleDecode.
 */
public final class PaymentCodeCaptureHandler extends BaseCaptureHandler {
    private final CaptureActivityPaymentCode activity;

    public PaymentCodeCaptureHandler(CaptureActivityPaymentCode activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // The base constructor already starts the preview and asks for the first frame. Callbacks
        // come later as messages, after activity is set.
        super(CameraManager.get(), decodeFormats, characterSet);
        this.activity = activity;
    }

    @Override
    protected void onDecoded(Result result, Bitmap barcode) {
        activity.handleDecode(result, barcode);
    }

    @Override
    protected void onPreviewRestarted() {
        if (activity != null) {
            activity.drawViewfinder();
        }
    }
}
