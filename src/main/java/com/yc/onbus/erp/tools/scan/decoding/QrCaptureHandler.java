/*
 * Links the shared CameraManager to CaptureActivity through the base decode loop. A code read
 * stops the loop, and restarting it needs a new handler.
 */
package com.yc.onbus.erp.tools.scan.decoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.yc.onbus.erp.tools.scan.camera.CameraManager;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivity;

import java.util.Vector;

/**
 * Decode handler of {@link CaptureActivity}: the code goes to handleDecode, which returns it to the
 * form that asked.
 */
public final class QrCaptureHandler extends BaseCaptureHandler {
    private final CaptureActivity activity;

    public QrCaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Starts the decode thread and preview in the base constructor, before activity is set;
        // the posted restart callback runs afterwards.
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
