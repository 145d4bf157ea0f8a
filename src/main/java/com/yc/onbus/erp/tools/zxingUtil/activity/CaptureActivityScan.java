/*
 * Runs a camera scanning screen whose decoded text drives cart, product and document lookups
 * against the ERP API. The camera opens once the preview surface exists, through surfaceCreated or
 * onResume, and decoded results reach handleScanResult. That method either opens a ScanClient
 * WebSocket for text starting with "1001" or posts the text to the qrScan API through
 * processQrCode; images picked from the gallery take a parallel path through decodeQrFromUri.
 * Shared fields such as goodsDetail, refData, docInfo, qrCodeInfo and jsonElements hold the
 * current scan context for the edit, reference-product and document dialogs, and the referenced
 * document is read from SharedPreferences under keys built from user code and company id. Network
 * calls are subscribed on the io scheduler and deliver their results to observer classes on the
 * main thread.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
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
import com.maltaisn.calcdialog.CalcDialog;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.bean.GoodsDetailBean;
import com.yc.onbus.erp.bean.QrCodeInfoBean;
import com.yc.onbus.erp.bean.RefDataBean;
import com.yc.onbus.erp.bean.ScanTypeTwoDocInfoBean;
import com.yc.onbus.erp.bean.SummaryListBean;
import com.yc.onbus.erp.client.ScanClient;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.tools.scan.camera.CameraManager;
import com.yc.onbus.erp.tools.scan.decoding.BitmapLuminanceSource;
import com.yc.onbus.erp.tools.scan.decoding.ScanCaptureHandler;
import com.yc.onbus.erp.tools.scan.util.BitmapDecoder;
import com.yc.onbus.erp.tools.zxingUtil.view.ViewfinderView;
import com.yc.onbus.erp.ui.activity.GoodsDetailActivity;
import com.yc.onbus.erp.ui.adapter.CreateInventoryAdapter;
import com.yc.onbus.erp.ui.adapter.RefProductListAdapter;
import com.yc.onbus.erp.ui.adapter.DialogGoodsResumeTypeTwoAdapter;
import com.yc.onbus.erp.ui.adapter.ScanDocInfoAdapter;
import com.yc.onbus.erp.ui.custom.MaxRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Initial the camera
 */
public class CaptureActivityScan extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener, CalcDialog.CalcDialogCallback {
    private final static String TAG = CaptureActivityScan.class.getSimpleName();
    @SuppressWarnings("deprecation")
    private LinearLayout rootLayout;
    /**
     * Package-visible so the camera loop can be quit and rebuilt; initCamera only creates a
     * handler while this is null, so onPause and restartCapture set it back to null.
     */
    ScanCaptureHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * Tracks whether the preview surface currently exists, so onResume knows whether it can open
     * the camera at once or must wait for surfaceCreated.
     */
    private boolean surfaceReady;
    /**
     * Reset to null on every onResume and passed as-is to the ScanCaptureHandler constructor.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private MediaPlayer beepPlayer;
    /**
     * Cleared in onResume when the ringer mode is not normal, which suppresses both player
     * creation in initBeep and playback in playBeepAndVibrate.
     */
    private boolean playBeep;
    private boolean vibrate;
    ImageView backButton;
    private ImageView modeButton;
    private ImageView lightButton;
    ImageButton albumButton;
    private TextView manualInputView;
    boolean isBusy = false;
    private LinearLayout inputLayout;
    TextView hintView;
    private LinearLayout refLayout;
    private LinearLayout albumLayout;
    private ImageView flashView;
    private TextView refTitleText;
    private RecyclerView refRecyclerView;
    private CreateInventoryAdapter inventoryAdapter;
    /**
     * Built lazily and reused by getInventoryDialog; only its adapter data is refreshed on later
     * calls.
     */
    Dialog inventoryDialog;

