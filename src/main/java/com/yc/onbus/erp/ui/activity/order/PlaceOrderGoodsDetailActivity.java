/*
 * An Android screen that shows one goods item and lets the user add it to a cart kept in
 * preferences or order it directly. loadData reads the intent extras, binds the views and sets up
 * the description WebView; initView then either fetches the item by code from the server (when
 * opened from the cart or from goods search) or shows the detail bean passed in the intent. A
 * quantity dialog is built once and reused: it fills in price and quantity and, when SKUs are
 * enabled, preselects SKU ids. Choosing SKUs triggers a server lookup whose result, held in
 * skuListData, is turned into currentGoods. Cart entries are keyed by material code plus the
 * selected SKU ids, and the whole map is saved as JSON under a key built from the account, the
 * company and the mode.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.bean.GoodsDetailBean;
import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.bean.RefDataBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.SkuBean;
import com.yc.onbus.erp.bean.SkuListBean;
import com.yc.onbus.erp.bean.SkuMatCodeBean;
import com.yc.onbus.erp.bean.SkuSetBean;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.CreateInventoryAdapter;
import com.yc.onbus.erp.ui.adapter.PlaceOrderSkuAdapter;
import com.yc.onbus.erp.ui.adapter.RefProductListAdapter;
import com.yc.onbus.erp.ui.adapter.BannerImageAdapter;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下单商品详情
 */
public class PlaceOrderGoodsDetailActivity extends BaseActivity{

    /**
     * Parent used when inflating this screen's dialogs, and the host the WebView's fullscreen
     * (video) view is added to and removed from.
     */
    private FrameLayout fullscreenContainer;

    //返回按钮
    private ImageView backButton;
    //标题
    private TextView titleView;
    //确认按钮
    TextView confirmButton;

    //商品图片
    private Banner imageBanner;

    //商品编码名称
    private TextView matCodeView;
    /**
     * Receives the material name in bindGoodsDetail, the same value matNameView and the title
     * receive.
     */
    private TextView goodsNameView;
    private TextView matNameView;
    //价格
    private TextView priceView;
    private TextView unitView;
    /**
     * Shows the goods detail's special text, and only when that text is non-empty.
     */
    private TextView specialView;
    //评论数
    private TextView reviewCountView;
    /**
     * Renders the HTML description. It is paused, resumed and destroyed along with the activity's
     * own lifecycle.
     */
    private WebView descriptionWebView;
    /**
     * Kept as a field because it holds the fullscreen custom view between onShowCustomView and
     * onHideCustomView.
     */
    private FullscreenChromeClient chromeClient;

    //加入购物车
    private TextView addToCartButton;
    //立即购买
    private TextView buyNowButton;
    //底部
    private LinearLayout bottomBar;

    /**
     * Tab selection is handled by a GoodsDetailTabSelectedListener built with this activity in
     * loadData.
     */
    private TabLayout tabLayout7;
    LinearLayout leftBar;
    LinearLayout rightBar;

    //引用数据源
    RefDataBean refData;
    //引用行
    String rowId;
    //输入的数字
    String digitValue;
    /**
     * True until the quantity dialog is filled for the first time. While it is true, the quantity
     * passed in through the intent digit overrides the detail's own quantity.
     */
    private boolean firstLoad;
    //采购模式
    boolean purchaseMode;

    //点击加入购物车
    private View.OnClickListener leftClickListener = new ShowDialogClickListener(this);

    //立即购买
    private View.OnClickListener rightClickListener = new ScanFormClickListener(this);

    /**
     * Built lazily on the first getQuantityDialog call and then reused, so the views found inside
     * it stay valid for later calls.
     */
    Dialog quantityDialog;
    private ImageView photoView;
    private ImageView closeView;
    private TextView dialogNameView;
    private TextView currencyView;
    /**
     * Editable only when UserUtils.getPriceEditMode() returns 1; prepareCurrentGoods disables it
     * again in every case.
     */
    EditText priceEdit;
    /**
     * Holds the quantity, always written with two decimals by the code here, for example 3 becomes
     * "3.00".
     */
    EditText quantityEdit;
    private TextView decreaseButton;
    private TextView increaseButton;
    /**
     * Shows the selected SKU names separated by spaces, set in showSelectedSkus.
     */
    TextView skuText;
    private RecyclerView skuRecyclerView;
    /**
     * Created only if goodsDetail has SKU parameters enabled when the quantity dialog is first
     * built. Otherwise it stays null.
     */
    PlaceOrderSkuAdapter skuAdapter;
    //选择的SKU
    List<Integer> selectedSkuIds;

    /**
     * Built once by adjustDialogWidth, which initView calls, and bound to inventoryList.
     */
    Dialog createInventoryDialog;
    //创建库存
    private CreateInventoryAdapter createInventoryAdapter;
    //商品详情数据
    GoodsDetailBean goodsDetail;
    //库存列表
    List<CreateInventoryBean> inventoryList;
    //sku数据
    SkuListBean skuListData;
    //当前商品
    GoodsSearchBean currentGoods;
    //行项目
    List<JsonElement> jsonElements;

    //引用单据弹出框
    Dialog refProductDialog;
    private TextView refTitleView;
    private RecyclerView refProductRecycler;
    /**
     * Replaced with a new adapter on each getRefProductDialog call.
     */
    private RefProductListAdapter refProductAdapter;

    //购物车数据
    private Map<String, GoodsSearchBean> cartMap;
    //是否来自购物车
    boolean fromShoppingCart;
    //是否来自商品搜索
    boolean fromGoodsSearch;

    /**
     * Must run before initView. It resets state, reads the extras ("goods_detail_bean",
     * "is_purchase_mode", "row_id", "digit", the source flags and "record_map") and wires up the
     * views and the WebView.
     */
    @Override
    public void loadData() {
        // A fresh map, so the cart here holds only what arrives in the "record_map" extra. Entries
        // added later are written back through saveCartCache.
        cartMap = new HashMap<String, GoodsSearchBean>();
        //是否来自购物车
        fromShoppingCart = false;
        //是否来自商品搜索
        fromGoodsSearch = false;
        //商品详情
        goodsDetail = null;
        //当前商品
        currentGoods = null;
        //商品详情
        goodsDetail = getIntent().getParcelableExtra("goods_detail_bean");
        //采购模式
        purchaseMode = getIntent().getBooleanExtra("is_purchase_mode", false);
        //库存列表
        inventoryList = new ArrayList<CreateInventoryBean>();
        //引用数据源
        refData = null;
        //引用行
        rowId = "";
        // getStringExtra returns null when the extra is absent, replacing the "" set just above.
        // submitOrder turns null or empty into "".
        rowId = getIntent().getStringExtra("row_id");
        //输入的数字
        digitValue = "";
        // May be null as well. getQuantityDialog checks it with TextUtils.isEmpty before parsing.
        digitValue = getIntent().getStringExtra("digit");
        //首次加载
        firstLoad = true;
        //是否来自购物车
        fromShoppingCart = getIntent().getBooleanExtra("is_from_shopping_cart", false);
        //是否来自商品搜索
        fromGoodsSearch = getIntent().getBooleanExtra("is_from_goods_search", false);
        //购物车数据
        if (getIntent().getSerializableExtra("record_map") != null) {
            // Unchecked cast of the serialized extra. Its entries are copied into cartMap, so the
            // map owned by the intent is not kept.
            Map<String, GoodsSearchBean> map = (Map<String, GoodsSearchBean>) getIntent().getSerializableExtra("record_map");
            if (map != null) {
                cartMap.putAll(map);
            }
        }
        fullscreenContainer = findViewById(R.id.fullscreen_container);

        //返回按钮
        backButton = findViewById(R.id.iv_back);
        // The activity is itself the listener. onClick finishes the screen for this view's id.
        backButton.setOnClickListener(this);
        goodsNameView = findViewById(R.id.tv_product_label);

        //商品图片
        imageBanner = findViewById(R.id.tv_product_image);

        //商品编码名称
        matCodeView = findViewById(R.id.tv_product_code);
        matNameView = findViewById(R.id.tv_product_name);
        //价格
        priceView = findViewById(R.id.tv_product_price);
        unitView = findViewById(R.id.tv_product_unit);
        titleView = findViewById(R.id.tv_product_title);
        specialView = findViewById(R.id.tv_product_place_producing);
        //评论数
        reviewCountView = findViewById(R.id.tv_product_review_count);
        //加入购物车
        addToCartButton = findViewById(R.id.btn_add_to_cart);
        // Opens the add-to-cart flow through ShowDialogClickListener.
        addToCartButton.setOnClickListener(leftClickListener);
        //立即购买
        buyNowButton = findViewById(R.id.btn_by_now);
        // The buy-now button is handled by ScanFormClickListener, built with this activity.
        buyNowButton.setOnClickListener(rightClickListener);

        tabLayout7 = findViewById(R.id.tabLayout7);
        leftBar = findViewById(R.id.linearLayout);
        rightBar = findViewById(R.id.tv_product_unit2);
        //底部
        bottomBar = findViewById(R.id.layout_bottom);
        // When opened from the shopping cart, the add-to-cart and buy-now bar is hidden, so the
        // screen only displays the item.
        if (fromShoppingCart) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }

