package com.yc.onbus.erp.tools.scan.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.yc.onbus.erp.tools.scan.camera.CameraManager;

import java.util.Vector;

/**
 * The scan screens' decode loop on the main thread: starts the preview, asks the camera for one
 * frame at a time, lets the {@link DecodeThread} decode it and, on a code, hands the result to the
 * screen ({@link #onDecoded}) and stops; a frame without a code asks for the next one. The screen
 * makes a new handler to scan again (its restart methods null the field and resume).
 */
public abstract class BaseCaptureHandler extends Handler {
    public static final int MSG_AUTO_FOCUS = 0x5101;
    public static final int MSG_DECODE = 0x5102;
    public static final int MSG_DECODE_SUCCEEDED = 0x5103;
    public static final int MSG_DECODE_FAILED = 0x5104;
    public static final int MSG_QUIT = 0x5105;

    private enum State { PREVIEW, SUCCESS, DONE }

    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private State state;

    protected BaseCaptureHandler(CameraManager cameraManager, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(this, cameraManager, decodeFormats, characterSet);
        decodeThread.start();
        state = State.SUCCESS;
        if (cameraManager != null) {
            cameraManager.startPreview();
        }
        restartPreviewAndDecode();
    }

    /**
     * A code was read: the screen handles it. The bitmap may be null.
     */
    protected abstract void onDecoded(Result result, Bitmap barcode);

    /**
     * The preview (re)starts: the screen redraws its viewfinder.
     */
    protected void onPreviewRestarted() {
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                if (state == State.PREVIEW && cameraManager != null) {
                    cameraManager.requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            case MSG_DECODE_SUCCEEDED:
                state = State.SUCCESS;
                Bitmap barcode = message.getData() == null ? null
                        : (Bitmap) message.getData().getParcelable(DecodeThread.BARCODE_BITMAP);
                onDecoded((Result) message.obj, barcode);
                break;
            case MSG_DECODE_FAILED:
                state = State.PREVIEW;
                if (cameraManager != null) {
                    cameraManager.requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops the decode thread and the preview; messages still queued are dropped.
     */
    public void quitSynchronously() {
        state = State.DONE;
        if (cameraManager != null) {
            cameraManager.stopPreview();
        }
        Handler decodeHandler = decodeThread.getHandler();
        if (decodeHandler != null) {
            Message.obtain(decodeHandler, MSG_QUIT).sendToTarget();
        }
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            if (cameraManager != null) {
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
                cameraManager.requestAutoFocus(this, MSG_AUTO_FOCUS);
            }
            // Posted: this runs from the constructor, before a subclass has set its fields.
            post(this::onPreviewRestarted);
        }
    }
}