    /**
     * Request code 100 carries an image chosen by the user, which is decoded for a QR code;
     * request code 51103 closes this screen. Any non-OK result code of 61 reloads the cart summary
     * for the current document. Other codes fall through to the superclass only.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    handleGalleryResult(data);
                    break;
                case 51103:
                    finish();
                    break;
            }
        } else if (resultCode == 61) {
            loadScanDocInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the scan mode button is routed here; the other buttons get their own listener objects
     * in onCreate.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scan_mode_view) {
            showScanModeDialog();
        }
    }

    /**
     * Wires the views and state before the first onStart, which then uses docInfoLayout and
     * docEmptyView, so those lookups must stay in onCreate. CameraManager.init must run before
     * onPause or initCamera call CameraManager.get().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture2); // set layout
        CameraManager.init(getApplication());
        // Created empty here so getInventoryDialog always hands the adapter a non-null list.
        inventoryItems = new ArrayList<>();

        docInfo = null;
        refMode = false;

        calculatorDialog = new CalcDialog();

        rootLayout = findViewById(R.id.root_layout);
        viewfinderView = findViewById(R.id.viewfinder_view);
        backButton = findViewById(R.id.back_view);
        backButton.setColorFilter(getResources().getColor(R.color.white));
        backButton.setOnClickListener(new FinishClickListener(this));

        modeButton = findViewById(R.id.scan_mode_view);
        modeButton.setOnClickListener(this);

        lightButton = findViewById(R.id.input_view);

        albumButton = findViewById(R.id.album_view);
        albumButton.setOnClickListener(albumListener);

        manualInputView = findViewById(R.id.manual_input_view);
        manualInputView.setOnClickListener(manualInputListener);

        inputLayout = findViewById(R.id.input_layout);
        inputLayout.setOnClickListener(new ShoppingCartClickListener(this));
        hintView = findViewById(R.id.hint_view);

        refLayout = findViewById(R.id.ref_layout);
        refLayout.setOnClickListener(new OpenGoodsSortClick(this));

        surfaceReady = false;

        // Called for its side effects only; the returned user code is discarded before the scan
        // mode and flash mode are read from UserUtils.
        UserUtils.getUserCode(this);
        scanMode = UserUtils.getScanMode();
        flashMode = UserUtils.getFlashMode();

        // A stored scan mode of 0 means none has been chosen yet, so the mode dialog opens at
        // once; it cannot be dismissed by touching outside or pressing back.
        if (scanMode == 0) {
            showScanModeDialog();
        }

        flashView = findViewById(R.id.light_view);
        flashView.setOnClickListener(new OpenSwitchDocumentClick(this));

        albumLayout = findViewById(R.id.album_layout);
        albumLayout.setOnClickListener(new OpenScanSwitchDocumentClick(this));

        docEmptyView = findViewById(R.id.empty_view);
        docInfoLayout = findViewById(R.id.mDocInfoLayout);
        docInfoLayout.setOnClickListener(new OpenSwitchDocumentNoCartClick(this));
        docFormLayout = findViewById(R.id.mListLayout);
        ImageView closeButton = findViewById(R.id.button_close);
        closeButton.setColorFilter(getResources().getColor(R.color.white));
        ImageView openButton = findViewById(R.id.button_open);
        openButton.setColorFilter(getResources().getColor(R.color.white));
        docTitleView = findViewById(R.id.doc_type_text_view);
        docCodeView = findViewById(R.id.doc_code_text_view);
        docDateView = findViewById(R.id.doc_date_text_view);
        summaryRecyclerView = findViewById(R.id.mRecyclerView);
        summaryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        docInfoAdapter = new ScanDocInfoAdapter(this);
        docInfoAdapter.setFromScan(true);
        summaryRecyclerView.setAdapter(docInfoAdapter);
        summaryRecyclerView.setOnTouchListener(new ScanTouchListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Quits the decode loop and closes the camera driver whenever the screen leaves the
     * foreground. Nulling captureHandler is what lets the next initCamera build a fresh handler.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    /**
     * Opens the camera directly when the surface survived the pause, otherwise registers this
     * activity as the surface callback so surfaceCreated does it. It then resets decode settings
     * and the beep and vibrate flags. Any exception is only printed, so a failure here leaves the
     * camera closed without telling the user.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
            if (surfaceReady) {
                // The activity was paused but not stopped, so the surface still
                // exists. Therefore, surfaceCreated() won't be called, so init
                // the camera here.
                initCamera(surfaceHolder);
            } else {
                // Install the callback and wait for surfaceCreated() to init
                // the camera.
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            decodeFormats = null;
            characterSet = null;
            playBeep = true;
            // Example: with the phone in silent or vibrate mode getRingerMode differs from
            // RINGER_MODE_NORMAL, playBeep becomes false and initBeep creates no player, but
            // vibrate is still set to true below.
            AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                playBeep = false;
            }
            initBeep();
            vibrate = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on every start, including a return from another screen, so the document summary and
     * cart list shown here are reloaded each time the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadDocSummary();
        loadScanDocInfo();
    }

    /**
     * The guard stops a second camera open if the callback fires while the surface is already
     * marked ready.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(holder);
        }
    }

    /**
     * Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
     * camera on a dead surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param rawResult The contents of the barcode.
     * @param bundle    The barcode bitmap
     */
    @SuppressWarnings("deprecation")
    public void handleScanResult(Result rawResult, Bitmap bundle) {
        // Beeps and vibrates before inspecting the text, so even an empty result gives feedback.
        // Empty text shows a failure toast; text starting with "1001" opens a WebSocket through
        // ScanClient; anything else is stored as the RESULT_OK extra "qr_scan_result" and sent to
        // processQrCode.
        playBeepAndVibrate();
        String text = rawResult.getText();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(CaptureActivityScan.this, "扫描失败!", Toast.LENGTH_SHORT).show();
        } else {
            if (text.startsWith("1001")) {
                try {
                    String baseUrl = AppConfig.apiBaseUrl;
                    // With no API base URL the method returns before any progress dialog is shown,
                    // so nothing else happens for this scan.
                    if (TextUtils.isEmpty(baseUrl)) {
                        return;
                    }
                    if (baseUrl.startsWith("http:")) {
                        baseUrl = baseUrl.substring(5);
                    }
                    if (baseUrl.startsWith("https:")) {
                        baseUrl = baseUrl.substring(6);
                    }
                    if (!TextUtils.isEmpty(baseUrl) && baseUrl.startsWith("//")) {
                        baseUrl = baseUrl.substring(2);
                    }
                    String uuid = SpUtils.getString("app_setting", "key_company_select_id", "");
                    // The socket path joins the stripped base URL, the selected company id and the
                    // scanned text, ending with the fixed segment "1".
                    String address = "ws://" + baseUrl + "/ws/qrLogin/" + uuid + "/" + text + "/1";
                    LogUtils.d(TAG, "connect url : " + address);
                    ScanClient chatClient = new ScanClient(new URI(address));
                    chatClient.setOnHideProgressListener(new ScanRefreshListener(this));
                    chatClient.setOnShowAlertDialogListener(new ScanResultCallback(this, chatClient, text));
                    chatClient.connect();
                    // The progress dialog stays up until a ScanClient listener reacts; the delayed
                    // runnable below is posted after 120000 ms (two minutes) through the back
                    // button's view handler.
                    showProgress("正在加载，请稍后...", false);
                    backButton.postDelayed(new ScanRestartRunnable(this), 120000L);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // The result intent is set before processQrCode so a caller that started this
                // screen for a result receives the raw text whatever the server replies.
                Intent resultIntent = new Intent();
                Bundle bundleMessasge = new Bundle();
                bundleMessasge.putString("qr_scan_result", text);
                System.out.println("sssssssssssssssss scan 0 = " + text);
                resultIntent.putExtras(bundleMessasge);
                this.setResult(RESULT_OK, resultIntent);
                processQrCode(text);
            }

        }
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Initialize camera.
     *
     * @param surfaceHolder Surface Holder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // Returns silently when the driver cannot open, leaving captureHandler unchanged and no
        // decode loop running. A handler left over from an earlier open is reused rather than
        // rebuilt.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            return;
        }
        if (captureHandler == null) {
            captureHandler = new ScanCaptureHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * Creates the beep player once per activity instance and only when beeping is allowed. The
     * player reads the raw beep resource at one tenth volume. If setting the data source or
     * preparing fails, the player is dropped and scans stay silent.
     */
    private void initBeep() {
        if (playBeep && beepPlayer == null) {
            // Routes the hardware volume keys to the music stream, the same stream the beep plays
            // on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(0.1F, 0.1F);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    private final MediaPlayer.OnCompletionListener beepCompletionListener = new ScanPlaybackCompletionListener(this);

    /**
     * Plays the prepared beep and vibrates for 200 ms; each step is skipped independently when its
     * flag is off or, for the beep, when no player could be prepared.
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

    final void restartCapture() {
        // Clearing the handler is what lets onResume's initCamera create a new ScanCaptureHandler,
        // because initCamera only builds one when the field is null.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        onResume();
    }

    Dialog scanModeDialog;

    /**
     * Builds the full-screen mode dialog once and reuses it, so the flash icon and the two check
     * marks reflect scanMode and flashMode as they were at first build. Later changes must come
     * from the listener objects that receive the views. A second call while the dialog is showing
     * does nothing.
     */
    private void showScanModeDialog() {
        if (scanModeDialog == null) {
            scanModeDialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_scan_mode_dialog, rootLayout, false);
            scanModeDialog.setContentView(view);
            scanModeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            scanModeDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            scanModeDialog.setCanceledOnTouchOutside(false);
            scanModeDialog.setCancelable(false);
            LinearLayout firstLayout = view.findViewById(R.id.first_scan_mode_layout);
            LinearLayout secondLayout = view.findViewById(R.id.second_scan_mode_layout);
            ImageView firstView = view.findViewById(R.id.first_scan_mode_image_view);
            ImageView secondView = view.findViewById(R.id.second_scan_mode_image_view);
            flashModeIcon = view.findViewById(R.id.flash_image_view);
            // A flashMode of 1 shows the flash-on icon in the active colour; every other value
            // shows the flash-off icon.
            if (flashMode == 1) {
                flashModeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_on));
                flashModeIcon.setColorFilter(getResources().getColor(R.color.color_view_mode));
            } else {
                flashModeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off));
                flashModeIcon.setColorFilter(getResources().getColor(R.color.color_arrow_right_inactive_dark));
            }
            flashModeIcon.setOnClickListener(new ScanModeToggleClickListener(this));
            // scanMode 1 ticks the first option, 2 ticks the second, and any other value,
            // including the unset 0, leaves both unticked.
            if (scanMode == 1) {
                firstView.setImageDrawable(getResources().getDrawable(R.drawable.ic_done));
                secondView.setImageDrawable(getResources().getDrawable(R.drawable.ic_undone));
            } else if (scanMode == 2) {
                firstView.setImageDrawable(getResources().getDrawable(R.drawable.ic_undone));
                secondView.setImageDrawable(getResources().getDrawable(R.drawable.ic_done));
            } else {
                firstView.setImageDrawable(getResources().getDrawable(R.drawable.ic_undone));
                secondView.setImageDrawable(getResources().getDrawable(R.drawable.ic_undone));
            }
            firstLayout.setOnClickListener(new ScanModeSelectClickListener(this, firstView, secondView));
            secondLayout.setOnClickListener(new ScanViewModeClickListener(this, firstView, secondView));
            TextView dismissView = view.findViewById(R.id.dialog_dismiss_view);
            dismissView.setOnClickListener(new ScanModeClickListener(this));
        }
        if (scanModeDialog.isShowing()) {
            return;
        }
        scanModeDialog.show();
    }

    /**
     * Assigned while building the scan mode dialog, so it is null until that dialog has been built
     * at least once.
     */
    ImageView flashModeIcon;
    /**
     *扫描模式
     * */
    int scanMode;
    int flashMode;

    /**
     * This listener object is the one attached to albumButton in onCreate.
     */
    private View.OnClickListener albumListener = new ScanFlashlightClickListener(this);


    /*扫码提交*/
    final void submitScanItem() {
        // Adds the current goodsDetail to the cart, tagged with the referenced document stored for
        // this user and company. Nothing is sent when no product is loaded. The progress dialog is
        // shown before the request and AddCartObserver handles the reply.
        if (goodsDetail == null) {
            return;
        }
        JsonObject rootJson = new JsonObject();
        String ename = UserUtils.getUserCode(this);
        String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
        // Keys join the setting name, user code and company id, so for user "u1" in company "c9"
        // the document code is read from "key_scan_doc_code_u1_c9". Each user and company pair
        // keeps its own referenced document.
        String refDocCode = SpUtils.getString("app_setting", "key_scan_doc_code_" + ename + "_" + companyId, "");
        String refFormId = SpUtils.getString("app_setting", "key_scan_form_id_" + ename + "_" + companyId, "");
        int refFormType = SpUtils.getInt("app_setting", "key_scan_form_type_" + ename + "_" + companyId, 0);
        // If either the document code or the form id is missing, all three reference fields are
        // sent as empty strings. A stored form type of 0 is also sent as an empty string rather
        // than the number.
        if (TextUtils.isEmpty(refDocCode) || TextUtils.isEmpty(refFormId)) {
            rootJson.addProperty("refDocCode", "");
            rootJson.addProperty("refFormId", "");
            rootJson.addProperty("refFormType", "");
        } else {
            rootJson.addProperty("refDocCode", refDocCode);
            rootJson.addProperty("refFormId", refFormId);
            if (refFormType != 0) {
                rootJson.addProperty("refFormType", refFormType);
            } else {
                rootJson.addProperty("refFormType", "");
            }
        }

        if (refData != null) {
            String mRefRowId = refData.getRefRowIdValue();
            rootJson.addProperty("refRowId", TextUtils.isEmpty(mRefRowId) ? "" : mRefRowId);
        } else {
            rootJson.addProperty("refRowId", "");
        }
        JsonArray cartJsonArray = new JsonArray();
        JsonObject cartJsonObject = new JsonObject();
        String matCode = goodsDetail.getMatCode();
        String matName = goodsDetail.getMatName();
        String special = goodsDetail.getSpecial();
        double quantity = goodsDetail.getQuantity();
        // A quantity of 0 is sent as 1, so a product with no quantity set is added once.
        quantity = quantity == 0 ? 1 : quantity;
        double price = goodsDetail.getPrice();
        String photoUnid = goodsDetail.getPhotoUnid();
        cartJsonObject.addProperty("matCode", matCode);
        cartJsonObject.addProperty("matName",matName);
        cartJsonObject.addProperty("special",special);
        cartJsonObject.addProperty("quantity", quantity);
        cartJsonObject.addProperty("photoPath",photoUnid);
        cartJsonObject.addProperty("price", price);
        // manualPrice repeats the product's current price, which may already hold a value typed in
        // the edit dialog or entered through the calculator.
        cartJsonObject.addProperty("manualPrice", price);
        cartJsonArray.add(cartJsonObject);
        rootJson.add("carts", cartJsonArray);
        showProgress("正在添加，请稍后...", false);
        ApiClient.getApi().addCart(rootJson)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AddCartObserver(this));
    }



    /*创建库存对话框*/
    final Dialog getInventoryDialog() {
        // The dialog and adapter are created on the first call only; every call, including the
        // first, hands the adapter the shared inventoryItems list, so changes to that list show up
        // the next time the dialog is fetched.
        if (inventoryDialog == null) {
            inventoryDialog = new Dialog(this);
            View rootView = LayoutInflater.from(this).inflate(R.layout.layout_create_inventory_dialog, rootLayout, false);
            inventoryDialog.setContentView(rootView);
            inventoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            inventoryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View closeView = rootView.findViewById(R.id.close_view);
            closeView.setOnClickListener(new DismissPopupClick(this));
            inventoryAdapter = new CreateInventoryAdapter(this);
            inventoryAdapter.setOnCreateClickListener(new InventoryItemClick(this));
            // This list lookup uses a literal numeric resource id rather than an R constant.
            RecyclerView recyclerView = rootView.findViewById(2131297067);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(inventoryAdapter);
        }
        if (inventoryAdapter != null) {
            inventoryAdapter.setData(inventoryItems);
        }
        return inventoryDialog;
    }

    /**
     * The list passed to the inventory adapter; it is created in onCreate and is never reassigned
     * in this class.
     */
    ArrayList<CreateInventoryBean> inventoryItems;
    /**
     * Cleared in onCreate; when set, getDocInfoDialog copies its code and date into the dialog.
     */
    ScanTypeTwoDocInfoBean docInfo;
    /**
     * The referenced row for the current scan; when present, its row id and digit values feed
     * submitScanItem, openGoodsDetail and the edit dialog's quantity.
     */
    RefDataBean refData;
    /**
     * Chooses in processQrCode whether the stored form and document reference are sent with a scan
     * or replaced by empty strings.
     */
    boolean refMode;
    CalcDialog calculatorDialog;


    ProgressDialog progressDialog;
    private LinearLayout docFormLayout;
    private MaxRecyclerView summaryRecyclerView;
    private ScanDocInfoAdapter docInfoAdapter;
    private Bitmap decodedBitmap;
    private TextView docTitleView;
    private TextView docCodeView;
    private TextView docDateView;


    /**
     * Hides the summary block and makes the empty view invisible while space is still kept for it,
     * then asks the server for the summary list. ScanDocInfoCallback receives the reply on the
     * main thread.
     */
    final void loadDocSummary() {
        docInfoLayout.setVisibility(View.GONE);
        docEmptyView.setVisibility(View.INVISIBLE);
        ApiClient.getApi().getList112005()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ScanDocInfoCallback(this));
    }
    /**
     * Made only invisible, not gone, during loading so the layout does not shift while the summary
     * request is in flight.
     */
    TextView docEmptyView;

    /*单据汇总*/
    LinearLayout docInfoLayout;
    /**
     * The rows shown by the reference product dialog; getRefProductDialog passes this field to its
     * adapter on every call.
     */
    List<JsonElement> jsonElements;

    /**
     * 加载单据扫描信息
     */
    final void loadScanDocInfo() {
        // Requests the cart list for the document stored under the current user and company, or
        // for an empty code when none is stored. The request goes through AutoReconnector before
        // ScanDocInfoObserver sees the result.
        String userId = UserUtils.getUserCode(this);
        String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
        String refDocCode = SpUtils.getString("app_setting", "key_scan_doc_code_" + userId + "_" + companyId, "");
        refDocCode = TextUtils.isEmpty(refDocCode) ? "" : refDocCode;
        // subscribeOn moves the request onto the io scheduler wherever it sits in the chain, while
        // observeOn delivers results on the main thread; the same pattern holds for every request
        // in this class.
        ApiClient.getApi().cartList(refDocCode)
                .retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ScanDocInfoObserver(this));
    }


    /**
     * The product currently being scanned or edited; it is shared by submitScanItem,
     * openGoodsDetail, getEditGoodsDialog and onValueEntered.
     */
    GoodsDetailBean goodsDetail;

    /**
     * 打开商品详情界面
     */
    final void openGoodsDetail() {
        // Passes the whole goodsDetail under "goods_detail_bean"; the "row_id" and "digit" extras
        // are added only when a reference row exists, and blank values are sent as empty strings.
        Intent intent = new Intent();
        intent.setClass(this, GoodsDetailActivity.class);
        intent.putExtra("goods_detail_bean", goodsDetail);
        if (refData != null) {
            String rowId = refData.getRefRowIdValue();
            String num = refData.getRefDigitValue();

            rowId = TextUtils.isEmpty(rowId) ? "" : rowId;
            num = TextUtils.isEmpty(num) ? "" : num;

            intent.putExtra("row_id", rowId);
            intent.putExtra("digit", num);
        }
        startActivity(intent);
    }


    /**
     * 返回扫描结果处理Handler
     *
     * @return Handler
     */
    public Handler getCaptureHandler() {
        // Returns null while the camera is closed, between onPause and the next successful
        // initCamera.
        return captureHandler;
    }

    /**
     * get view finder(扫描框)
     *
     * @return ViewfinderView
     */
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    private com.yc.onbus.erp.ui.dialog.ProgressDialog loadingDialog;

    /**
     * dismiss progress dialog
     *
     */
    protected void dismissProgress() {
        // Safe to call before any progress was shown because loadingDialog is only created by
        // showProgress; exceptions from hiding are printed and swallowed.
        try {
            if (loadingDialog != null) {
                loadingDialog.hideDialog();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private AlertDialog alertDialog;

    /**
     * 处理选择的照片
     *
     * @param data
     */
    private void handleGalleryResult(Intent data) {
        // Shows a modal "recognising" dialog, then hands the picked URI to ScanQrDecodeTask.
        // onActivityResult runs on the main thread, so runOnUiThread executes the task at once, on
        // that thread. A null intent throws inside the try and is only printed.
        try {
            Uri uri = data.getData();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在识别...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            runOnUiThread(new ScanQrDecodeTask(this, uri));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    DialogGoodsResumeTypeTwoAdapter docResumeAdapter;


    /**
     * A DialogInterface listener kept as a field so the same instance can be passed to
     * showAlertDialog.
     */
    DialogInterface.OnClickListener confirmListener = new ScanDialogCancelListener(this);

    private Dialog refProductDialog;
    /**
     * Built once by getEditGoodsDialog; the field views below belong to it and stay null until
     * then.
     */
    Dialog editGoodsDialog;
    private TextView goodsNameView;
    private TextView goodsNameTextView;
    private TextView specialView;
    EditText priceEdit;
    EditText quantityEdit;
    private ImageView clearPriceView;
    private TextView confirmView;
    private TextView docCodeText;
    private TextView docDateText;

    QrCodeInfoBean qrCodeInfo;
    private RefProductListAdapter refProductAdapter;
    Dialog docInfoDialog;
    private RecyclerView docRecyclerView;

    /**
     * The typeName argument controls only the title: an empty name hides it and sets empty text.
     * The code and date fall back to empty strings. The parameter named docInfo hides the field of
     * the same name, so this method does not read or change the stored docInfo.
     */
    void updateDocInfo(String typeName, ScanTypeTwoDocInfoBean docInfo) {
        if (TextUtils.isEmpty(typeName)) {
            docTitleView.setVisibility(View.GONE);
            typeName = "";
        } else {
            docTitleView.setVisibility(View.VISIBLE);
        }
        docTitleView.setText(typeName);
        String docCode = docInfo.getDocCode();
        docCode = TextUtils.isEmpty(docCode) ? "" : docCode;
        docCodeView.setText(docCode);
        String docDate = docInfo.getDocDate();
        docDate = TextUtils.isEmpty(docDate) ? "" : docDate;
        docDateView.setText(docDate);
        List<SummaryListBean> summaryList = docInfo.getSummaryList();
        // Summary rows are replaced only when the list is present; with a null list the adapter
        // keeps whatever rows it showed before.
        if (summaryList != null && docInfoAdapter != null) {
            docInfoAdapter.setData(summaryList);
        }
        docInfoLayout.setVisibility(View.VISIBLE);

        String formId = docInfo.getFormId();
        int formType = docInfo.getFormType();
        // The click listener is replaced only when both a form id and a document code exist, so
        // otherwise the previous listener, if any, stays attached.
        if (!TextUtils.isEmpty(formId) && !TextUtils.isEmpty(docCode)) {
            docFormLayout.setOnClickListener(new ScanDebouncedClickListener(this, formId, formType, docCode));
        }
    }

    private View.OnClickListener manualInputListener = new ManualInputClickListener(this);

    /**
     * Receives the calculator result. A null result is ignored and a negative one is rejected with
     * an alert. Otherwise the value is written into the price field as a double, for example 12.5
     * becomes "12.5", and copied into goodsDetail. Nothing is stored when the edit dialog has not
     * been built, because priceEdit is still null.
     */
    @Override
    public void onValueEntered(int tag, BigDecimal result) {
        if (result == null) {
            return;
        }
        double price = result.doubleValue();
        if (price < 0) {
            showMessage("价格不能为负数！", false);
            return;
        }
        if (priceEdit != null) {
            priceEdit.setText(price + "");
            if (goodsDetail != null) {
                goodsDetail.setPrice(price);
            }
        }
    }

    /**
     * Passing init as true rebuilds the dialog and its adapter, dropping the old views; otherwise
     * the cached dialog is reused. The code and date texts change only for non-empty values, so a
     * blank value leaves the previous text on screen.
     */
    final Dialog getDocInfoDialog(boolean init) {
        if (docInfoDialog == null || init) {
            View rootView = LayoutInflater.from(this).inflate(R.layout.layout_scan_doc_result_dialog, rootLayout, false);
            docCodeText = rootView.findViewById(R.id.doc_code_view);
            docDateText = rootView.findViewById(R.id.doc_date_view);
            docInfoDialog = new Dialog(this);
            docInfoDialog.setContentView(rootView);
            docInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            docInfoDialog.setCancelable(false);
            docRecyclerView = rootView.findViewById(R.id.recycler_view);
            docRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            docResumeAdapter = new DialogGoodsResumeTypeTwoAdapter(this);
            docRecyclerView.setAdapter(docResumeAdapter);
            TextView cancelView = rootView.findViewById(R.id.cancel_view);
            cancelView.setOnClickListener(new DocInfoCancelClickListener(this));
            TextView addView = rootView.findViewById(R.id.add_view);
            addView.setOnClickListener(new ScanQueryClickListener(this));
            TextView confirmView = rootView.findViewById(R.id.confirm_view);
            confirmView.setOnClickListener(new ScanSubmitClickListener(this));
        }
        if (docInfo != null) {
            String docCode = docInfo.getDocCode();
            if (!TextUtils.isEmpty(docCode)) {
                docCodeText.setText(docCode);
            }
            String docDate = docInfo.getDocDate();
            if (!TextUtils.isEmpty(docDate)) {
                docDateText.setText(docDate);
            }
        }
        return docInfoDialog;
    }

    /**
     * Sends the QR code held in qrCodeInfo together with the document and site codes, and
     * SaveQrCodeObserver handles the reply. When qrCodeInfo or its code is missing, nothing is
     * sent and no progress dialog appears.
     */
    private void saveQrCodeRecord(String docCode, String siteCode) {
        try {
            if (qrCodeInfo != null) {
                String qrCode = qrCodeInfo.getQrCode();
                if (!TextUtils.isEmpty(qrCode)) {
                    showProgress("正在保存，请稍后...", false);
                    ApiClient.getApi().saveQrCode(qrCode, docCode, siteCode)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new SaveQrCodeObserver(this, docCode, siteCode));
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // This finally block runs on every path, including the early return after the save
            // request is sent and the case where there is no QR code to save. Capture therefore
            // restarts at once, not when the save response arrives. restartCapture stops the old
            // handler first, so initCamera builds a fresh handler.
            restartCapture();
        }
    }

    /*商品编辑对话框*/
    Dialog getEditGoodsDialog(boolean useRefDigit) {
        // Views are inflated from literal numeric resource ids and wired once. Whether the price
        // is editable is fixed by UserUtils.getPriceEditFlag at that first build. The confirm
        // listener and the field values are refreshed on every call.
        if (editGoodsDialog == null) {
            View rootView = LayoutInflater.from(this).inflate(2131493081, rootLayout, false);
            goodsNameView = rootView.findViewById(R.id.doc_code_view);
            goodsNameTextView = rootView.findViewById(2131297089);
            specialView = rootView.findViewById(2131297092);
            quantityEdit = rootView.findViewById(2131297085);
            priceEdit = rootView.findViewById(2131297094);
            clearPriceView = rootView.findViewById(2131297082);
            editGoodsDialog = new Dialog(this);
            editGoodsDialog.setContentView(rootView);
            editGoodsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            editGoodsDialog.setCancelable(false);
            clearPriceView.setOnClickListener(new ClearPriceClickListener(this));
            // A flag of 1 enables the price field, its clear button and its text watcher; any
            // other value disables the field and hides the clear button.
            if (UserUtils.getPriceEditFlag() == 1) {
                clearPriceView.setVisibility(View.VISIBLE);
                priceEdit.setEnabled(true);
                priceEdit.addTextChangedListener(new PriceTextWatcher(this));
            } else {
                priceEdit.setEnabled(false);
                clearPriceView.setVisibility(View.GONE);
            }
            TextView increaseView = rootView.findViewById(2131297088);
            increaseView.setOnClickListener(new QuantityIncreaseClickListener(this));
            TextView decreaseView = rootView.findViewById(2131297087);
            decreaseView.setOnClickListener(new QuantityDecreaseClickListener(this));
            quantityEdit.addTextChangedListener(new QuantityTextWatcher(this));
            TextView cancelView = rootView.findViewById(R.id.cancel_view);
            cancelView.setOnClickListener(new EditGoodsCancelClickListener(this));
            confirmView = rootView.findViewById(2131297084);
        }
        // A fresh confirm listener replaces the previous one on each call, so only one is ever
        // attached.
        confirmView.setOnClickListener(new EditGoodsConfirmClickListener(this));
        if (goodsDetail != null) {
            String matName = goodsDetail.getMatName();
            if (!TextUtils.isEmpty(matName)) {
                goodsNameView.setText(matName);
                goodsNameTextView.setText(matName);
            }
            String special = goodsDetail.getSpecial();
            if (!TextUtils.isEmpty(special)) {
                specialView.setText(special);
            }
            double quantity = goodsDetail.getQuantity();
            // With useRefDigit and a reference row, the row's digit value replaces the product
            // quantity. A value that does not parse as a number is only printed, and the product
            // quantity is kept.
            if (useRefDigit && refData != null) {
                String refDigit = refData.getRefDigitValue();
                if (!TextUtils.isEmpty(refDigit)) {
                    try {
                        quantity = Double.valueOf(refDigit);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Zero becomes 1, then the value is rounded half-up to two places and formatted with
            // two decimals: 0 shows "1.00" and 3.5 shows "3.50".
            quantity = quantity == 0 ? 1 : quantity;
            double roundedQuantity = new BigDecimal(quantity).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            quantityEdit.setText(new DecimalFormat("#0.00").format(roundedQuantity));
            // Places the cursor after the text so typing appends to the value.
            quantityEdit.setSelection(quantityEdit.getText().length());
            double price = goodsDetail.getPrice();
            priceEdit.setText("" + price);
            priceEdit.setSelection(priceEdit.getText().length());
        }
        return editGoodsDialog;
    }

    /**
     * 保存二维码扫描记录
     *
     * @param docCode  单据编号
     * @param siteCode 仓库编号
     */
    void saveScanRecord(String docCode, String siteCode) {
        // Public entry point for the listeners; the camera restart in saveQrCodeRecord's finally
        // block happens whether or not a save request was sent.
        saveQrCodeRecord(docCode, siteCode);
    }

    /**
     * Returns null when the URI is null or when no QR code can be read. The image is loaded
     * through BitmapDecoder with 500 by 500 as the requested size and kept in decodedBitmap. Only
     * QR codes are tried, with UTF-8 as the character set hint.
     */
    public Result decodeQrFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        //解析二维码
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        //设置二维码内容的编码
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        decodedBitmap = BitmapDecoder.decodeSampledBitmap(this, uri, 500, 500);
        BitmapLuminanceSource source = new BitmapLuminanceSource(decodedBitmap);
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

    /*处理扫描到的二维码*/
    void processQrCode(String qrCode) {
        // Posts the scanned text to qrScan; ScanCodeInfoCallback handles the reply. With refMode
        // on, the form id stored for creation, the referenced document code and form id, and a
        // positive form type are attached. With it off, all reference fields are empty strings,
        // and refFormType is always a string, empty for 0.
        showProgress("正在处理，请稍后...", false);
        JsonObject rootJson = new JsonObject();
        rootJson.addProperty("qrCode", qrCode);
        String userCode = UserUtils.getUserCode(this);
        String refFormTypeText = "";
        String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
        int refFormType = SpUtils.getInt("app_setting", "key_scan_form_type_" + userCode + "_" + companyId, 0);
        String formId;
        String refDocCode;
        String refFormId;
        if (refMode) {
            formId = SpUtils.getString("app_setting", "key_scan_form_id_create_" + userCode + "_" + companyId, "");
            refDocCode = SpUtils.getString("app_setting", "key_scan_doc_code_" + userCode + "_" + companyId, "");
            refFormId = SpUtils.getString("app_setting", "key_scan_form_id_" + userCode + "_" + companyId, "");
            if (refFormType > 0) {
                refFormTypeText = "" + refFormType;
            }
        } else {
            refFormId = "";
            formId = "";
            refDocCode = "";
        }
        rootJson.addProperty("formId", formId);
        rootJson.addProperty("refFormId", refFormId);
        rootJson.addProperty("refDocCode", refDocCode);
        rootJson.addProperty("refFormType", refFormTypeText);
        ApiClient.getApi().qrScan(rootJson)
                .retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ScanCodeInfoCallback(this));
    }

    /**
     * Returns without action for an empty form id and shows a toast when PermissionUtil denies it.
     * Form type 38 opens directly through FormNavigator with the document code and any extra info.
     * Every other type first asks the server whether the form exists, and OpenFormCallback decides
     * what happens next, including whether to close the scan screen.
     */
    protected void openFormPage(String formID, int formType, String docCode, Map<String, String> otherInfo, boolean isCloseScan) {
        if (TextUtils.isEmpty(formID)) {
            return;
        }
        if (!PermissionUtil.isAllowed(formID)) {
            ToastUtils.show("抱歉！您没有权限查看该页面。");
            return;
        }
        if (formType == 38) {
            // The map is raw so the nested otherInfo map can sit beside the string values;
            // otherInfo is added only when non-null.
            Map paramMap = new HashMap<>();
            paramMap.put("formId", formID);
            paramMap.put("menuName", "");
            paramMap.put("formType", "" + formType);
            paramMap.put("docCode", docCode);
            if (otherInfo != null) {
                paramMap.put("otherInfo", otherInfo);
            }
            FormNavigator.openForm(this, paramMap);
            return;
        }
        ApiClient.getApi().existsFormid(formID)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OpenFormCallback(this, isCloseScan, formID, otherInfo, docCode));
    }

    /*加载商品详情*/
    void loadGoodsByCode(String dataCode) {
        // Fetches the product for the scanned data code behind a progress dialog;
        // GoodsDetailObserver receives the reply on the main thread.
        showProgress("正在加载，请稍后...", false);
        ApiClient.getApi().getProduct(dataCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new GoodsDetailObserver(this));
    }

    /**
     * Shows an alert whose confirm button has no listener, so pressing it only dismisses the
     * dialog.
     */
    void showMessage(String msg, boolean cancel) {
        showAlertDialog(msg, cancel, null);
    }

    /**
     * show progress dialog
     *
     * @param content message content
     * @param cancel  whether cancel enable
     */
    protected void showProgress(String content, boolean cancel) {
        // Reuses one loading dialog for the whole activity, updating its cancel flag and text each
        // time, so overlapping requests share one indicator. Failures to show it are printed and
        // swallowed.
        try {
            if (this.loadingDialog == null) {
                this.loadingDialog = new com.yc.onbus.erp.ui.dialog.ProgressDialog(this);
            }
            loadingDialog.setCanCancel(cancel);
            loadingDialog.setContent(content);
            loadingDialog.showDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示提示对话框
     */
    void showAlertDialog(String msg, boolean cancel, DialogInterface.OnClickListener listener) {
        // One alert is reused. Its button, cancel flag and message are set before the showing
        // check, so a call while it is already visible changes that dialog instead of opening a
        // second one. If anything throws, the message falls back to a toast.
        try {
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .create();
            }
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", listener);
            alertDialog.setCancelable(cancel);
            alertDialog.setMessage(msg);
            if (alertDialog.isShowing()) {
                return;
            }
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.show(msg);
        }
    }

    /**
     * init as true rebuilds the dialog and adapter; otherwise the cached one is reused. The choice
     * flag picks between the two row click handlers and is applied on every call, so the same
     * dialog can switch behaviour between calls.
     */
    Dialog getRefProductDialog(boolean init, boolean choice) {
        if (refProductDialog == null || init) {
            View rootView = LayoutInflater.from(this).inflate(R.layout.layout_ref_product_dialog, rootLayout, false);
            refTitleText = rootView.findViewById(R.id.doc_code_view);
            refProductDialog = new Dialog(this);
            refProductDialog.setContentView(rootView);
            refProductDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            refProductDialog.setCancelable(false);
            refRecyclerView = rootView.findViewById(R.id.recycler_view);
            refRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            refProductAdapter = new RefProductListAdapter(this);
            refRecyclerView.setAdapter(refProductAdapter);
        }
        if (refProductAdapter != null) {
            // The rows are the referenced products the last scan matched.
            refProductAdapter.setData(jsonElements);
        }
        if (refProductAdapter != null) {
            if (choice) {
                refProductAdapter.setOnItemClickListener(new RefProductSelectListener(this));
            } else {
                refProductAdapter.setOnItemClickListener(new RefProductClickListener(this));
            }
        }
        return refProductDialog;
    }

    /**
     * 保存形态项
     *
     * @param formID  形态ID
     * @param billMod 单据状态
     */
    void saveFormItem(int formID, int billMod) {
        // The two integers are sent as strings, for example formID 5 and billMod 0 become "5" and
        // "0"; ScanModeSaveCallback receives the reply together with the original formID.
        showProgress("正在保存，请稍后...", false);
        ApiClient.getApi().getQrScanTypeByMutual("" + formID, "" + billMod)
                .retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ScanModeSaveCallback(this, formID));
    }

}