        descriptionWebView = findViewById(R.id.wv_product_of_web);
        WebSettings descriptionWebViewSettings = descriptionWebView.getSettings();
        // JavaScript is on so that scripted HTML in the description can run. File and content
        // access are turned off on the lines below.
        descriptionWebViewSettings.setJavaScriptEnabled(true);
        descriptionWebViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        descriptionWebViewSettings.setPluginState(WebSettings.PluginState.ON);
        descriptionWebViewSettings.setAllowFileAccess(false);
        descriptionWebViewSettings.setAllowContentAccess(false);
        // Overview mode together with the wide viewport fits wide description pages to the screen
        // width.
        descriptionWebViewSettings.setLoadWithOverviewMode(true);
        descriptionWebViewSettings.setUseWideViewPort(true);
        // The next setCacheMode call replaces this value, so LOAD_DEFAULT is the mode in effect.
        descriptionWebViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //缓存的模式
        descriptionWebViewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The chrome client moves video into fullscreenContainer and rotates the screen; the view
        // client keeps link navigation inside this WebView.
        chromeClient = new FullscreenChromeClient();
        UrlOverrideWebViewClient webViewClient = new UrlOverrideWebViewClient();
        descriptionWebView.setWebChromeClient(chromeClient);
        descriptionWebView.setWebViewClient(webViewClient);
        // Registered at the end of loadData, after the bars the listener may use have been found.
        tabLayout7.addOnTabSelectedListener(new GoodsDetailTabSelectedListener(this));
    }

    /**
     * Runs after loadData. It builds the create-inventory dialog, then fills the page either from
     * the server or from the intent bean.
     */
    @Override
    public void initView() {
        //创建库存弹出框
        adjustDialogWidth();

        // From the cart or from search, only a "matCode" extra is used. The full detail is
        // fetched, and GoodsDetailCallback handles the result.
        if (fromShoppingCart || fromGoodsSearch) {
            //商品编码
            String matCode = getIntent().getStringExtra("matCode");
            //加载商品
            if (!TextUtils.isEmpty(matCode)) {
                // Skipped when the code is empty, so the page then stays unfilled.
                loadGoodsByCode(matCode);
            }
        } else {
            // Default path: the detail bean from the intent is already complete, so it is shown
            // without a request.
            bindGoodsDetail();
        }
    }

    @Override
    public int getLayoutId() {
        return 2131493011;
    }

    /**
     * 显示商品弹出框
     * @param submit 1 直接下单，其他 添加购物车
     */
    void showQuantityDialog(int submit) {

        // Only 1 means ordering directly; any other value, including 0 or negative, means add to
        // cart. The flag reaches the confirm listener.
        if (submit == 1) {
            getQuantityDialog(true).show();
        } else {
            getQuantityDialog(false).show();
        }
    }

    /**
     * 加入购物车
     */
    void addToCart(List<SkuSetBean> skuParameterList) {
        // Stores currentGoods, the goods resolved from the selected SKUs, under its cart key. It
        // does nothing when no goods has been resolved yet.
        try {
            if (currentGoods == null) {
                return;
            }
            // Guard kept, although loadData always creates the map.
            if (cartMap == null) {
                cartMap = new HashMap<String, GoodsSearchBean>();
            }
            String matCode = currentGoods.getMatCode();
            // Key example: matCode "A01" with selected ids 12 and 35 in group order gives
            // "A01_12;35". With no selected ids, the key is just "A01".
            String skuKeyList = buildSkuKey(skuParameterList);
            if (!TextUtils.isEmpty(skuKeyList)) {
                matCode = matCode + "_" + skuKeyList;
            }
            GoodsSearchBean cartGoods = null;
            // If the item already exists, only its quantity is updated and its other fields stay
            // as saved. Otherwise the currentGoods object itself is stored.
            if (!TextUtils.isEmpty(matCode) && cartMap.containsKey(matCode)) {
                cartGoods = cartMap.get(matCode);
                if (cartGoods != null) {
                    cartGoods.setQuantity(currentGoods.getQuantity());
                    cartMap.put(matCode, cartGoods);
                }
            } else {
                // Stores a reference to currentGoods, not a copy, so later changes to currentGoods
                // show up in this entry.
                cartMap.put(matCode, currentGoods);
            }

            //保存购物车信息到缓存中
            saveCartCache();
            // Success is reported before finishing. RESULT_OK tells the caller the cart has
            // changed.
            ToastUtils.showWithDuration("加入购物车成功！", Toast.LENGTH_SHORT);
            setResult(RESULT_OK);
            finish();
        }catch (Exception e){
            // Any failure is shown as a toast with the exception message, and the screen stays
            // open.
            e.printStackTrace();
            ToastUtils.show(e.getMessage());
        }
    }

    /**
     * 保存购物车信息到缓存中
     */
    private void saveCartCache() {
        try {
            if (cartMap == null || cartMap.size() < 0) {
                return;
            }
            // Both values come from the "app_setting" preferences. With either one empty, nothing
            // is saved.
            String account = SpUtils.getString("app_setting", "key_user_account", "");
            String selectedId = SpUtils.getString("app_setting", "key_company_select_id", "");
            if (TextUtils.isEmpty(account)) {
                return;
            }
            if (TextUtils.isEmpty(selectedId)) {
                return;
            }
            // Example: account "u1" and company "c9" give "u1_c9_order_cart_info", or
            // "u1_c9_purchase_order_cart_info" in purchase mode, so the two carts never share a
            // key.
            String key = account + "_" + selectedId + "_order_cart_info";
            if (purchaseMode) {
                key = account + "_" + selectedId + "_purchase_order_cart_info";
            }
            // The whole map is serialized and overwrites whatever JSON was stored under the key
            // before.
            String json = JsonUtils.gson.toJson(cartMap);
            // An empty JSON string is stored as "".
            SpUtils.put("app_setting", key, TextUtils.isEmpty(json) ? "" : json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 显示商品弹出框
     */
    Dialog getQuantityDialog(boolean submit) {
        // The views are inflated and the fixed listeners are attached only on the first call.
        // Later calls reuse them and only refresh the content below.
        if (quantityDialog == null) {
            quantityDialog = new Dialog(this);
            // The container supplies layout parameters, but attachToRoot is false, so the view
            // goes into the dialog, not into the page.
            View view = LayoutInflater.from(this).inflate(R.layout.product_dialog, fullscreenContainer, false);
            quantityDialog.setContentView(view);
            // A transparent background and a MATCH_PARENT window let the dialog layout draw its
            // own full-screen panel.
            quantityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            quantityDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            //选中的SKU
            skuText = view.findViewById(R.id.tv_product_sku_value);
            //商品图片
            photoView = view.findViewById(R.id.iv_goods);
            //关闭
            closeView = view.findViewById(R.id.iv_close);
            //商品名称
            dialogNameView = view.findViewById(R.id.tv_name);
            //价格
            priceEdit = view.findViewById(R.id.et_price);
            //币种符号
            currencyView = view.findViewById(R.id.tv_currency);
            //-
            decreaseButton = view.findViewById(R.id.tv_sub);
            //+
            increaseButton = view.findViewById(R.id.tv_add);
            //确认
            confirmButton = view.findViewById(R.id.btn_confirm);
            // The label is the same for both submit values; the difference between them is handled
            // by the confirm listener.
            confirmButton.setText("加入购物车");

            //商品数量
            quantityEdit = view.findViewById(R.id.et_number);
            //SKU列表
            skuRecyclerView = view.findViewById(R.id.rv_product_sku_list);
            //查看是否启用sku
            if (goodsDetail != null && goodsDetail.isStartupSkuParameters()) {
                // The SKU list and skuAdapter exist only when SKUs are enabled. Later code that
                // calls skuAdapter depends on this branch having run.
                skuRecyclerView.setVisibility(View.VISIBLE);
                skuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                skuAdapter = new PlaceOrderSkuAdapter(this);
                skuRecyclerView.setAdapter(skuAdapter);
                // Tapping a SKU goes to SkuSelectListener, which works with selectedSkuIds and
                // loadSelectedSkuGoods.
                skuAdapter.setOnSkuClickListener(new SkuSelectListener(this));
            } else {
                skuRecyclerView.setVisibility(View.GONE);
            }
            //关闭商品弹出框
            (view.findViewById(R.id.ll_close)).setOnClickListener(new DismissSecondaryDialogClickListener(this));
            //关闭商品详情
            closeView.setOnClickListener(new DismissDetailDialogClickListener(this));
            //减号
            decreaseButton.setOnClickListener(new GoodsDetailQuantityDecreaseListener(this));
            //加号
            increaseButton.setOnClickListener(new GoodsDetailQuantityIncreaseListener(this));
            // Added once, inside the lazy block. prepareCurrentGoods adds a second watcher of its
            // own later.
            quantityEdit.addTextChangedListener(new GoodsDetailQuantityTextWatcher(this));


            // Price editing is a user setting: only mode 1 enables the field and attaches the
            // price watcher.
            if (UserUtils.getPriceEditMode() == 1) {
                priceEdit.setEnabled(true);
                priceEdit.addTextChangedListener(new GoodsDetailPriceTextWatcher(this));
            } else {
                priceEdit.setEnabled(false);
            }
        }
        // Replaced on every call, so the confirm button always carries the submit flag of the
        // latest showQuantityDialog.
        confirmButton.setOnClickListener(new GoodsDetailConfirmListener(this, submit));
        // With no detail bean, the dialog is returned with whatever values it last showed.
        if (goodsDetail != null) {
            //查看是否启用sku
            if (goodsDetail.isStartupSkuParameters()) {
                List<SkuSetBean> skuParameterList = goodsDetail.getSkuParameterList();
                if (skuParameterList != null && skuParameterList.size() > 0) {
                    // Relies on skuAdapter having been created, which happens when SKUs were
                    // enabled at the first build.
                    skuAdapter.setData(skuParameterList);
                    if (selectedSkuIds == null) {
                        selectedSkuIds = new ArrayList<Integer>();
                    }
                    // Cleared so that reopening the dialog resets the choice to the default, not
                    // to the user's earlier taps.
                    selectedSkuIds.clear();
                    List<SkuMatCodeBean> beans = goodsDetail.getSkuMatCodeList();
                    if (beans != null && beans.size() > 0) {
                        // Only the first SKU matcode record supplies the default selection.
                        SkuMatCodeBean bean = beans.get(0);
                        if (bean != null) {
                            // Group i maps to field skuId(i+1). For example, the third group reads
                            // getSkuId3. Zero means nothing is selected for that group, and groups
                            // past the tenth get no default.
                            for (int i = 0; i < skuParameterList.size(); i++) {
                                int sequence = i + 1;
                                switch (sequence) {
                                    case 1:
                                        if (bean.getSkuId1() != 0) {
                                            selectedSkuIds.add(bean.getSkuId1());
                                        }
                                        break;
                                    case 2:
                                        if (bean.getSkuId2() != 0) {
                                            selectedSkuIds.add(bean.getSkuId2());
                                        }
                                        break;
                                    case 3:
                                        if (bean.getSkuId3() != 0) {
                                            selectedSkuIds.add(bean.getSkuId3());
                                        }
                                        break;
                                    case 4:
                                        if (bean.getSkuId4() != 0) {
                                            selectedSkuIds.add(bean.getSkuId4());
                                        }
                                        break;
                                    case 5:
                                        if (bean.getSkuId5() != 0) {
                                            selectedSkuIds.add(bean.getSkuId5());
                                        }
                                        break;
                                    case 6:
                                        if (bean.getSkuId6() != 0) {
                                            selectedSkuIds.add(bean.getSkuId6());
                                        }
                                        break;
                                    case 7:
                                        if (bean.getSkuId7() != 0) {
                                            selectedSkuIds.add(bean.getSkuId7());
                                        }
                                        break;
                                    case 8:
                                        if (bean.getSkuId8() != 0) {
                                            selectedSkuIds.add(bean.getSkuId8());
                                        }
                                        break;
                                    case 9:
                                        if (bean.getSkuId9() != 0) {
                                            selectedSkuIds.add(bean.getSkuId9());
                                        }
                                        break;
                                    case 10:
                                        if (bean.getSkuId10() != 0) {
                                            selectedSkuIds.add(bean.getSkuId10());
                                        }
                                        break;
                                }
                            }
                            // Lets the adapter highlight the preselected ids. Empty if the record
                            // has only zeros.
                            skuAdapter.setSelectedSkuIds(selectedSkuIds);
                        }
                    }
                }
            }

            //商品图片
            String photoPath = goodsDetail.getPhotoPath();
            // A real photo is loaded with the default picture as its error image. Without a path,
            // the default picture is shown and tinted gray.
            if (!TextUtils.isEmpty(photoPath)) {
                Glide.with(this)
                        .load(photoPath)
                        .apply(RequestOptions.errorOf(R.drawable.picture_default))
                        .into(photoView);
                photoView.setColorFilter(getResources().getColor(R.color.bg_white));
            } else {
                Glide.with(this).load(getResources().getDrawable(R.drawable.picture_default)).into(photoView);
                photoView.setColorFilter(getResources().getColor(R.color.gray_d0));
            }
            //商品名称
            String matName = goodsDetail.getMatName();
            if (TextUtils.isEmpty(matName)) {
                matName = "";
            }
            dialogNameView.setText(matName);

            //币种符号
            String currencySign = goodsDetail.getCurrencySign();
            if (TextUtils.isEmpty(currencySign)) {
                currencySign = "";
            }
            currencyView.setText(currencySign);
            // Sales price by default; purchase mode swaps in the purchase price.
            double priceValue = goodsDetail.getSalesPrice();
            if (purchaseMode) {
                priceValue = goodsDetail.getPurchasePrice();
            }

            String priceShow = "";
            // A price of zero or less shows "0". Otherwise it is rounded half up to two places and
            // formatted with "#.00", so 5 shows "5.00" and 0.5 shows ".50", since that pattern has
            // no required integer digit.
            if (priceValue <= 0) {
                priceShow = "0";
            } else {
                BigDecimal bd = new BigDecimal(priceValue).setScale(2, BigDecimal.ROUND_HALF_UP);
                DecimalFormat numberFormat = new DecimalFormat("#.00");
                priceShow = numberFormat.format(bd.doubleValue());
            }
            priceEdit.setText(priceShow);
            //数量
            double quantityValue = goodsDetail.getQuantity();
            // The overrides apply only on the first fill or while reference data is set, so later
            // reopenings keep the detail's own quantity.
            if (refData != null || firstLoad) {
                //引用单据
                if (refData != null) {
                    String refDigitValue = refData.getRefDigitValue();
                    if (!TextUtils.isEmpty(refDigitValue)) {
                        try {
                            // An unparsable reference quantity is logged and ignored, leaving the
                            // earlier value.
                            quantityValue = Double.valueOf(refDigitValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                //传入的数量
                if (!TextUtils.isEmpty(digitValue)) {
                    try {
                        quantityValue = Double.valueOf(digitValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Cleared here, so the digit extra is applied only on the first fill.
                firstLoad = false;
            }
            //没有数量时取购物车中的数量，否则为1
            if (quantityValue <= 0) {
                boolean hasCart = false;
                if (cartMap != null) {
                    String matCode = goodsDetail.getMatCode();
                    if (!TextUtils.isEmpty(matCode)) {
                        GoodsSearchBean cartGoods = null;
                        //查看是否启用sku
                        if (goodsDetail.isStartupSkuParameters()) { //启用sku
                            // With SKUs enabled, only the key with the SKU suffix is tried. If no
                            // SKU is selected, the key is empty and the cart is not checked at
                            // all.
                            String skuKeyList = buildSkuKey(goodsDetail.getSkuParameterList());
                            if (!TextUtils.isEmpty(skuKeyList)) {
                                matCode = matCode + "_" + skuKeyList;
                                if (cartMap.containsKey(matCode)) {
                                    cartGoods = cartMap.get(matCode);
                                    // A cart entry with zero quantity does not count, so the value
                                    // falls through to 1.
                                    if (cartGoods != null && cartGoods.getQuantity() > 0) {
                                        quantityValue = cartGoods.getQuantity();
                                        hasCart = true;
                                    }
                                }
                            }
                        } else { //不启用sku
                            if (cartMap.containsKey(matCode)) {
                                cartGoods = cartMap.get(matCode);
                                if (cartGoods != null && cartGoods.getQuantity() > 0) {
                                    quantityValue = cartGoods.getQuantity();
                                    hasCart = true;
                                }
                            }
                        }
                    }
                }
                if (!hasCart) {
                    quantityValue = 1;
                }
            }
            // Rounded half up to two places before formatting. Example: 2.5 becomes "2.50".
            BigDecimal bigDecimal = new BigDecimal(quantityValue).setScale(2, BigDecimal.ROUND_HALF_UP);
            DecimalFormat numberFormat = new DecimalFormat("#.00");
            quantityEdit.setText(numberFormat.format(bigDecimal.doubleValue()));
        }
        // Returned without being shown; showQuantityDialog calls show().
        return quantityDialog;
    }

    //选中SKU的名称，以;分隔
    String buildSkuNames(List<SkuSetBean> skuParameterList) {
        String skuNameList = "";
        if (selectedSkuIds != null && selectedSkuIds.size() > 0) {
            if (skuParameterList != null && skuParameterList.size() > 0) {
                if (selectedSkuIds != null && selectedSkuIds.size() > 0) {
                    for (SkuSetBean bean : skuParameterList) {
                        if (bean == null) {
                            continue;
                        }
                        List<SkuBean> skuList = bean.getSkuList();
                        if (skuList != null && skuList.size() > 0) {
                            for (SkuBean skuBean : skuList) {
                                if (skuBean == null) {
                                    continue;
                                }
                                int skuId = skuBean.getSkuId();
                                String skuName = skuBean.getSkuName();
                                // Id 0 is never matched, since zero marks "no SKU" elsewhere in
                                // this class.
                                if (skuId != 0 && selectedSkuIds.contains(skuId)) {
                                    if (!TextUtils.isEmpty(skuNameList)) {
                                        skuNameList += ";";
                                    }
                                    skuNameList += skuName;
                                    // Stops at the first match, so each group contributes at most
                                    // one name even if several of its ids are selected.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return skuNameList;
    }

    //显示SKU列表及选中的SKU
    final void showSelectedSkus() {
        // Called once a SKU lookup has filled skuListData. It redraws the options and the
        // selection from that result, not from goodsDetail.
        if (skuListData == null) {
            return;
        }
        List<SkuSetBean> skuParameterList = skuListData.getSkuParameterList();
        if (skuParameterList != null && skuParameterList.size() > 0) {
            // The list is cleared and refilled, because the lookup result may change which options
            // are listed.
            skuAdapter.clear();
            skuAdapter.setData(skuParameterList);
            if (selectedSkuIds == null) {
                selectedSkuIds = new ArrayList<Integer>();
            }

            // The selection is reset only when the result has a matcode record. Otherwise the
            // previous selectedSkuIds are kept and shown again.
            List<SkuMatCodeBean> skuMatCodeList = skuListData.getSkuMatCodeList();
            if (skuMatCodeList != null && skuMatCodeList.size() > 0) {
                selectedSkuIds.clear();
                SkuMatCodeBean bean = skuMatCodeList.get(0);
                if (bean != null) {
                    for (int i = 0; i < skuParameterList.size(); i++) {
                        int sequence = i + 1;
                        switch (sequence) {
                            case 1:
                                if (bean.getSkuId1() != 0) {
                                    selectedSkuIds.add(bean.getSkuId1());
                                }
                                break;
                            case 2:
                                if (bean.getSkuId2() != 0) {
                                    selectedSkuIds.add(bean.getSkuId2());
                                }
                                break;
                            case 3:
                                if (bean.getSkuId3() != 0) {
                                    selectedSkuIds.add(bean.getSkuId3());
                                }
                                break;
                            case 4:
                                if (bean.getSkuId4() != 0) {
                                    selectedSkuIds.add(bean.getSkuId4());
                                }
                                break;
                            case 5:
                                if (bean.getSkuId5() != 0) {
                                    selectedSkuIds.add(bean.getSkuId5());
                                }
                                break;
                            case 6:
                                if (bean.getSkuId6() != 0) {
                                    selectedSkuIds.add(bean.getSkuId6());
                                }
                                break;
                            case 7:
                                if (bean.getSkuId7() != 0) {
                                    selectedSkuIds.add(bean.getSkuId7());
                                }
                                break;
                            case 8:
                                if (bean.getSkuId8() != 0) {
                                    selectedSkuIds.add(bean.getSkuId8());
                                }
                                break;
                            case 9:
                                if (bean.getSkuId9() != 0) {
                                    selectedSkuIds.add(bean.getSkuId9());
                                }
                                break;
                            case 10:
                                if (bean.getSkuId10() != 0) {
                                    selectedSkuIds.add(bean.getSkuId10());
                                }
                                break;
                        }
                    }
                }
            }
            // Needs skuAdapter, so it assumes the dialog was built with SKUs enabled.
            skuAdapter.setSelectedSkuIds(selectedSkuIds);
            //显示选中的SKU名称
            String skuNameList = buildSkuNames(skuListData.getSkuParameterList());
            // The names are joined with spaces for display. For example, "Red;XL" becomes "Red
            // XL".
            skuNameList = !TextUtils.isEmpty(skuNameList) ? skuNameList.replace(";", " ") : "";
            skuText.setText(skuNameList);
            skuText.setVisibility(View.VISIBLE);
        }
    }

    //按选中的SKU查询商品
    final void loadSelectedSkuGoods() {
        // Without a selection, or without SKU groups on the detail bean, no request is made.
        if (selectedSkuIds == null || selectedSkuIds.size() <= 0) {
            return;
        }
        if (goodsDetail == null) {
            return;
        }
        List<SkuSetBean> skuParameterList = goodsDetail.getSkuParameterList();
        if (skuParameterList == null || skuParameterList.size() <= 0) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // Builds one skuIdN parameter per group that has a selected id, where N is the group's
        // position counted from 1.
        for (int i = 0; i < skuParameterList.size(); i++) {
            SkuSetBean bean = skuParameterList.get(i);
            if (bean == null) {
                continue;
            }
            List<SkuBean> skuList = bean.getSkuList();
            if (skuList == null || skuList.size() <= 0) {
                continue;
            }
            //每组取第一个选中的SKU
            SkuBean selectedSku = null;
            // Only the first selected id found in a group is sent, which matches how buildSkuKey
            // picks ids.
            for (SkuBean skuBean : skuList) {
                if (skuBean != null && skuBean.getSkuId() != 0 && selectedSkuIds.contains(skuBean.getSkuId())) {
                    selectedSku = skuBean;
                    break;
                }
            }
            if (selectedSku == null) {
                continue;
            }
            // Groups past the tenth have no parameter name and are dropped by the default branch.
            switch (i + 1) {
                case 1:
                    params.put("skuId1", selectedSku.getSkuId());
                    break;
                case 2:
                    params.put("skuId2", selectedSku.getSkuId());
                    break;
                case 3:
                    params.put("skuId3", selectedSku.getSkuId());
                    break;
                case 4:
                    params.put("skuId4", selectedSku.getSkuId());
                    break;
                case 5:
                    params.put("skuId5", selectedSku.getSkuId());
                    break;
                case 6:
                    params.put("skuId6", selectedSku.getSkuId());
                    break;
                case 7:
                    params.put("skuId7", selectedSku.getSkuId());
                    break;
                case 8:
                    params.put("skuId8", selectedSku.getSkuId());
                    break;
                case 9:
                    params.put("skuId9", selectedSku.getSkuId());
                    break;
                case 10:
                    params.put("skuId10", selectedSku.getSkuId());
                    break;
                default:
                    break;
            }
        }
        // Nothing selected in any group means there is nothing to look up.
        if (params.size() <= 0) {
            return;
        }
        //未选全时按商品编码查询
        if (params.size() < skuParameterList.size()) {
            // When not every group is chosen, the material code is added. Example: with three
            // groups and two chosen, the request has skuId1, skuId2 and matcode.
            params.put("matcode", goodsDetail.getMatCode());
        }
        // The loading message stays up until the callback handles it.
        showMessageNoDismiss("正在加载，请稍后...");
        // Network work runs on the io scheduler and the result arrives on the main thread.
        // GoodsDetailSkuListCallback handles it.
        ApiClient.getApi()
                .getSkuParameterByMatCode(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new GoodsDetailSkuListCallback(this));
    }

    //查询引用单据的商品
    void queryRefProducts(int action, String refDocCode, String refFormId, int refFormType, String formId, String extraValue) {
        // goodsDetail must be non-null here, since its material code is read without a check. The
        // action value is not sent; it is handed to RefDataCallback.
        JsonObject request = new JsonObject();
        request.addProperty("matCode", goodsDetail.getMatCode());
        request.addProperty("formId", formId);
        request.addProperty("refDocCode", refDocCode);
        request.addProperty("refFormId", refFormId);
        request.addProperty("refFormType", refFormType);
        showMessageNoDismiss("正在加载，请稍后...");
        ApiClient.getApi()
                .getRefMatCodes(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new RefDataCallback(this, action));
    }

    //获取引用单据弹出框
    Dialog getRefProductDialog(final int action, boolean forceClear) {
        // Unlike the quantity dialog, this one is rebuilt on every call. It lists jsonElements as
        // they are at call time, so they must be filled first.
        View view = LayoutInflater.from(this).inflate(R.layout.ref_product_dialog, fullscreenContainer, false);
        refTitleView = view.findViewById(R.id.tv_title);
        refProductDialog = new Dialog(this);
        refProductDialog.setContentView(view);
        refProductDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //不可取消
        refProductDialog.setCancelable(false);
        // The list uses a fresh adapter each time; a tapped row is reported with the action this
        // dialog was opened for.
        refProductRecycler = view.findViewById(R.id.list_ref_product);
        refProductRecycler.setLayoutManager(new LinearLayoutManager(this));
        refProductAdapter = new RefProductListAdapter(this);
        refProductRecycler.setAdapter(refProductAdapter);
        // The rows are the reference rows the goods matched.
        refProductAdapter.setData(jsonElements);
        if (refProductAdapter != null) {
            // The action value travels with the listener, so the row handler knows which flow
            // opened the dialog.
            refProductAdapter.setOnItemClickListener(new RefProductItemClickListener(this, action));
        }
        return refProductDialog;
    }

    //按商品编码加载商品详情
    private void loadGoodsByCode(String goodsCode) {
        // Shows a loading state without allowing cancel (false). GoodsDetailCallback handles the
        // result.
        showLoading("正在加载，请稍后...", false);
        // A failed request is retried through AutoReconnector before the error reaches the
        // callback.
        ApiClient.getApi()
                .getProduct(goodsCode)
                //失败时重试
                .retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new GoodsDetailCallback(this));
    }

    /**
     * 提交订单
     * @param formId
     */
    final void submitOrder(String formId) {
        // Without a detail bean no order is sent. The body holds a carts array with one entry for
        // this item.
        if (goodsDetail == null) {
            return;
        }
        //商品编码
        String matCode = goodsDetail.getMatCode();
        //商品名称
        String matName = goodsDetail.getMatName();
        String special = goodsDetail.getSpecial();
        //数量
        double quantity = goodsDetail.getQuantity();
        //商品图片
        String photoUnid = goodsDetail.getPhotoUnid();

        // Only one cart line is built, from goodsDetail, not from currentGoods or cartMap.
        JsonArray carts = new JsonArray();
        JsonObject order = new JsonObject();
        order.addProperty("matCode", matCode);
        order.addProperty("matName", matName);
        order.addProperty("special", special);
        order.addProperty("quantity", quantity);
        // The photoPath property is filled with the photo unid value.
        order.addProperty("photoPath", photoUnid);
        carts.add(order);

        JsonObject orderWrapper = new JsonObject();
        orderWrapper.addProperty("formId", formId);
        orderWrapper.add("carts", carts);

        String refDocCode = "";
        String refFormId = "";
        int refFormType = 0;
        // The reference keys are scoped by user id and the selected company, like the cart keys.
        String myId = UserUtils.getUserId(this);
        String accountId = SpUtils.getString("app_setting", "key_company_select_id", "");
        String refRowId = "";
        // Reference data is read from preferences keyed per user and company, e.g.
        // "key_scan_form_id_<user>_<company>".
        String key = "key_scan_form_id_" + myId + "_" + accountId;
        refFormId = SpUtils.getString("app_setting", key, "");
        key = "key_scan_form_type_" + myId + "_" + accountId;
        refFormType = SpUtils.getInt("app_setting", key, 0);
        key = "key_scan_doc_code_" + myId + "_" + accountId;
        refDocCode = SpUtils.getString("app_setting", key, "");
        // Reference fields are sent only when both the doc code and the form id are present. A
        // form type of 0 is sent as "", and without a reference all three are "".
        if (!TextUtils.isEmpty(refDocCode) && !TextUtils.isEmpty(refFormId)) {
            orderWrapper.addProperty("refDocCode", refDocCode);
            orderWrapper.addProperty("refFormId", refFormId);
            if (refFormType != 0) {
                orderWrapper.addProperty("refFormType", refFormType);
            } else {
                orderWrapper.addProperty("refFormType", "");
            }
        } else {
            orderWrapper.addProperty("refDocCode", "");
            orderWrapper.addProperty("refFormId", "");
            orderWrapper.addProperty("refFormType", "");
        }

        // The row id comes from the "row_id" extra; null or empty is sent as "".
        refRowId = rowId;
        orderWrapper.addProperty("refRowId", TextUtils.isEmpty(refRowId) ? "" : refRowId);
        showMessageNoDismiss("正在下单，请稍后...");
        // The order is posted; PlaceOrderCallback, which receives the form id, handles the result
        // on the main thread.
        ApiClient.getApi()
                //下单
                .postCarts(orderWrapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new PlaceOrderCallback(this, formId));
    }

    /**
     * Required by the base class. This screen fills no select data.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> data, boolean force) {

    }

    /**
     * Required by the base class. This screen has no form data to fill.
     */
    @Override
    protected void fillFormData(JsonObject form) {

    }

    /**
     * 创建库存弹出框
     */
    private Dialog adjustDialogWidth() {
        // Builds the create-inventory dialog once and returns it. initView calls this only to
        // build it and does not use the return value.
        if (createInventoryDialog == null) {
            //dialog布局
            createInventoryDialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.primary_dialog, fullscreenContainer, false);
            //关联dialog
            createInventoryDialog.setContentView(view);
            //透明背景
            createInventoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //全屏
            createInventoryDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            //关闭dialog
            (view.findViewById(R.id.ll_create_product_close)).setOnClickListener(new DismissPrimaryDialogClickListener(this));
            //创建库存列表
            createInventoryAdapter = new CreateInventoryAdapter(this);
            // A tap on an inventory row goes to CreateInventoryItemClickListener, built with this
            // activity.
            createInventoryAdapter.setOnCreateClickListener(new CreateInventoryItemClickListener(this));
            RecyclerView recyclerView = view.findViewById(R.id.rv_create_product);
            // 线性布局
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(createInventoryAdapter);
            //创建库存商品
            createInventoryAdapter.setData(inventoryList);
            return createInventoryDialog;
        }
        return createInventoryDialog;
    }

    /**
     * 点击回调
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The base class handles the click first; here only the back arrow is handled, by closing
        // the screen.
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 屏幕方向切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Fullscreen follows orientation: portrait clears it and landscape sets it. It pairs with
        // the video fullscreen code, which requests landscape.
        super.onConfigurationChanged(newConfig);
        //竖屏退出全屏，横屏进入全屏
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /**
     * 网页回调接口
     */
    private class UrlOverrideWebViewClient extends WebViewClient {
        /**
         * Returns true in every case, so the WebView never handles a link itself. http and https
         * links load in this view, and any other scheme is ignored.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isWebUrl(url)) {
                view.loadUrl(url);
            }
            return true;
        }

        private boolean isWebUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            String scheme = Uri.parse(url).getScheme();
            return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        }

        /**
         * Adds nothing to the default page-finished handling.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    /**
     * 网页视频全屏
     */
    private class FullscreenChromeClient extends WebChromeClient {
        /**
         * The fullscreen video view. Null means no fullscreen view is showing.
         */
        private View customView;
        /**
         * Saved so the WebView can be told when the custom view goes away.
         */
        private CustomViewCallback customViewCallback;

        public FullscreenChromeClient() {
        }

        /**
         * Only one custom view at a time: a second request while one is showing is ended at once
         * through its callback.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            // The video view goes into fullscreenContainer and the WebView is hidden. Requesting
            // landscape then leads onConfigurationChanged to set fullscreen.
            fullscreenContainer.addView(customView);
            customViewCallback = callback;
            descriptionWebView.setVisibility(View.GONE);
            PlaceOrderGoodsDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // The WebView is made visible again even if no custom view was recorded.
            descriptionWebView.setVisibility(View.VISIBLE);
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            fullscreenContainer.removeView(customView);
            // The WebView is told the view is hidden before the field is cleared, so a later
            // onShowCustomView is accepted.
            customViewCallback.onCustomViewHidden();
            customView = null;
            // Going back to portrait clears fullscreen through onConfigurationChanged.
            PlaceOrderGoodsDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources go with the activity.
        if (descriptionWebView != null) {
            // 释放WebView的所有资源
            descriptionWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses WebView work, such as media and scripts, while the screen is not in front;
        // onResume starts it again.
        if (descriptionWebView != null) {
            // 暂停WebView
            descriptionWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (descriptionWebView != null) {
            // 恢复WebView
            descriptionWebView.onResume();
        }
    }

    /**
     * 加入购物车
     */
    final void initTipPopup() {
        // Unlike addToCart, this stores goodsDetail itself. It updates an existing entry's
        // quantity or creates a new cart bean, then saves, reports success and finishes.
        try{
            if (goodsDetail == null) {
                return;
            }
            String matCode = goodsDetail.getMatCode();
            String matName = goodsDetail.getMatName();
            String special = goodsDetail.getSpecial();
            double quantity = goodsDetail.getQuantity();
            // Only exactly 0 becomes 1; a negative quantity is stored as it is.
            if (quantity == 0) {
                quantity = 1;
            }

            double price = goodsDetail.getSalesPrice();
            if (purchaseMode) { //采购模式
                price = goodsDetail.getPurchasePrice();
            }

            String photoUnid = goodsDetail.getPhotoUnid();
            boolean mode = false;
            if (cartMap == null) {
                cartMap = new HashMap<String, GoodsSearchBean>();
            }
            String skuKeyList = "";
            // The SKU suffix is used only when SKUs are enabled, so a non-SKU item's key is just
            // its material code.
            if (goodsDetail.isStartupSkuParameters()) {
                skuKeyList = buildSkuKey(goodsDetail.getSkuParameterList());
            }
            String recordKey = matCode;
            if (!TextUtils.isEmpty(skuKeyList)) {
                recordKey = matCode + "_" + skuKeyList;
            }
            //购物车中已有该商品时只更新数量
            if (cartMap.containsKey(recordKey)) {
                // An existing entry keeps all its fields except quantity; mode marks that no new
                // bean is needed.
                GoodsSearchBean cartGoods = cartMap.get(recordKey);
                if (cartGoods != null) {
                    cartGoods.setQuantity(quantity);
                    cartMap.put(recordKey, cartGoods);
                    mode = true;
                }
            }
            if (!mode) {
                // New entries start selected, with discount 1 and the discount price equal to the
                // price, and carry the SKU key and names when SKUs are on.
                GoodsSearchBean bean = new GoodsSearchBean();
                if (goodsDetail.isStartupSkuParameters()) {
                    bean.setSkuKeyList(skuKeyList);
                    bean.setSkuNameList(buildSkuNames(goodsDetail.getSkuParameterList()));
                    bean.setStartupSkuParameters(true);
                }
                bean.setSalesUOM(goodsDetail.getUom());
                bean.setMatCode(matCode);
                bean.setMatName(matName);
                bean.setSpecial(special);
                bean.setQuantity(quantity);
                bean.setPhotoPath(photoUnid);
                bean.setPhotoPathUrl(photoUnid);
                //采购模式
                if (purchaseMode) {
                    bean.setPurchasePrice(price);
                } else {
                    bean.setSalesPrice(price);
                }
                bean.setSelect(true);
                // With discount 1, the discount price equals the mode's price. For example, a
                // sales price of 20.0 gives a discount price of 20.0.
                bean.setDiscountPrice(price);
                bean.setDiscount(1);
                cartMap.put(recordKey, bean);
            }
            // The cart is saved before the success toast, so a missing account or company skips
            // saving but still reports success.
            saveCartCache();
            ToastUtils.showWithDuration("加入购物车成功！", Toast.LENGTH_SHORT);
            //关闭
            setResult(RESULT_OK);
            finish();
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.show(e.getMessage());
        }
    }

    //选中SKU的id，以;分隔
    String buildSkuKey(List<SkuSetBean> skuSetList) {
        String skuKeyList = "";
        if (selectedSkuIds != null && selectedSkuIds.size() > 0) {
            if (skuSetList != null && skuSetList.size() > 0) {
                if (selectedSkuIds != null && selectedSkuIds.size() > 0) {
                    for (SkuSetBean bean : skuSetList) {
                        if (bean == null) {
                            continue;
                        }
                        List<SkuBean> skuList = bean.getSkuList();
                        if (skuList != null && skuList.size() > 0) {
                            for (SkuBean skuBean : skuList) {
                                if (skuBean == null) {
                                    continue;
                                }
                                int skuId = skuBean.getSkuId();
                                // One id per group, in group order, so the key stays the same for
                                // a given selection whatever order the ids were tapped in.
                                if (skuId != 0 && selectedSkuIds.contains(skuId)) {
                                    if (!TextUtils.isEmpty(skuKeyList)) {
                                        skuKeyList += ";";
                                    }
                                    skuKeyList += skuId;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return skuKeyList;
    }

    /**
     * 商品详情
     */
    final void bindGoodsDetail() {
        // Fills the page from goodsDetail. Fields that are empty leave the view's existing text.
        if (goodsDetail == null) {
            return;
        }

        //物料名称
        String goodsName = goodsDetail.getMatName();
        if (!TextUtils.isEmpty(goodsName)) {
            goodsNameView.setText(goodsName);
        }

        // The banner is set up only when there are images. BannerPhotoClickListener receives the
        // same list for taps.
        ArrayList images = goodsDetail.getImages();
        if (images != null && images.size() > 0) {
            BannerImageAdapter adapter = new BannerImageAdapter(this, images);
            // Passing this activity as lifecycle observer lets the banner follow the screen's
            // lifecycle while it auto-plays.
            imageBanner.addBannerLifecycleObserver(this)//添加生命周期观察者
                    .setAdapter(adapter)
                    .setIndicator(new CircleIndicator(this))
                    .setOnBannerListener(new BannerPhotoClickListener(this, images))//设置轮播图片点击监听
                    .start();
        }

        //物料编码
        String matCode = goodsDetail.getMatCode();
        if (!TextUtils.isEmpty(matCode)) {
            matCodeView.setText(matCode);
        }

        //物料名称
        String matName = goodsDetail.getMatName();
        if (!TextUtils.isEmpty(matName)) {
            matNameView.setText(matName);
            titleView.setText(matName);
        }

        String priceStr = "";

        //币种符号
        String currencySign = goodsDetail.getCurrencySign();
        if (TextUtils.isEmpty(currencySign)) {
            currencySign = "";
        }
        //价格
        double price = goodsDetail.getSalesPrice();
        if (purchaseMode) {
            price = goodsDetail.getPurchasePrice();
        }

        // The shown price is the currency sign plus the amount, rounded half up to two places.
        // Example: "¥" with 12.5 shows "¥12.50", 0.5 shows "¥.50", and a price of 0 shows only the
        // sign.
        BigDecimal bd = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP);
        DecimalFormat numberFormat = new DecimalFormat("#.00");
        priceStr = currencySign;
        if (price != 0) {
            priceStr += numberFormat.format(bd.doubleValue());
        }
        priceView.setText(priceStr);

        String special = goodsDetail.getSpecial();
        if (!TextUtils.isEmpty(special)) {
            specialView.setText(special);
        }

        //评论数
        String reviewCount = goodsDetail.getReviewCount();
        if (!TextUtils.isEmpty(reviewCount)) {
            reviewCountView.setText(reviewCount);
        }

        //描述
        String description = goodsDetail.getDescription();
        if (!TextUtils.isEmpty(description)) {
            // The description is wrapped in a page whose style makes images and videos full width
            // with automatic height, sets 6px side and top margins and a 40px font.
            String html = "<html><header><style type=\"text/css\"> img {width:100%;height:auto;}video {width:100%;height:auto;}body {margin-right:6px;margin-left:6px;margin-top:6px;font-size:40px;}</style></header>" + description + "</body></html>";
            // With a null base URL, relative links in the description have no base to resolve
            // against.
            descriptionWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    //根据SKU数据准备当前商品并刷新弹出框
    final void prepareCurrentGoods() {
        // Turns the SKU lookup result into currentGoods, then rewires the dialog's quantity
        // controls and confirm button. It needs the quantity dialog to have been built.
        SkuMatCodeBean skuMatCodeBean = null;
        // Reset first, so a failed or incomplete lookup leaves no stale goods for addToCart.
        currentGoods = null;
        if (skuListData == null) {
            return;
        }
        List<SkuSetBean> skuParameterList = skuListData.getSkuParameterList();
        List<SkuMatCodeBean> beans = skuListData.getSkuMatCodeList();
        boolean hasParameter;
        // The first matcode record is assigned inside the condition so it can be checked for null
        // and used below.
        if (skuParameterList != null && skuParameterList.size() > 0 && beans != null && beans.size() > 0
                && (skuMatCodeBean = beans.get(0)) != null) {
            //每组SKU都有选中时才算选好商品
            hasParameter = true;
            // The choice counts as complete only if every non-null group has a non-zero skuIdN in
            // the record. The first missing group stops the check, and groups past the tenth are
            // not checked.
            for (int i = 0; i < skuParameterList.size(); i++) {
                SkuSetBean skuBean = skuParameterList.get(i);
                if (skuBean == null) {
                    continue;
                }
                int sequence = i + 1;
                switch (sequence) {
                    case 1:
                        if (skuMatCodeBean.getSkuId1() == 0) {
                            hasParameter = false;
                        }
                        break;
                    case 2:
                        if (skuMatCodeBean.getSkuId2() == 0) {
                            hasParameter = false;
                        }
                        break;
                    case 3:
                        if (skuMatCodeBean.getSkuId3() == 0) {
                            hasParameter = false;
                        }
                        break;
                    case 4:
                        if (skuMatCodeBean.getSkuId4() == 0) {
                            hasParameter = false;
                        }
                        break;
                    case 5:
                        if (skuMatCodeBean.getSkuId5() == 0) {
                            hasParameter = false;
                        }
                        break;
                    case 6:
                        if (skuMatCodeBean.getSkuId6() == 0) {
                            hasParameter = false;
                        }
                        break;
                    case 7:
                        if (skuMatCodeBean.getSkuId7() == 0) {
                            hasParameter = false;
                        }
                        break;
                    case 8:
                        if (skuMatCodeBean.getSkuId8() == 0) {
                            hasParameter = false;
                        }
                        break;
                    case 9:
                        if (skuMatCodeBean.getSkuId9() == 0) {
                            hasParameter = false;
                        }
                        break;
                    case 10:
                        if (skuMatCodeBean.getSkuId10() == 0) {
                            hasParameter = false;
                        }
                        break;
                }
                if (!hasParameter) {
                    //停止循环
                    break;
                }
            }
        } else {
            hasParameter = false;
        }

        if (hasParameter) {
            // The lookup's goods detail supplies the fields when it has a material code; otherwise
            // the goods is looked for in the cart.
            GoodsDetailBean list = skuListData.getList();
            if (list != null && !TextUtils.isEmpty(list.getMatCode())) {
                // Built with discount 1 and the discount price equal to the mode's price, like new
                // entries in initTipPopup.
                currentGoods = new GoodsSearchBean();
                //商品编码
                currentGoods.setMatCode(list.getMatCode());
                //商品名称
                currentGoods.setMatName(list.getMatName());
                //商品图片
                currentGoods.setPhotoPath(list.getPhotoPath());
                currentGoods.setPhotoPathUrl(list.getPhotoPath());
                //售价
                currentGoods.setSalesPrice(list.getSalesPrice());
                //采购价
                currentGoods.setPurchasePrice(list.getPurchasePrice());
                //最小购买量
                currentGoods.setMininum(list.getMininum());
                currentGoods.setSpecial(list.getSpecial());
                //单位
                currentGoods.setSalesUOM(list.getUom());
                //折扣
                currentGoods.setDiscount(1);
                //sku id
                currentGoods.setSkuKeyList(buildSkuKey(skuListData.getSkuParameterList()));
                //sku名称
                currentGoods.setSkuNameList(buildSkuNames(skuListData.getSkuParameterList()));
                //启用sku
                currentGoods.setStartupSkuParameters(true);
                //采购模式
                if (purchaseMode) {
                    currentGoods.setDiscountPrice(list.getPurchasePrice());
                } else {
                    currentGoods.setDiscountPrice(list.getSalesPrice());
                }
                //取购物车中的数量
                String matCode = list.getMatCode();
                // The cart key is built the same way as in addToCart, so an item already in the
                // cart brings back its saved quantity.
                String skuKeyList = buildSkuKey(skuListData.getSkuParameterList());

                if (!TextUtils.isEmpty(matCode) && !TextUtils.isEmpty(skuKeyList)) {
                    matCode = matCode + "_" + skuKeyList;
                }

                if (cartMap != null && cartMap.containsKey(matCode)) {
                    GoodsSearchBean cartGoods = cartMap.get(matCode);
                    currentGoods.setQuantity(cartGoods.getQuantity());
                }
            } else {
                // Fallback: the record's own material code plus the SKU suffix is looked up in the
                // cart, and the cart entry itself becomes currentGoods.
                if (skuMatCodeBean != null) {
                    String matCode = skuMatCodeBean.getMatCode();
                    String skuKeyList = buildSkuKey(skuListData.getSkuParameterList());
                    if (!TextUtils.isEmpty(matCode) && !TextUtils.isEmpty(skuKeyList)) {
                        matCode = matCode + "_" + skuKeyList;
                    }
                    if (cartMap != null && cartMap.containsKey(matCode)) {
                        currentGoods = cartMap.get(matCode);
                    } else {
                        // With no cart match, currentGoods stays null and the dialog fields below
                        // are not refreshed.
                        showMessage("没有找到对应商品");
                    }
                }
            }
        }

        //数量加减、输入和确认
        decreaseButton.setOnClickListener(new QuantityDecreaseClickListener(this));
        // These listeners work on currentGoods rather than goodsDetail, replacing the ones set in
        // getQuantityDialog.
        increaseButton.setOnClickListener(new QuantityIncreaseClickListener(this));
        // addTextChangedListener adds rather than replaces, so every call attaches one more
        // watcher beside the earlier ones.
        quantityEdit.addTextChangedListener(new CurrentGoodsQuantityTextWatcher(this));
        // Price editing is turned off for SKU-resolved goods, whatever the price edit mode.
        priceEdit.setEnabled(false);
        // Confirming now uses ConfirmQuantityListener, which takes no submit flag.
        confirmButton.setOnClickListener(new ConfirmQuantityListener(this));
        if (currentGoods != null) {
            //商品图片
            String photoPathUrl = currentGoods.getPhotoPathUrl();
            if (TextUtils.isEmpty(photoPathUrl)) {
                photoPathUrl = currentGoods.getPhotoPath();
            }
            if (!TextUtils.isEmpty(photoPathUrl)) {
                Glide.with(this).load(photoPathUrl).into(photoView);
                photoView.setColorFilter(getResources().getColor(R.color.bg_white));
            } else {
                Glide.with(this).load(getResources().getDrawable(R.drawable.picture_default)).into(photoView);
                photoView.setColorFilter(getResources().getColor(R.color.gray_d0));
            }
            //商品名称
            String matName = currentGoods.getMatName();
            if (TextUtils.isEmpty(matName)) {
                matName = "";
            }
            dialogNameView.setText(matName);
            // The currency sign here is a fixed "¥", not the detail's own sign.
            currencyView.setText("¥");
            double priceValue = currentGoods.getSalesPrice();
            if (purchaseMode) {
                priceValue = currentGoods.getPurchasePrice();
            }
            // Same display rule as in getQuantityDialog: zero or less shows "0", otherwise two
            // decimals, for example 8 shows "8.00".
            if (priceValue <= 0) {
                priceEdit.setText("0");
            } else {
                BigDecimal bd = new BigDecimal(priceValue).setScale(2, BigDecimal.ROUND_HALF_UP);
                DecimalFormat numberFormat = new DecimalFormat("#.00");
                priceEdit.setText(numberFormat.format(bd.doubleValue()));
            }
            //数量，没有时为1
            double quantityValue = currentGoods.getQuantity();
            // A missing or non-positive quantity shows as "1.00".
            if (quantityValue <= 0) {
                quantityValue = 1;
            }
            BigDecimal bigDecimal = new BigDecimal(quantityValue).setScale(2, BigDecimal.ROUND_HALF_UP);
            DecimalFormat numberFormat = new DecimalFormat("#.00");
            quantityEdit.setText(numberFormat.format(bigDecimal.doubleValue()));
        }
    }

}
