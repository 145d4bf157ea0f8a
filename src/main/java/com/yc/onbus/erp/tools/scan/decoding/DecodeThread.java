/*
 * A looper thread that owns one MultiFormatReader. The camera posts each preview frame to
 * getHandler() as MSG_DECODE, with the bytes in obj, the width in arg1 and the height in arg2.
 * Each frame is turned, decoded and answered with exactly one MSG_DECODE_SUCCEEDED or
 * MSG_DECODE_FAILED to the capture handler. MSG_QUIT ends the loop.
 */
package com.yc.onbus.erp.tools.scan.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.yc.onbus.erp.tools.scan.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Decodes preview frames off the main thread and reports each outcome to the capture handler.
 */
final class DecodeThread extends Thread {
    /**
     * Bundle key under which the capture handler looks up the barcode bitmap.
     */
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final BaseCaptureHandler captureHandler;
    private final CameraManager cameraManager;
    private final Map<DecodeHintType, Object> hints;
    /**
     * Counted down once in run, after handler is assigned, so getHandler never returns the unset
     * field to another thread.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(BaseCaptureHandler captureHandler, CameraManager cameraManager,
                 Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.captureHandler = captureHandler;
        this.cameraManager = cameraManager;
        hints = new EnumMap<>(DecodeHintType.class);
        // EnumSet.copyOf throws on an empty collection, so an empty vector takes the default set
        // just as null does.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            // Default: the product bar codes, QR codes and the common 2D codes.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE,
                    BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417));
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.copyOf(decodeFormats));
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        setName("scan-decode");
        // A daemon thread does not keep the VM alive if it is never told to quit.
        setDaemon(true);
    }

    /**
     * Blocks until run has built the handler, so it must only be called after start(). If the wait
     * is interrupted, it restores the flag and may return null.
     */
    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // Must come before the Handler below, which binds to this thread's looper.
        Looper.prepare();
        // Used only on this thread and reused for every frame, so the hints are set once.
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == BaseCaptureHandler.MSG_DECODE) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == BaseCaptureHandler.MSG_QUIT) {
                    // Stops the loop, run returns and the thread ends, which lets
                    // quitSynchronously's join finish.
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                }
            }
        };
        handlerInitLatch.countDown();
        Looper.loop();
    }

    /**
     * The preview frame is landscape while the screen is portrait: turn it a quarter before reading.
     */
    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        Result rawResult = null;
        // A missing or short frame skips decoding and reports a failure, so the base handler
        // simply asks for the next frame.
        if (data != null && data.length >= width * height) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Clockwise quarter turn of the luminance plane: with width 4 and height 3,
                    // pixel (x=1, y=0) lands at 1*3+3-0-1 = 5, that is row 1, column 2 of an image
                    // that is 3 wide and 4 tall.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // Width and height are passed swapped to match the turned image. Without a camera
            // manager the whole frame is read.
            PlanarYUVLuminanceSource source = cameraManager == null
                    ? new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false)
                    : cameraManager.buildLuminanceSource(rotated, height, width);
            try {
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException re) {
                rawResult = null;
            } finally {
                // Clears the reader's state after each attempt, whether or not it found a code.
                reader.reset();
            }
        }
        if (rawResult != null) {
            Message.obtain(captureHandler, BaseCaptureHandler.MSG_DECODE_SUCCEEDED, rawResult).sendToTarget();
        } else {
            Message.obtain(captureHandler, BaseCaptureHandler.MSG_DECODE_FAILED).sendToTarget();
        }
    }
}
