package com.yc.onbus.erp.tools.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The scan screens' camera: opens the back camera, shows its preview on the screen's SurfaceHolder,
 * hands single preview frames and auto-focus results to a decode handler and switches the torch.
 * One instance a process: {@link #init} once in the screen's onCreate, {@link #get} everywhere
 * else. The framing rect is the square in the middle of the screen that the viewfinder draws and
 * the decoder crops the frame to.
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 720;

    private static CameraManager cameraManager;

    protected final Context context;
    private Camera camera;
    private boolean previewing;
    private boolean torchOn;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    protected CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera and shows its preview on the holder's surface.
     *
     * @throws IOException when no camera can be opened or the surface is refused
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException("camera not available", e);
            }
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            configure();
        }
    }

    private void configure() {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }
        Point screen = getScreenResolution();
        cameraResolution = findPreviewSize(parameters, screen);
        if (cameraResolution != null) {
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        }
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        camera.setDisplayOrientation(90);
    }

    private static Point findPreviewSize(Camera.Parameters parameters, Point screen) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            Camera.Size size = parameters.getPreviewSize();
            return size == null ? null : new Point(size.width, size.height);
        }
        // The preview is landscape while the screen is portrait: compare with the screen turned.
        long screenPixels = (long) screen.x * screen.y;
        Camera.Size best = sizes.get(0);
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width * size.height - screenPixels);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return new Point(best.width, best.height);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            if (torchOn) {
                torchOn = false;
            }
            camera.release();
            camera = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message {@code message}, obj = the frame bytes,
     * arg1/arg2 = its width/height.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    deliverFrame(data);
                }
            });
        }
    }

    /**
     * Hands one frame to the handler that asked for it; also the way a frame made elsewhere (a test,
     * a still picture) reaches the decoder.
     */
    public synchronized void deliverFrame(byte[] data) {
        Point size = cameraResolution;
        Handler handler = previewHandler;
        if (handler != null && size != null) {
            Message msg = handler.obtainMessage(previewMessage, size.x, size.y, data);
            msg.sendToTarget();
            previewHandler = null;
        }
    }

    public synchronized void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera cam) {
                        Handler target = autoFocusHandler;
                        if (target != null) {
                            target.sendMessageDelayed(target.obtainMessage(autoFocusMessage, success), 1500L);
                            autoFocusHandler = null;
                        }
                    }
                });
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches the torch. Returns true when the camera is open and took the new mode, false when
     * it is closed or has no torch.
     */
    public synchronized boolean setFlashlight(boolean on) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (modes != null && !modes.contains(mode)) {
                return false;
            }
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
            torchOn = on;
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized boolean isTorchOpened() {
        return torchOn;
    }

    public Point getScreenResolution() {
        if (screenResolution == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        }
        return screenResolution;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * The square the viewfinder draws and the decoder reads, in screen pixels.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = getScreenResolution();
            if (screen == null || screen.x <= 0 || screen.y <= 0) {
                return null;
            }
            int size = screen.x * 3 / 4;
            if (size < MIN_FRAME_SIZE) {
                size = Math.min(MIN_FRAME_SIZE, screen.x);
            } else if (size > MAX_FRAME_SIZE) {
                size = MAX_FRAME_SIZE;
            }
            int left = (screen.x - size) / 2;
            int top = frameTop(screen, size);
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * Top edge of the framing square: centred on the screen here.
     */
    protected int frameTop(Point screen, int size) {
        return (screen.y - size) / 2;
    }

    /**
     * The framing rect in preview-frame coordinates (the preview is landscape, the screen portrait).
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            Point camera = cameraResolution;
            Point screen = getScreenResolution();
            if (frame == null || camera == null || screen == null) {
                return null;
            }
            Rect rect = new Rect(frame);
            rect.left = rect.left * camera.y / screen.x;
            rect.right = rect.right * camera.y / screen.x;
            rect.top = rect.top * camera.x / screen.y;
            rect.bottom = rect.bottom * camera.x / screen.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * The luminance of a preview frame, cropped to the framing rect when it fits the frame.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null || rect.left < 0 || rect.top < 0
                || rect.left + rect.width() > width || rect.top + rect.height() > height) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
