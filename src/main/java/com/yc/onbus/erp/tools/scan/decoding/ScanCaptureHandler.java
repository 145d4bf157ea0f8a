/*
 * Runs the base decode loop on the shared CameraManager for the general scan screen, passing each
 * read code and each preview restart to it.
 */
package com.yc.onbus.erp.tools.scan.decoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.yc.onbus.erp.tools.scan.camera.CameraManager;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityScan;

import java.util.Vector;

/**
 * Decode handler of {@link CaptureActivityScan}: a code goes to handleScanResult (goods, documents, QR login).
 */
public final class ScanCaptureHandler extends BaseCaptureHandler {
    private final CaptureActivityScan activity;

    public ScanCaptureHandler(CaptureActivityScan activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // The base constructor requests the first frame. Every callback arrives by message, after
        // activity has been assigned.
        super(CameraManager.get(), decodeFormats, characterSet);
        this.activity = activity;
    }

    @Override
    protected void onDecoded(Result result, Bitmap barcode) {
        activity.handleScanResult(result, barcode);
    }

    @Override
    protected void onPreviewRestarted() {
        if (activity != null) {
            activity.drawViewfinder();
        }
    }
}
