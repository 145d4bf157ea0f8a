/*
 * Shows one product's detail page (image banner, code, name, price, spec, review count and an HTML
 * description in a WebView) and turns the user's quantity, price and SKU choices into cart or
 * order requests. Product data comes either from a parcelable GoodsDetailBean in the launching
 * intent or, when launched from the shopping cart or goods search, from a fetch by material code.
 * loadData must run before initView, because initView reads the launch flags and the views that
 * loadData sets. The quantity dialog seeds selectedSkuIds from the first SKU mat-code row, and
 * buildSkuKeys and buildSkuNames turn that selection into ";"-joined strings that placeOrder and
 * addToCart split back into numbered skuId and skuName fields. Both requests attach
 * reference-document fields read from the "app_setting" preferences, under keys built from the
 * user id and the selected company id.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityScan;
import com.yc.onbus.erp.ui.adapter.CreateInventoryAdapter;
import com.yc.onbus.erp.ui.adapter.GoodsImageBannerAdapter;
import com.yc.onbus.erp.ui.adapter.PlaceOrderSkuAdapter;
import com.yc.onbus.erp.ui.adapter.RefProductListAdapter;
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
 * Every network call here subscribes on the io scheduler and is observed on the main thread. Each
 * one hands its result to an observer or callback class that is constructed with this activity.
 */
public class GoodsDetailActivity extends BaseActivity {//商品详情

    /**
     * Filled and started in adjustDialogWidth, and only when goodsDetail carries at least one
     * image URL.
     */
    private Banner imageBanner;
    /**
     * matCodeView, headerNameView and priceView are written from goodsDetail in adjustDialogWidth;
     * a field with an empty value keeps whatever text the layout gives it.
     */
    private TextView matCodeView,headerNameView,priceView,unitView;

    /**
     * Hidden when the screen is opened from the shopping cart, so the cart path shows no bottom
     * actions.
     */
    private LinearLayout bottomLayout;
    private TextView firstActionView,secondActionView;

    //商品图文详情
    private TabLayout tabLayout3;
    private WebView detailWebView;
    /**
     * Both listeners are built with this activity when the object is constructed, before any view
     * exists; loadData attaches them to the two bottom action views.
     */
    private View.OnClickListener firstClickListener = new GoodsScanClickListener(this),secondClickListener = new SecondActionClickListener(this);//底部两个操作按钮的点击事件监听
    /**
     * Set true in loadData and cleared by the first createQuantityDialog pass. It lets the
     * incoming "digit" and reference quantities override the goods quantity only the first time
     * the quantity dialog is filled.
     */
    private boolean firstLoad;
    /**
     * Kept as a field so the same client can track the one fullscreen custom view that is
     * currently shown.
     */
    private CustomViewChromeClient chromeClient;//处理全屏自定义视图（如视频播放）
    /**
     * titleView repeats the material name shown in the header, and specialView and reviewCountView
     * are filled only when their values are non-empty.
     */
    private TextView matNameView,titleView,specialView,reviewCountView;

    /**
     * Serves as the parent used to inflate every dialog layout, and as the container that the
     * fullscreen video view is added to and removed from.
     */
    private FrameLayout rootLayout3;
    private ImageView backView;

    //数量弹窗
    Dialog quantityDialog,skuDialog;
    /**
     * Bound the first time createQuantityDialog builds its dialog and null before that;
     * prepareSearchBean uses them, so the dialog has to exist before it is called.
     */
    EditText quantityEdit,priceEdit;//数量编辑框,金额编辑框
    /**
     * Lives inside the quantity dialog; initStatusBar writes the selected SKU names into it,
     * separated by spaces.
     */
    TextView skuNameView;//已选sku名称
    private TextView nameView,currencyView;//商品名称，币种符号
    private ImageView photoView,closeView;

    /**
     * Created empty in loadData and given to inventoryAdapter when initTipPopup builds the
     * inventory dialog.
     */
    List<CreateInventoryBean> inventoryList;//盘点子项数据
    CreateInventoryAdapter inventoryAdapter;

    LinearLayout leftLayout,rightLayout;
    private TextView minusView,plusView;
    TextView confirmView;

    /**
     * Shown only when goodsDetail has SKU parameters enabled at the time the quantity dialog is
     * first built.
     */
    private RecyclerView skuRecyclerView;
    PlaceOrderSkuAdapter skuAdapter ;//sku及sku项适配器(用于显示sku项)

    /**
     * Rebuilt by prepareSearchBean, and left null unless every SKU category has a resolved id.
     * addToCart refuses the dialog path while it is null.
     */
    GoodsSearchBean searchBean;

    /**
     * Holds SKU ids in category order, filled from the first SKU mat-code row with zero ids
     * skipped. buildSkuKeys, buildSkuNames and loadSkuStock all match SKUs against this list.
     */
    List<Integer> selectedSkuIds;//选中的skuId集合

    /**
     * Passed to the reference-product adapter each time createRefDialog builds its dialog.
     */
    List<JsonElement> jsonElements;


    /**
     * Replaced by a new dialog on every createRefDialog call rather than reused.
     */
    Dialog refDialog;//参照弹窗
    private TextView refTitleView;
    private RecyclerView refRecyclerView;
    private RefProductListAdapter refAdapter;

    /**
     * Taken from the "goods_detail_bean" intent extra; loadData seeds its quantity before any
     * dialog reads it.
     */
    GoodsDetailBean goodsDetail;//商品详情
    /**
     * Supplies the category list and the first mat-code row for initStatusBar and
     * prepareSearchBean.
     */
    SkuListBean skuListBean;//SKU参数及对应商品数据

    /**
     * Reset to null in loadData; when set, createQuantityDialog reads its reference quantity
     * string as the starting quantity.
     */
    RefDataBean refData;//参照数据
    /**
     * Read from the "row_id" extra and sent as refRowId in both cart requests, replaced by "" when
     * null or empty.
     */
    String rowId;//参照行号
    /**
     * Read from the "digit" extra and parsed as a double on the first quantity-dialog fill; when
     * both are present it overrides the reference quantity.
     */
    String digitValue;//传入的数量值

    /**
     * Together with fromGoodsSearch, this decides whether initView fetches by material code and
     * whether the back button reopens the scanner.
     */
    boolean fromShoppingCart;//从购物车进入该界面
    boolean fromGoodsSearch;//从商品搜索界面进入该界面

