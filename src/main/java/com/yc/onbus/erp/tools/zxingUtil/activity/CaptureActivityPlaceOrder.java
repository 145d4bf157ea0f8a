/*
 * Runs a camera QR scanner together with an order cart, so a user can scan codes, add goods and
 * submit a sales or purchase order. Camera start-up follows the preview surface. surfaceCreated or
 * onResume calls openCamera, which opens the CameraManager driver and builds a
 * PlaceOrderCaptureHandler that later calls handleDecode with each result. Decoded text either
 * starts a websocket session, when it begins with "1001", or is posted to the qrScan API. The cart
 * lives in cartMap, keyed by material code. It is copied into goodsList for the settle panel,
 * saved to shared preferences as JSON, and summed by updateCartTotals. Many click, text and
 * network callbacks are separate classes built with this activity, and they call back into its
 * package-visible fields and methods.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.bean.GoodsDetailBean;
import com.yc.onbus.erp.bean.GoodsSearchBean;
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
import com.yc.onbus.erp.tools.scan.decoding.PlaceOrderCaptureHandler;
import com.yc.onbus.erp.tools.scan.util.BitmapDecoder;
import com.yc.onbus.erp.tools.zxingUtil.view.ViewfinderView;
import com.yc.onbus.erp.ui.adapter.CartAdapter;
import com.yc.onbus.erp.ui.adapter.CreateInventoryAdapter;
import com.yc.onbus.erp.ui.adapter.ScanDocInfoAdapter;
import com.yc.onbus.erp.ui.custom.MaxRecyclerView;
import com.yc.onbus.erp.ui.custom.MeasuredLayout;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URI;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Implements SurfaceHolder.Callback so the camera opens only once a preview surface exists, and
 * MeasureListener so onMeasureFinished hears about keyboard hides on the root layout. The single
 * View.OnClickListener method serves only the scan-mode icon.
 */
