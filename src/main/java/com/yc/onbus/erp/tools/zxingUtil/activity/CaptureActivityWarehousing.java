/*
 * Camera QR scanning screen that collects distinct code strings and shows them in a three-column
 * grid. Codes in the launch intent's "data" list seed the collection. Each non-empty scan is
 * appended unless it is already present, the adapter receives the whole list again, and
 * WarehousingResumeRunnable is posted 1500 ms later on the grid view. onResume opens the camera
 * driver when the preview surface exists or waits for surfaceCreated, initCamera builds a
 * WarehousingCaptureHandler, and onPause quits that handler and closes the driver. The listener
 * classes created in onCreate receive this activity and can reach its package-private fields such
 * as scannedCodes, fieldId and adapter.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.bean.ScanTypeTwoDocInfoBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.scan.camera.CameraManager;
import com.yc.onbus.erp.tools.scan.decoding.BitmapLuminanceSource;
import com.yc.onbus.erp.tools.scan.decoding.WarehousingCaptureHandler;
import com.yc.onbus.erp.tools.scan.util.BitmapDecoder;
import com.yc.onbus.erp.tools.zxingUtil.view.ViewfinderView;
import com.yc.onbus.erp.ui.adapter.scanWarehousing.CaptureWarehousingAdapter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class CaptureActivityWarehousing extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener, com.maltaisn.calcdialog.CalcDialog.CalcDialogCallback {

    /**
     * 是否从扫描首页进入
     */
    boolean fromScanHome;

    /**
     * 二维码
     */
    ArrayList<String> scannedCodes;
    private ArrayList<CreateInventoryBean> inventoryList;
    private ScanTypeTwoDocInfoBean docInfo;

    /**
     * Read from the fieldId extra; it stays null when the extra is absent.
     */
    String fieldId;
    /**
     * 预览
     */
    WarehousingCaptureHandler captureHandler;
    private ViewfinderView viewfinder;
    private ImageView albumIcon;
    /**
     * 灯光
     */
    ImageButton lightButton;

    private ImageView closeIcon;

    /**
     * 手动输入
     */
    private TextView manualInputText;

    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume opens the
     * camera itself or leaves that to surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Reset to null on every onResume, along with characterSet, and passed unchanged to the
     * capture handler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Prepared once and reused; null when the beep resource could not be loaded, which skips the
     * sound.
     */
    private MediaPlayer beepPlayer;
    /**
     * False on any resume where the ringer mode is not normal.
     */
    private boolean playBeep;
    private boolean vibrate;

    boolean isScanning = false;

    ProgressDialog progressDialog;
    private Bitmap scanBitmap;

    private LinearLayout containerLayout;

    /**
     * Single dialog reused by showConfirmDialog; it is built lazily, and its title is set only
     * once.
     */
    private AlertDialog alertDialog;

    /**
     * 准备提示音
     */
    private void playBeepSound() {
        // Builds the player only when beeping is allowed and none exists, at 0.1 volume on the
        // music stream.
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                afd.close();
                beepPlayer.setVolume(0.1f, 0.1f);
                beepPlayer.prepare();
            } catch (IOException e) {
                // Without a prepared player, playBeepAndVibrate skips the beep.
                beepPlayer = null;
            }
        }
    }

    /**
     * 响铃
     */
    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    private final MediaPlayer.OnCompletionListener beepCompletionListener = new WarehousingPlaybackCompletionListener(this);

    /**
     * Nulling the handler lets initCamera, reached through onResume, build a new one.
     */
    final void restartPreview() {
        captureHandler = null;
        onResume();
    }

    private DialogInterface.OnClickListener dialogConfirmListener = new WarehousingConfirmClickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 112 returning RESULT_OK closes this screen with RESULT_OK and
        // is_from_goods_detail set to true, and does not call super. Every other result goes to
        // super; RESULT_OK for request 100 first decodes the returned image Uri.
        if (requestCode == 112 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("is_from_goods_detail", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 100:
                        decodeImageFromIntent(data);
                        break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms);
        CameraManager.init(getApplication());
        fromScanHome = false;
        scannedCodes = new ArrayList<>();
        inventoryList = new ArrayList<>();
        docInfo = null;
        calcVisible = false;
        calculator = new com.maltaisn.calcdialog.CalcDialog();
        containerLayout = findViewById(R.id.containerLayout);
        viewfinder = findViewById(R.id.viewfinder_view);
        albumIcon = findViewById(R.id.iv_scan_qr_album);
        albumIcon.setColorFilter(getResources().getColor(R.color.themeColor));
        albumIcon.setOnClickListener(new WarehousingAlbumClickListener(this));
        closeIcon = findViewById(R.id.iv_scan_qr_close);
        closeIcon.setVisibility(View.GONE);
        closeIcon.setOnClickListener(this);
        lightButton = findViewById(R.id.iv_scan_qr_flash);
        lightButton.setOnClickListener(flashClickListener);
        manualInputText = findViewById(R.id.qr_code_manual_input);
        manualInputText.setOnClickListener(manualInputListener);

        recyclerView = findViewById(R.id.warehousing_recycler_view);
        // Scanned codes appear three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CaptureWarehousingAdapter(this);
        recyclerView.setAdapter(adapter);
        // The delete and submit listeners each receive this activity.
        adapter.setOnDeleteListener(new WarehousingItemRemoveListener(this));
        submitText = findViewById(R.id.warehousing_submit_text);
        submitText.setOnClickListener(new WarehousingSubmitClickListener(this));

        hasSurface = false;
        if (getIntent() != null) {
            // The caller's earlier codes seed the list and are added without the duplicate check
            // that handleDecode applies.
            ArrayList<String> tempData = getIntent().getStringArrayListExtra("data");
            if (tempData != null && tempData.size() > 0) {
                scannedCodes.addAll(tempData);
                if (adapter != null) {
                    adapter.setData(scannedCodes);
                }
            }
            fieldId = getIntent().getStringExtra("fieldId");
            // Defaults to false when the extra is missing.
            fromScanHome = getIntent().getBooleanExtra("is_from_scan_home", false);
        }

    }

    private View.OnClickListener manualInputListener = new WarehousingManualInputListener(this);

    private View.OnClickListener flashClickListener = new WarehousingFlashClickListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The handler is quit and nulled before the driver closes, so the next resume creates a
        // new one.
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        // Exceptions are printed and swallowed, and the remaining setup for this resume is
        // skipped.
        try {
            super.onResume();

            SurfaceView surfaceView = findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            // With a live surface the camera opens now; otherwise surfaceCreated opens it after
            // this callback is registered.
            if (hasSurface) {
                initCamera(surfaceHolder);
            } else {
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            decodeFormats = null;
            characterSet = null;

            playBeep = true;
            AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Silent or vibrate ringer modes turn the beep off.
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                playBeep = false;
            }
            playBeepSound();
            vibrate = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void drawViewfinder() {
        viewfinder.drawViewfinder();
    }

    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Prevents a second open for the same surface.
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
        // Makes the next onResume wait for surfaceCreated.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinder;
    }

    /**
     * 获取 到相册中的二维码
     */
    private void decodeImageFromIntent(Intent data) {
        try {
            Uri photoUri = data.getData();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在识别...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Called from the main thread, so the runnable executes immediately while the progress
            // dialog is set up.
            runOnUiThread(new WarehousingImageDecodeRunnable(this, photoUri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前二维码信息
     */
    public Result decodeQrCode(Uri photoUri) {
        // Returns null for a null Uri or when the QR-only reader finds no valid code; the image is
        // sampled with 500 and 500 as bounds and decoded with a UTF8 hint.
        if (photoUri == null) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); //设置二维码内容的编码
        scanBitmap = BitmapDecoder.decodeSampledBitmap(this, photoUri, 500, 500);
        BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            return reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Example: scans of "A", "B", then "A" leave the list as [A, B], and the third scan shows the
     * duplicate toast. Every non-empty scan, duplicate or not, beeps and posts
     * WarehousingResumeRunnable after 1500 ms. Empty text only shows a toast and posts nothing.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        playBeepAndVibrate();
        String trim = result.getText();
        if (TextUtils.isEmpty(trim)) {
            Toast.makeText(CaptureActivityWarehousing.this, "扫描失败!", Toast.LENGTH_SHORT).show();
        } else {
            if (scannedCodes == null) {
                scannedCodes = new ArrayList<>();
            }
            // The contains check keeps scanned codes unique; comparison is exact string equality.
            if (scannedCodes.contains(trim)) {
                ToastUtils.show("重复扫描!");
            } else {
                scannedCodes.add(trim);
                // The adapter is given the full list again after each addition.
                if (adapter != null) {
                    adapter.setData(scannedCodes);
                }
            }
            recyclerView.postDelayed(new WarehousingResumeRunnable(this), 1500L);
        }
    }

    /**
     * 初始化摄像头
     */
    private void initCamera(SurfaceHolder holder) {
        // If the driver cannot open, it returns without a handler, so nothing is captured until a
        // later resume succeeds.
        try {
            // 初始化摄像头
            CameraManager.get().openDriver(holder);
        } catch (IOException | RuntimeException e) {
            return;
        }
        if (captureHandler == null) {
            captureHandler = new WarehousingCaptureHandler(CaptureActivityWarehousing.this, decodeFormats, characterSet);
        }
    }

    /**
     * Shows the message in the shared alert dialog with no button callback.
     */
    private void showLoadingDialog(final String message, final boolean canCancel) {
        showConfirmDialog(message, canCancel, null);
    }


    /**
     * 显示带确定按钮的提示框
     */
    void showConfirmDialog(String message, final boolean canCancel, DialogInterface.OnClickListener dialogEvent) {
        // Reuses one AlertDialog and updates its positive button, cancelability and message; if it
        // is already showing, the new message replaces the old one in place. A null dialogEvent
        // still leaves a positive button that dismisses the dialog. Any exception falls back to a
        // toast with the message.
        try {
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(this).setTitle("提示").create();
            }
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", dialogEvent);
            alertDialog.setCancelable(canCancel);
            alertDialog.setMessage(message);
            if (alertDialog.isShowing()) {
                return;
            }
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(message);
        }
    }


    /**
     * Created in onCreate.
     */
    private com.maltaisn.calcdialog.CalcDialog calculator;

    @Override
    public void onValueEntered(int id, BigDecimal d) {

    }

    private boolean calcVisible;

    private TextView submitText;

    private RecyclerView recyclerView;

    /**
     * Package-private. onCreate gives it the seeded list, and handleDecode refreshes it after each
     * new code.
     */
    CaptureWarehousingAdapter adapter;

}