    /**
     * Shows a blocking loader, then requests the product by code with retries governed by
     * AutoReconnector(3, 3000). The request runs on io and MatCodeGoodsObserver gets the result on
     * the main thread. loadGoodsDetail issues the same request without the retry wrapper.
     */
    private void loadGoodsByMatCode(String matcode){
        showLoading("正在加载，请稍后...",false);
        ApiClient.getApi().getProduct(matcode)
                .retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MatCodeGoodsObserver(this));
    }

    /**
     * Any click that is not the header back view is left to BaseActivity's handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // When the screen was opened neither from the cart nor from goods search, back starts
        // CaptureActivityScan before this activity finishes; the other two entry paths simply
        // finish.
        if(v.getId() == R.id.header_back){
            if(!fromShoppingCart && !fromGoodsSearch){
                Intent intent = new Intent();
                intent.setClass(this, CaptureActivityScan.class);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Works together with CustomViewChromeClient, which requests landscape for fullscreen
        // video and portrait when it ends. Each branch clears the opposite flag first, so
        // FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN are never both set by this method.
        switch (newConfig.orientation){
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

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so that it is released while the
        // activity is still being torn down.
        if(detailWebView!=null){//在销毁Activity前将WebView销毁掉
            detailWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(detailWebView!=null){//让WebView暂停
            // Pausing the WebView with the activity stops its extra processing, such as a playing
            // description video, while the screen is not in front.
            detailWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(detailWebView!=null){//让WebView恢复
            detailWebView.onResume();
        }
    }

    /**
     * This screen uses no select data, so the hook is left empty.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> dataMap, boolean emptyData) {

    }

    /**
     * No form data is shown on this screen, so the hook is left empty.
     */
    @Override
    protected void fillFormData(JsonObject jsonObject) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    /**
     * 创建盘点列表弹窗
     */
    final Dialog initTipPopup(){
        // Builds the full-screen, transparent-background inventory dialog once and returns the
        // cached instance afterwards. It needs rootLayout3 and inventoryList, which loadData sets,
        // so initView calls it only after loadData.
        if(skuDialog == null){
            skuDialog = new Dialog(this);

            View view = LayoutInflater.from(this).inflate(R.layout.dialog_sku_inventory_create_item, rootLayout3, false);
            skuDialog.setContentView(view);
            skuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            skuDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // The back icon inside the dialog gets its own dismiss listener, separate from the
            // activity's header back handling.
            view.findViewById(R.id.ivd_back).setOnClickListener(new DismissDialogClickListener(this));
            inventoryAdapter = new CreateInventoryAdapter(this);
            inventoryAdapter.setOnCreateClickListener(new CreateInventoryItemClickListener(this));

            RecyclerView recyclerView = view.findViewById(R.id.ivd_items_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(inventoryAdapter);
            // The adapter receives inventoryList, which loadData created empty.
            inventoryAdapter.setData(inventoryList);
        }
        return skuDialog;
    }

    final void adjustDialogWidth(){
        // Despite its name, this method renders goodsDetail into the page's main views (name,
        // banner, code, title, price, spec, review count and description). It does nothing when no
        // goods detail has arrived yet.
        if(goodsDetail == null){
            return;
        }
        String matName = goodsDetail.getMatName();
        if(!TextUtils.isEmpty(matName)){
            matNameView.setText(matName);
        }

        ArrayList<String> urlList = goodsDetail.getImages();
        if(urlList != null && urlList.size()>0){
            // The banner is bound to the activity's lifecycle and a click listener gets the same
            // URL list, so a tapped photo can be matched to its URL.
            imageBanner.addBannerLifecycleObserver(this)//添加生命周期观察者
                    .setAdapter(new GoodsImageBannerAdapter(this,urlList))
                    .setIndicator(new CircleIndicator(this))
                    .setOnBannerListener(new BannerPhotoClickListener(this,urlList))
                    .start();
        }

        String matCode = goodsDetail.getMatCode();
        if(!TextUtils.isEmpty(matCode)){
            matCodeView.setText(matCode);
        }
        String matName1 = goodsDetail.getMatName();
        if(!TextUtils.isEmpty(matName1)){
            headerNameView.setText(matName1);
            titleView.setText(matName1);
        }
        //价格
        String currency = goodsDetail.getCurrencySign();
        double price = goodsDetail.getSalesPrice();
        // Rounds half-up to two places, then formats with "#.00", which drops a zero integer part.
        // For example, 12.5 shows as "12.50" and 0.75 shows as ".75" after the currency sign.
        double roundedPrice = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        DecimalFormat priceFormat = new DecimalFormat("#.00");
        if(TextUtils.isEmpty(currency)){
            currency = "";
        }
        // A zero price shows only the currency symbol, or nothing when there is no symbol.
        if(price == 0){
            priceView.setText(currency);
        }else{
            priceView.setText(currency+""+priceFormat.format(roundedPrice));
        }
        String spec = goodsDetail.getSpecial();
        if(!TextUtils.isEmpty(spec)){
            specialView.setText(spec);
        }
        String reviewCount = goodsDetail.getReviewCount();
        if(!TextUtils.isEmpty(reviewCount)){
            reviewCountView.setText(reviewCount);
        }
        String detail = goodsDetail.getDescription();
        if(!TextUtils.isEmpty(detail)){
            // Wraps the raw description in a style block that stretches images and videos to the
            // full width and sets a 6px margin and a 40px font, so server HTML fits the screen
            // width.
            String html = "<html><header><style type=\"text/css\"> img {width:100%;height:auto;}video {width:100%;height:auto;}body {margin-right:6px;margin-left:6px;margin-top:6px;font-size:40px;}</style></header>"+ detail +"</body></html>";
            // The description is loaded with a null base URL as text/html in UTF-8; links in it
            // are then handled by LoadUrlWebViewClient.
            detailWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    final void initStatusBar(){
        // Despite its name, this method reloads the SKU adapter from skuListBean, re-seeds
        // selectedSkuIds from its first mat-code row, and shows the selected names. Without
        // categories nothing changes, not even the name view.
        if(skuListBean == null){
            return;
        }

        List<SkuSetBean> skuSetBeanList = skuListBean.getSkuParameterList();
        List<SkuMatCodeBean> skuMatCodeBeanList;
        if(skuSetBeanList!=null && skuSetBeanList.size()>0){
            // The adapter is cleared before new data is set, so categories from a previous SKU
            // lookup do not remain.
            skuAdapter.clear();
            skuAdapter.setData(skuSetBeanList);

            if(selectedSkuIds == null){
                selectedSkuIds = new ArrayList<>();
            }
            skuMatCodeBeanList = skuListBean.getSkuMatCodeList();
            if(skuMatCodeBeanList!=null && skuMatCodeBeanList.size()>0){
                // The selection is cleared only when a mat-code row exists; with an empty row list
                // the previous selectedSkuIds are kept and re-applied to the adapter.
                selectedSkuIds.clear();
                SkuMatCodeBean skuMatCodeBean = skuMatCodeBeanList.get(0);
                if(skuMatCodeBean!=null){
                    // Category position i reads field skuId(i+1), so the first category uses
                    // skuId1 and so on. A zero id is skipped, and categories past the tenth are
                    // never read.
                    for(int i=0;i<skuSetBeanList.size();i++){
                        switch (i+1){//最多支持10个SKU
                            case 1:
                                if(skuMatCodeBean.getSkuId1()!=0){
                                    selectedSkuIds.add(skuMatCodeBean.getSkuId1());
                                }
                                break;
                            case 2:
                                if(skuMatCodeBean.getSkuId2()!=0){
                                    selectedSkuIds.add(skuMatCodeBean.getSkuId2());
                                }
                                break;
                            case 3:
                                if(skuMatCodeBean.getSkuId3()!=0){
                                    selectedSkuIds.add(skuMatCodeBean.getSkuId3());
                                }
                                break;
                            case 4:
                                if(skuMatCodeBean.getSkuId4()!=0){
                                    selectedSkuIds.add(skuMatCodeBean.getSkuId4());
                                }
                                break;
                            case 5:
                                if(skuMatCodeBean.getSkuId5()!=0){
                                    selectedSkuIds.add(skuMatCodeBean.getSkuId5());
                                }
                                break;
                            case 6:
                                if(skuMatCodeBean.getSkuId6()!=0){
                                    selectedSkuIds.add(skuMatCodeBean.getSkuId6());
                                }
                                break;
                            case 7:
                                if(skuMatCodeBean.getSkuId7()!=0){
                                    selectedSkuIds.add(skuMatCodeBean.getSkuId7());
                                }
                                break;
                            case 8:
                                if(skuMatCodeBean.getSkuId8()!=0){
                                    selectedSkuIds.add(skuMatCodeBean.getSkuId8());
                                }
                                break;
                            case 9:
                                if(skuMatCodeBean.getSkuId9()!=0){
                                    selectedSkuIds.add(skuMatCodeBean.getSkuId9());
                                }
                                break;
                            case 10:
                                if(skuMatCodeBean.getSkuId10()!=0){
                                    selectedSkuIds.add(skuMatCodeBean.getSkuId10());
                                }
                                break;
                        }
                    }
                }
            }
            // The adapter is given the selectedSkuIds list itself, so it highlights whatever the
            // list holds at that point.
            skuAdapter.setSelectedSkuIds(selectedSkuIds);

            String sku = buildSkuNames(skuListBean.getSkuParameterList());
            if(!TextUtils.isEmpty(sku)){
                // Turns the ";"-joined names into a display string, so "Red;XL" shows as "Red XL".
                sku = sku.replace(";"," ");
            }else{
                sku = "";
            }
            skuNameView.setText(sku);
            skuNameView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {
        // Every screen field is reset here before the extras are read, so values from an earlier
        // launch of this instance cannot leak into the new one.
        searchBean = null;
        fromShoppingCart = false;
        fromGoodsSearch = false;
        goodsDetail = null;
        goodsDetail = getIntent().getParcelableExtra("goods_detail_bean");
        if(goodsDetail!=null){//初始数量根据最小数量确定
            // The starting quantity is the goods' minimum when that is non-zero, and 1 otherwise;
            // a minimum of 5 starts at 5.
            if(goodsDetail.getMininum()!=0){
                goodsDetail.setQuantity(goodsDetail.getMininum());
            }else{
                goodsDetail.setQuantity(1);
            }
        }

        inventoryList = new ArrayList<>();
        refData = null;
        rowId = "";
        // getStringExtra gives null when "row_id" is absent. Later uses go through
        // TextUtils.isEmpty, which treats null the same as "".
        rowId = getIntent().getStringExtra("row_id");
        digitValue = "";
        digitValue = getIntent().getStringExtra("digit");

        // Arms the one-time use of the incoming "digit" and reference quantities in
        // createQuantityDialog.
        firstLoad = true;
        fromShoppingCart = getIntent().getBooleanExtra("is_from_shopping_cart", false);
        fromGoodsSearch = getIntent().getBooleanExtra("is_from_goods_search", false);

        //加载控件
        rootLayout3 = findViewById(R.id.root_layout_activity_goodsdetail);

        backView = findViewById(R.id.header_back);
        backView.setOnClickListener(this);

        //获取控件
        matNameView = findViewById(R.id.matName);
        imageBanner = findViewById(R.id.img);
        matCodeView = findViewById(R.id.matcode);
        headerNameView = findViewById(R.id.header_title);
        priceView = findViewById(R.id.price);
        unitView = findViewById(R.id.unit);
        titleView = findViewById(R.id.title);
        specialView = findViewById(R.id.spec);
        reviewCountView = findViewById(R.id.comment);

        firstActionView = findViewById(R.id.action_add);
        firstActionView.setOnClickListener(firstClickListener);
        secondActionView = findViewById(R.id.action_immdiate_buy);
        secondActionView.setOnClickListener(secondClickListener);

        //底部布局
        tabLayout3 = findViewById(R.id.tab_layout2);
        leftLayout = findViewById(R.id.left_layout);
        rightLayout = findViewById(R.id.right_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        // The bottom action layout is hidden only for the shopping-cart entry path; the other
        // paths show it.
        if(fromShoppingCart){
            bottomLayout.setVisibility(View.GONE);
        }else{
            bottomLayout.setVisibility(View.VISIBLE);
        }

        //商品详情
        detailWebView = findViewById(R.id.web_view);
        WebSettings webSettings= detailWebView.getSettings();
        // JavaScript and automatic window opening are enabled so that embedded description
        // content, such as video players, can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // The WebView may not read local files, so the description can reach only network and
        // inline content.
        webSettings.setAllowFileAccess(false);//不允许访问本地文件
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //不使用缓存
        // This call comes last, so LOAD_DEFAULT is the cache mode that takes effect.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//使用默认缓存模式

        // The chrome client handles fullscreen custom views, and the web client keeps network
        // links inside this WebView.
        chromeClient = new CustomViewChromeClient();
        LoadUrlWebViewClient webViewHelper = new LoadUrlWebViewClient();
        detailWebView.setWebChromeClient(chromeClient);
        detailWebView.setWebViewClient(webViewHelper);

        // Tab selection on the second tab layout is handled by TabSelectedListener, which is built
        // with this activity.
        tabLayout3.addOnTabSelectedListener(new TabSelectedListener(this));
    }

    @Override
    public void initView() {
        // The inventory dialog is built up front, before any goods data arrives, so later callers
        // get the cached instance.
        initTipPopup();

        // For the cart and search paths the goods are fetched by the "matCode" extra, and nothing
        // loads when that extra is missing or empty. Otherwise the parcelable goodsDetail from
        // loadData is rendered straight away.
        if(fromShoppingCart || fromGoodsSearch){
            String matCode = getIntent().getStringExtra("matCode");
            if(!TextUtils.isEmpty(matCode)){
                loadGoodsByMatCode(matCode);
            }
        }else{
            adjustDialogWidth();
        }
    }

    /**
     * 加载商品详情
     */
    final void loadGoodsDetail(String code){
        // A null or empty code is replaced by "" and still sent. Unlike loadGoodsByMatCode, this
        // request has no retry, and GoodsDetailObserver receives the result.
        String goodsCode = code;
        if(TextUtils.isEmpty(goodsCode)){
            goodsCode = "";
        }
        showLoading("正在加载，请稍后...",false);

        ApiClient.getApi().getProduct(goodsCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new GoodsDetailObserver(this));
    }

    /**
     * 直接下单
     */
    final void placeOrder(String formType){
        // Builds a one-line order from goodsDetail and posts it with postCarts under formId =
        // formType. PlaceOrderObserver also receives formType. The method returns silently when
        // there is no goods detail.
        if(goodsDetail == null){
            return;
        }
        String matCode = goodsDetail.getMatCode();
        String matName = goodsDetail.getMatName();
        String spec = goodsDetail.getSpecial();
        double quantity = goodsDetail.getQuantity();
        // The photo field sent here is the photo unid, not the photo path that the quantity dialog
        // displays.
        String photoUrl = goodsDetail.getPhotoUnid();

        JsonArray array = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("matCode", matCode);
        object.addProperty("matName", matName);
        object.addProperty("special", spec);
        object.addProperty("quantity", quantity);
        object.addProperty("photoPath", photoUrl);

        // manualPrice is sent only for a non-zero price; addToCart, by contrast, always sends both
        // price and manualPrice.
        if(goodsDetail.getSalesPrice()!=0){//价格不等于0时，才传值
            object.addProperty("manualPrice", goodsDetail.getSalesPrice());
        }

        if(goodsDetail.isStartupSkuParameters()){
            // Keys and names both come from the current selectedSkuIds walked in the same category
            // order, so the i-th key and the i-th name belong to the same SKU.
            String skuKeyList = buildSkuKeys(goodsDetail.getSkuParameterList());
            String skuNameList = buildSkuNames(goodsDetail.getSkuParameterList());
            if(TextUtils.isEmpty(skuKeyList) || TextUtils.isEmpty(skuNameList)){
                //为空时不生成sku
            }else{
                // For example, keys "101;205" and names "Red;XL" become skuId1="101",
                // skuName1="Red", skuId2="205", skuName2="XL". The ids are added as JSON strings.
                String[] skuKeyArray = skuKeyList.split(";");
                String[] skuNameArray = skuNameList.split(";");
                if(skuKeyArray!=null && skuNameArray!=null){
                    // When the key and name counts differ, no SKU fields are added at all.
                    if(skuKeyArray.length>0 && skuKeyArray.length==skuNameArray.length){
                        for(int i=0;i<skuKeyArray.length;i++){
                            String skuKey = skuKeyArray[i];
                            String skuName = skuNameArray[i];
                            if(!TextUtils.isEmpty(skuKey) && !TextUtils.isEmpty(skuName)){
                                // Entries past the tenth have no case, so they are dropped from
                                // the order line.
                                switch (i+1){//最多支持10个SKU
                                    case 1:
                                        object.addProperty("skuId1",skuKey);
                                        object.addProperty("skuName1",skuName);
                                        break;
                                    case 2:
                                        object.addProperty("skuId2",skuKey);
                                        object.addProperty("skuName2",skuName);
                                        break;
                                    case 3:
                                        object.addProperty("skuId3",skuKey);
                                        object.addProperty("skuName3",skuName);
                                        break;
                                    case 4:
                                        object.addProperty("skuId4",skuKey);
                                        object.addProperty("skuName4",skuName);
                                        break;
                                    case 5:
                                        object.addProperty("skuId5",skuKey);
                                        object.addProperty("skuName5",skuName);
                                        break;
                                    case 6:
                                        object.addProperty("skuId6",skuKey);
                                        object.addProperty("skuName6",skuName);
                                        break;
                                    case 7:
                                        object.addProperty("skuId7",skuKey);
                                        object.addProperty("skuName7",skuName);
                                        break;
                                    case 8:
                                        object.addProperty("skuId8",skuKey);
                                        object.addProperty("skuName8",skuName);
                                        break;
                                    case 9:
                                        object.addProperty("skuId9",skuKey);
                                        object.addProperty("skuName9",skuName);
                                        break;
                                    case 10:
                                        object.addProperty("skuId10",skuKey);
                                        object.addProperty("skuName10",skuName);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
        array.add(object);

        // The request body holds formId, a carts array with this single line, and the reference
        // fields added below.
        JsonObject cartBody = new JsonObject();
        cartBody.addProperty("formId", formType);
        cartBody.add("carts", array);

        String userId = UserUtils.getUserId(this);
        // The reference keys combine user id and company id; for user "u1" and company "c9" the
        // document code key is "key_scan_doc_code_u1_c9".
        String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
        String refFormId = SpUtils.getString("app_setting","key_scan_form_id_"+userId + "_" + companyId,"");
        int refFormType = SpUtils.getInt("app_setting","key_scan_form_type_"+userId + "_" + companyId,0);
        String refDocCode = SpUtils.getString("app_setting","key_scan_doc_code_"+userId + "_" + companyId,"");
        // Reference fields are sent only when both the document code and the form id are stored;
        // otherwise all three go out as empty strings.
        if(!TextUtils.isEmpty(refDocCode) && !TextUtils.isEmpty(refFormId)){//用户参照了业务单据
            cartBody.addProperty("refDocCode",refDocCode);
            cartBody.addProperty("refFormId",refFormId);
            // A stored form type of 0 counts as absent and is sent as "" instead of the number.
            if(refFormType !=0){
                cartBody.addProperty("refFormType",refFormType);
            }else{
                cartBody.addProperty("refFormType","");
            }
        }else{
            cartBody.addProperty("refDocCode","");
            cartBody.addProperty("refFormId","");
            cartBody.addProperty("refFormType","");
        }
        cartBody.addProperty("refRowId",!TextUtils.isEmpty(rowId) ? rowId : "");
        // The message stays on screen until the observer handles the response.
        showMessageNoDismiss("正在下单，请稍后...");

        ApiClient.getApi().postCarts(cartBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new PlaceOrderObserver(this, formType));
    }

    void prepareSearchBean(boolean dialogJoinCart){
        // searchBean is cleared first, so a failed check below leaves it null and addToCart
        // rejects the dialog path.
        searchBean = null;
        // With no SKU data, the method returns before any dialog control is wired.
        if(skuListBean == null){
            return;
        }

        boolean isEnable = true;
        List<SkuSetBean> skuSetBeanList = skuListBean.getSkuParameterList();
        List<SkuMatCodeBean> skuMatCodeBeanList = skuListBean.getSkuMatCodeList();
        // SKU data is usable only when every non-null category has a non-zero id in the first
        // mat-code row. For example, two categories with skuId1=11 and skuId2=0 fail the check,
        // and no search bean is built.
        if(skuSetBeanList!=null && skuSetBeanList.size()>0 && skuMatCodeBeanList!=null && skuMatCodeBeanList.size()>0){
            SkuMatCodeBean skuMatCodeBean = skuMatCodeBeanList.get(0);
            if(skuMatCodeBean == null){
                isEnable = false;
            }else{
                for(int i=0;i<skuSetBeanList.size();i++){
                    SkuSetBean bean = skuSetBeanList.get(i);
                    if(bean!=null){
                        switch (i+1){//最多支持10个SKU
                            case 1:
                                if(skuMatCodeBean.getSkuId1()==0){
                                    isEnable = false;
                                }
                                break;
                            case 2:
                                if(skuMatCodeBean.getSkuId2()==0){
                                    isEnable = false;
                                }
                                break;
                            case 3:
                                if(skuMatCodeBean.getSkuId3()==0){
                                    isEnable = false;
                                }
                                break;
                            case 4:
                                if(skuMatCodeBean.getSkuId4()==0){
                                    isEnable = false;
                                }
                                break;
                            case 5:
                                if(skuMatCodeBean.getSkuId5()==0){
                                    isEnable = false;
                                }
                                break;
                            case 6:
                                if(skuMatCodeBean.getSkuId6()==0){
                                    isEnable = false;
                                }
                                break;
                            case 7:
                                if(skuMatCodeBean.getSkuId7()==0){
                                    isEnable = false;
                                }
                                break;
                            case 8:
                                if(skuMatCodeBean.getSkuId8()==0){
                                    isEnable = false;
                                }
                                break;
                            case 9:
                                if(skuMatCodeBean.getSkuId9()==0){
                                    isEnable = false;
                                }
                                break;
                            case 10:
                                if(skuMatCodeBean.getSkuId10()==0){
                                    isEnable = false;
                                }
                                break;
                        }
                        // The check stops at the first missing id; null categories are skipped
                        // without failing it.
                        if(!isEnable){
                            break;
                        }
                    }
                }
            }
        }else{
            // Missing categories or an empty mat-code list also count as unresolved.
            isEnable = false;
        }

        if(isEnable){
            GoodsDetailBean detailBean = skuListBean.getList();
            if(detailBean!=null){
                String matCode = detailBean.getMatCode();
                if(!TextUtils.isEmpty(matCode)){
                    searchBean = new GoodsSearchBean();
                    searchBean.setMatCode(detailBean.getMatCode());
                    searchBean.setMatName(detailBean.getMatName());
                    searchBean.setPhotoPath(detailBean.getPhotoPath());
                    // Both photo fields get the same path, so the photo fallback used below and in
                    // addToCart ends up at the same value.
                    searchBean.setPhotoPathUrl(detailBean.getPhotoPath());
                    searchBean.setSalesPrice(detailBean.getSalesPrice());
                    searchBean.setPurchasePrice(detailBean.getPurchasePrice());
                    searchBean.setMininum(detailBean.getMininum());
                    searchBean.setSpecial(detailBean.getSpecial());
                    searchBean.setSalesUOM(detailBean.getUom());
                    // A discount of 1.0 with a discount price equal to the sales price means no
                    // price reduction.
                    searchBean.setDiscount(1.0);
                    // Keys and names reflect selectedSkuIds at this moment, matched against the
                    // new skuListBean categories.
                    searchBean.setSkuKeyList(buildSkuKeys(skuListBean.getSkuParameterList()));
                    searchBean.setSkuNameList(buildSkuNames(skuListBean.getSkuParameterList()));
                    searchBean.setStartupSkuParameters(true);

                    searchBean.setDiscountPrice(detailBean.getSalesPrice());
                }
            }
        }

        // These controls belong to the quantity dialog, so createQuantityDialog must already have
        // bound them. The text watchers are added again on every call.
        minusView.setOnClickListener(new QuantityIncreaseClickListener(this));
        plusView.setOnClickListener(new PlusClickListener(this));
        quantityEdit.addTextChangedListener(new QuantityTextWatcher(this));

        // The price field can be edited, and its watcher attached, only when
        // UserUtils.getPriceEditFlag() returns 1.
        if(UserUtils.getPriceEditFlag() == 1){
            priceEdit.setEnabled(true);
            priceEdit.addTextChangedListener(new PriceTextWatcher(this));
        }else{
            priceEdit.setEnabled(false);
        }

        // The confirm listener gets dialogJoinCart, which tells it whether to add to the cart or
        // continue to an order.
        confirmView.setOnClickListener(new ConfirmClickListener(this,dialogJoinCart));

        if(searchBean!=null){
            String photoUrl = searchBean.getPhotoPathUrl();
            if(TextUtils.isEmpty(photoUrl)){
                photoUrl = searchBean.getPhotoPath();
            }
            if(!TextUtils.isEmpty(photoUrl)){
                Glide.with(this).load(photoUrl).into(photoView);
                photoView.setColorFilter(getResources().getColor(R.color.color_333333));
            }else{
                Glide.with(this).load(getResources().getDrawable(R.mipmap.ic_default_load)).into(photoView);
                photoView.setColorFilter(getResources().getColor(R.color.color_666666));
            }

            String matName = searchBean.getMatName();
            if(TextUtils.isEmpty(matName)){
                matName = "";
            }
            nameView.setText(matName);

            // The currency symbol here is the fixed "¥" rather than the goods' own currency sign
            // that createQuantityDialog uses.
            currencyView.setText("¥");

            double price = searchBean.getSalesPrice();
            // A price of zero or less shows "0"; a positive price is rounded and formatted as in
            // adjustDialogWidth.
            if(price<=0){
                priceEdit.setText("0");
            }else{
                double roundedPrice = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                DecimalFormat priceFormat = new DecimalFormat("#.00");
                priceEdit.setText(priceFormat.format(roundedPrice));
            }
            double quantity = searchBean.getQuantity();
            // A quantity of zero or less falls back to 1, which shows as "1.00".
            if(quantity<=0){
                quantity = 1;
            }
            double roundedQuantity = new BigDecimal(quantity).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            DecimalFormat quantityFormat = new DecimalFormat("#.00");
            quantityEdit.setText(quantityFormat.format(roundedQuantity));
        }
    }

    private void showSkuDialog(int quantity){
        // The argument picks the dialog mode, not an amount: 1 opens the add-to-cart dialog, and
        // any other value opens the "next step" order dialog.
        if(quantity == 1){
            createQuantityDialog(true).show();
        }else{
            createQuantityDialog(false).show();
        }
    }

    void loadSkuStock(final boolean fromCart){
        // Without a selection, goods detail or categories there is nothing to look up, so no
        // request is made.
        if(selectedSkuIds == null || selectedSkuIds.size()<=0){
            return;
        }
        if(goodsDetail == null){
            return;
        }
        List<SkuSetBean> skuSetBeanList = goodsDetail.getSkuParameterList();
        if(skuSetBeanList == null || skuSetBeanList.size() <=0){
            return;
        }
        Map<String,Object> params = new HashMap<>();
        List<SkuBean> skuBeanList;
        // For each category position i, the first SKU whose id is selected becomes skuId(i+1).
        // Categories without a selected SKU add no key, and positions past the tenth are dropped.
        for(int i=0;i<skuSetBeanList.size();i++){
            SkuSetBean skuSetBean = skuSetBeanList.get(i);
            if(skuSetBean == null){
                continue;
            }
            skuBeanList = skuSetBean.getSkuList();
            if(skuBeanList!=null && skuBeanList.size()>0){
                for(SkuBean bean : skuBeanList){
                    if(bean != null && bean.getSkuId()!=0){
                        if(selectedSkuIds.contains(bean.getSkuId())){//选中了
                            switch (i+1){//最多支持10个SKU
                                case 1:
                                    params.put("skuId1",bean.getSkuId());
                                    break;
                                case 2:
                                    params.put("skuId2",bean.getSkuId());
                                    break;
                                case 3:
                                    params.put("skuId3",bean.getSkuId());
                                    break;
                                case 4:
                                    params.put("skuId4",bean.getSkuId());
                                    break;
                                case 5:
                                    params.put("skuId5",bean.getSkuId());
                                    break;
                                case 6:
                                    params.put("skuId6",bean.getSkuId());
                                    break;
                                case 7:
                                    params.put("skuId7",bean.getSkuId());
                                    break;
                                case 8:
                                    params.put("skuId8",bean.getSkuId());
                                    break;
                                case 9:
                                    params.put("skuId9",bean.getSkuId());
                                    break;
                                case 10:
                                    params.put("skuId10",bean.getSkuId());
                                    break;
                            }
                            // After a match the inner loop stops, so a category contributes at
                            // most one id.
                            break;
                        }
                    }
                }
            }
        }
        // No request is sent when none of the selected ids matched a category.
        if(params.size()<=0){
            return;
        }
        // A partial selection also sends the material code. For example, with three categories and
        // only the first and third resolved, the params are skuId1, skuId3 and matcode.
        if(params.size() < skuSetBeanList.size()){//没有选择所有类别，还需要传递物料编码
            params.put("matcode",goodsDetail.getMatCode());
        }
        showMessageNoDismiss("正在加载，请稍后...");
        // SkuListObserver receives fromCart, so it can continue the cart or order flow after the
        // lookup.
        ApiClient.getApi().getSkuParameterByMatCode(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SkuListObserver(this, fromCart));
    }

    private String buildSkuKeys(List<SkuSetBean> skuSetBeanList){
        // Returns "" when there is no selection or no categories.
        if(selectedSkuIds == null || selectedSkuIds.size()<=0){
            return "";
        }
        if(skuSetBeanList == null || skuSetBeanList.size() <=0){
            return "";
        }
        if(selectedSkuIds == null || selectedSkuIds.size()<=0){
            return "";
        }

        String skuKeys = "";
        List<SkuBean> skuBeanList;
        // Walks the categories in list order and appends, for each one, the first SKU whose id is
        // selected, joined by ";". With categories [11, 12] and [21, 22] and selection [22, 12],
        // the result is "12;22", in category order rather than selection order.
        for(SkuSetBean bean : skuSetBeanList){
            if(bean == null){
                continue;
            }
            skuBeanList = bean.getSkuList();
            if(skuBeanList!=null && skuBeanList.size()>0){
                for(SkuBean sku : skuBeanList){
                    if(sku!=null){
                        int skuId = sku.getSkuId();
                        if(skuId!=0){
                            if(selectedSkuIds.contains(skuId)){//选中
                                if(!TextUtils.isEmpty(skuKeys)){
                                    skuKeys = skuKeys + ";";
                                }
                                skuKeys = skuKeys + skuId;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return skuKeys;
    }

    void addToCart(boolean dialogJoinCart){
        // The dialog path needs searchBean from prepareSearchBean, and the direct path needs
        // goodsDetail; when the one in use is missing, the method returns without sending
        // anything.
        if(!dialogJoinCart && goodsDetail == null){
            return;
        }
        if(dialogJoinCart && searchBean == null){
            return;
        }

        JsonObject jsonObject = new JsonObject();
        String userId = UserUtils.getUserId(this);
        String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
        String refDocCode = SpUtils.getString("app_setting","key_scan_doc_code_"+userId + "_" + companyId,"");
        String refFormId = SpUtils.getString("app_setting","key_scan_form_id_"+userId + "_" + companyId,"");
        int refFormType = SpUtils.getInt("app_setting","key_scan_form_type_"+userId + "_" + companyId,0);
        // Uses the same reference-field rules as placeOrder: both code and form id must be stored,
        // and a form type of 0 is sent as "".
        if(!TextUtils.isEmpty(refDocCode) && !TextUtils.isEmpty(refFormId)){//用户参照了业务单据
            jsonObject.addProperty("refDocCode",refDocCode);
            jsonObject.addProperty("refFormId",refFormId);
            if(refFormType !=0){
                jsonObject.addProperty("refFormType",refFormType);
            }else{
                jsonObject.addProperty("refFormType","");
            }
        }else{
            jsonObject.addProperty("refDocCode","");
            jsonObject.addProperty("refFormId","");
            jsonObject.addProperty("refFormType","");
        }
        jsonObject.addProperty("refRowId",!TextUtils.isEmpty(rowId) ? rowId : "");

        JsonArray jsonArray = new JsonArray();

        JsonObject object = new JsonObject();
        if(dialogJoinCart){
            String matCode = searchBean.getMatCode();
            String matName = searchBean.getMatName();
            String special = searchBean.getSpecial();
            // A zero quantity is sent as 1; price and manualPrice both carry the sales price, even
            // when it is 0.
            double quantity = searchBean.getQuantity();
            if(quantity == 0){
                quantity = 1;
            }
            double price = searchBean.getSalesPrice();

            // The photo URL is preferred, and the plain photo path is used when the URL is empty.
            String photoPath = searchBean.getPhotoPathUrl();
            if(TextUtils.isEmpty(photoPath)){
                photoPath = searchBean.getPhotoPath();
            }

            object.addProperty("matCode",matCode);
            object.addProperty("matName",matName);
            object.addProperty("special",special);
            object.addProperty("quantity",quantity);
            object.addProperty("photoPath",photoPath);
            object.addProperty("price",price);
            object.addProperty("manualPrice",price);

            String skuKeyList = searchBean.getSkuKeyList();
            String skuNameList = searchBean.getSkuNameList();

            // SKU fields come from the strings stored on searchBean and are split and numbered the
            // same way as in placeOrder, with mismatched counts adding none.
            if(TextUtils.isEmpty(skuKeyList) || TextUtils.isEmpty(skuNameList)){
                //为空时不生成sku
            }else{
                String[] skuKeyArray = skuKeyList.split(";");
                String[] skuNameArray = skuNameList.split(";");
                if(skuKeyArray!=null && skuNameArray!=null){
                    if(skuKeyArray.length>0 && skuKeyArray.length==skuNameArray.length){
                        for(int i=0;i<skuKeyArray.length;i++){
                            String skuKey = skuKeyArray[i];
                            String skuName = skuNameArray[i];
                            if(!TextUtils.isEmpty(skuKey) && !TextUtils.isEmpty(skuName)){
                                switch (i+1){//最多支持10个SKU
                                    case 1:
                                        object.addProperty("skuId1",skuKey);
                                        object.addProperty("skuName1",skuName);
                                        break;
                                    case 2:
                                        object.addProperty("skuId2",skuKey);
                                        object.addProperty("skuName2",skuName);
                                        break;
                                    case 3:
                                        object.addProperty("skuId3",skuKey);
                                        object.addProperty("skuName3",skuName);
                                        break;
                                    case 4:
                                        object.addProperty("skuId4",skuKey);
                                        object.addProperty("skuName4",skuName);
                                        break;
                                    case 5:
                                        object.addProperty("skuId5",skuKey);
                                        object.addProperty("skuName5",skuName);
                                        break;
                                    case 6:
                                        object.addProperty("skuId6",skuKey);
                                        object.addProperty("skuName6",skuName);
                                        break;
                                    case 7:
                                        object.addProperty("skuId7",skuKey);
                                        object.addProperty("skuName7",skuName);
                                        break;
                                    case 8:
                                        object.addProperty("skuId8",skuKey);
                                        object.addProperty("skuName8",skuName);
                                        break;
                                    case 9:
                                        object.addProperty("skuId9",skuKey);
                                        object.addProperty("skuName9",skuName);
                                        break;
                                    case 10:
                                        object.addProperty("skuId10",skuKey);
                                        object.addProperty("skuName10",skuName);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }else{
            // The direct path sends no SKU fields and takes its photo from the photo unid.
            String matCode = goodsDetail.getMatCode();
            String matName = goodsDetail.getMatName();
            String special = goodsDetail.getSpecial();
            double quantity = goodsDetail.getQuantity();
            if(quantity == 0){
                quantity = 1;
            }
            double price = goodsDetail.getSalesPrice();

            String photoPath = goodsDetail.getPhotoUnid();

            object.addProperty("matCode",matCode);
            object.addProperty("matName",matName);
            object.addProperty("special",special);
            object.addProperty("quantity",quantity);
            object.addProperty("photoPath",photoPath);
            object.addProperty("price",price);
            object.addProperty("manualPrice",price);
        }

        jsonArray.add(object);

        // The carts array always holds exactly one line; AddToCartCallback handles the response.
        jsonObject.add("carts",jsonArray);

        showMessageNoDismiss("正在添加，请稍后...");
        ApiClient.getApi().addCart(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AddToCartCallback(this));
    }

    Dialog createQuantityDialog(final boolean dialogJoinCart){
        // The dialog and its views are built once and reused. The SKU list, its listener and the
        // edit watchers are configured only on this first build, so the SKU listener keeps the
        // first call's dialogJoinCart value.
        if(quantityDialog == null){
            quantityDialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_join_cart, rootLayout3, false);
            quantityDialog.setContentView(view);
            quantityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            quantityDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

            skuNameView = view.findViewById(R.id.sku_name_content);
            photoView = view.findViewById(R.id.photo_32);
            closeView = view.findViewById(R.id.icon_close);
            nameView = view.findViewById(R.id.name);
            priceEdit = view.findViewById(R.id.price_et);
            currencyView = view.findViewById(R.id.currency);
            minusView = view.findViewById(R.id.minus);
            plusView = view.findViewById(R.id.plus);
            confirmView = view.findViewById(R.id.ok);
            quantityEdit = view.findViewById(R.id.digit);

            skuRecyclerView = view.findViewById(R.id.sku_recycler_view);

            // SKU rows appear only when goodsDetail has SKU parameters enabled at the first build.
            if(goodsDetail != null && goodsDetail.isStartupSkuParameters()){//启用了sku
                skuRecyclerView.setVisibility(View.VISIBLE);
                skuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                skuAdapter = new PlaceOrderSkuAdapter(this);
                skuRecyclerView.setAdapter(skuAdapter);
                skuAdapter.setOnSkuClickListener(new GoodsDetailSkuListener(this,dialogJoinCart));
            }else{
                skuRecyclerView.setVisibility(View.GONE);
            }

            // Tapping the dimmed background or the close icon each has its own listener.
            view.findViewById(R.id.layout_bg).setOnClickListener(new CloseDialogClickListener(this));
            closeView.setOnClickListener(new CloseImageClickListener(this));
            minusView.setOnClickListener(new QuantityIncreaseListener(this));
            plusView.setOnClickListener(new PlusListener(this));
            quantityEdit.addTextChangedListener(new QuantityWatcher(this));

            // Price editing follows the same flag rule as in prepareSearchBean.
            if(UserUtils.getPriceEditFlag() == 1){
                priceEdit.setEnabled(true);
                priceEdit.addTextChangedListener(new PriceWatcher(this));
            }else{
                priceEdit.setEnabled(false);
            }

        }
        // The label and confirm listener are reset on every call, so one cached dialog can serve
        // both the cart and the order flow.
        if(dialogJoinCart){
            confirmView.setText("加入购物车");
        }else{
            confirmView.setText("下一步");
        }
        confirmView.setOnClickListener(new ConfirmDialogClickListener(this,dialogJoinCart));
        if(goodsDetail != null){

            if(goodsDetail.isStartupSkuParameters()){
                List<SkuSetBean> skuSetBeanList = goodsDetail.getSkuParameterList();
                if(skuSetBeanList!=null && skuSetBeanList.size()>0){
                    skuAdapter.setData(skuSetBeanList);

                    if(selectedSkuIds == null){
                        selectedSkuIds = new ArrayList<>();
                    }
                    // The selection is cleared and re-seeded from the first mat-code row each time
                    // the dialog is shown, so earlier picks in the dialog are discarded. If there
                    // is no row, the selection stays empty.
                    selectedSkuIds.clear();
                    List<SkuMatCodeBean> skuMatCodeBeanList = goodsDetail.getSkuMatCodeList();
                    if(skuMatCodeBeanList!=null && skuMatCodeBeanList.size()>0){
                        SkuMatCodeBean skuMatCodeBean = skuMatCodeBeanList.get(0);
                        if(skuMatCodeBean!=null){
                            for(int i=0;i<skuSetBeanList.size();i++){
                                switch (i+1){//最多支持10个SKU
                                    case 1:
                                        if(skuMatCodeBean.getSkuId1()!=0){
                                            selectedSkuIds.add(skuMatCodeBean.getSkuId1());
                                        }
                                        break;
                                    case 2:
                                        if(skuMatCodeBean.getSkuId2()!=0){
                                            selectedSkuIds.add(skuMatCodeBean.getSkuId2());
                                        }
                                        break;
                                    case 3:
                                        if(skuMatCodeBean.getSkuId3()!=0){
                                            selectedSkuIds.add(skuMatCodeBean.getSkuId3());
                                        }
                                        break;
                                    case 4:
                                        if(skuMatCodeBean.getSkuId4()!=0){
                                            selectedSkuIds.add(skuMatCodeBean.getSkuId4());
                                        }
                                        break;
                                    case 5:
                                        if(skuMatCodeBean.getSkuId5()!=0){
                                            selectedSkuIds.add(skuMatCodeBean.getSkuId5());
                                        }
                                        break;
                                    case 6:
                                        if(skuMatCodeBean.getSkuId6()!=0){
                                            selectedSkuIds.add(skuMatCodeBean.getSkuId6());
                                        }
                                        break;
                                    case 7:
                                        if(skuMatCodeBean.getSkuId7()!=0){
                                            selectedSkuIds.add(skuMatCodeBean.getSkuId7());
                                        }
                                        break;
                                    case 8:
                                        if(skuMatCodeBean.getSkuId8()!=0){
                                            selectedSkuIds.add(skuMatCodeBean.getSkuId8());
                                        }
                                        break;
                                    case 9:
                                        if(skuMatCodeBean.getSkuId9()!=0){
                                            selectedSkuIds.add(skuMatCodeBean.getSkuId9());
                                        }
                                        break;
                                    case 10:
                                        if(skuMatCodeBean.getSkuId10()!=0){
                                            selectedSkuIds.add(skuMatCodeBean.getSkuId10());
                                        }
                                        break;
                                }
                            }

                            skuAdapter.setSelectedSkuIds(selectedSkuIds);
                        }
                    }
                }
            }

            // The dialog shows the photo path, and the default image also serves as Glide's error
            // image when loading fails.
            String photoUrl = goodsDetail.getPhotoPath();
            if(!TextUtils.isEmpty(photoUrl)){
                Glide.with(this).load(photoUrl).apply(RequestOptions.errorOf(R.mipmap.ic_default_load)).into(photoView);
                photoView.setColorFilter(getResources().getColor(R.color.color_333333));
            }else{
                Glide.with(this).load(getResources().getDrawable(R.mipmap.ic_default_load)).into(photoView);
                photoView.setColorFilter(getResources().getColor(R.color.color_666666));
            }
            String name = goodsDetail.getMatName();
            if(TextUtils.isEmpty(name)){
                name = "";
            }
            nameView.setText(name);

            String currency = goodsDetail.getCurrencySign();
            if(TextUtils.isEmpty(currency)){
                currency = "";
            }
            currencyView.setText(currency);

            // Price display follows the rounding rule in adjustDialogWidth; zero or less shows
            // "0".
            double price = goodsDetail.getSalesPrice();
            if(price<=0){
                priceEdit.setText("0");
            }else{
                double roundedPrice = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                DecimalFormat priceFormat = new DecimalFormat("#.00");
                priceEdit.setText(priceFormat.format(roundedPrice));
            }

            // Starts from the quantity seeded in loadData or set later on goodsDetail.
            double quantity = goodsDetail.getQuantity();

            // The reference quantity is applied first and the "digit" extra is applied after it,
            // so with reference "3" and digit "5" the quantity is 5. A value that does not parse
            // is logged and the previous quantity kept.
            if(refData != null || firstLoad){//首次加载或存在参照数据时，使用参照或传入的数量
                if(refData != null){
                    String refDigitValue = refData.getRefDigitValue();
                    if(!TextUtils.isEmpty(refDigitValue)){
                        try{
                            quantity = Double.valueOf(refDigitValue);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                if(!TextUtils.isEmpty(digitValue)){//传入的数量值
                    try{
                        quantity = Double.valueOf(digitValue);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // From here on, only reference data can override the goods quantity on later
                // openings.
                firstLoad = false;
            }

            // A quantity of zero or less becomes 1. For example, 2.5 shows as "2.50" and 0.5 shows
            // as ".50", because of the "#.00" pattern.
            if(quantity<=0){
                quantity = 1;
            }
            double roundedQuantity = new BigDecimal(quantity).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            DecimalFormat quantityFormat = new DecimalFormat("#.00");
            quantityEdit.setText(quantityFormat.format(roundedQuantity));
        }
        return quantityDialog;
    }

    /**
     * 加载参照商品
     */
    void loadRefProducts(final int page, String refCode, String refFormId, int refFormType, String refKey, String refName){
        // Sends the goods' material code, with refKey as formId, plus the reference code, form id
        // and form type. goodsDetail is read directly here, so it must be set before this is
        // called. RefProductsObserver receives the page number.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("matCode",goodsDetail.getMatCode());
        jsonObject.addProperty("formId",refKey);
        jsonObject.addProperty("refDocCode",refCode);
        jsonObject.addProperty("refFormId",refFormId);
        jsonObject.addProperty("refFormType",refFormType);

        showMessageNoDismiss("正在加载，请稍后...");
        ApiClient.getApi().getRefMatCodes(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new RefProductsObserver(this, page));
    }

    Dialog createRefDialog(final int page, boolean makeAll){
        // Builds a new reference dialog on every call.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ref_layout, rootLayout3, false);

        refTitleView = view.findViewById(R.id.ref_title);

        refDialog = new Dialog(this);
        refDialog.setContentView(view);
        refDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancel disabled, the back key and outside taps do not close the dialog, so it has
        // to be dismissed from code.
        refDialog.setCancelable(false);

        refRecyclerView = view.findViewById(R.id.rv);
        refRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        refAdapter = new RefProductListAdapter(this);
        refRecyclerView.setAdapter(refAdapter);
        // The rows are the reference rows the goods matched.
        refAdapter.setData(jsonElements);

        if(refAdapter != null){
            // Row taps go to RefProductItemClickListener together with the page the list was
            // loaded for.
            refAdapter.setOnItemClickListener(new RefProductItemClickListener(this,page));
        }
        return refDialog;
    }

    String buildSkuNames(List<SkuSetBean> skuSetBeanList){
        // Follows the same traversal as buildSkuKeys, so its names line up one-to-one with those
        // keys; the example selection there gives the names of SKUs 12 and 22, joined by ";".
        if(selectedSkuIds == null || selectedSkuIds.size()<=0){
            return "";
        }
        if(skuSetBeanList == null || skuSetBeanList.size() <=0){
            return "";
        }
        if(selectedSkuIds == null || selectedSkuIds.size()<=0){
            return "";
        }

        String skuNames = "";
        List<SkuBean> skuBeanList;
        for(SkuSetBean bean : skuSetBeanList){
            if(bean == null){
                continue;
            }
            skuBeanList = bean.getSkuList();
            if(skuBeanList!=null && skuBeanList.size()>0){
                for(SkuBean sku : skuBeanList){
                    if(sku!=null){
                        int skuId = sku.getSkuId();
                        String skuName = sku.getSkuName();
                        if(skuId!=0){
                            if(selectedSkuIds.contains(skuId)){//选中
                                if(!TextUtils.isEmpty(skuNames)){
                                    skuNames = skuNames + ";";
                                }
                                skuNames = skuNames + skuName;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return skuNames;
    }

    /**
     * 用于全屏显示视频等自定义视图的辅助类
     */
    private class CustomViewChromeClient extends WebChromeClient {
        /**
         * The fullscreen view currently shown by the page, or null when none is shown; it also
         * serves as the guard against a second show request.
         */
        private View customView;
        /**
         * Saved so that onHideCustomView can tell the WebView that the fullscreen view has gone.
         */
        private CustomViewCallback customViewCallback;

        CustomViewChromeClient() {

        }

        @Override
        public void onHideCustomView() {//退出全屏自定义视图时调用
            // The WebView is shown again even when no custom view is recorded.
            detailWebView.setVisibility(View.VISIBLE);
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            rootLayout3.removeView(customView);
            // The callback is notified after the view has left the layout, and the reference is
            // then cleared so a later show request is accepted.
            customViewCallback.onCustomViewHidden();
            customView = null;

            // Requesting portrait makes onConfigurationChanged drop the fullscreen window flag.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换到纵向屏幕
            super.onHideCustomView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // While a custom view is shown, a new one is refused by reporting it hidden straight
            // away.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            // The custom view is added on top of the page inside rootLayout3, and the WebView is
            // hidden under it.
            rootLayout3.addView(customView);
            customViewCallback = callback;
            detailWebView.setVisibility(View.GONE);

            // Requesting landscape makes onConfigurationChanged set the fullscreen window flag.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//切换到横向屏幕
        }
    }

    /**
     * Handles link navigation inside the description WebView.
     */
    private class LoadUrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //在当前WebView中打开链接
            if(URLUtil.isNetworkUrl(url)){
                // http and https links load in this same WebView. Returning true means every other
                // scheme is consumed without opening anything.
                view.loadUrl(url);
            }
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

}
