/*
 * Scans a payment QR code with the camera and posts the decoded text, together with the order
 * number from the launch intent, to the payment API. onCreate binds the views and reads orderNo.
 * onResume opens the camera once the preview surface exists, either directly or later from
 * surfaceCreated, and initCamera builds a PaymentCodeCaptureHandler. onPause quits that handler
 * and closes the camera driver, so every resume starts a fresh capture. handleDecode beeps and
 * vibrates, then passes non-empty text to submitQrCode, which shows a loading dialog and sends the
 * request on the IO scheduler with the response handled on the main thread.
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.scan.camera.CameraManager;
import com.yc.onbus.erp.tools.scan.decoding.BitmapLuminanceSource;
import com.yc.onbus.erp.tools.scan.decoding.PaymentCodeCaptureHandler;
import com.yc.onbus.erp.tools.scan.util.BitmapDecoder;
import com.yc.onbus.erp.tools.zxingUtil.view.ViewfinderView;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * 扫描付款码，并与订单号一起提交
 */
public class CaptureActivityPaymentCode extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener, com.maltaisn.calcdialog.CalcDialog.CalcDialogCallback {

    /**
     * Created by the first showLoadingDialog call and reused for every later message;
     * dismissLoadingDialog does nothing while it is still null.
     */
    private com.yc.onbus.erp.ui.dialog.ProgressDialog loadingDialog;
    /**
     * 通用 dialog
     */
    private CommonDialog confirmDialog;

    /**
     * 预览
     */
    PaymentCodeCaptureHandler captureHandler;
    private ViewfinderView viewfinder;
    private ImageView albumIcon;
    /**
     * 灯光
     */
    ImageButton lightButton;

    /**
     * 接收工单信息data
     */
    private String orderNo;
    /**
     * 金额
     */
    private TextView amountText;
    private ImageView closeIcon;

    /**
     * 手动输入
     */
    private TextView manualInputText;

    /**
     * True between surfaceCreated and surfaceDestroyed. onResume reads it to choose between
     * opening the camera now and waiting for surfaceCreated, and surfaceCreated reads it so the
     * camera is not opened twice for one surface.
     */
    private boolean hasSurface;
    /**
     * Both this and characterSet are reset to null on every onResume and handed unchanged to the
     * capture handler that initCamera builds.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Prepared once by playBeepSound and then kept; it stays null if loading the beep resource
     * failed, and playBeepAndVibrate then skips the sound.
     */
    private MediaPlayer beepPlayer;
    /**
     * Recomputed on each onResume: false whenever the ringer mode is anything other than normal.
     */
    private boolean playBeep;
    private boolean vibrate;

    /**
     * Package-private, so other classes in this package can read and change it.
     */
    boolean flashlightOn = false;

    /**
     * System progress dialog shown while an image is decoded; PaymentCodeDecodeRunnable dismisses
     * it in its finally block.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the last bitmap that decodeQrCode sampled from an image Uri.
     */
    private Bitmap scanBitmap;

    /**
     * View whose message queue runs the delayed preview restart in restartPreviewDelayed.
     */
    private LinearLayout containerLayout;


