/*
 * Ties the shared CameraManager's decode loop to the order screen. Only the two callbacks are
 * specific here, and everything else runs in BaseCaptureHandler.
 */
package com.yc.onbus.erp.tools.scan.decoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.yc.onbus.erp.tools.scan.camera.CameraManager;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityPlaceOrder;

import java.util.Vector;

/**
 * Decode handler of {@link CaptureActivityPlaceOrder}: a code goes to handleDecode (goods into the order cart).
 */
public final class PlaceOrderCaptureHandler extends BaseCaptureHandler {
    private final CaptureActivityPlaceOrder activity;

    public PlaceOrderCaptureHandler(CaptureActivityPlaceOrder activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // The super call starts the decode thread and the preview. onPreviewRestarted is posted
        // from it, so it runs after this assignment.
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
            activity.refreshViewfinder();
        }
    }
}
