/*
 * onResume opens the camera at once if the preview surface already exists, or else waits for
 * surfaceCreated. initCamera then builds a QrCaptureHandler that drives decoding and calls back
 * drawViewfinder and handleDecode. onPause quits that handler before closing the camera driver.
 * The album path picks an image, shows a progress dialog and hands the uri to QrDecodeTask.
 * decodeQrFromUri reads a code from such a picture. hasSurface is shared between the surface
 * callbacks and onResume.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.tools.scan.camera.CameraManager;
import com.yc.onbus.erp.tools.scan.decoding.BitmapLuminanceSource;
import com.yc.onbus.erp.tools.scan.decoding.QrCaptureHandler;
import com.yc.onbus.erp.tools.scan.util.BitmapDecoder;
import com.yc.onbus.erp.tools.zxingUtil.view.ViewfinderView;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The plain code scanner of the form screens (started for result): the first code read, from the
 * camera or from a picture in the album, comes back as "qr_scan_result" with RESULT_OK.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    /**
     * Request code of the album pick, matched in onActivityResult.
     */
    private static final int REQUEST_ALBUM = 100;

    /**
     * Null while no scan is running. onPause clears it, so the next initCamera builds a fresh
     * handler.
     */
    private QrCaptureHandler captureHandler;
    private ViewfinderView viewfinderView;
    private boolean hasSurface;
    /**
     * Reset to null on each resume, so DecodeThread falls back to its default format set and adds
     * no character-set hint.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private MediaPlayer beepPlayer;
    /**
     * Set on each resume: true only in normal ringer mode, or when no AudioManager is available.
     */
    private boolean playBeep;
    boolean isFlashOn;
    ImageView flashButton;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        // Must run before onResume and onPause call CameraManager.get().
        CameraManager.init(getApplication());
        viewfinderView = findViewById(R.id.scanner_viewfinder_view);
        findViewById(R.id.scanner_back).setOnClickListener(new FinishOnClickListener(this));
        flashButton = findViewById(R.id.scanner_flash);
        flashButton.setImageResource(R.drawable.light_open);
        flashButton.setOnClickListener(new QrCaptureFlashClickListener(this));
        findViewById(R.id.scanner_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The picked image comes back in onActivityResult under REQUEST_ALBUM.
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        });
        hasSurface = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.scanner_preview_view)).getHolder();
        // The surface can outlive a pause; otherwise surfaceCreated opens the camera once the
        // surface exists.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
        decodeFormats = null;
        characterSet = null;
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        playBeep = audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        initBeep();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Quitting first stops the preview and the decode thread before the driver is closed.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result is ignored.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在识别...");
            // The back key and outside touches cannot dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Called here on the main thread, so the task runs at once, before this method
            // returns.
            runOnUiThread(new QrDecodeTask(this, data.getData()));
        }
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
        } catch (IOException | RuntimeException e) {
            return;
        }
        if (captureHandler == null) {
            captureHandler = new QrCaptureHandler(this, decodeFormats, characterSet);
        }
    }

    private void initBeep() {
        if (playBeep && beepPlayer == null) {
            // Volume keys then adjust the music stream, the one the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(new BeepRewindListener(this));
            try {
                AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor is only needed until setDataSource has taken it.
                file.close();
                beepPlayer.setVolume(0.1F, 0.1F);
                beepPlayer.prepare();
            } catch (IOException | RuntimeException e) {
                // Leaves the player null, so handleDecode skips the beep and the next resume tries
                // again.
                beepPlayer = null;
            }
        }
    }

    /**
     * Called by QrCaptureHandler each time the preview restarts.
     */
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * A code was read by the camera: it goes back to the caller.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200L);
        }
        String text = result == null ? null : result.getText();
        // A null or empty text shows a toast and returns without finishing the screen.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("qr_scan_result", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reads a code (QR or bar code) in the picture at uri; null when there is none.
     */
    public Result decodeQrFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // Scaled down by a power of two while both halves stay at or above 500. For a 4000x3000
        // photo the factor goes 1, 2, 4 and stops when 500x375 falls short, giving a 1000x750
        // bitmap.
        Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(this, uri, 500, 500);
        if (bitmap == null) {
            return null;
        }
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        try {
            // No POSSIBLE_FORMATS hint is given, so the reader tries every format it supports.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap))), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera only once for each surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume then waits for surfaceCreated instead of opening the camera on a gone
        // surface.
        hasSurface = false;
    }
}
