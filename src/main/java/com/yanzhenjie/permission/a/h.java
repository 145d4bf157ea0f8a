/*
 * Checks whether the camera can really be used. It opens the camera, writes its own parameters
 * back, binds a preview to the holder of an unattached SurfaceView and starts the preview. The
 * finally block then tears everything down again.
 */
package com.yanzhenjie.permission.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 检测相机能否打开并预览；打开失败时，仅在设备没有相机时返回 true。
 */

class h implements o {

    /**
     * A no-op frame consumer, so that a preview callback is installed during the check. The
     * finally block detaches it again.
     */
    private static final Camera.PreviewCallback a = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Do nothing.
        }
    };
    private static final SurfaceHolder.Callback b = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // Do nothing.
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // Do nothing.
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Do nothing.
        }
    };

    private Context c;

    h(Context context) {
        this.c = context;
    }

    @Override
    public boolean a() throws Throwable {
        boolean usable = true;
        SurfaceView surfaceView = new SurfaceView(c);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(b);
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(a);
            camera.startPreview();
        } catch (Throwable e) {
            // Every failure lands here, including the null that Camera.open() returns when there
            // is no back-facing camera, because getParameters() then throws.
            usable = !c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        } finally {
            // camera is still null when open() itself threw, so only a camera that was actually
            // opened gets stopped, detached and released.
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewDisplay(null);
                camera.setPreviewCallback(null);
                camera.release();
            }
        }
        return usable;
    }

}