public class CaptureActivityPlaceOrder extends AppCompatActivity implements SurfaceHolder.Callback ,View.OnClickListener
        ,CalcDialog.CalcDialogCallback ,MeasuredLayout.MeasureListener{

    /**
     * Is non-null only while decoding is active. openCamera creates it, and onPause, restartScan,
     * handleDecode and saveQrCode drop it, so the next openCamera builds a fresh one.
     */
    PlaceOrderCaptureHandler captureHandler;
    private ViewfinderView viewfinder;
    /**
     * Is true from surfaceCreated until surfaceDestroyed. onResume reads it to decide whether to
     * open the camera at once or wait for the surface callback.
     */
    private boolean surfaceReady ;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private MediaPlayer beepPlayer;
    /**
     * Is recomputed on every onResume, and is true only when the ringer mode is normal, so a
     * silent or vibrate-only phone gets no beep.
     */
    private boolean playBeep;
    private boolean vibrate;

    /**
     * Read from user settings in onCreate. The value 1 picks the red torch drawable in the mode
     * dialog, and any other value picks the black one.
     */
    int themeStyle;
    /**
     * One shared alert dialog. showConfirmDialog and showConfirmDialogFull create it on first use
     * and then only reconfigure and re-show it, so each call overwrites the title, texts and
     * listeners left by the previous call.
     */
    private CommonDialog commonDialog;

    TextView modeLabel;

    ImageButton keyboardButton;
    private TextView inputButton;
    private LinearLayout titleBar;
    private ImageView backIcon;
    private ImageView toolbarIcon;

    /**
     * Built lazily by showModeDialog and kept for the activity's lifetime. Later calls reuse the
     * same view and listeners.
     */
    Dialog modeDialog ;
    ImageView flashIcon;
    private LinearLayout optionHintLayout;
    ScanTypeTwoDocInfoBean docInfo;
    LinearLayout docInfoLayout;
    private TextView docTitleText;
    private TextView docCodeText;
    private TextView docDateText;
    private MaxRecyclerView summaryRecyclerView;
    private ScanDocInfoAdapter summaryAdapter;
    TextView refreshText;

    /**
     * 识别提示框
     */
    ProgressDialog recognizingDialog;
    private Bitmap scanBitmap;

    boolean autoFocus = false;

    private ImageView modeButton ;
    private ImageView torchIcon;

    private LinearLayout rootLayout;
    /**
     * Loaded from user settings. Zero means no mode has been chosen yet: onCreate then opens the
     * mode dialog, and handleDecode reopens it instead of submitting the code. In the dialog,
     * values 1 and 2 mark the first and the second option as selected.
     */
    int scanMode;

    private RefDataBean refData;


    /**
     * 输入点击
     */
    private View.OnClickListener inputClickListener = new ScanInputClickListener(this);

    private DialogInterface.OnClickListener dialogClickListener = new PlaceOrderResetListener(this);

    /**
     * 键盘输入点击
     */
    private View.OnClickListener keyboardClickListener = new PlaceOrderFlashClickListener(this);

    /**
     * 模式选择框
     */
    private void showModeDialog(){
        // Inflates and wires the dialog only on the first call. The selection icons therefore
        // reflect scanMode as it was then, and later changes depend on the option listeners, which
        // receive both icon views.
        if(modeDialog == null){
            modeDialog = new Dialog(CaptureActivityPlaceOrder.this);
            View view = LayoutInflater.from(CaptureActivityPlaceOrder.this).inflate(R.layout.scan_mode_dialog,rootLayout,false);
            modeDialog.setContentView(view);
            modeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            modeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
            modeDialog.setCanceledOnTouchOutside(false);
            modeDialog.setCancelable(true);
            LinearLayout button0 = view.findViewById(R.id.scanMode_btn0);
            LinearLayout button1 = view.findViewById(R.id.scanMode_btn1);
            ImageView imageView0 = view.findViewById(R.id.scanMode_img0);
            ImageView imageView1 = view.findViewById(R.id.scanMode_img1);
            optionHintLayout = view.findViewById(R.id.option_hint_layout);
            optionHintLayout.setVisibility(View.GONE);
            flashIcon = view.findViewById(R.id.flash_icon);
            // Only themeStyle 1 gets the red torch drawable. Every other value falls back to the
            // black drawable with its own tint.
            if(themeStyle == 1){
                flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_torch_open));
                flashIcon.setColorFilter(getResources().getColor(R.color.colorRedTorch));
            }else{
                flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_torch_open_black));
                flashIcon.setColorFilter(getResources().getColor(2131099783));
            }
            flashIcon.setOnClickListener(new PlaceOrderToggleClickListener(this));
            // Any scanMode other than 1 or 2, including 0, leaves both options unselected.
            if(scanMode == 1){
                imageView0.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                imageView1.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselect));
            }else if(scanMode == 2){
                imageView0.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselect));
                imageView1.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
            }else{
                imageView0.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselect));
                imageView1.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselect));
            }
            button0.setOnClickListener(new ScanModeOneClickListener(this, imageView0, imageView1));
            button1.setOnClickListener(new ScanModeTwoClickListener(this, imageView0, imageView1));
            TextView cancelText = view.findViewById(R.id.scanMode_tv1);
            cancelText.setOnClickListener(new ScanModeDialogCloseListener(this));
        }
        // Guards against stacking a second show() on an already visible dialog, for example when
        // onCreate and handleDecode both ask for it.
        if(modeDialog.isShowing()){
            return;
        }

        modeDialog.show();
    }

    /**
     * 模式选择触发
     * @param mode
     */
    void submitFormAction(int mode, int formType){
        // The loading dialog is not cancelable, so the user waits for the answer. subscribeOn puts
        // the network call on the io scheduler wherever it appears in the chain, and observeOn
        // delivers the result on the main thread so the callback can touch views.
        showLoading("正在保存，请稍后...",false);
        ApiClient.getApi().getQrScanTypeByMutual(mode +"",formType+"").retryWhen(new AutoReconnector(3,3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new PlaceOrderScanModeCallback(this, mode));
    }

    private com.yc.onbus.erp.ui.dialog.ProgressDialog loadingDialog;
    /**
     * One project ProgressDialog is created lazily and reused, with only its message and
     * cancelability changed per call. Any exception is printed and swallowed, so a failed dialog
     * never aborts the caller's work.
     */
    protected void showLoading(String msg,boolean cancelable){
        try{
            if(loadingDialog == null){
                loadingDialog = new com.yc.onbus.erp.ui.dialog.ProgressDialog(this);
            }
            loadingDialog.setCanCancel(cancelable);
            loadingDialog.setMessageText(msg);
            loadingDialog.showProgress();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when showLoading has never run, because the dialog is created only there.
     */
    protected void dismissLoading(){
        try{
            if(loadingDialog != null){
                loadingDialog.hideProgress();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 底部订单列表
     */
    List<GoodsSearchBean> goodsList;
    /**
     * 购物车商品，按商品编号存放
     */
    Map<String,GoodsSearchBean> cartMap;
    /**
     * 列表容器
     */
    LinearLayout settleLayout;
    private View maskView;
    private RecyclerView cartItemList;
    CartAdapter cartAdapter;

    private ImageView cartIcon;
    private TextView cartClearText;
    private LinearLayout cartBar;
    private TextView selectedCountText;
    private TextView selectedQuantityText;
    private TextView totalPriceText;
    /**
     * 确定订单
     */
    TextView settleText;
    /**
     * Comes from the "is_purchase_mode" intent extra. It decides whether purchase or sales prices
     * are used, which preferences key stores the cart, and which ref-form request loadGoodsByCode
     * sends.
     */
    boolean purchaseMode;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the mode icon registers this activity as its click listener, so other views never
        // reach this branch.
        if(id == R.id.scan_mode_icon){
            showModeDialog();
        }
    }

    /**
     * 刷新取景框
     */
    public void refreshViewfinder(){
        viewfinder.drawViewfinder();
    }

    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public ViewfinderView getViewfinder() {
        return viewfinder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root is a MeasuredLayout so keyboard hides reach onMeasureFinished.
        setContentView(inflateMeasuredLayout(R.layout.activity_capture2));
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        // Must be read before initCartViews, because the CartAdapter is created with this flag.
        purchaseMode = getIntent().getBooleanExtra("is_purchase_mode",false);
        goodsList = new ArrayList<>();
        cartMap = new HashMap<>();
        // An index of -1 means no cart row is waiting for an edit. onMeasureFinished checks these
        // flag and index pairs before it touches goodsList.
        scanPaused = false;
        pendingIndex = -1;
        editPending = false;
        editIndex = -1;
        discountPending = false;
        discountIndex = -1;
        discountPricePending = false;
        discountPriceIndex = -1;

        inventoryItems = new ArrayList<>();
        inventoryList = new ArrayList<>();
        docInfo = null;
        hasPending = false;
        calcDialog = new CalcDialog();
        rootLayout = (LinearLayout)findViewById(R.id.scan2_root_layout);
        viewfinder = (ViewfinderView) findViewById(R.id.capture_viewfinder2_view);
        backIcon = (ImageView)findViewById(R.id.scan2_back_icon);
        backIcon.setColorFilter(getResources().getColor(R.color.textColorTitle));
        backIcon.setOnClickListener(new ConfirmAndFinishClick(this));
        modeButton = (ImageView)findViewById(R.id.scan_mode_icon);
        modeButton.setOnClickListener(this);
        toolbarIcon = (ImageView)findViewById(R.id.toolbar_icon);
        keyboardButton = (ImageButton)findViewById(R.id.input_mode_icon);
        keyboardButton.setOnClickListener(this.keyboardClickListener);
        inputButton = (TextView)findViewById(R.id.input_text);
        inputButton.setOnClickListener(inputClickListener);
        modeLabel = (TextView)findViewById(R.id.scan_mode_label);
        titleBar = (LinearLayout)findViewById(R.id.toolbar_center_layout);
        titleBar.setOnClickListener(new GoodsSortClickListener(this));

        surfaceReady = false;
        UserUtils.init(this);
        // UserUtils.init must run first, because the scan mode and theme style are read from the
        // user it sets up.
        scanMode = UserUtils.getScanMode();
        themeStyle = UserUtils.getThemeStyle();
        if(scanMode == 0){
            showModeDialog();
        }
        torchIcon = (ImageView)findViewById(R.id.torch_icon);

        torchIcon.setOnClickListener(new SwitchDocumentClickListener(this));

        docSearchLayout = (LinearLayout)findViewById(R.id.scan_doc_info_layout);
        docSearchLayout.setOnClickListener(new DocSearchClickListener(this));
        refreshText = (TextView) findViewById(R.id.refresh_text2);

        docInfoLayout = (LinearLayout)findViewById(R.id.doc_summary_layout);
        docInfoLayout.setOnClickListener(new DocInfoClickListener(this));
        docDetailLayout = (LinearLayout)findViewById(R.id.doc_info_layout);
        ImageView docClearImage = (ImageView)findViewById(R.id.doc_clear_image);
        docClearImage.setColorFilter(getResources().getColor(R.color.textColorTitle));
        ImageView listClearImage = (ImageView)findViewById(R.id.list_clear_image);
        listClearImage.setColorFilter(getResources().getColor(R.color.textColorTitle));
        docTitleText = (TextView) findViewById(R.id.doc_title_text);
        docCodeText = (TextView)findViewById(R.id.doc_code_text);
        docDateText = (TextView)findViewById(R.id.doc_date_text);

        summaryRecyclerView = (MaxRecyclerView) findViewById(R.id.summary_recycle_view);
        summaryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        summaryAdapter = new ScanDocInfoAdapter(this);
        summaryAdapter.setFromScan(true);
        summaryRecyclerView.setAdapter(summaryAdapter);
        summaryRecyclerView.setOnTouchListener(new PlaceOrderSwipeTouchListener(this));

        // 带入已有的购物车记录
        if(getIntent() != null) {
            // An existing cart passed in as "record_data" is merged into the new empty map. An
            // entry under a key that is already present replaces it, and a non-Map extra is
            // ignored.
            Serializable serializableExtra = getIntent().getSerializableExtra("record_data");
            if (serializableExtra != null) {
                if (serializableExtra instanceof Map) {
                    if (cartMap == null) {
                        cartMap = new HashMap<>();
                    }
                    Map<String,GoodsSearchBean> tempMap = (Map<String,GoodsSearchBean>) serializableExtra;
                    if(tempMap != null){
                        cartMap.putAll(tempMap);
                    }
                }
            }
        }
        // initCartViews has to run before updateCartTotals, which writes to the count and price
        // text views that initCartViews looks up.
        initCartViews();

        updateCartTotals();

    }

    /**
     * 购物车视图初始化
     */
    private void initCartViews(){
        //购物车界面
        settleLayout = findViewById(R.id.scan2_list_layout);
        //遮罩
        maskView = findViewById(R.id.scan2_list_mask_view);
        // Dims the mask to 70% opacity so the scan view stays visible behind the cart panel.
        maskView.setAlpha(0.7f);
        cartItemList = (RecyclerView) findViewById(R.id.scan2_cart_detail_list);

        cartItemList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given purchaseMode so its rows can use the same price field as the totals
        // and the order.
        cartAdapter = new CartAdapter(this,purchaseMode);
        cartItemList.setAdapter(cartAdapter);

        cartIcon = (ImageView)findViewById(R.id.scan2_cart_icon);
        cartIcon.setColorFilter(getResources().getColor(R.color.navigation_color_selected));
        cartClearText = (TextView) findViewById(R.id.scan2_clear_text);
        // The mask and the cart bar get their own click handlers. The clear label empties the cart
        // through ClearCartClick.
        maskView.setOnClickListener(new CheckoutClick(this));
        cartClearText.setOnClickListener(new ClearCartClick(this));
        cartBar = (LinearLayout) findViewById(R.id.cart_bar_layout);
        cartBar.setOnClickListener(new CartPanelClick(this));
        //购物车事件
        cartAdapter.setOnAddCountListener(new QuantityIncrementListener(this));

        cartAdapter.setOnSubtractCountListener(new QuantityDecrementListener(this));

        cartAdapter.setOnCountChangedListener(new QuantityChangeListener(this));

        cartAdapter.setOnDiscountChangedListener(new DiscountChangeListener(this));

        cartAdapter.setOnDiscountPriceChangedListener(new DiscountPriceListener(this));

        cartAdapter.setOnDeleteClickListener(new DeleteItemListener(this));

        cartAdapter.setOnContentClickListener(new ContentClickListener(this));
        cartAdapter.setOnSelectClickListener(new SelectClickListener(this));
        totalPriceText = (TextView) findViewById(R.id.price_text);

        selectedCountText = (TextView) findViewById(R.id.goods_count_text);
        selectedCountText.setVisibility(View.VISIBLE);
        // Starts from zero. updateCartTotals at the end of onCreate then replaces it with the real
        // count of selected items.
        selectedCountText.setText("已选0项");
        selectedQuantityText = (TextView) findViewById(R.id.cart_size_text);
        settleText = (TextView) findViewById(R.id.select_action_text);
        settleText.setOnClickListener(new ConfirmOrderClick(this));

    }

    /**
     * 去结算
     */
    final void showSettleList(){
        // Shows the panel and relabels the action button "提交". onKeyDown and the 111 result
        // restore the label "去结算" when they hide the panel.
        settleLayout.setVisibility(View.VISIBLE);
        settleText.setText("提交");
        //加载待结算列表
        if (cartMap != null && cartMap.size() > 0) {
            if(goodsList == null){
                goodsList = new ArrayList<>();
            }
            goodsList.clear();
            Set<Map.Entry<String, GoodsSearchBean>> entries = cartMap.entrySet();
            for(Map.Entry<String, GoodsSearchBean> temp : entries){
                if(temp == null){
                    continue;
                }
                GoodsSearchBean bean = temp.getValue();
                if(bean == null){
                    continue;
                }
                double quantity = bean.getQuantity();
                // Rows with zero or negative quantity are left out, so goodsList can be shorter
                // than cartMap. Its order follows HashMap iteration, not the order in which goods
                // were added.
                if(quantity <= 0){
                    continue;
                }
                goodsList.add(bean);
            }

            if(cartAdapter != null){
                // Passing -1 gives no row index. The same value is used wherever the whole list is
                // refreshed rather than one row.
                cartAdapter.refresh(goodsList,-1);
            }
        }
    }

    /**
     * 清空
     */
    final void clearCart(){
        try {

            // Clears the saved copy first, so a restore after this call finds nothing even if a
            // later step throws.
            clearSavedCart();
            if(goodsList == null){
                goodsList = new ArrayList<>();
            }
            goodsList.clear();
            if (cartAdapter != null) {
                cartAdapter.refresh(goodsList,-1);
            }
            if (cartMap == null) {
                cartMap = new HashMap<>();
            }
            Set<Map.Entry<String, GoodsSearchBean>> entries = cartMap.entrySet();
            Iterator<Map.Entry<String, GoodsSearchBean>> it = entries.iterator();
            if(it == null){
                return;
            }
            // Removes every entry through the iterator, which is the allowed way to remove while
            // iterating a HashMap.
            while(it.hasNext()){
                Map.Entry<String, GoodsSearchBean> next = it.next();
                if(next == null){
                    continue;
                }
                it.remove();

            }
            selectedCountText.setText("已选0项");
            selectedQuantityText.setText("0");
            // Formats zero the same way updateCartTotals formats totals, so the label reads
            // "¥0.00".
            BigDecimal bigDecimal = new BigDecimal(0.0);
            bigDecimal = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP);//保留两位小数，并四舍五入
            double value = bigDecimal.doubleValue();

            DecimalFormat df = new DecimalFormat("#0.00");
            String format = df.format(value);

            totalPriceText.setText("¥"+format);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算弹出框
     */
    CalcDialog calcDialog;
    @Override
    public void onValueEntered(int requestCode, BigDecimal value) {

    }
    /**
     * MeasuredLayout calls this through the listener registered in inflateMeasuredLayout. Only
     * measurements it reports as caused by the user are handled, and at most one kind of pending
     * edit is applied per call, in the order quantity, then discount, then discount price.
     */
    @Override
    public void onMeasureFinished(boolean byUser) {
        //执行价格修改
        if(!byUser){
            return;
        }
        try {
            // Edits apply only while the settle panel is open. With no edit pending, the rows are
            // simply redrawn.
            if(settleLayout.getVisibility() == View.VISIBLE){
                if(!editPending && !discountPending && !discountPricePending){
                    if(cartAdapter != null){
                        cartAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                if(goodsList == null){
                    return;
                }
                // Needs a valid index into goodsList. Example: editIndex 2 with quantity 0 removes
                // row 2 from goodsList, refreshes the whole list, and setCartItem drops that
                // material code from cartMap. With quantity 3, only row 2 is refreshed and the
                // cart entry is replaced. If the index is out of range, the flag stays set for a
                // later call.
                if(editPending && editIndex != -1 && goodsList.size() > editIndex){
                    GoodsSearchBean bean = goodsList.get(editIndex);
                    if(bean == null){
                        return;
                    }
                    double quantity = bean.getQuantity();
                    if(quantity <= 0){
                        goodsList.remove(editIndex);
                    }
                    if(cartAdapter != null){
                        if(quantity <= 0){
                            cartAdapter.refresh(goodsList,-1);
                        }else{
                            cartAdapter.refresh(goodsList,editIndex);
                        }
                        // Writes the edited bean back into cartMap, which also recomputes the
                        // totals and saves the cart.
                        setCartItem(bean);
                    }
                    editPending = false;
                    editIndex = -1;
                }else if(discountPending && discountIndex != -1 && goodsList.size() > discountIndex){
                    GoodsSearchBean bean = goodsList.get(discountIndex);
                    if(bean == null){
                        return;
                    }
                    if(cartAdapter != null){
                        cartAdapter.refresh(goodsList,editIndex);
                        setCartItem(bean);
                    }
                    // The flag and index are cleared only after a successful update, so a null row
                    // returns early and leaves them set.
                    discountPending = false;
                    discountIndex = -1;
                }else if(discountPricePending && discountPriceIndex != -1 && goodsList.size() > discountPriceIndex){
                    GoodsSearchBean bean = goodsList.get(discountPriceIndex);
                    if(bean == null){
                        return;
                    }
                    if(cartAdapter != null){
                        cartAdapter.refresh(goodsList,discountPriceIndex);
                        setCartItem(bean);
                    }
                    discountPricePending = false;
                    discountPriceIndex = -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes an open settle panel and consumes the key, so the activity stays.
        // Otherwise it sets RESULT_OK and passes the key to the default handling, which leaves the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (settleLayout != null) {
                    if (settleLayout.getVisibility() == View.VISIBLE) {
                        settleLayout.setVisibility(View.GONE);
                        settleText.setText("去结算");
                        return true;
                    }
                }

                setResult(RESULT_OK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped and cleared before the camera driver closes. Because openCamera
        // builds a handler only when the field is null, the next resume gets a fresh one.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }


    @Override
    protected void onResume() {
        // restartScan, handleDecode and saveQrCode also call this method directly, to reopen the
        // camera and rebuild the handler after a scan.
        try{
            super.onResume();

            // SurfaceView
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            if (surfaceReady) {
                // activity在paused时但不会stopped,因此surface仍旧存在；
                // surfaceCreated()不会调用，因此在这里初始化camera
                openCamera(surfaceHolder);
            } else {
                // 重置callback，等待surfaceCreated()来初始化camera
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }

            // Reset on each resume, so a new PlaceOrderCaptureHandler is always built with null formats and
            // character set.
            decodeFormats = null;
            characterSet = null;

            // Beeping is re-enabled on each resume, and stays on only while the ringer mode is
            // normal.
            playBeep = true;
            AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                playBeep = false;
            }
            // Creates the media player only when playBeep is true and no player exists yet.
            initBeepPlayer();
            vibrate = true;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 获取单据
     */
    final void requestDocSummary(){
        // Hides the summary block and the refresh text before the request. DocSummaryObserver gets
        // the result on the main thread.
        docInfoLayout.setVisibility(View.GONE);
        refreshText.setVisibility(View.INVISIBLE);
        ApiClient.getApi().getList112005()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DocSummaryObserver(this));
    }

    /**
     * 获取扫码单据
     */
    final void loadScanDocCode() {
        // UserUtils.init returns the user id used in the key. Example: user "u1" with company "c9"
        // reads key "key_scan_doc_code_u1_c9".
        String userId = UserUtils.init(this);
        String companyId = SpUtils.getString("app_setting","key_company_select_id","");

        String key = "key_scan_doc_code_" + userId + "_" + companyId;
        String defaultValue = SpUtils.getString("app_setting",key, "");
        // A missing or empty saved value is sent as an empty string, never null.
        if(TextUtils.isEmpty(defaultValue)){
            defaultValue = "";
        }

        ApiClient.getApi().cartList(defaultValue)
                .retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CartCountCallback(this));
    }

    /**
     * 显示单据信息
     */
    void showDocInfo(String title, ScanTypeTwoDocInfoBean bean){
        // An empty title hides the title view and clears its text. Empty document code and date
        // are shown as blank.
        if(TextUtils.isEmpty(title)) {
            docTitleText.setVisibility(View.GONE);
            title = "";
        }else{
            docTitleText.setVisibility(View.VISIBLE);
        }
        docTitleText.setText(title);
        String docCode = bean.getDocCode();
        if(TextUtils.isEmpty(docCode)){
            docCode = "";
        }
        docCodeText.setText(docCode);
        String docDate = bean.getDocDate();
        if(TextUtils.isEmpty(docDate)){
            docDate = "";
        }
        docDateText.setText(docDate);

        List<SummaryListBean> results = bean.getSummaryList();
        // The summary rows are replaced only when the bean has a list, so a null list keeps the
        // rows already shown.
        if(results != null){
            if(summaryAdapter != null){
                summaryAdapter.setData(results);
            }
        }

        docInfoLayout.setVisibility(View.VISIBLE);

        String formId = bean.getFormId();
        int formType = bean.getFormType();
        // The detail click is wired only when both formId and docCode are present. Otherwise any
        // listener set by an earlier call stays in place.
        if(!TextUtils.isEmpty(formId) && !TextUtils.isEmpty(docCode)){
            docDetailLayout.setOnClickListener(new PlaceOrderDocClickListener(CaptureActivityPlaceOrder.this,formId,formType,docCode));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag makes sure the camera opens only once per surface, even if the callback is
        // registered again on a later resume.
        if (!surfaceReady) {
            surfaceReady = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated instead of opening a camera on a
        // destroyed surface.
        surfaceReady = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 112 restores the saved cart. Request 111 handles a submitted order. Both return
        // early on RESULT_OK, which skips the super call. Results that are not OK fall through to
        // the generic check below.
        switch(requestCode) {
            case 112:
                if(resultCode == RESULT_OK) {
                    restoreCart();

                    return;

                }

                break;
            case 111:{
                if(resultCode == RESULT_OK){
                    // After a successful order the cart is emptied both in memory and in
                    // preferences, and the panel is closed.
                    clearCart();

                    //隐藏列表
                    if(settleLayout != null){
                        if(settleLayout.getVisibility() == View.VISIBLE){
                            settleLayout.setVisibility(View.GONE);
                            settleText.setText("去结算");
                        }
                    }
                    if(data != null){


                        String formId = data.getStringExtra("formId");
                        int formType = data.getIntExtra("formType",0);
                        final String docCode = data.getStringExtra("docCode");
                        String message = data.getStringExtra("msg");
                        // Both formId and docCode are needed before the "查看单据" prompt can open the
                        // new document. A missing one only shows a toast.
                        if(TextUtils.isEmpty(formId)){
                            ToastUtils.show("功能号为空");
                            return;
                        }
                        if(TextUtils.isEmpty(docCode)){
                            ToastUtils.show("单据编号为空");
                            return;
                        }

                        // Confirming goes to RetrySubmitCallback with the returned form data.
                        // Cancel has no listener and only closes the dialog.
                        showAlertWithCancel(message,true, "查看单据",
                                new RetrySubmitCallback(this, formId, formType, docCode),true, "取消", null);

                    }else{
                        ToastUtils.show("回调信息为空");
                    }
                    return;
                }

            }
        }
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // Request 100 carries an image picked from the gallery, which is decoded for a QR
                // code.
                case 100: {
                    recognizeImageFromIntent(data);
                    break;
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private LinearLayout docDetailLayout;

    private LinearLayout docSearchLayout;


    /**
     * 相册选择回调 - 识别二维码
     *
     * @param data
     */
    private void recognizeImageFromIntent(Intent data) {
        try{
            // A null intent throws when its URI is read. The exception is printed here before any
            // dialog is shown.
            Uri uri = data.getData();
            recognizingDialog = new ProgressDialog(this);
            recognizingDialog.setMessage("正在识别...");
            recognizingDialog.setCancelable(false);
            recognizingDialog.show();
            PlaceOrderQrDecodeTask task = new PlaceOrderQrDecodeTask(this, uri);
            // Called from onActivityResult on the main thread, runOnUiThread runs the task at
            // once. The progress dialog is therefore shown before decoding starts.
            runOnUiThread(task);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点单提交
     */
    void submitOrder(String formId){
        // Only selected cart entries are sent. Each becomes one JSON product carrying the price
        // that matches purchaseMode.
        if(cartMap  == null){
            return;
        }
        JsonArray array = new JsonArray();
        Set<Map.Entry<String, GoodsSearchBean>> entries = cartMap.entrySet();
        for(Map.Entry<String, GoodsSearchBean> temp : entries){
            if(temp == null){
                continue;
            }
            GoodsSearchBean bean = temp.getValue();
            if(bean == null){
                continue;
            }
            if(!bean.isSelect()){
                continue;
            }
            String matCode = bean.getMatCode();
            String matName = bean.getMatName();
            String special = bean.getSpecial();
            double quantity = bean.getQuantity();
            String photoPathUrl = bean.getPhotoPathUrl();
            // Falls back to the stored photo path when no photo URL is set.
            if(TextUtils.isEmpty(photoPathUrl)){
                photoPathUrl = bean.getPhotoPath();
            }
            double discountPrice = bean.getDiscountPrice();
            double discount = bean.getDiscount();
            JsonObject product = new JsonObject();
            product.addProperty("matCode",matCode);
            product.addProperty("matName",matName);
            product.addProperty("special",special);
            product.addProperty("quantity",quantity);
            product.addProperty("photoPath",photoPathUrl);
            if(purchaseMode){
                double purchasePrice = bean.getPurchasePrice();
                product.addProperty("price",purchasePrice);
            }else{
                double salesPrice = bean.getSalesPrice();
                product.addProperty("price",salesPrice);
            }
            // A zero manual price or discount is sent as the string "0" instead of the number.
            if(discountPrice != 0){
                product.addProperty("manualPrice",discountPrice);
            }else{
                product.addProperty("manualPrice","0");
            }
            if(discount != 0){
                product.addProperty("discount",discount);
            }else{
                product.addProperty("discount","0");
            }

            String skuKeyList = bean.getSkuKeyList();
            String skuNameList = bean.getSkuNameList();
            // Variants are sent only when key and name lists are both non-empty and split into the
            // same number of parts. Example: keys "a;;b" with names "Red;;L" give skuId1 "a" with
            // skuName1 "Red", skip the empty middle pair, and give skuId3 "b" with skuName3 "L".
            // Positions beyond ten hit the default case and are dropped.
            if(!TextUtils.isEmpty(skuKeyList) && !TextUtils.isEmpty(skuNameList)){
                String[] skuKeyListArr = skuKeyList.split(";");
                String [] skuNameListArr = skuNameList.split(";");
                if(skuKeyListArr != null
                    && skuNameListArr != null
                    && skuKeyListArr.length > 0
                    && skuKeyListArr.length == skuNameListArr.length
                ){
                    for(int i =0 ; i < skuKeyListArr.length ; i++){
                        String skuId = skuKeyListArr[i];
                        String skuName = skuNameListArr[i];
                        if(TextUtils.isEmpty(skuId) || TextUtils.isEmpty(skuName)){
                            continue;
                        }

                        switch(i + 1){
                            case 1:
                                product.addProperty("skuId1",skuId);
                                product.addProperty("skuName1",skuName);
                                break;
                            case 2:
                                product.addProperty("skuId2",skuId);
                                product.addProperty("skuName2",skuName);

                                break;
                            case 3:
                                product.addProperty("skuId3",skuId);
                                product.addProperty("skuName3",skuName);

                                break;
                            case 4:
                                product.addProperty("skuId4",skuId);
                                product.addProperty("skuName4",skuName);

                                break;
                            case 5:
                                product.addProperty("skuId5",skuId);
                                product.addProperty("skuName5",skuName);

                                break;
                            case 6:
                                product.addProperty("skuId6",skuId);
                                product.addProperty("skuName6",skuName);

                                break;
                            case 7:
                                product.addProperty("skuId7",skuId);
                                product.addProperty("skuName7",skuName);

                                break;
                            case 8:
                                product.addProperty("skuId8",skuId);
                                product.addProperty("skuName8",skuName);

                                break;
                            case 9:
                                product.addProperty("skuId9",skuId);
                                product.addProperty("skuName9",skuName);

                                break;
                            case 10:
                                product.addProperty("skuId10",skuId);
                                product.addProperty("skuName10",skuName);
                                break;

                            default:
                                break;
                        }
                    }
                }
            }

            array.add(product);
        }
        // The reference fields are always sent as empty strings here. Only formId and the product
        // array vary.
        JsonObject params = new JsonObject();
        params.addProperty("formId", formId);
        params.add("carts", array);
        params.addProperty("refDocCode","");
        params.addProperty("refFormId","");
        params.addProperty("refFormType","");
        params.addProperty("refRowId","");
        // This loading dialog is cancelable, unlike the other ones, so the user can dismiss it
        // while the order posts.
        showLoading("正在下单，请稍后...",true);
        ApiClient.getApi().postCarts(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SubmitOrderObserver(this, formId));
    }

    /**
     * 商品输入
     */
    Dialog quantityDialog;
    /**
     * 名称
     */
    private TextView dialogNameText;
    /**
     * 名称标签
     */
    private TextView dialogNameLabel;
    /**
     * 规格型号
     */
    private TextView dialogSpecText;
    /**
     * 数量输入
     */
    EditText quantityEdit;
    /**
     * 金额输入
     */
    EditText priceEdit;
    /**
     * 关闭图标
     */
    private ImageView dialogClearIcon;
    /**
     * 确定按钮
     */
    private TextView dialogConfirmText;
    /**
     * 二维码信息
     */
    QrCodeInfoBean qrCodeInfo;

    /**
     * The product shown in the quantity dialog and added by addToCart. It must be set before
     * either is called, or the dialog opens without product data and addToCart returns without
     * adding.
     */
    GoodsDetailBean goodsDetail;


    /**
     * 显示商品录入弹窗
     */
    void showQuantityDialog(boolean isRef){
        // The view and most listeners are created once. The price field's enabled state comes from
        // the user setting, which overrides the earlier setEnabled(false).
        if(quantityDialog == null){
            View view = LayoutInflater.from(this).inflate(R.layout.goods_edit_layout,rootLayout,false);
            dialogNameText = (TextView) view.findViewById(R.id.dialog_name_text);
            dialogNameLabel = (TextView) view.findViewById(R.id.dialog_name_label);
            dialogSpecText = (TextView)view.findViewById(R.id.dialog_spec_text);
            quantityEdit = (EditText)view.findViewById(R.id.quantity_edit);
            priceEdit = view.findViewById(R.id.price_edit);
            priceEdit.setEnabled(false);
            dialogClearIcon = (ImageView)view.findViewById(R.id.dialog_close_icon);
            dialogClearIcon.setVisibility(View.GONE);
            quantityDialog = new Dialog(this);
            quantityDialog.setContentView(view);
            quantityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            quantityDialog.setCancelable(false);
            //弹窗关闭
            dialogClearIcon.setOnClickListener(new QuantityCloseClickListener(this));
            priceEdit.setEnabled(UserUtils.isPriceEditable());
            priceEdit.addTextChangedListener(new PriceWatcher(this));
            TextView priceMinusText = (TextView) view.findViewById(R.id.price_minus_text);
            priceMinusText.setOnClickListener(new PriceDecreaseClickListener(this));
            TextView priceAddText = (TextView) view.findViewById(R.id.price_add_text);
            priceAddText.setOnClickListener(new PriceIncreaseClickListener(this));
            quantityEdit.addTextChangedListener(new QuantityWatcher(this));
            TextView dialogCancelText = (TextView) view.findViewById(R.id.dialog_cancel_text);
            dialogCancelText.setOnClickListener(new QuantityCancelClickListener(this));
            dialogConfirmText = (TextView)view.findViewById(R.id.dialog_confirm_text);
        }
        // The confirm listener is replaced on every show, unlike the others that were set when the
        // dialog was built.
        dialogConfirmText.setOnClickListener(new QuantityConfirmClickListener(this));

        if(goodsDetail != null){
            String matName = goodsDetail.getMatName();
            if(!TextUtils.isEmpty(matName)){
                dialogNameText.setText(matName);
                dialogNameLabel.setText(matName);
            }
            String special = goodsDetail.getSpecial();
            if(!TextUtils.isEmpty(special)){
                dialogSpecText.setText(special);
            }
            double quantity = goodsDetail.getQuantity();
            // With isRef, a reference quantity parsed from refData replaces the product quantity.
            // Text that cannot be parsed keeps the product quantity.
            if(isRef && refData != null){
                String refDigitValue = refData.getRefDigitValue();
                if(!TextUtils.isEmpty(refDigitValue)){
                    try{
                        quantity = Double.valueOf(refDigitValue);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // A zero quantity shows as 1, the same default that addToCart uses.
            if(quantity == 0){
                quantity = 1;
            }
            // Rounds to two places and pads the text. Example: quantity 0 becomes 1 and shows
            // "1.00", and 2.5 shows "2.50".
            BigDecimal bigDecimal = new BigDecimal(quantity);
            bigDecimal = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP);//保留两位小数，并四舍五入
            quantity = bigDecimal.doubleValue();

            DecimalFormat df = new DecimalFormat("#0.00");
            String format = df.format(quantity);
            quantityEdit.setText(format);
            quantityEdit.setSelection(quantityEdit.getText().length());
            double price = goodsDetail.getPrice();
            // Built by string concatenation, so a price of 12 shows as "12.0", not in the
            // two-decimal form used for quantity.
            priceEdit.setText("" + price);
            priceEdit.setSelection(priceEdit.getText().length());
        }

        quantityDialog.show();
        // Applied after show so the visible window gets the new width, four fifths of the screen.
        adjustCommonDialogWidth(quantityDialog);
    }

    /**
     * 保存缓存
     */
    private void saveCart(){
        // Needs both the account and the company id, and writes nothing when either is empty.
        // Example: account "acct", company "c9" in sales mode saves to "acct_c9_order_cart_info".
        // Purchase mode uses "acct_c9_purchase_order_cart_info", so the two carts are kept apart.
        try {
            if(cartMap == null){
                return;
            }
            if(cartMap.size() < 0){
                return;
            }
            String userAccount = SpUtils.getString("app_setting","key_user_account","");
            String companyId = SpUtils.getString("app_setting","key_company_select_id","");
            if(TextUtils.isEmpty(userAccount)){
                return;
            }
            if(TextUtils.isEmpty(companyId)){
                return;
            }
            String defaultKey = userAccount +"_"+ companyId + "_order_cart_info";
            if(purchaseMode){
                defaultKey = userAccount +"_"+ companyId + "_purchase_order_cart_info";
            }
            // The whole map is stored, unselected entries included, so restoreCart brings back
            // selection state as well.
            String cartJsonStr = JsonUtils.gson.toJson(cartMap);
            if(TextUtils.isEmpty(cartJsonStr)){
                cartJsonStr = "";
            }

            SpUtils.putValue("app_setting",defaultKey, cartJsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean hasPending;
    /**
     * 加入购物车
     */
    final void addToCart(){
        try {
            // Without a product nothing is added, though the finally block still closes the
            // quantity dialog.
            if (goodsDetail == null) {
                return;
            }
            String matCode = goodsDetail.getMatCode();
            String matName = goodsDetail.getMatName();
            String special = goodsDetail.getSpecial();
            // Reads the quantity and price from goodsDetail, not from the dialog's text fields. A
            // zero quantity counts as 1.
            double quantity = goodsDetail.getQuantity();
            if(quantity == 0){
                quantity = 1;
            }
            double price = goodsDetail.getSalesPrice();
            if(purchaseMode){
                price = goodsDetail.getPurchasePrice();
            }
            String photoPath = goodsDetail.getPhotoUnid();
            if (cartMap == null) {
                cartMap = new HashMap<>();
            }
            boolean contains = false;
            // Adding a known material code adds to the existing quantity. Example: existing 2 plus
            // new 1 gives 3, and an existing 0 is replaced by the new quantity.
            if (cartMap.containsKey(matCode)) {
                GoodsSearchBean bean = cartMap.get(matCode);
                if (bean != null) {
                    double quantityTemp = bean.getQuantity();
                    if(quantityTemp == 0){
                        bean.setQuantity(quantity);
                    }else{
                        bean.setQuantity(quantityTemp + quantity);
                    }
                    cartMap.put(matCode, bean);
                    contains = true;
                }
            }
            if (!contains) {
                GoodsSearchBean bean = new GoodsSearchBean();
                bean.setMatCode(matCode);
                bean.setMatName(matName);
                bean.setSpecial(special);
                bean.setQuantity(quantity);
                bean.setPhotoPath(photoPath);
                bean.setPhotoPathUrl(photoPath);
                if(purchaseMode){
                    bean.setPurchasePrice(price);
                }else{
                    bean.setSalesPrice(price);
                }
                bean.setSelect(true);
                // A new item starts selected, with its discount price equal to the unit price and
                // discount 1.0. Totals are summed from the discount price, so an item added here
                // counts at full price.
                bean.setDiscountPrice(price);
                bean.setDiscount(1.0);

                cartMap.put(matCode, bean);
            }
            //保存缓存
            saveCart();
            //刷新列表
            updateCartTotals();
            ToastUtils.show("加入购物车成功！", Toast.LENGTH_SHORT);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(e.getMessage());
        } finally {
            // Runs on success, early return and failure alike, so the entry dialog never stays
            // open.
            if(quantityDialog != null){
                quantityDialog.dismiss();
            }
        }

    }

    /**
     * Writes an empty string under the same key as saveCart instead of removing it, and
     * restoreCart treats an empty value as no saved cart.
     */
    private void clearSavedCart(){
        try {
            String userAccount = SpUtils.getString("app_setting","key_user_account","");
            String companyId = SpUtils.getString("app_setting","key_company_select_id","");
            if(TextUtils.isEmpty(userAccount)){
                return;
            }
            if(TextUtils.isEmpty(companyId)){
                return;
            }
            String defaultKey = userAccount +"_"+ companyId + "_order_cart_info";
            if(purchaseMode){
                defaultKey = userAccount +"_"+ companyId + "_purchase_order_cart_info";
            }
            SpUtils.putValue("app_setting",defaultKey, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a row's edited bean back into the cart. An empty material code is refused with a
     * toast and the cart is unchanged.
     */
    void setCartItem(GoodsSearchBean bean){
        if(bean == null){
            return;
        }
        String matCode = bean.getMatCode();
        if(TextUtils.isEmpty(matCode)){
            ToastUtils.show("修改失败：商品编号为空！请联系客服人员");
            return;
        }
        if (cartMap == null) {
            cartMap = new HashMap<>();
        }
        // Zero quantity deletes the entry. Any other quantity stores the bean under its code,
        // replacing an existing one.
        if(bean.getQuantity() == 0){
            if (cartMap.containsKey(matCode)) {
                //移除商品
                cartMap.remove(matCode);
            }
        }else{
            //加入购物车
            if (cartMap.containsKey(matCode)) {
                //替换商品
                cartMap.remove(matCode);
                cartMap.put(matCode, bean);
            }else{
                cartMap.put(matCode, bean);
            }
        }
        //计算选择总额
        updateCartTotals();
        //保存缓存
        saveCart();
    }

    /**
     * 加载商品目录
     */
    void loadGoodsByCode(String code){
        // A null code is sent as an empty string. Purchase mode calls the overload with an extra
        // fixed argument. PlaceOrderTypeCallback handles the answer on the main thread.
        try {
            if(TextUtils.isEmpty(code)){
                code = "";
            }
            showLoading("正在加载，请稍后...",false);
            (purchaseMode ? ApiClient.getApi().getRefFormIds(code,"130301") : ApiClient.getApi().getRefFormIds(code))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(new PlaceOrderTypeCallback(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the dialog to four fifths of the screen width. The multiply runs before the integer
     * divide, so a 1080 px screen gives 864 px.
     */
    private void adjustCommonDialogWidth(Dialog dialog) {
        if (dialog != null) {
            try {
                // 获取对话框窗口
                Window window = dialog.getWindow();

                if (window != null) {

                    // 获取窗口参数
                    WindowManager.LayoutParams layoutParams = window.getAttributes();

                    // 获取当前屏幕宽度
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;

                    // 设置对话框宽度为屏幕宽度的 4/5
                    layoutParams.width = (screenWidth * 4) / 5;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度为 WRAP_CONTENT

                    // 应用新的布局参数
                    window.setAttributes(layoutParams);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 控制弹窗宽度
     */
    private void adjustDialogWidth() {
        // 获取当前屏幕的宽度
        try {
            // Only affects the shared commonDialog, which gets three quarters of the width.
            // Example: 1080 px gives 810 px.
            if (commonDialog == null) {
                return;
            }
            Window window = commonDialog.getWindow();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams params = window.getAttributes();

            // 获取屏幕宽度
            int screenWidth = getResources().getDisplayMetrics().widthPixels;

            // 设置弹窗宽度为屏幕宽度的 3/4
            params.width = (screenWidth * 3) / 4;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 保持高度为 WRAP_CONTENT

            // 更新窗口属性
            window.setAttributes(params);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 创建单据相关
     */
    Dialog inventoryDialog;
    CreateInventoryAdapter inventoryAdapter;

    List<CreateInventoryBean> inventoryItems;

    ArrayList<CreateInventoryBean> inventoryList;

    /**
     * Creates the full-screen dialog once. Each call reloads the adapter from inventoryList, so
     * callers fill that list before calling.
     */
    final Dialog getInventoryDialog(){
        if(inventoryDialog == null){
            inventoryDialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.inventory_dialog_layout,rootLayout,false);
            inventoryDialog.setContentView(view);
            inventoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            inventoryDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
            View closeIcon = view.findViewById(R.id.inventory_close_icon);
            closeIcon.setOnClickListener(new InventoryCloseClickListener(this));
            inventoryAdapter = new CreateInventoryAdapter(this);
            inventoryAdapter.setOnCreateClickListener(new CreateInventoryClickListener(this));
            RecyclerView recyclerView = view.findViewById(R.id.inventory_recycle_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(inventoryAdapter);
        }
        if(inventoryAdapter != null){
            inventoryAdapter.setData(inventoryList);
        }
        return inventoryDialog;
    }

    /**
     * totalPrice：已选商品折后总金额
     */
    private void updateCartTotals() {


        // Counts selected entries with a non-zero quantity and sums discount price times quantity.
        // Example: rows at 12.5 x 2 and 3.0 x 1 give 28.0, shown as "¥28.00", and a count of 2.
        double totalPrice = 0.0;
        int itemCount = 0;

        // 遍历购物车计算已选商品总金额
        if (cartMap != null && cartMap.size() > 0) {
            for (Map.Entry<String, GoodsSearchBean> entry : cartMap.entrySet()) {
                if (entry == null) {
                    continue;
                }
                GoodsSearchBean value = entry.getValue();
                if (value == null) {
                    continue;
                }
                double quantity = value.getQuantity();
                if (quantity == 0) {
                    continue;
                }
                if (!value.isSelect()) {
                    continue;
                }
                itemCount++;
                double salesPrice = value.getSalesPrice();
                if(purchaseMode){
                    salesPrice = value.getPurchasePrice();
                }
                totalPrice = value.getDiscountPrice() * quantity + totalPrice;
            }
        } else {
            // An empty cart also clears the settle rows, so the panel cannot show goods that are
            // no longer in the map.
            if(goodsList == null){
                goodsList = new ArrayList<>();
            }
            goodsList.clear();
            if(cartAdapter != null){
                cartAdapter.refresh(goodsList,-1);
            }
        }

        selectedCountText.setText("已选"+itemCount+"项");

        // This label shows the number of selected items, not the sum of their quantities.
        selectedQuantityText.setText(""+itemCount);
        BigDecimal bigDecimal = new BigDecimal(totalPrice);
        bigDecimal = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP);//保留两位小数，并四舍五入
        double value = bigDecimal.doubleValue();

        DecimalFormat df = new DecimalFormat("#0.00");
        String format = df.format(value);

        totalPriceText.setText("¥"+format);
    }

    /**
     * 重新开始扫码
     */
    final void restartScan(){
        // Stops and drops the current handler, then reruns the resume path so the camera reopens
        // with a fresh handler.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
        }
        captureHandler = null;
        onResume();
    }

    private boolean scanPaused;
    private int pendingIndex;

    /**
     * 更新数量和金额
     */
    boolean editPending;
    /**
     * Set when a row's quantity changes and consumed by onMeasureFinished. The index points into
     * goodsList and is -1 when no row is waiting.
     */
    int editIndex;

    /**
     * 折扣变化 (DiscountChangeListener)
     */
    boolean discountPending;
    int discountIndex;

    /**
     * 优惠金额变化 (DiscountPriceListener)
     */
    boolean discountPricePending;
    int discountPriceIndex;

    private void restoreCart() {
        // Reads the JSON under the same key saveCart uses. Anything that is not a JSON object
        // throws and is caught.
        try {
            String userAccount = SpUtils.getString("app_setting","key_user_account","");
            String companyId = SpUtils.getString("app_setting","key_company_select_id","");
            if(TextUtils.isEmpty(userAccount)){
                return;
            }
            if(TextUtils.isEmpty(companyId)){
                return;
            }
            String defaultKey = userAccount +"_"+ companyId + "_order_cart_info";
            if(purchaseMode){
                defaultKey = userAccount +"_"+ companyId + "_purchase_order_cart_info";
            }
            String cartJsonStr = SpUtils.getString("app_setting",defaultKey, "");
            if(TextUtils.isEmpty(cartJsonStr)){
                return;
            }
            JsonElement parse = JsonUtils.parse(cartJsonStr);
            JsonObject jsonObject = parse.getAsJsonObject();

            Map<String, GoodsSearchBean> map = JsonUtils.gson.fromJson(jsonObject, new GoodsSearchMapToken(CaptureActivityPlaceOrder.this).getType());
            // The current cart is replaced only when the stored map has entries, so a stored "{}"
            // leaves the cart as it is.
            if(map != null && map.size() > 0){
                cartMap.clear();
                cartMap.putAll(map);
                updateCartTotals();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Result decodeQrFromUri(Uri imageUri) {
        // Returns null for a null URI and for any image where no valid QR code is found, so
        // callers must check the result.
        Result rawResult = null;
        if (imageUri == null) {
            return rawResult;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码
        // Loads a downsampled bitmap, with 500 and 500 passed as the target size, and keeps it in
        // scanBitmap.
        scanBitmap = BitmapDecoder.decodeSampledBitmap(this, imageUri, 500, 500);
        BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
        // The hybrid binarizer turns the luminance data into the black and white matrix that
        // QRCodeReader reads. The hints give the text encoding as UTF-8.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            rawResult = reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }

        return  rawResult;
    }

    /**
     * Registering the listener is what routes keyboard hides to onMeasureFinished.
     */
    private View inflateMeasuredLayout(int resourceId) {
        MeasuredLayout rootLayout = new MeasuredLayout(this, null, resourceId);
        rootLayout.setOnKeyboardHideListener(this);
        return rootLayout;
    }

    private void openCamera(SurfaceHolder surfaceHolder) {
        // 打开摄像头，失败则不创建解码处理器
        try {
            // If the driver fails to open, no handler is created and scanning stays idle until the
            // next resume or surface creation.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }

        // An existing handler is kept, so opening again without clearing the field does not start
        // a second decoder.
        if (captureHandler == null) {
            captureHandler = new PlaceOrderCaptureHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * Runs for each decoded frame. It beeps and vibrates first, then routes the text by its
     * prefix.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // 播放音频
        playBeepAndVibrate();

        // 获取扫描结果
        String resultString = result.getText();
        if (TextUtils.isEmpty(resultString)) {
            // 未扫描到结果
            Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
        } else {
            if (resultString.startsWith("1001")) {
                try {
                    String apiBaseUrl = AppConfig.apiBaseUrl;
                    if(TextUtils.isEmpty(apiBaseUrl)){
                        return;
                    }
                    if(apiBaseUrl.startsWith("http:")){
                        apiBaseUrl = apiBaseUrl.substring("http:".length());
                    }
                    if(apiBaseUrl.startsWith("https:")){
                        apiBaseUrl = apiBaseUrl.substring("https:".length());
                    }
                    if(!TextUtils.isEmpty(apiBaseUrl) && apiBaseUrl.startsWith("//")){
                        apiBaseUrl = apiBaseUrl.substring("//".length());
                    }
                    String companyId = SpUtils.getString("app_setting","key_company_select_id", "");

                    String url = "ws://"+apiBaseUrl+"/ws/qrLogin/"+companyId+"/"+resultString+"/1";

                    LogUtils.d("CaptureActivityScan", "connect url : " + url);
                    ScanClient client = new ScanClient(new URI(url));
                    client.setOnHideProgressListener(new PlaceOrderRefreshListener(this));
                    client.setOnShowAlertDialogListener(new PlaceOrderResultCallback(this,client,resultString));
                    client.connect();
                    showLoading("正在加载，请稍后...",false);
                    // Posts PlaceOrderRestartRunnable on the back icon's handler after 2 * 60 *
                    // 1000 = 120000 ms, two minutes.
                    backIcon.postDelayed(new PlaceOrderRestartRunnable(this),2 *60 *1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("qr_scan_result", resultString);
                System.out.println("sssssssssssssssss scan 0 = " + resultString);
                resultIntent.putExtras(bundle);
                // The decoded text is returned under "qr_scan_result".
                setResult(RESULT_OK, resultIntent);

                // With no mode chosen, the code is not submitted. The mode dialog opens and
                // scanning restarts with a new handler.
                if(scanMode == 0){
                    //切换模式
                    showModeDialog();
                    captureHandler = null;
                    onResume();
                }else{
                    submitQrCode(resultString);
                }
            }
        }
    }

    /**
     * Sends only the scanned text. Form and reference fields go as empty strings, and
     * QrCodeInfoCallback handles the answer.
     */
    void submitQrCode(String resultString){
        showLoading("正在处理，请稍后...",false);
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("qrCode",resultString);
        String userId = UserUtils.init(this);
        String companyId = SpUtils.getString("app_setting","key_company_select_id","");

        jsonBody.addProperty("formId","");
        jsonBody.addProperty("refFormId","");
        jsonBody.addProperty("refDocCode","");
        jsonBody.addProperty("refFormType","");
        ApiClient.getApi().qrScan(jsonBody)
                .retryWhen(new AutoReconnector(3,3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new QrCodeInfoCallback(this));
    }

    /**
     * 打开单据
     */
    protected void openDocDetail(String formId, int formType, String docCode,Map<String,String> map,boolean isReplaceCaller){
        // An empty form id does nothing. A form the user may not open gets a toast and no
        // navigation.
        if(TextUtils.isEmpty(formId)){
            return;
        }
        if(!PermissionUtil.isAllowed(formId)){
            ToastUtils.show("抱歉！您没有权限查看该页面。");
            return;
        }
        // Form type 38 opens directly through FormNavigator with string extras. The optional map
        // is added as "otherInfo" only when given.
        if(formType == 38){
            Map extras = new HashMap<>();
            extras.put("formId",formId);
            extras.put("menuName","");
            extras.put("formType",""+formType);
            extras.put("docCode",docCode);
            if(map !=null){
                extras.put("otherInfo",map);
            }
            FormNavigator.openForm(this,extras);
            return;
        }
        //打开该功能号详情
        ApiClient.getApi().existsFormid(formId)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OpenFormCallback(this,isReplaceCaller,formId,map,docCode));
    }

    private void playBeepAndVibrate() {
        // The beep needs both the setting and a prepared player. The vibration lasts 200 ms
        // whenever vibrate is set.
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }

        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    private void initBeepPlayer() {
        // The player is built once, and only while beeping is allowed. If a later resume allows
        // beeping again, the existing player is reused.
        if (playBeep && beepPlayer == null) {
            // Use the media volume stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                // The asset descriptor is closed once the data source is set, and the volume is
                // fixed at ten percent on both channels.
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                // If loading fails, the player is cleared so playBeepAndVibrate skips the beep
                // instead of calling an unprepared player.
                beepPlayer = null;
            }
        }
    }

    /**
     * 音频播放完毕回调
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new PlaceOrderPlaybackCompletionListener(this);

    /**
     * 保存二维码记录
     */
    private void saveQrCode(final String qrCode, String displayCode){
        // Saves only when the last QR info carries a code to store. That code is sent together
        // with the scanned code and its display text.
        try {
            if(qrCodeInfo == null){
                return;
            }
            String needQrCode = qrCodeInfo.getQrCode();
            //需要保存的二维码
            if(TextUtils.isEmpty(needQrCode)){
                return;
            }
            showLoading("正在保存，请稍后...",false);


            ApiClient.getApi().saveQrCode(needQrCode,qrCode,displayCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SaveDocumentCallback(this,qrCode,displayCode));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after the early returns as well, so scanning always restarts
            // with a new handler, whether or not a save request was sent.
            captureHandler = null;
            onResume();
        }
    }

    private void onSaveQrCode(String qrCode, String displayCode){
        saveQrCode(qrCode, displayCode);
    }



    protected void showAlert(String message, boolean cancelAble) {
        // A plain notice: title "提示", no cancel button, and a confirm listener that may be null.
        showAlertWithConfirm(message, cancelAble, null);
    }

    protected void showAlertWithConfirm(String message, boolean cancelAble, CommonDialog.ConfirmListener confirmListener) {
        showConfirmDialog("提示", message, cancelAble, confirmListener, false);
    }

    protected void showConfirmDialog(String title,String message, boolean cancelAble, CommonDialog.ConfirmListener confirmListener,boolean cancelVisible) {
        // The state value records that the dialog was just created and shown, so the show after
        // reconfiguring is skipped for a new dialog and used for a reused one.
        int state = 0x00;
        try {
            if (commonDialog == null) {
                commonDialog = new CommonDialog(this);
                state = 0x01;
                commonDialog.show();
            }
            commonDialog.setTitleText(title);
            commonDialog.setConfirmText("确定");
            commonDialog.setOnConfirmClickListener(confirmListener);
            commonDialog.setCancelVisible(cancelVisible);
            commonDialog.setCancelText("取消");
            // Clears any cancel listener left by showConfirmDialogFull, because the dialog object
            // is shared.
            commonDialog.setOnCancelClickListener(null);
            commonDialog.setDialogCancelable(cancelAble);
            commonDialog.setMessage(message);

            if(state == 0x00){
                commonDialog.show();
            }
            adjustDialogWidth();
        } catch (Exception e) {
            e.printStackTrace();
            // If the dialog cannot be shown, the message still reaches the user as a toast.
            ToastUtils.show(message);
        }
    }

    protected void showAlertWithCancel(String message, boolean cancelAble,String confirmText, CommonDialog.ConfirmListener confirmListener,boolean cancelVisible,String cancelText,CommonDialog.CancelListener cancelListener) {
        showConfirmDialogFull("提示", message, cancelAble, confirmListener, confirmText,cancelVisible,cancelText,cancelListener);
    }

    protected void showConfirmDialogFull(String title,String message, boolean cancelAble, CommonDialog.ConfirmListener confirmListener, String confirmText,boolean cancelVisible,String cancelText,CommonDialog.CancelListener cancelListener) {
        int state = 0x00;
        try {
            if (commonDialog == null) {
                commonDialog = new CommonDialog(this);
                state = 0x01;
                commonDialog.show();
            }
            commonDialog.setTitleText(title);
            commonDialog.setConfirmText(confirmText);
            commonDialog.setOnConfirmClickListener(confirmListener);
            // The cancel text is set only when the button is visible, so a hidden button keeps its
            // old label.
            if(cancelVisible){
                commonDialog.setCancelText(cancelText);
            }
            commonDialog.setOnCancelClickListener(cancelListener);
            commonDialog.setCancelVisible(cancelVisible);
            commonDialog.setDialogCancelable(cancelAble);
            commonDialog.setMessage(message);

            // Same show logic as showConfirmDialog: a new dialog was already shown, and a reused
            // one is shown after its texts and listeners change.
            if(state == 0x00){
                commonDialog.show();
            }
            adjustDialogWidth();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(message);
        }
    }


}
