/*
 * Runs a camera scanning screen that collects serial numbers against one document and submits each
 * to the server. On create it parses a JSON array of document rows from a static string on
 * PermissionUtil (formTitle when scanType is 238, formCode otherwise), and for 238 it preloads the
 * first row's serials into the list. The camera opens in onResume or, when the surface is not
 * ready yet, in surfaceCreated; a CaptureHandler is then created, and decoded results come in
 * through handleScanResult. A scan that is not a duplicate goes to submitSerialNumber, whose
 * success callback adds it to serialNumberList, writes it into a matching row of dataArray, and
 * stores the array back on PermissionUtil. serialNumberList, dataArray and the single reused
 * commonDialog are shared by all of these steps.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.SerialNumberBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.scan.camera.TopFrameCameraManager;
import com.yc.onbus.erp.tools.scan.decoding.BitmapLuminanceSource;
import com.yc.onbus.erp.tools.scan.decoding.CaptureHandler;
import com.yc.onbus.erp.tools.scan.util.BitmapDecoder;
import com.yc.onbus.erp.tools.zxingUtil.view.ViewfinderViewTop;
import com.yc.onbus.erp.ui.adapter.ItemLongClickListener;
import com.yc.onbus.erp.ui.adapter.scanWarehousing.CaptureExWarehousingAdapter;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Description : 扫描界面，界面整体由SurfaceView构成，而扫描后的返回信息通过CaptureHandler处理。
 * <p>
 * 1、Activity的生命周期函数：onCreate, onPause, onResume, onDestroy。
 * <p>
 * 2、Surface回调函数：surfaceChanged，surfaceCreated，surfaceDestroyed。
 * <p>
 * 3、初始化，初始化Handler，初始化相机，初始化声音播放策略。
 */