    /**
     * Builds the player only when beeping is allowed and none exists yet, so repeated resumes
     * reuse one prepared player. The stream is set to music so the volume keys adjust it, and a
     * volume of 0.1 on both channels keeps the beep quiet.
     */
    private void playBeepSound() {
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
                // Dropping the half-built player makes playBeepAndVibrate skip the sound instead
                // of starting an unprepared player.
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
            // vibrate only becomes true in onResume, so no vibration happens before the first
            // resume; the call vibrates for 200 ms.
            vibrator.vibrate(200L);
        }
    }

    private final MediaPlayer.OnCompletionListener beepCompletionListener = new LoopPlaybackListener(this);

    /**
     * Clearing the handler first means initCamera, reached through onResume, builds a new handler
     * instead of keeping the old one.
     */
    final void restartPreview() {
        captureHandler = null;
        onResume();
    }

    private DialogInterface.OnClickListener dialogConfirmListener = new RestartCaptureClickListener(this);

    /**
     * Same restart as restartPreview but run 1500 ms later on the container view; if that view was
     * not found, it restarts immediately.
     */
    final void restartPreviewDelayed() {
        if (containerLayout != null) {
            containerLayout.postDelayed(new ResetCaptureRunnable(this), 1500L);
        } else {
            captureHandler = null;
            onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Request 100 carries an image whose Uri is decoded; request
        // 16319 passes RESULT_OK to the caller and closes this screen. Other request codes are
        // ignored, and super is called in every case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    decodeImageFromIntent(data);
                    break;

                case 16319:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af_capture);
        // Runs before onResume, which relies on CameraManager.get() for opening and closing the
        // driver.
        CameraManager.init(getApplication());
        containerLayout = findViewById(R.id.containerLayout);
        viewfinder = findViewById(R.id.viewfinder_view);
        albumIcon = findViewById(R.id.iv_scan_qr_album);
        albumIcon.setColorFilter(getResources().getColor(R.color.themeColor));
        albumIcon.setOnClickListener(new PaymentCodeAlbumClickListener(this));
        closeIcon = findViewById(R.id.iv_scan_qr_close);
        closeIcon.setVisibility(View.GONE);
        closeIcon.setOnClickListener(this);
        lightButton = findViewById(R.id.iv_scan_qr_flash);
        lightButton.setOnClickListener(flashClickListener);
        manualInputText = findViewById(R.id.qr_code_manual_input);
        manualInputText.setOnClickListener(manualInputListener);
        amountText = findViewById(R.id.qr_code_amount);

        // No surface exists yet; surfaceCreated sets this flag and opens the camera.
        hasSurface = false;
        if (getIntent() != null) {
            // orderNo stays null when the extra is missing, and submitQrCode still sends it.
            orderNo = getIntent().getStringExtra("orderNo");
        }

    }

    private View.OnClickListener manualInputListener = new PaymentCodeManualInputListener(this);

    private View.OnClickListener flashClickListener = new FlashlightClickListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The handler is stopped and nulled before the driver closes, so the next resume creates a
        // new handler through initCamera.
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        // Any exception is printed and swallowed, and the steps after the failing one are skipped
        // for this resume.
        try {
            super.onResume();

            SurfaceView surfaceView = findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            // With a live surface the camera opens at once; otherwise this activity registers as
            // the surface callback and surfaceCreated opens it.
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
            // Silent and vibrate ringer modes both turn the beep off until the next resume.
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

    /**
     * Returns null after onPause, and also when initCamera could not open the driver.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first surfaceCreated after a destroy opens the camera.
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
        // The next onResume will wait for surfaceCreated instead of opening the camera directly.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinder;
    }

    /**
     * Errors from dismissing are printed and ignored.
     */
    protected void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismissDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交当前的 二维码信息
     */
    void submitQrCode(String qrCode) {
        // The body has two properties, qrCode and orderNo; Gson stores a null orderNo as JSON
        // null. A non-cancelable loading dialog appears before the call. The request is subscribed
        // on the IO scheduler, goes through AutoReconnector in retryWhen, and PaymentCodeCallback
        // receives the result on the main thread.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("qrCode", qrCode);
        jsonObject.addProperty("orderNo", orderNo);
        showLoadingDialog("正在加载，请稍后...", false);
        ApiClient.getApi().payByQrCode(jsonObject)
                .retryWhen(new AutoReconnector(2, 3 * 1000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new PaymentCodeCallback(this));
    }

    /**
     * 获取 到相册中的二维码
     */
    private void decodeImageFromIntent(Intent data) {
        try {
            // A null intent throws here; the catch prints it and no progress dialog is created.
            Uri photoUri = data.getData();
            progressDialog = new ProgressDialog(CaptureActivityPaymentCode.this);
            progressDialog.setMessage("正在识别...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // onActivityResult runs on the main thread, so runOnUiThread runs the decode at once
            // instead of queuing it.
            runOnUiThread(new PaymentCodeDecodeRunnable(CaptureActivityPaymentCode.this, photoUri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前二维码信息
     */
    public Result decodeQrCode(Uri photoUri) {
        // Returns null for a null Uri. Otherwise it samples the image with 500 and 500 as bounds,
        // reads it with a QR-only reader using a UTF8 character-set hint, and returns null when
        // ZXing reports no code, a checksum error or a format error.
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
     * Confirm dialog with no click callback.
     */
    final void showMessage(String message, boolean canCancel) {
        showConfirmDialog(message, canCancel, null);
    }

    /**
     * Every result triggers the beep and vibration. Non-empty text is submitted, and empty text
     * only shows a failure toast.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        playBeepAndVibrate();
        String trim = result.getText();
        if (TextUtils.isEmpty(trim)) {
            Toast.makeText(CaptureActivityPaymentCode.this, "扫描失败!", Toast.LENGTH_SHORT).show();
        } else {
            submitQrCode(trim);
        }
    }

    /**
     * 初始化摄像头
     */
    private void initCamera(SurfaceHolder holder) {
        // If the driver fails to open, it returns before any handler exists, so no capture runs
        // until a later resume succeeds. An existing handler is kept rather than replaced.
        try {
            // 初始化摄像头
            CameraManager.get().openDriver(holder);
        } catch (IOException | RuntimeException e) {
            return;
        }
        if (captureHandler == null) {
            captureHandler = new PaymentCodeCaptureHandler(CaptureActivityPaymentCode.this, decodeFormats, characterSet);
        }
    }

    /**
     * Reuses one dialog instance and only updates its cancelability and message before showing it.
     */
    protected void showLoadingDialog(String message, boolean canCancel) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new com.yc.onbus.erp.ui.dialog.ProgressDialog(this);
            }
            loadingDialog.setCanCancel(canCancel);
            loadingDialog.setMessage(message);
            loadingDialog.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示带确定按钮的提示框
     */
    private void showConfirmDialog(String message, boolean canCancel, final CommonDialog.ConfirmListener dialogEvent) {
        // One CommonDialog is reused. It is shown right after its first creation, and then its
        // listener, button text, cancelability and content are updated. If it is already visible,
        // the new content replaces the old without showing it again. The cancel button is always
        // hidden, and on any exception the message falls back to a toast.
        try {
            if (confirmDialog == null) {
                confirmDialog = new CommonDialog(this);
                confirmDialog.show();
            }
            confirmDialog.setOnConfirmClickListener(dialogEvent);
            confirmDialog.setConfirmText("确定");
            confirmDialog.setCancelable(canCancel);
            confirmDialog.setShowCancel(false);
            confirmDialog.setContent(message);
            if (confirmDialog.isShowing()) {
                return;
            }
            confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(message);
        }
    }


    /**
     * 从 jsonObject 中拿到对应的值
     *
     * @param key        键
     * @param jsonObject 源头
     */
    String findValueByKey(String key, JsonObject jsonObject) {
        // Returns the string form of the first entry whose key equals key ignoring case and whose
        // value is not JSON null. For example, key "orderno" on {"OrderNo":123} gives "123". An
        // empty key, a null object, no match, or a value that getAsString cannot convert, such as
        // a nested object, all give "".
        String result = "";
        try {
            if (!TextUtils.isEmpty(key) && jsonObject != null) {
                for (Map.Entry<String, JsonElement> stringJsonElementEntry : jsonObject.entrySet()) {
                    if (stringJsonElementEntry != null) {
                        Map.Entry element = (Map.Entry) stringJsonElementEntry;
                        String tempKey = (String) element.getKey();
                        JsonElement tempJsonElement = (JsonElement) element.getValue();
                        if (!TextUtils.isEmpty(tempKey) && key.equalsIgnoreCase(tempKey)
                                && tempJsonElement != null && !tempJsonElement.isJsonNull()) {
                            result = tempJsonElement.getAsString();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onValueEntered(int id, BigDecimal d) {
    }

}
