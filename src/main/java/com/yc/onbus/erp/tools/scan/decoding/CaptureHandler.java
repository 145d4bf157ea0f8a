/*
 * Binds the base decode loop to TopFrameCameraManager and sends its two callbacks to the
 * serial-number screen. The threads and the message order live in BaseCaptureHandler.
 */
package com.yc.onbus.erp.tools.scan.decoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.yc.onbus.erp.tools.scan.camera.TopFrameCameraManager;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityExWarehousing;

import java.util.Vector;

/**
 * Decode handler of {@link CaptureActivityExWarehousing}: a serial number goes to handleScanResult.
 */
public final class CaptureHandler extends BaseCaptureHandler {
    private final CaptureActivityExWarehousing activity;

    public CaptureHandler(CaptureActivityExWarehousing activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // TopFrameCameraManager.get() stays null until its init has run, and in that case the base
        // handler skips every camera call.
        super(TopFrameCameraManager.get(), decodeFormats, characterSet);
        this.activity = activity;
    }

    @Override
    protected void onDecoded(Result result, Bitmap barcode) {
        activity.handleScanResult(result, barcode);
    }

    @Override
    protected void onPreviewRestarted() {
        if (activity != null) {
            activity.refreshViewfinder();
        }
    }
}