public class CaptureActivityExWarehousing extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener,
        com.maltaisn.calcdialog.CalcDialog.CalcDialogCallback {
    /**
     * Created in initCamera only when it is null and only after the camera driver opens. onPause
     * quits and clears it, so each resume builds a new one.
     */
    CaptureHandler captureHandler;
    private ViewfinderViewTop viewfinderView;
    private Bitmap bitmap;
    /**
     * Set false in onCreate and surfaceDestroyed and true in surfaceCreated. onResume uses it to
     * choose between opening the camera at once and waiting for the surface callback.
     */
    private boolean surfaceReady;
    /**
     * Reset to null, together with characterSet, on every onResume, and passed as is into each new
     * CaptureHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Set true on each onResume and turned off when the ringer mode is not normal. It gates both
     * creating and playing the beep.
     */
    private boolean playBeep;
    private boolean vibrate;
    private MediaPlayer beepPlayer;
    private LinearLayout containerLayout;
    private TextView actionText;

    /**
     * One dialog instance shared by showCommonDialog and showFullDialog. A later message
     * overwrites the text and listener of whatever the dialog currently shows.
     */
    private CommonDialog commonDialog;

    private com.yc.onbus.erp.ui.dialog.ProgressDialog progressDialog;
    /**
     * Read from the "type" extra, which defaults to 238. It picks the PermissionUtil string that
     * is read and written back, whether rows are preloaded, and which scan endpoint is called.
     */
    int scanType;
    /**
     * Taken from the "position" extra (default -1) and returned unchanged in the result intent
     * after a successful submit.
     */
    int position;
    private String formId;//单据主表id
    private String docCode;//单据编号
    private int formType;//单据类型
    ProgressDialog loadingDialog;
    private TextView titleText;
    private ImageView hiddenView;
    private ImageView torchView;

    /**
     * Built lazily by initPopupWindow the first time showPopupForSerial needs it.
     */
    PopupWindow popupWindow;//弹出显示层
    private LinearLayout popupLayout;

    public void refreshViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public Handler getCaptureHandler() {
        return captureHandler;
    }

    RecyclerView recyclerView;
    /**
     * Document rows parsed in onCreate. The success callback updates a row in place and then
     * serializes the whole array back to PermissionUtil.
     */
    JsonArray dataArray;
    /**
     * Backing list for the adapter, which receives it through setData. Deletes remove from it by
     * the adapter's index, and duplicate checks scan it.
     */
    ArrayList<SerialNumberBean> serialNumberList;
    CaptureExWarehousingAdapter scanAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_capture_ex);

        // Must run before any TopFrameCameraManager.get() call, which happens in the click
        // listeners, initCamera and onPause.
        TopFrameCameraManager.init(getApplication());
        serialNumberList = new ArrayList<>();
        containerLayout = findViewById(R.id.capture_containter);
        viewfinderView = findViewById(R.id.capture_viewfinder_view);

        torchView = findViewById(R.id.btn_flash);
        torchView.setColorFilter(getResources().getColor(R.color.whitesmoke));
        // Toggles the flashlight from the camera manager's own torch state and tints this icon
        // green when on and whitesmoke when off. Taps while the camera is closed are ignored.
        torchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TopFrameCameraManager.get() != null && TopFrameCameraManager.get().isOpen()) {
                    if (TopFrameCameraManager.get().isTorchOpened()) {
                        TopFrameCameraManager.get().setFlashlight(false);
                        torchView.setColorFilter(getResources().getColor(R.color.whitesmoke));
                    } else {
                        TopFrameCameraManager.get().setFlashlight(true);
                        torchView.setColorFilter(getResources().getColor(R.color.haltGreen));
                    }
                }
            }
        });
        hiddenView = findViewById(R.id.hiddenText);
        hiddenView.setVisibility(View.GONE);
        hiddenView.setOnClickListener(this);
        // scanButton flips the same flashlight through scanClickListener, but it tints only
        // itself.
        scanButton = findViewById(R.id.scan_btn);
        scanButton.setOnClickListener(scanClickListener);

        titleText = findViewById(R.id.titletext);
        titleText.setOnClickListener(titleClickListener);

        recyclerView = findViewById(R.id.rv_serialnumber);
        // Shows the serials in three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        scanAdapter = new CaptureExWarehousingAdapter(this);
        recyclerView.setAdapter(scanAdapter);

        // Treats the adapter-reported index as an index into serialNumberList, then refreshes the
        // whole grid. The null guard only matters if the list was never created.
        scanAdapter.setOnDeleteListener(new CaptureExWarehousingAdapter.OnDeleteListener() {

            @Override
            public void onDelete(int position) {
                if (serialNumberList == null) {
                    return;
                }
                serialNumberList.remove(position);
                scanAdapter.notifyDataSetChanged();
            }
        });
        scanAdapter.setOnLongClickListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, View view, int x, int y) {
            }

            @Override
            public void onItemLongClick(Object data, View view, int x, int y) {
                // A null item or one whose text is empty shows nothing. Otherwise the item's
                // string form is shown as a toast.
                String text = data == null ? "" : String.valueOf(data);
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                ToastUtils.showToast(text);
            }
        });
        actionText = findViewById(R.id.actiontext);
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        surfaceReady = false;
        // Missing extras fall back to type 238, position -1 and formType -1, and formId and
        // docCode stay null. These values go straight into the submit request body.
        if (getIntent() != null) {
            scanType = getIntent().getIntExtra("type", 238);
            position = getIntent().getIntExtra("position", -1);
            formId = getIntent().getStringExtra("formId");//单据主表id
            docCode = getIntent().getStringExtra("docCode");//单据编号
            formType = getIntent().getIntExtra("formType", -1);//单据类型
        }
        // Both paths read a JSON string that another screen stored on PermissionUtil: formTitle
        // for 238 and formCode otherwise. An empty string leaves dataArray null, and
        // submitSerialNumber then does nothing for 238.
        String dataJsonStr = PermissionUtil.formCode;
        if (scanType == 238) {
            dataJsonStr = PermissionUtil.formTitle;
        }
        if (!TextUtils.isEmpty(dataJsonStr)) {
            JsonElement dataJsonElement = JsonUtils.parseJson(dataJsonStr);
            dataArray = JsonUtils.toJsonArray(dataJsonElement, new JsonArray());
            // Only scanType 238 preloads, and only from the first row. The early returns below
            // leave onCreate, but by then every view and listener has been set up.
            if (scanType == 238) {
                if (dataArray != null && dataArray.size() > 0) {
                    JsonElement jsonElement = dataArray.get(0);
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        if (jsonObject == null) {
                            return;
                        }
                        String serialNumber = findJsonValueIgnoreCase("serialNumbers", jsonObject);//序列号字符串
                        String matCode = findJsonValueIgnoreCase("matCode", jsonObject);//物料编号
                        String matName = findJsonValueIgnoreCase("matName", jsonObject);//物料名称
                        if (TextUtils.isEmpty(serialNumber)) {
                            return;
                        }
                        // Splits on semicolons. For example, "S1;S2" with matCode M1 adds two
                        // beans, each carrying M1 and that row's matName. Java's split drops
                        // trailing empty parts, so "S1;" gives one entry, but "S1;;S2" keeps an
                        // empty middle entry.
                        String callSerialArray[] = serialNumber.split(";");
                        for (String callSerial : callSerialArray) {
                            SerialNumberBean serialNumberBean = new SerialNumberBean();
                            serialNumberBean.setMatCode(matCode);
                            serialNumberBean.setMatName(matName);
                            serialNumberBean.setSerialNumber(callSerial);
                            serialNumberList.add(serialNumberBean);
                        }
                        if (scanAdapter != null) {
                            scanAdapter.setData(serialNumberList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Overwrites the value of an existing key matched without regard to case, and keeps that key's
     * original spelling. When no key matches it adds nothing. For example, with a row holding
     * "SerialNumbers", the name "serialNumbers" replaces the value under "SerialNumbers".
     */
    void putJsonValueIgnoreCase(String name, String value, JsonObject jsonObject) {
        try {
            if (TextUtils.isEmpty(name) || jsonObject == null) {
                return;
            }
            // The first key that matches wins, so if a row held both "matCode" and "MATCODE", only
            // the one met first in entry order is updated.
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            String oldName = "";
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (name.equalsIgnoreCase(key)) {
                    oldName = key;
                    break;
                }
            }
            if (TextUtils.isEmpty(oldName)) {
                return;
            }
            jsonObject.addProperty(oldName, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the string form of the first non-null value whose key matches without regard to
     * case. JSON null values are skipped, so the search goes on to later keys. A missing key
     * returns "", as does an exception from getAsString, which is caught. Number values come back
     * as text, for example 3.0 as "3.0", which callers then parse.
     */
    String findJsonValueIgnoreCase(String name, JsonObject jsonObject) {
        try {
            if (TextUtils.isEmpty(name) || jsonObject == null) {
                return "";
            }
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                if (entry == null) {
                    continue;
                }
                String oldName = entry.getKey();
                JsonElement jsonElement = entry.getValue();
                if (TextUtils.isEmpty(oldName)) {
                    continue;
                }
                if (name.equalsIgnoreCase(oldName)) {
                    if (jsonElement == null || jsonElement.isJsonNull()) {
                        continue;
                    }
                    return jsonElement.getAsString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Inflates the serial popup at wrap-content size, makes it focusable and dismissable by an
     * outside touch, and measures the content with UNSPECIFIED specs. This records its natural
     * size in popWidth and popHeight before it is ever shown. If any step throws, popupLayout can
     * stay null.
     */
    private void initPopupWindow() {
        try {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_serialnum, null);
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(contentView);
            popupWindow.setFocusable(true);//设置为获取焦点
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.update();
            TextView txtSerial = contentView.findViewById(R.id.tv_serialnumber);
            popupLayout = contentView.findViewById(R.id.ll_serial_number);
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            popHeight = contentView.getMeasuredHeight();
            popWidth = contentView.getMeasuredWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stops and clears the capture handler before closing the camera driver. Clearing it is what
     * lets initCamera create a fresh handler on the next resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        TopFrameCameraManager.get().closeDriver();
    }

    /**
     * Opens the camera directly when the surface already exists, for example when returning from
     * the background. Otherwise it registers this activity as the holder callback and waits for
     * surfaceCreated. Any exception in the body is caught and printed.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            SurfaceView surfaceView = findViewById(R.id.capture_preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            if (surfaceReady) {
                initCamera(surfaceHolder);
            } else {
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            decodeFormats = null;
            characterSet = null;
            playBeep = true;

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Silent and vibrate ringer modes both count as not normal and disable the beep.
            // Vibration stays on regardless.
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                playBeep = false;
            }
            initBeepPlayer();
            vibrate = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * If openDriver throws an IOException or a RuntimeException, this returns without creating a
     * handler, so no scan results arrive until the camera is opened again.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            TopFrameCameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The flag keeps a repeated surfaceCreated from opening the camera a second time while the
        // surface is still marked ready.
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceReady = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public ViewfinderViewTop getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Dismisses the shared progress dialog if one was ever created, and swallows any exception
     * from dismissing.
     */
    protected void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable loading dialog and then decodes the picked image. When this is called
     * from the main thread, as it is from onActivityResult, runOnUiThread runs the runnable right
     * away, so decoding happens synchronously on that thread.
     */
    private void decodeImageFromIntent(Intent intent) {
        try {
            final Uri uri = intent.getData();
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("正在识别...");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Result result = decodeQrFromUri(uri);
                    if (result == null) {
                        // A null result covers a missing uri and every decode failure, and both
                        // show the same toast.
                        Toast.makeText(CaptureActivityExWarehousing.this, "扫描失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // 弹出显示框
                        String text = result.getText();
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        showPopupForSerial(text);
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes the image at the uri down to a sampled bitmap bounded by 500 by 500, which is kept
     * in the bitmap field. It then binarizes the bitmap with HybridBinarizer and reads it as a QR
     * code, using UTF8 as the character-set hint. NotFound, Checksum and Format exceptions are
     * printed and give null.
     */
    public Result decodeQrFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        Result result = null;
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); //设置二维码内容的编码

        bitmap = BitmapDecoder.decodeSampledBitmap(this, uri, 500, 500);
        BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();

        try {
            result = reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Receives a decoded Result and beeps or vibrates first, even for empty or duplicate codes.
     * The raw text is used as the serial number without trimming.
     */
    public void handleScanResult(Result result, Bitmap barcode) {


        playBeepAndVibrate();
        String gsonStr = result.getText();
        if (TextUtils.isEmpty(gsonStr)) {
            Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
            return;
        }

        String uuid = gsonStr;
        if (serialNumberList == null) {
            serialNumberList = new ArrayList<>();
        }
        boolean hasRepeat = false;
        String repeatSerial = "";
        if (serialNumberList.size() > 0) {
            for (SerialNumberBean serialNumberBean : serialNumberList) {
                if (serialNumberBean == null) {
                    continue;
                }
                String oldSerial = serialNumberBean.getSerialNumber();
                if (TextUtils.isEmpty(oldSerial)) {
                    continue;
                }
                // The duplicate check ignores case, so "sn01" is rejected when "SN01" is already
                // listed. Entries that are null or have an empty serial are skipped.
                if (oldSerial.equalsIgnoreCase(uuid)) {
                    hasRepeat = true;
                    repeatSerial = uuid;
                    break;
                }
            }
        }
        if (hasRepeat) {
            // A duplicate shows the dialog and sends no request.
            showCommonDialog("重复扫描序列号！(" + repeatSerial + ")", false, new CustomConfirmListener());
            return;
        }
        // Both branches make the same call; submitSerialNumber itself branches on scanType.
        if (scanType == 238) {
            submitSerialNumber(uuid);
        } else {
            submitSerialNumber(uuid);
        }
    }

    /**
     * Builds the request body with the keys formid (lowercase), formType, docCode and
     * serialNumber. For scanType 238 it also needs a non-empty matCode from the first row and
     * posts to scanSerialNumberIn. Any other type posts to scanSerialNumberOut without a matCode.
     * The list is not changed until the server answers.
     */
    void submitSerialNumber(final String serialNumber) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("formid", formId);
        jsonObject.addProperty("formType", formType);
        jsonObject.addProperty("docCode", docCode);
        jsonObject.addProperty("serialNumber", serialNumber);
        Observable<JsonElement> jsonElementObservable = null;
        if (scanType == 238) {
            if (dataArray == null) {
                return;
            }
            if (dataArray.size() < 1) {
                return;
            }
            JsonElement element = dataArray.get(0);
            if (element == null || !element.isJsonObject()) {
                return;
            }
            JsonObject jsonElement = element.getAsJsonObject();
            String matCode = findJsonValueIgnoreCase("matCode", jsonElement);
            if (TextUtils.isEmpty(matCode)) {
                // With scanType 238 and no material code on the first row, the user is told to
                // fill it in and no request is sent.
                showConfirmDialog("物料编号不能为空，请先到单据详情填写物料编号后重试！", false);
                return;
            }
            jsonObject.addProperty("matCode", matCode);
            jsonElementObservable = ApiClient.getApi().scanSerialNumberIn(jsonObject);
        } else {
            jsonElementObservable = ApiClient.getApi().scanSerialNumberOut(jsonObject);
        }
        if (jsonElementObservable == null) {
            return;
        }
        // The progress dialog appears only after a request has been built, so none of the early
        // returns above leave a dialog open.
        showProgressDialog("正在处理，请稍后...", true);
        // On error the request is resubscribed through AutoReconnector(2, 3000). The work is
        // subscribed on the IO scheduler and observed on the main thread, so these callbacks can
        // update views and dialogs directly.
        jsonElementObservable.retryWhen(new AutoReconnector(2, 3000)).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Observer<JsonElement>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(JsonElement jsonElement) {
                try {
                    dismissProgressDialog();
                    JsonObject jsonObj = JsonUtils.parseJson(jsonElement.toString()).getAsJsonObject();
                    String matCode = findJsonValueIgnoreCase("matCode", jsonObj);
                    String matName = findJsonValueIgnoreCase("matName", jsonObj);
                    if (TextUtils.isEmpty(matCode)) {
                        showConfirmDialog("物料编号不存在，请联系IT处理（" + serialNumber + ")", false);
                        return;
                    }
                    SerialNumberBean serialNumberBean = new SerialNumberBean();
                    serialNumberBean.setMatCode(matCode);
                    serialNumberBean.setMatName(matName);
                    serialNumberBean.setSerialNumber(serialNumber);
                    serialNumberList.add(serialNumberBean);
                    scanAdapter.setData(serialNumberList);
                    // The serial joins the first row of its material that has room, as the
                    // server books it; the home screen reads the rows back (type 238 its one row
                    // from formTitle, else all rows from formCode) and counts them.
                    for (int i = 0; dataArray != null && i < dataArray.size(); i++) {
                        JsonObject row = dataArray.get(i).getAsJsonObject();
                        String serials = findJsonValueIgnoreCase("serialNumbers", row);
                        String digit = findJsonValueIgnoreCase("digit", row);
                        // Room is digit truncated to an int, for example "2.0" gives 2, and a
                        // missing digit gives 1. For example, with matCode M1 and a row holding
                        // M1, digit 2 and serials "S1", the count is 1, which is below 2, so the
                        // row becomes "S1;S9". A full row is passed over for the next row with the
                        // same material. If no row matches, only serialNumberList changes.
                        int room = TextUtils.isEmpty(digit) ? 1 : (int) Double.parseDouble(digit);
                        if (matCode.equalsIgnoreCase(findJsonValueIgnoreCase("matCode", row))
                                && (TextUtils.isEmpty(serials) ? 0 : serials.split(";").length) < room) {
                            putJsonValueIgnoreCase("serialNumbers", TextUtils.isEmpty(serials) ? serialNumber : serials + ";" + serialNumber, row);
                            break;
                        }
                    }
                    // Writes the updated array back to the same PermissionUtil string it was read
                    // from, chosen by scanType.
                    if (scanType == 238) {
                        PermissionUtil.formTitle = String.valueOf(dataArray);
                    } else {
                        PermissionUtil.formCode = String.valueOf(dataArray);
                    }
                    // Records RESULT_OK with the original position but keeps the screen open, so
                    // more serials can be scanned.
                    setResult(RESULT_OK, new Intent().putExtra("position", position));
                    showConfirmDialog("提交成功", false);
                } catch (Exception e) {
                    // Any exception while reading the response or updating rows lands here,
                    // including a response that is not an object.
                    showConfirmDialog("数据解析异常，请联系IT人员适配", false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The message falls back to the exception's cause when it is empty. Text
                // containing either connection-failure marker is replaced by a network-check
                // message.
                dismissProgressDialog();
                if (e == null) {
                    showConfirmDialog("程序内部异常，请联系IT人员", false);
                    return;
                }
                String errorMsg = e.getMessage();
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "提交失败！(code:" + e.getCause() + ")";
                }
                if (errorMsg.contains("java.net.ConnectException") || errorMsg.contains("Failed to connect to")) {
                    errorMsg = "网络链接异常，请检查网络设置！";
                }
                showConfirmDialog(errorMsg, false);
            }

            @Override
            public void onComplete() {
            }
        });

    }

    private DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    /**
     * Builds the popup on first use and makes a tap on its layout dismiss it.
     */
    private void showPopupForSerial(String serial) {
        if (TextUtils.isEmpty(serial)) {
            return;
        }
        if (popupWindow == null || popupLayout == null) {
            initPopupWindow();
        }
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow == null) {
                    return;
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Shows the shared dialog with a confirm button only and no confirm callback.
     */
    final void showConfirmDialog(String message, boolean canceled) {
        showCommonDialog(message, canceled, null);
    }

    /**
     * Clears the handler so that onResume, through initCamera, builds a new one when the surface
     * is ready.
     */
    final void restartPreview() {
        captureHandler = null;
        onResume();
    }

    /**
     * After 1500 ms on the recycler view's message queue, this resets finished, redraws the list
     * and restarts the preview. If there is no recycler view, it restarts at once without touching
     * finished.
     */
    final void restartPreviewDelayed() {
        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finished = false;
                    scanAdapter.notifyDataSetChanged();
                    captureHandler = null;
                    onResume();
                }
            }, 1500L);
        } else {
            captureHandler = null;
            onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从相册选取图片后识别其中的二维码
        if (resultCode == RESULT_OK && requestCode == 100) {
            decodeImageFromIntent(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Configures every part of the shared dialog before showing it. Cancel text is set only when
     * cancelling is allowed, and the cancel button's visibility follows canCancel. If anything
     * throws, the message is shown as a toast instead.
     */
    private void showFullDialog(String title, String message, boolean outCancel, CommonDialog.ConfirmListener onClickListener,
                                String confirm, boolean canCancel, String cancel, CommonDialog.CancelListener cancelListener) {
        try {
            if (commonDialog == null) {
                commonDialog = new CommonDialog(this);
            }
            commonDialog.setTitleText(title);
            commonDialog.setConfirmText(confirm);
            commonDialog.setOnConfirmClickListener(onClickListener);
            if (canCancel) {
                commonDialog.setCancelText(cancel);
            }
            commonDialog.setOnCancelClickListener(cancelListener);
            commonDialog.setCancelButtonVisible(canCancel);
            commonDialog.setOutsideCancelable(outCancel);
            commonDialog.setMessage(message);
            commonDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void onValueEntered(int maxThreshold, BigDecimal bigDecimal) {

    }

    /**
     * On first creation the dialog is shown before it is configured. If it is already showing, the
     * new message, listener and cancel setting replace the current content in place. For example,
     * a success result that arrives while a duplicate-scan dialog is open turns that same dialog
     * into the success message. If anything throws, the message becomes a toast.
     */
    void showCommonDialog(String message, boolean outCancelable, CommonDialog.ConfirmListener listener) {
        try {
            if (commonDialog == null) {
                commonDialog = new CommonDialog(this);
                commonDialog.show();
            }
            commonDialog.setOnConfirmClickListener(listener);
            commonDialog.setConfirmText("确定");
            commonDialog.setCancelable(outCancelable);
            commonDialog.setCancelButtonVisible(false);
            commonDialog.setMessage(message);
            if (commonDialog.isShowing()) {
                return;
            }
            commonDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(message);
        }
    }

    protected void showProgressDialog(String title, boolean outCancel) {
        try {
            if (progressDialog == null) {
                progressDialog = new com.yc.onbus.erp.ui.dialog.ProgressDialog(this);
            }
            progressDialog.setCancelable(outCancel);
            progressDialog.setMessage(title);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化扫描提示音
     **/
    private void initBeepPlayer() {
        // Creates the player at most once per activity, and only while playBeep is true. It routes
        // the sound, and the hardware volume keys, to the music stream and plays the raw beep at
        // 0.1 volume. If setup throws an IOException, the player is dropped, so scans stay silent.
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(0.1f, 0.1f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    /**
     * Rewinds the player after each beep so the next start plays from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Beeps only when both playBeep is set and the player exists, then vibrates for 200 ms while
     * vibrate is true.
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

    /**
     * Confirm callback for the duplicate-scan dialog.
     */
    protected class CustomConfirmListener implements CommonDialog.ConfirmListener {

        /**
         * Nothing more to do: the dialog closes itself when confirm is pressed.
         */
        @Override
        public void onConfirm() {
        }
    }

    /**
     * Only restartPreviewDelayed sets this, and it sets it back to false.
     */
    boolean finished = false;

    /**
     * Does the same flashlight toggle as torchView, but tints scanButton instead. Taps are ignored
     * while the camera is not open.
     */
    private View.OnClickListener scanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (TopFrameCameraManager.get() == null || !TopFrameCameraManager.get().isOpen()) {
                return;
            }
            if (TopFrameCameraManager.get().isTorchOpened()) {
                TopFrameCameraManager.get().setFlashlight(false);
                scanButton.setColorFilter(getResources().getColor(R.color.whitesmoke));
            } else {
                TopFrameCameraManager.get().setFlashlight(true);
                scanButton.setColorFilter(getResources().getColor(R.color.haltGreen));
            }
        }
    };

    ImageButton scanButton;


    // ------------------------ 弹出菜单部分
    int popWidth;
    /**
     * Holds, with popWidth, the natural size of the serial popup content measured in
     * initPopupWindow. Both stay 0 until the popup is first built.
     */
    int popHeight;
}
