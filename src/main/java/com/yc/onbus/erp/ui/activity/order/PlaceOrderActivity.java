/*
 * Drives an order-entry screen in sales mode or, when the intent sets is_purchase_mode, purchase
 * mode, which uses purchase prices and a separate saved cart. Category tabs are fetched first, and
 * the selected tab's goods load page by page into goodsList. The cart is cartMap, keyed by goods
 * code, or by code plus "_" and the chosen SKU ids. updateCart changes it, recomputes the footer
 * totals and saves it as JSON in shared preferences under an account-and-company key. An SKU panel
 * builds currentGoods from the chosen spec values, and the settle panel lists the cart and posts
 * the selected lines as an order.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.bean.GoodsDetailBean;
import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.bean.GoodsTabInfoBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.SkuBean;
import com.yc.onbus.erp.bean.SkuListBean;
import com.yc.onbus.erp.bean.SkuMatCodeBean;
import com.yc.onbus.erp.bean.SkuSetBean;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.ObjectCopier;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityPlaceOrder;
import com.yc.onbus.erp.ui.adapter.CartAdapter;
import com.yc.onbus.erp.ui.adapter.CreateInventoryAdapter;
import com.yc.onbus.erp.ui.adapter.PlaceOrderGoodsAdapter;
import com.yc.onbus.erp.ui.adapter.PlaceOrderSkuAdapter;
import com.yc.onbus.erp.ui.item.GoodsSearchTabItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 下单（或采购下单）界面
 */
public class PlaceOrderActivity extends BaseActivity {

    private TextView goodsNameText;
    private EditText priceEdit;
    private TextView priceSymbolText;
    private TextView quantityPlusButton;
    private TextView quantityMinusButton;
    private TextView skuConfirmButton;
    /**
     * Quantity box of the SKU panel; updateCurrentGoods fills it from currentGoods with two
     * decimals, showing 1 when the item has no quantity yet.
     */
    EditText quantityEdit;
    private ImageView goodsPhotoImage;
    private View skuMaskView;
    private ImageView skuCloseIcon;
    TextView skuNameText;

    /**
     * Shows the SKU categories of skuData; showSkus hands it the category list and the default
     * selection.
     */
    PlaceOrderSkuAdapter skuAdapter;
    private RecyclerView skuRecycler;

    private RecyclerView goodsRecycler;
    PlaceOrderGoodsAdapter goodsAdapter;
    TextView selectedCountText;
    private TextView selectedQuantityText;
    TextView totalPriceText;

    /**
     * Goods loaded for the current tab. syncGoodsQuantities copies cart quantities onto these
     * rows, and they are zeroed when the cart empties.
     */
    List<GoodsSearchBean> goodsList;
    /**
     * Cart lines with a positive quantity, shown in the settle panel; showCartPanel rebuilds it
     * from cartMap, and it is cleared when the cart empties.
     */
    List<GoodsSearchBean> selectedGoods;
    /**
     * The same list object is handed to the inventory dialog's adapter in createInventoryDialog.
     */
    List<CreateInventoryBean> inventoryList;

    /**sku数据*/
    SkuListBean skuData;
    /**
     * SKU ids chosen in the panel. showSkus seeds it from the first stock entry, and each
     * showSkuPanel call clears it; buildSkuKeyList, buildSkuNameList and loadSkuData read it.
     */
    List<Integer> selectedSkuIds;
    //当前弹窗中的商品
    GoodsSearchBean currentGoods;

    //采购模式
    boolean purchaseMode;

    /**
     * 商品列表中当前选中项的下标
     */
    int selectedIndex;

    boolean reloadFlag;
    int reloadIndex;


    boolean refreshFlag;
    int refreshIndex;

    boolean cartDirtyFlag;
    int cartDirtyIndex;


    /**
     * Category tabs returned by the group query; buildTabs turns each non-null entry into a tab
     * view inside tabContainer.
     */
    List<GoodsTabInfoBean> tabInfoList;
    LinearLayout tabContainer;

    /**
     * Group of the most recent product query, set by loadGoodsByGroup; it is empty until the first
     * tab loads.
     */
    String currentMatGroup;

    /**
     * sku选择面板
     */
    LinearLayout skuPanel;
    /**
     * Lists selectedGoods inside the settle panel; its listeners edit the quantity, discount,
     * price, deletion and selection of cart lines.
     */
    CartAdapter cartAdapter;
    /**
     * 遮罩层
     */
    private View cartMaskView;
    private RecyclerView cartRecycler;
    private LinearLayout cartButton;
    private TextView cartSummaryText;
    private ImageView cartIcon;

    /**
     * Built once by createInventoryDialog and reused on later calls.
     */
    Dialog inventoryDialog;
    LinearLayout settlePanel;
    CreateInventoryAdapter inventoryAdapter;
    int displayMode;//合计显示方式：0显示金额，其他显示件数

    SmartRefreshLayout refreshLayout;
    TextView settleButton;
    /**
     * Page requested by loadGoodsByGroup, at 50 goods per page; it is reset to 1 in loadData and
     * again when the first tab loads.
     */
    int pageNo;
    private FrameLayout dialogContainer;
    /**
     * Cart keyed by goods code, or by code + "_" + SKU key list for SKU goods, e.g. "A01_5;9".
     * Values carry quantity, selection flag, discount and discount price. restoreCart replaces its
     * contents from storage and saveCart persists it.
     */
    Map<String, GoodsSearchBean> cartMap;

    boolean sortFlag;
    int sortIndex;



    /**
     * Loads the next page when the goods list is pulled up; pull-down refresh is disabled in
     * loadData.
     */
    private OnLoadMoreListener loadMoreListener = new PlaceOrderLoadMoreListener(this);


    /**
     * Three request codes are handled. 33 and 112 reload the saved cart and copy its quantities
     * onto the goods list. 111 empties the cart and then offers to open the created document. Any
     * exception is printed and not rethrown.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {

        try {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 33 && resultCode == RESULT_OK) {

                if (data == null)
                    return;

                data.getBooleanExtra("is_from_goods_detail", false);

                //购物车同步
                restoreCart();
                // false skips dropping zero-quantity lines and recomputing totals; restoreCart has
                // already refreshed the totals when it read a stored map.
                syncGoodsQuantities(false);
            }
            else if(requestCode == 111 && resultCode == RESULT_OK){

                // Clears the persisted cart, the in-memory cart and the list quantities before any
                // extras are checked, so the cart is emptied even when the result carries no
                // document.
                adjustDialogWidth();

                // Closes the settle panel and restores the button label, as the back key does in
                // onKeyDown.
                if(settlePanel != null && settlePanel.getVisibility() == View.VISIBLE){
                    settlePanel.setVisibility(View.GONE);
                    settleButton.setText("去结算");
                }


                if (data == null){
                    ToastUtils.showToast("回调信息为空");
                    return;
                }

                //功能号
                String functionCode = data.getStringExtra("formId");
                //单据类型
                int formType = data.getIntExtra("formType", 0);
                //单据编码
                String docCode = data.getStringExtra("docCode");
                String msg = data.getStringExtra("msg");


                //功能号
                if(TextUtils.isEmpty(functionCode)){
                    // A function code and a document code are both required before the dialog
                    // appears. Each missing one ends with its own toast, after the cart has
                    // already been cleared above.
                    ToastUtils.showToast("功能号为空");
                    return;
                }

                if(TextUtils.isEmpty(docCode)){
                    ToastUtils.showToast("单据编号为空");
                    return;
                }


                // Shows msg with a 查看单据 button whose listener receives the form id, form type and
                // document code; the 取消 button gets no listener.
                showMessageWithButtons(msg, false, "查看单据", new SubmitOrderConfirmListener(this, functionCode, formType, docCode), true, "取消", null);
            }else if(requestCode == 112 && resultCode == RESULT_OK){


                //购物车同步
                restoreCart();
                // 112 is the scanner started from onRequestPermissionsResult, which receives the
                // cart as record_data. On return the stored cart is read back and replaces the
                // in-memory one.
                syncGoodsQuantities(false);
            }



        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only the back view is handled here; the other views have their own listener objects set in
     * loadData and bindViews.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }

    }

    /**
     * Back with the settle panel open closes only the panel and consumes the key by returning
     * true; otherwise back goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(settlePanel != null &&
                    settlePanel.getVisibility() == View.VISIBLE){
                //开启了结算界面
                syncGoodsQuantities(false);
                // The list rows were just resynced with false, which leaves zero-quantity cart
                // lines and the totals untouched.
                settlePanel.setVisibility(View.GONE);
                settleButton.setText("去结算");

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the camera permission request 11003. When it is granted, the scanner is started for
     * result 112; when it is denied, a long toast asks the user to enable the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //相机权限
        if(requestCode== 11003)
        {
            if( grantResults.length> 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent(this, CaptureActivityPlaceOrder.class);
                //如果购物车有加入商品，这里要传递过去
                if (cartMap != null && cartMap.size() > 0) {
                    // cartMap is created in this class as a HashMap, which implements
                    // Serializable, so the cast holds; an empty cart is not sent.
                    intent.putExtra("record_data", (Serializable) cartMap);
                }

                startActivityForResult(intent, 112);
            }
            else{ Toast.makeText(this, "请到权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show(); }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Resets the screen state, reads the mode and title from the intent, finds the views and
     * attaches the listener objects; bindViews then wires the SKU panel. No network call is made
     * here. The tab query and the inventory dialog are set up in initView.
     */
    @Override
    public void loadData() {
        // Paging starts at 1; buildTabs resets it again when the first tab loads.
        pageNo = 1;

        //商品清单
        goodsList = new ArrayList<>();
        //购物车中显示的商品
        selectedGoods = new ArrayList<>();
        //购物车记录对象
        cartMap = new HashMap<>();
        //当前选中的分类
        currentMatGroup = "";
        //合计显示方式：0显示金额，其他显示件数
        displayMode = 0;


        cartDirtyFlag = false;
        cartDirtyIndex = -1;

        sortFlag = false;
        sortIndex = -1;

        reloadFlag = false;
        reloadIndex = -1;
        refreshFlag = false;
        refreshIndex = -1;



        inventoryList = new ArrayList<>();

        // With -1 no goods row is selected; updateCurrentGoods checks selectedIndex > -1 before
        // reading goodsList.
        selectedIndex = -1;
        purchaseMode = false;
        // Without the extra, the screen runs in sales mode.
        purchaseMode = getIntent().getBooleanExtra("is_purchase_mode", false);


        dialogContainer = findViewById(R.id.cl_main_dialog);
        tabContainer = (LinearLayout) findViewById(R.id.tabContainer);

        //菜单名
        String menuName = getIntent().getStringExtra("menuName");

        //标题
        if(!TextUtils.isEmpty(menuName)){
            TextView tv = findViewById(R.id.title);
            tv.setText(menuName);
        }else{
            //默认的标题
            if(purchaseMode){
                TextView tv = findViewById(R.id.title);
                tv.setText("采购下单");
            }else{
                TextView tv = findViewById(R.id.title);
                tv.setText("下单");
            }
        }




        //返回
        findViewById(R.id.back).setOnClickListener(this);


        TextView rightTv = (TextView) findViewById(R.id.rightTV);
        rightTv.setVisibility(View.GONE);
        ImageView goodsIconRight = (ImageView) findViewById(R.id.goodsIconRight);
        goodsIconRight.setVisibility(View.VISIBLE);

        // The right-hand goods icon and the back_right image get their own listeners, while the
        // plain right text button is hidden.
        goodsIconRight.setOnClickListener(new OpenSearchClickListener(this));


        ImageView rightBtn = (ImageView) findViewById(R.id.back_right);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new ScanCodeClickListener(this));


        settlePanel = findViewById(R.id.bottom_function_area);

        cartMaskView = findViewById(R.id.cart_mask_view);
        // Semi-transparent mask behind the cart list; taps on it go to
        // CheckoutToggleClickListener.
        cartMaskView.setAlpha(0.7f);

        cartRecycler = findViewById(R.id.cart_item_list);
        cartRecycler.setLayoutManager(new LinearLayoutManager(PlaceOrderActivity.this));
        // The cart adapter receives purchaseMode, as the goods adapter does below.
        cartAdapter = new CartAdapter(this, purchaseMode);
        cartRecycler.setAdapter(cartAdapter);

        cartIcon = findViewById(R.id.iv_icon);
        cartIcon.setColorFilter(getResources().getColor(R.color.cr_contacts));
        cartSummaryText = findViewById(R.id.tv_summary);

        cartMaskView.setOnClickListener(new CheckoutToggleClickListener(this));

        // Taps on the summary text go to ClearCartClickListener.
        cartSummaryText.setOnClickListener(new ClearCartClickListener(this));

        cartButton = findViewById(R.id.cart_button);
        cartButton.setOnClickListener(new CheckoutClickListener(this));

        // Cart-row events go to listener classes that each receive this activity. They work
        // through its package-private fields and methods such as updateCart.
        cartAdapter.setOnAddCountListener(new GoodsIncreaseItemListener(this));

        cartAdapter.setOnSubtractCountListener(new GoodsDecreaseItemListener(this));

        cartAdapter.setOnCountChangedListener(new PlaceOrderQuantityListener(this));

        cartAdapter.setOnDiscountChangedListener(new DiscountListener(this));

        cartAdapter.setOnDiscountPriceChangedListener(new DiscountPriceListener(this));

        cartAdapter.setOnDeleteClickListener(new DeleteGoodsListener(this));

        cartAdapter.setOnContentClickListener(new PlaceOrderNoopItemListener(this));

        cartAdapter.setOnSelectClickListener(new GoodsSearchItemClickListener(this));

        totalPriceText = findViewById(R.id.tv_total);

        selectedCountText = findViewById(R.id.tv_selected_count);

        selectedQuantityText = findViewById(R.id.tv_selected_quantity);

        settleButton = findViewById(R.id.tv_action);

        // The same button reads 去结算 or 提交 depending on whether the settle panel is open;
        // PlaceOrderSubmitClickListener handles taps in both states.
        settleButton.setOnClickListener(new PlaceOrderSubmitClickListener(this));

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        //禁用掉下拉刷新
        refreshLayout.setEnableRefresh(false);

        // Only load-more stays active here; buildTabs enables it when the first tab loads.
        refreshLayout.setOnLoadMoreListener(loadMoreListener);

        // Change animations are switched off below. The cast relies on the RecyclerView's default
        // item animator, which extends SimpleItemAnimator.
        goodsRecycler = (RecyclerView) findViewById(R.id.goodsRecycler);
        goodsRecycler.setLayoutManager(new LinearLayoutManager(this));
        //禁用item的变化动画
        RecyclerView.ItemAnimator itemAnimator = goodsRecycler.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        goodsAdapter = new PlaceOrderGoodsAdapter(PlaceOrderActivity.this, purchaseMode);
        goodsRecycler.setAdapter(goodsAdapter);
        // Goods-row events each go to a listener class bound to this activity: the spec button,
        // plus, minus, typed quantity and a tap on the row.
        goodsAdapter.setOnStandardClickListener(new GoodsSearchSelectListener(this));


        goodsAdapter.setOnAddCountListener(new GoodsListQuantityIncreaseListener(this));

        goodsAdapter.setOnSubtractCountListener(new GoodsListQuantityDecreaseListener(this));

        goodsAdapter.setOnCountChangedListener(new QuantityChangeListener(this));

        goodsAdapter.setOnContentClickListener(new OpenGoodsDetailListener(this));


        //键盘缩回监听
        setOnKeyboardHideListener(new PlaceOrderRefreshListener(this));

        // Wires the SKU panel; updateCurrentGoods and showSkus later use the views and the adapter
        // it sets.
        bindViews();

    }

    /**
     * Starts the category-tab query, whose result goes to GoodsTabInfoCallback, and creates the
     * inventory dialog that later calls reuse.
     */
    @Override
    public void initView() {
        loadGoodsTabs();
        createInventoryDialog();
    }

    @Override
    public int getLayoutId() {
        return 2131493010;
    }


    /**
     * Looks up the SKU panel's views, creates its adapter, and sets close actions on the mask and
     * the close icon.
     */
    private void bindViews() {

        skuNameText = findViewById(R.id.tv_specification);
        skuPanel = findViewById(R.id.sku_dialog_panel);
        // Setting even a null listener makes the panel clickable, so taps on it are consumed
        // instead of falling through to the mask behind it.
        skuPanel.setOnClickListener(null);
        skuMaskView = findViewById(R.id.sku_dialog_mask);
        skuMaskView.setAlpha(0.7f);

        skuMaskView.setOnClickListener(new HideViewClick(this));

        goodsPhotoImage = findViewById(R.id.iv_sku_goods_photo);
        skuCloseIcon = findViewById(R.id.iv_sku_close);

        skuCloseIcon.setOnClickListener(new HideViewClickListener(this));


        goodsNameText = findViewById(R.id.tv_sku_name);
        priceEdit = findViewById(R.id.et_sku_price);
        priceSymbolText = findViewById(R.id.add_add_sign);
        quantityPlusButton = findViewById(R.id.tv_sku_plus);
        quantityMinusButton = findViewById(R.id.tv_sku_minus);
        skuConfirmButton = findViewById(R.id.tv_sku_confirm);
        quantityEdit = findViewById(R.id.et_sku_quantity);


        skuRecycler = findViewById(R.id.sku_recycle_view);
        skuRecycler.setLayoutManager(new LinearLayoutManager(this));
        skuAdapter = new PlaceOrderSkuAdapter(this);
        skuRecycler.setAdapter(skuAdapter);


    }

    /**
     * Fills the SKU panel from skuData. It loads the categories into the adapter, seeds
     * selectedSkuIds from the first stock entry and shows the joined names. It does nothing when
     * skuData or its category list is null or empty.
     */
    final void showSkus() {

        if (skuData == null)
            return;

        List<SkuSetBean> categoryList = skuData.getSkuParameterList();
        if (categoryList != null && categoryList.size() > 0) {
            skuAdapter.clear();
            skuAdapter.setData(categoryList);

            if (selectedSkuIds == null) {
                selectedSkuIds = new ArrayList<>();
            }


            List<SkuMatCodeBean> skuList = skuData.getSkuMatCodeList();
            if (skuList != null && skuList.size() > 0) {
                //以第一项为默认选中的sku
                selectedSkuIds.clear();

                SkuMatCodeBean skuBean = skuList.get(0);
                // sl counts categories from 1, so category i is paired with skuId(i+1), and
                // categories past the tenth add nothing. Zero means no value. Example: 3
                // categories with a first entry of ids 5, 0, 9 give selectedSkuIds [5, 9].
                int sl = 0;//这个和categoryList的size对应了
                if (skuBean != null) {
                    for (int i = 0; i < categoryList.size(); i++) {
                        //把默认选中的sku id放入集合

                        ++sl;
                        switch (sl) {
                            case 1: {
                                if (skuBean.getSkuId1() != 0)
                                    selectedSkuIds.add(skuBean.getSkuId1());
                                break;
                            }
                            case 2: {
                                if (skuBean.getSkuId2() != 0)
                                    selectedSkuIds.add(skuBean.getSkuId2());

                                break;
                            }
                            case 3: {
                                if (skuBean.getSkuId3() != 0)
                                    selectedSkuIds.add(skuBean.getSkuId3());
                                break;
                            }
                            case 4: {
                                if (skuBean.getSkuId4() != 0)
                                    selectedSkuIds.add(skuBean.getSkuId4());
                                break;
                            }
                            case 5: {
                                if (skuBean.getSkuId5() != 0)
                                    selectedSkuIds.add(skuBean.getSkuId5());
                                break;
                            }
                            case 6: {
                                if (skuBean.getSkuId6() != 0)
                                    selectedSkuIds.add(skuBean.getSkuId6());
                                break;
                            }
                            case 7: {
                                if (skuBean.getSkuId7() != 0)
                                    selectedSkuIds.add(skuBean.getSkuId7());
                                break;
                            }
                            case 8: {
                                if (skuBean.getSkuId8() != 0)
                                    selectedSkuIds.add(skuBean.getSkuId8());
                                break;
                            }
                            case 9: {
                                if (skuBean.getSkuId9() != 0)
                                    selectedSkuIds.add(skuBean.getSkuId9());
                                break;
                            }
                            case 10: {
                                if (skuBean.getSkuId10() != 0)
                                    selectedSkuIds.add(skuBean.getSkuId10());
                                break;
                            }
                        }
                    }
                }
            }

            // The adapter receives this same list object; no copy is made here.
            skuAdapter.setSelectedSkuIds(selectedSkuIds);

            String skuNameList = buildSkuNameList();//获取显示用的sku字符串

            if (!TextUtils.isEmpty(skuNameList)) {
                // Names are joined with ";" for storage and with spaces for display, e.g. "Red;XL"
                // shows as "Red XL"; an empty result shows nothing.
                skuNameList = skuNameList.replace(";", " ");
            } else {
                skuNameList = "";
            }

            skuNameText.setText(skuNameList);
            skuNameText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds currentGoods, the item the SKU panel edits, and refreshes the panel's photo, name,
     * price and quantity. When all SKUs are chosen, it builds a new item from the detail in
     * skuData, or it reuses the cart line or the selected list row. Otherwise it copies the
     * selected list row. It also sets the panel's plus, minus, quantity and confirm handlers.
     */
    final void updateCurrentGoods() {
        currentGoods = null;

        if (skuData == null)
            return;

        //sku列表，用于检测是否全部选中
        List<SkuSetBean> categoryList = skuData.getSkuParameterList();
        //sku商品编码列表
        List<SkuMatCodeBean> stockList = skuData.getSkuMatCodeList();

        // Full selection is judged only from the first stock entry: each non-null category up to
        // the tenth needs a non-zero skuIdN there. Null or empty category or stock lists leave it
        // false.
        boolean allSelected = false;
        SkuMatCodeBean stockItem = null;

        if (categoryList != null && categoryList.size() > 0 && stockList != null && stockList.size() > 0) {
            stockItem = stockList.get(0);
            if (stockItem != null) {
                allSelected = true;

                for (int i = 0; i < categoryList.size(); i++) {
                    SkuSetBean item = categoryList.get(i);
                    if (item == null)
                        continue;

                    switch (i + 1) {
                        case 1: {
                            if (stockItem.getSkuId1()==0)
                                allSelected = false;

                            break;
                        }
                        case 2: {
                            if (stockItem.getSkuId2()==0)
                                allSelected = false;
                            break;
                        }
                        case 3: {
                            if (stockItem.getSkuId3()==0)
                                allSelected = false;
                            break;
                        }
                        case 4: {
                            if (stockItem.getSkuId4()==0)
                                allSelected = false;
                            break;
                        }
                        case 5: {
                            if (stockItem.getSkuId5()==0)
                                allSelected = false;
                            break;
                        }
                        case 6: {
                            if (stockItem.getSkuId6()==0)
                                allSelected = false;
                            break;
                        }
                        case 7: {
                            if (stockItem.getSkuId7()==0)
                                allSelected = false;
                            break;
                        }
                        case 8: {
                            if (stockItem.getSkuId8()==0)
                                allSelected = false;
                            break;
                        }
                        case 9: {
                            if (stockItem.getSkuId9()==0)
                                allSelected = false;
                            break;
                        }
                        case 10: {
                            if (stockItem.getSkuId10()==0)
                                allSelected = false;
                            break;
                        }
                    }

                    // Stops at the first category without a value.
                    if (!allSelected)
                        break;
                }
            }
        }


        //如果是全选状态
        if (allSelected) {
            GoodsDetailBean bean = skuData.getList();

            // Without a detail code, the key comes from the stock entry's code. A cart line under
            // that key is used directly; otherwise the selected list row is copied.
            if (bean == null || TextUtils.isEmpty(bean.getMatCode())) {

                if (stockItem != null) {
                    String matCode = stockItem.getMatCode();

                    //构造购物车中的key
                    String cartKey = buildSkuKeyList();
                    cartKey = TextUtils.isEmpty(cartKey) ? "" : cartKey;

                    // Key example: code "A01" with SKU key list "5;9" gives "A01_5;9". An empty
                    // key list leaves the bare code, the same rule updateCart uses when it stores
                    // lines.
                    if (!TextUtils.isEmpty(matCode) && !TextUtils.isEmpty(cartKey) ){
                        matCode = matCode + "_" + cartKey;
                    }


                    if (cartMap != null && cartMap.containsKey(matCode)) {

                        // currentGoods then refers to the stored cart object itself, not a copy of
                        // it.
                        currentGoods = cartMap.get(matCode);
                    }
                    //取列表选中项
                    else {
                        if (goodsList != null && selectedIndex > -1 && goodsList.size() > selectedIndex) {
                            GoodsSearchBean temp = goodsList.get(selectedIndex);
                            try {
                                currentGoods = ObjectCopier.deepCopy(temp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            else {
                currentGoods = new GoodsSearchBean();
                currentGoods.setMatCode(bean.getMatCode());
                currentGoods.setMatName(bean.getMatName());
                currentGoods.setPhotoPath(bean.getPhotoPath());
                currentGoods.setPhotoPathUrl(bean.getPhotoPath());
                currentGoods.setSalesPrice(bean.getSalesPrice());
                currentGoods.setPurchasePrice(bean.getPurchasePrice());
                currentGoods.setMininum(bean.getMininum());
                currentGoods.setSpecial(bean.getSpecial());
                currentGoods.setSalesUOM(bean.getUom());
                // A new line starts with discount 1 and a discount price equal to the mode's
                // price. Its footer total is therefore list price times quantity until the line is
                // edited.
                currentGoods.setDiscount(1d);

                //构建sku编码和名称列表
                currentGoods.setSkuKeyList(buildSkuKeyList());

                currentGoods.setSkuNameList(buildSkuNameList());
                //标志该商品是携带sku参数的
                currentGoods.setStartupSkuParameters(true);


                if (purchaseMode)
                    currentGoods.setDiscountPrice(bean.getPurchasePrice());
                else
                    currentGoods.setDiscountPrice(bean.getSalesPrice());



                //购物车中已有该项时，取其数量
                String matCode = bean.getMatCode();
                //构造购物车中的key
                String skuKeyList = buildSkuKeyList();
                skuKeyList = TextUtils.isEmpty(skuKeyList) ? "" : skuKeyList;

                if (!TextUtils.isEmpty(matCode) && !TextUtils.isEmpty(skuKeyList) ){
                    matCode = matCode + "_" + skuKeyList;
                }


                // Only the quantity is taken from an existing cart line; price and discount start
                // fresh from the detail.
                if (cartMap != null) {
                    if (cartMap.containsKey(matCode)) {
                        GoodsSearchBean temp = cartMap.get(matCode);

                        currentGoods.setQuantity(temp.getQuantity());
                    }

                }
            }
        }
        //取列表选中项
        else {
            // When the SKUs are not all chosen or there is no stock data, a copy of the selected
            // list row is edited. currentGoods stays null if no row is selected or the copy
            // throws.
            if (goodsList != null && selectedIndex > -1 && goodsList.size() > selectedIndex) {
                GoodsSearchBean temp = goodsList.get(selectedIndex);
                try {
                    currentGoods = ObjectCopier.deepCopy(temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //增加
        quantityPlusButton.setOnClickListener(new QuantityIncrementListener(this));

        //减少
        quantityMinusButton.setOnClickListener(new OrderQuantityDecreaseListener(this));

        //输入数量
        quantityEdit.addTextChangedListener(new OrderQuantityTextWatcher(this));

        //单价
        priceEdit.setEnabled(false);

        //确认添加购物车
        skuConfirmButton.setOnClickListener(new OrderAddToCartClickListener(this));

        // When currentGoods is null, the panel's photo, name, price and quantity keep their
        // previous values.
        if (currentGoods != null) {
            //图片
            String url = currentGoods.getPhotoPathUrl();

            if (TextUtils.isEmpty(url)) {
                url = currentGoods.getPhotoPath();
            }


            if (!TextUtils.isEmpty(url)) {
                // The photo URL falls back to photoPath, and a load error shows the default photo.
                // With no path at all, the default photo is tinted blue instead of transparent.
                Glide.with(this).load(url).apply(RequestOptions.errorOf(R.drawable.default_photo)).into(goodsPhotoImage);

                goodsPhotoImage.setColorFilter(getResources().getColor(R.color.cr_transparent));
            } else {
                Glide.with(this).load(getResources().getDrawable(R.drawable.default_photo)).into(goodsPhotoImage);
                goodsPhotoImage.setColorFilter(getResources().getColor(R.color.cr_blue_text));
            }


            String name = currentGoods.getMatName();
            if (TextUtils.isEmpty(name)) {
                name = "";
            }

            goodsNameText.setText(name);

            priceSymbolText.setText("¥");

            //采购模式选择采购价，否则默认售价
            double price = currentGoods.getSalesPrice();

            if (purchaseMode) {
                price = currentGoods.getPurchasePrice();
            }

            // Zero or negative prices show "0"; others are rounded half-up to two places, e.g.
            // 12.5 shows as "12.50". The box is disabled, so the user cannot edit it.
            if (price <= 0) {
                priceEdit.setText("0");
            } else {
                BigDecimal bigDecimal = new BigDecimal(price);
                //四舍五入，保留2位小数
                price = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                DecimalFormat df = new DecimalFormat("#.00");//保留2位小数
                priceEdit.setText(df.format(price));
            }

            // A missing or zero quantity is shown as "1.00"; the stored quantity on currentGoods
            // is not changed here.
            double quantity = currentGoods.getQuantity();

            //没有数量时默认为1
            if (quantity <= 0) {
                quantity = 1d;
            }

            BigDecimal bigDecimal = new BigDecimal(quantity);
            //四舍五入，保留2位小数
            quantity = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();


            DecimalFormat df = new DecimalFormat("#.00");//保留2位小数
            //数量
            quantityEdit.setText(df.format(quantity));
        }

    }


    /**
     * 返回当前选中sku的编码，以;分隔
     */
    final String buildSkuKeyList() {
        // Walks the categories in their listed order and takes, from each, the first SKU whose
        // non-zero id is in selectedSkuIds. The output therefore follows category order, not click
        // order. Example: selected [9, 5], with 5 in the first category and 9 in the second,
        // yields "5;9". A category with no chosen id adds nothing.
        if (skuData == null)
            return "";

        if (selectedSkuIds == null || selectedSkuIds.size() <= 0)
            return "";

        List<SkuSetBean> categoryList = skuData.getSkuParameterList();
        if (categoryList == null || categoryList.size() <= 0)
            return "";

        if (selectedSkuIds == null || selectedSkuIds.size() <= 0)
            return "";

        String skuKeyList = "";

        for (SkuSetBean item : categoryList) {
            if (item == null)
                continue;

            List<SkuBean> list = item.getSkuList();
            if (list == null || list.size() <= 0)
                continue;

            for (SkuBean skuBean : list) {
                if (skuBean == null)
                    continue;

                //值
                int skuId = skuBean.getSkuId();

                //过滤无效数据
                if (skuId == 0)
                    continue;

                //是否被选中
                if (selectedSkuIds.contains(skuId)) {
                    if (!TextUtils.isEmpty(skuKeyList)) {
                        skuKeyList += ";";
                    }
                    skuKeyList += skuId;
                    // break keeps at most one id per category.
                    break;
                }
            }
        }

        return skuKeyList;
    }
    /**
     * 返回当前选中sku的名称，以;分隔
     */
    final String buildSkuNameList() {
        // Uses the same walk as buildSkuKeyList, so the n-th name lines up with the n-th id.
        // submitOrder relies on that to pair skuIdN with skuNameN.
        if (skuData == null)
            return "";

        if (selectedSkuIds == null || selectedSkuIds.size() <= 0)
            return "";

        List<SkuSetBean> categoryList = skuData.getSkuParameterList();
        if (categoryList == null || categoryList.size() <= 0)
            return "";

        if (selectedSkuIds == null || selectedSkuIds.size() <= 0)
            return "";

        String skuNameList = "";

        for (SkuSetBean item : categoryList) {
            if (item == null)
                continue;

            List<SkuBean> list = item.getSkuList();
            if (list == null || list.size() <= 0)
                continue;

            for (SkuBean skuBean : list) {
                if (skuBean == null)
                    continue;

                //值
                int skuId = skuBean.getSkuId();
                String skuName = skuBean.getSkuName();

                //过滤无效数据
                if (skuId == 0)
                    continue;

                //是否被选中
                if (selectedSkuIds.contains(skuId)) {
                    if (!TextUtils.isEmpty(skuNameList)) {
                        skuNameList += ";";
                    }
                    skuNameList += skuName;
                    break;
                }
            }
        }

        return skuNameList;
    }



    //只创建一次
    final Dialog createInventoryDialog() {

        // Creates the dialog on the first call only; later calls return the same dialog, whose
        // adapter is already bound to inventoryList.
        if (inventoryDialog == null) {
            inventoryDialog = new Dialog(this);
            // dialogContainer supplies layout params but the view is not attached to it (false);
            // the dialog takes the view as its content.
            View dv = LayoutInflater.from(this).inflate(R.layout.fragment_layout_order_inventory_list_bottom, dialogContainer, false);
            inventoryDialog.setContentView(dv);
            // 设置窗口背景透明
            Window window = inventoryDialog.getWindow();
            // A transparent window background and a match-parent window size let the inflated
            // layout's own background show instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            //关闭
            View v = dv.findViewById(R.id.bottom_dialog_close);
            v.setOnClickListener(new DismissDialogClickListener(PlaceOrderActivity.this));

            //列表
            inventoryAdapter = new CreateInventoryAdapter(PlaceOrderActivity.this);
            inventoryAdapter.setOnCreateClickListener(new InventoryItemClickListener(PlaceOrderActivity.this));
            RecyclerView list = (RecyclerView) dv.findViewById(R.id.bottom_dialog_list);
            list.setLayoutManager(new LinearLayoutManager(PlaceOrderActivity.this));
            list.setAdapter(inventoryAdapter);

            inventoryAdapter.setData(inventoryList);

        }

        return inventoryDialog;
    }

    /**
     * Shows the loading message and queries the groups on the io scheduler; GoodsTabInfoCallback
     * receives the result on the main thread.
     */
    private void loadGoodsTabs() {
        showLoading("正在加载，请稍后...", false);
        ApiClient.getApi().getMatGroups().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new GoodsTabInfoCallback(this));
    }



    /**从本地读取保存的购物车*/
    final void restoreCart() {

        // Reads the cart saved by saveCart for the current account and company. Example: account
        // "u1" and company "c9" give "u1_c9_order_cart_info", or "u1_c9_purchase_order_cart_info"
        // in purchase mode. A missing account, company or saved value leaves cartMap untouched,
        // and so does a parse error, which is printed.
        try {
            //当前账号信息
            String account = SpUtils.getString("app_setting", "key_user_account", "");

            //当前公司
            String currentCompany = SpUtils.getString("app_setting", "key_company_select_id", "");

            //无效的值
            if (TextUtils.isEmpty(account))
                return;

            if (TextUtils.isEmpty(currentCompany))
                return;


            //组合
            String overviewKey = account + "_" + currentCompany + "_order_cart_info";

            //采购订单使用不同的key
            if(purchaseMode){
                overviewKey = account + "_" + currentCompany + "_purchase_order_cart_info";
            }

            String json = SpUtils.getString("app_setting", overviewKey, "");
            //没有保存信息
            if (TextUtils.isEmpty(json))
                return;


            // If the text is not a JSON object, getAsJsonObject throws and the catch leaves the
            // cart unchanged.
            JsonElement element = JsonUtils.parseJson(json);

            //获取顶层容器
            JsonObject container = element.getAsJsonObject();


            // The Type from GoodsSearchMapTypeToken tells Gson which generic map type to build.
            Type typeGM = new GoodsSearchMapTypeToken(this).getType();
            Map<String, GoodsSearchBean> list = JsonUtils.gson.fromJson(container, typeGM);



            // The stored map, even an empty one, replaces the in-memory cart entirely.
            if (list != null) {
                cartMap.clear();
                cartMap.putAll(list);

                //购物车数量刷新
                refreshTotals();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void refreshTotals() {


        double total = 0;
        double quantityTotal = 0;

        int count = 0;//默认不会有选中项

        if (cartMap != null && cartMap.size() > 0) {
            for (Map.Entry<String, GoodsSearchBean> temp : cartMap.entrySet()) {
                if (temp == null)
                    continue;

                GoodsSearchBean tskCart = temp.getValue();

                if (tskCart == null)
                    continue;


                double quantity = tskCart.getQuantity();

                if (quantity == 0)
                    continue;

                if (!tskCart.isSelect())
                    continue;

                double price = tskCart.getSalesPrice();

                if (purchaseMode) {
                    price = tskCart.getPurchasePrice();
                }

                double discountPrice = tskCart.getDiscountPrice();


                ++count;
                quantityTotal += quantity;

                //总计按折后价计算
                total += quantity * discountPrice;


            }
        } else {
            //还原所有选项状态
            if (selectedGoods == null) {
                // An empty cart also empties the cart list and zeroes every loaded row, so the
                // goods list shows no leftover quantities.
                selectedGoods = new ArrayList<>();
            }

            selectedGoods.clear();
            if (cartAdapter != null)
                cartAdapter.refresh(selectedGoods, -1);


            if (goodsList != null && goodsList.size() > 0) {
                List<GoodsSearchBean> temp = new ArrayList<>();
                temp.addAll(goodsList);

                // Items are changed in place; set(i, item) puts the same object back at its index.
                for (int i = 0; i < temp.size(); i++) {
                    GoodsSearchBean item = temp.get(i);
                    if (item == null)
                        continue;

                    item.setQuantity(0d);

                    //刷新商品列表
                    goodsList.set(i, item);
                }

                if (goodsAdapter != null) {
                    goodsAdapter.updateGoods(goodsList, -1);
                }

            }
        }


        selectedCountText.setText("已选" + count + "项");
        selectedQuantityText.setText("" + count);

        // new BigDecimal(double) takes the exact binary value, which is then rounded half-up to
        // two places.
        BigDecimal bigDecimal = new BigDecimal(total);
        //四舍五入，保留2位小数
        total = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();


        DecimalFormat df = new DecimalFormat("#0.00");//保留2位小数
        switch (displayMode) {
            //默认是金额
            case 0: {
                totalPriceText.setText("¥" + df.format(total));
                break;
            }
            //件数
            default: {
                bigDecimal = new BigDecimal(quantityTotal);
                //四舍五入，保留2位小数
                quantityTotal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();


                df = new DecimalFormat("#0.00");//保留2位小数
                String tt = df.format(quantityTotal);

                if (TextUtils.isEmpty(tt)) {
                    tt = "0";
                } else {
                    // Whole quantities drop ".00", e.g. 3.00 shows as "3", while 2.50 stays
                    // "2.50".
                    if (tt.endsWith(".00")) {
                        tt = tt.substring(0, tt.indexOf(".00"));
                    }
                }

                totalPriceText.setText("合计" + tt + "件");
                break;
            }
        }


        // Runs after either branch, so the adapter sees the current map after every refresh.
        if (goodsAdapter != null)
            goodsAdapter.updateGoodsMap(cartMap);
    }



    /**按购物车同步商品列表的数量*/
    void syncGoodsQuantities(boolean judgeLayoutOpen) {

        // Copies quantity, discount, discount price and selection from cartMap onto goodsList rows
        // with the same bare goods code, zeroes rows not in the cart, then redraws the list. Cart
        // lines stored under code_skuKeys match no row, so a row whose only cart lines carry SKU
        // keys is zeroed. An empty cart skips the loop. With judgeLayoutOpen true, it also drops
        // zero-quantity cart lines and recomputes the totals.
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }

        if (cartMap != null && cartMap.size() > 0 && goodsList.size() > 0) {
            List<GoodsSearchBean> temp = new ArrayList<>();
            temp.addAll(goodsList);

            for (int i = 0; i < temp.size(); i++) {
                GoodsSearchBean item = temp.get(i);

                String matCode = item.getMatCode();
                double quantity = item.getQuantity();

                if (TextUtils.isEmpty(matCode)) {
                    continue;
                }

                //如果存在购物车
                if (cartMap.containsKey(matCode)) {
                    GoodsSearchBean cartItem = cartMap.get(matCode);
                    if (cartItem == null)
                        continue;

                    //同步数量
                    double q = cartItem.getQuantity();

                    // A negative cart quantity is shown as 0 on the row.
                    if (q <= 0)
                        q = 0d;

                    item.setQuantity(q);
                    item.setDiscount(cartItem.getDiscount());
                    item.setDiscountPrice(cartItem.getDiscountPrice());
                    item.setSelect(cartItem.isSelect());

                    //刷新商品列表
                    goodsList.set(i, item);
                }
                //不在购物车中，数量置为0
                else if (quantity > 0) {
                    item.setQuantity(0d);
                    //刷新商品列表
                    goodsList.set(i, item);
                }
            }
        }


        if (goodsAdapter != null)
            goodsAdapter.updateGoods(goodsList, -1);


        if (judgeLayoutOpen) {

            // Zero-quantity lines are removed from the map before the totals are recomputed.
            initStatusBar();
            refreshTotals();

        }
    }

    /**移除购物车中数量为0的商品*/
    private void initStatusBar() {

        // Removes every cart line whose quantity is zero or negative. It uses the iterator's
        // remove so the map can change while it is walked, and it leaves null entries in place.
        if (cartMap == null) {
            cartMap = new HashMap<>();
        }

        if (cartMap.size() <= 0)
            return;

        Iterator<Map.Entry<String, GoodsSearchBean>> it = cartMap.entrySet().iterator();
        if (it != null) {
            while (it.hasNext()) {
                Map.Entry<String, GoodsSearchBean> temp = it.next();
                if (temp == null)
                    continue;

                GoodsSearchBean item = temp.getValue();
                if (item == null)
                    continue;

                //如果商品数量为0，删除该商品记录
                double quantity = item.getQuantity();
                if (quantity <= 0) {
                    it.remove();
                }
            }
        }
    }


    /**清空本地保存的购物车*/
    private void initTipPopup() {

        // Overwrites the saved cart for the current account, company and mode with an empty
        // string. restoreCart treats that as nothing saved and keeps the in-memory cart. Nothing
        // is written without an account or company.
        try {
            //当前账号信息
            String account = SpUtils.getString("app_setting", "key_user_account", "");

            //当前公司
            String currentCompany = SpUtils.getString("app_setting", "key_company_select_id", "");

            if (TextUtils.isEmpty(account)) {
                return;
            }

            if (TextUtils.isEmpty(currentCompany)) {
                return;
            }


            //组合
            String overviewKey = account + "_" + currentCompany + "_order_cart_info";

            //采购订单使用不同的key
            if(purchaseMode){
                overviewKey = account + "_" + currentCompany + "_purchase_order_cart_info";
            }

            //记录清空
            SpUtils.putValue("app_setting", overviewKey, "");


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**清空购物车及列表中的数量*/
    final void adjustDialogWidth() {
        // Empties the cart everywhere: the saved copy, the cart list, cartMap and each row's
        // quantity. It then resets the footer to zero items and a zero total.
        try {


            initTipPopup();

            //清空购物车显示的数据
            if (selectedGoods == null) {
                selectedGoods = new ArrayList<>();
            }
            selectedGoods.clear();
            if (cartAdapter != null)
                cartAdapter.refresh(selectedGoods, -1);


            //清空购物车数据
            if (cartMap == null) {
                cartMap = new HashMap<>();
            }

            // Removes entries one by one through the iterator, which empties the same map object
            // rather than replacing it.
            for (Iterator<Map.Entry<String, GoodsSearchBean>> it = cartMap.entrySet().iterator(); it != null && it.hasNext(); ) {
                Map.Entry<String, GoodsSearchBean> e = it.next();
                if (e != null) {
                    it.remove();
                }
            }

            //把所有商品的数量设置0
            if (goodsList != null && goodsList.size() > 0) {
                List<GoodsSearchBean> temp = new ArrayList<>();
                temp.addAll(goodsList);

                for (int i = 0; i < temp.size(); i++) {
                    GoodsSearchBean item = temp.get(i);
                    if (item == null)
                        continue;

                    item.setQuantity(0d);

                    //刷新商品列表
                    goodsList.set(i, item);
                }

                if (goodsAdapter != null) {
                    goodsAdapter.updateGoods(goodsList, -1);
                }

            }


            selectedCountText.setText("已选0项");
            selectedQuantityText.setText("0");

            double total = 0;

            BigDecimal bigDecimal = new BigDecimal(total);
            //四舍五入，保留2位小数
            total = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();


            DecimalFormat df = new DecimalFormat("#0.00");//保留2位小数
            switch (displayMode) {
                //默认是金额
                case 0: {
                    // Zero formatted with "#0.00" shows as "¥0.00".
                    totalPriceText.setText("¥" + df.format(total));
                    break;
                }
                default: {
                    totalPriceText.setText("合计0件");
                    break;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Single entry point for changing a cart line. An exactly zero quantity deletes the line;
     * anything else stores item under its key; then totals and the saved copy are refreshed.
     * Example: code "A01" with SKU keys "5;9" and quantity 2 is stored under "A01_5;9", and
     * quantity 0 removes that key. The item object itself is stored.
     */
    void updateCart(GoodsSearchBean item) {

        if (item == null) {
            return;
        }


        //商品编码
        String matCode = item.getMatCode();

        // Without a code no key can be built, so the change is rejected with a toast and nothing
        // is saved.
        if (TextUtils.isEmpty(matCode)) {
            ToastUtils.showToast("修改失败：商品编号为空！请联系客服人员");
            return;
        }

        if (cartMap == null) {
            cartMap = new HashMap<>();
        }

        //带sku的商品以 编码_sku编码列表 作为key
        String skuKeyList = item.getSkuKeyList();

        if (!TextUtils.isEmpty(skuKeyList)) {
            matCode = matCode + "_" + skuKeyList;
        }


        if (item.getQuantity() == 0) {
            if (cartMap.containsKey(matCode)) {
                cartMap.remove(matCode);
            }
        }
        //存在直接替换
        //不存在就加进去
        else {
            // Either way the key ends up mapped to this item.
            if (cartMap.containsKey(matCode)) {
                cartMap.remove(matCode);
                cartMap.put(matCode, item);
            } else {
                cartMap.put(matCode, item);
            }
        }


        // Totals are refreshed before the save, so the footer reflects the change even when saving
        // throws and is caught.
        refreshTotals();


        //保存数据
        saveCart();

    }

    /**
     * Serialises cartMap with Gson under the same account, company and mode key that restoreCart
     * reads. A missing account or company skips the save, and errors are printed.
     */
    private void saveCart() {
        try {
            if (cartMap == null || cartMap.size() < 0) {
                return;
            }


            //当前账号信息
            String account = SpUtils.getString("app_setting", "key_user_account", "");

            //当前公司
            String currentCompany = SpUtils.getString("app_setting", "key_company_select_id", "");

            if (TextUtils.isEmpty(account)) {
                return;
            }

            if (TextUtils.isEmpty(currentCompany)) {
                return;
            }


            //组合
            String overviewKey = account + "_" + currentCompany + "_order_cart_info";


            //采购订单使用不同的key
            if(purchaseMode){
                overviewKey = account + "_" + currentCompany + "_purchase_order_cart_info";
            }

            // An empty map is saved as "{}". restoreCart reads that back as an empty map and empties
            // the in-memory cart.
            String json = JsonUtils.gson.toJson(cartMap);

            json = TextUtils.isEmpty(json) ? "" : json;
            //保存购物车详情数据
            SpUtils.putValue("app_setting", overviewKey, json);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Adds one tab view per non-null entry of tabInfoList, with its position and the tab-select
     * listener. The first entry, if non-null, also becomes the active group: paging resets, the
     * list is cleared, load-more is enabled and its goods are requested. An empty list does
     * nothing, and existing tabs in tabContainer are not removed.
     */
    final void buildTabs() {

        if (tabInfoList == null || tabInfoList.size() == 0)
            return;


        for (int i = 0; i < tabInfoList.size(); i++) {
            GoodsTabInfoBean item = tabInfoList.get(i);
            if (item == null)
                continue;

            GoodsSearchTabItem tabItem = new GoodsSearchTabItem(PlaceOrderActivity.this);
            tabItem.setDataBean(item);

            //赋值位置信息
            tabItem.setPosition(i);

            tabItem.setOnTabClickListener(new GoodsSearchTabSelectListener(this));

            if (i == 0) {
                //设置分组
                String key = item.getMatGroup();

                // A null or empty group is sent as "".
                if (key == null || key.length() == 0)
                    key = "";

                pageNo = 1;
                if (goodsList == null) {
                    goodsList = new ArrayList<>();
                }

                // The list is cleared before the request for the new group is sent.
                goodsList.clear();


                refreshLayout.setEnableLoadMore(true);
                loadGoodsByGroup(key);


                // Marks position 0 as the selected tab for this group.
                tabItem.updateSelection(0, key);

            }


            tabContainer.addView(tabItem);

        }


    }

    /**显示购物车列表*/
    final void showCartPanel() {
        // Opens the settle panel, switches the button to 提交 and rebuilds selectedGoods from cart
        // lines with a positive quantity, in HashMap iteration order. An empty cart leaves
        // selectedGoods and the cart list as they were.
        settlePanel.setVisibility(View.VISIBLE);
        settleButton.setText("提交");

        if (cartMap != null && cartMap.size() > 0) {
            if (selectedGoods == null) {
                selectedGoods = new ArrayList<>();
            }
            selectedGoods.clear();

            for (Map.Entry<String, GoodsSearchBean> temp : cartMap.entrySet()) {
                if (temp == null)
                    continue;

                GoodsSearchBean item = temp.getValue();
                if (item == null || item.getQuantity() <= 0)
                    continue;

                selectedGoods.add(item);
            }

            if (cartAdapter != null)
                cartAdapter.refresh(selectedGoods, -1);
        }
    }

    /**按编码查询商品*/
    final void searchGoodsByCode(String code) {
        // Sends the code to getRefFormIds, with an extra fixed argument in purchase mode, and
        // passes the result to CreateInventoryTypeCallback; a null or empty code is sent as "".
        try {
            if (TextUtils.isEmpty(code)) {
                code = "";
            }

            showLoading("正在加载，请稍后...", false);

            (purchaseMode ? ApiClient.getApi().getRefFormIds(code, "130301") : ApiClient.getApi().getRefFormIds(code))
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new CreateInventoryTypeCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**提交购物车中选中的商品*/
    final void submitOrder(String formId) {
        // Builds one JSON object for each cart line whose isSelect is true, without checking the
        // quantity, and posts them with formId, in HashMap iteration order. price is the purchase
        // or sales price by mode and manualPrice is the discount price. manualPrice and discount
        // are each sent as the string "0" when zero. The reference fields are sent empty.
        if (cartMap == null)
            return;

        JsonArray carts = new JsonArray();

        for (Map.Entry<String, GoodsSearchBean> temp : cartMap.entrySet()) {
            if (temp == null)
                continue;

            GoodsSearchBean item = temp.getValue();
            if (item == null || !item.isSelect())
                continue;

            String matCode = item.getMatCode();
            String matName = item.getMatName();
            String special = item.getSpecial();
            double quantity = item.getQuantity();

            // The photo URL falls back to photoPath, as in the SKU panel.
            String url = item.getPhotoPathUrl();
            if (TextUtils.isEmpty(url)) {
                url = item.getPhotoPath();
            }

            double discountPrice = item.getDiscountPrice();
            double discount = item.getDiscount();

            JsonObject cartObj = new JsonObject();
            cartObj.addProperty("matCode", matCode);
            cartObj.addProperty("matName", matName);
            cartObj.addProperty("special", special);
            cartObj.addProperty("quantity", quantity);
            cartObj.addProperty("photoPath", url);

            if (purchaseMode) {
                cartObj.addProperty("price", item.getPurchasePrice());
            } else {
                cartObj.addProperty("price", item.getSalesPrice());
            }

            if (discountPrice != 0) {
                cartObj.addProperty("manualPrice", discountPrice);
            } else {
                cartObj.addProperty("manualPrice", "0");
            }

            if (discount != 0) {
                cartObj.addProperty("discount", discount);
            } else {
                cartObj.addProperty("discount", "0");
            }

            //sku编码和名称按位置对应
            String skuKeyList = item.getSkuKeyList();
            String skuNameList = item.getSkuNameList();

            // SKU ids and names are split on ";" and paired by position into skuId1/skuName1 up to
            // skuId10/skuName10. Example: "5;9" with "Red;XL" gives skuId1=5, skuName1=Red,
            // skuId2=9, skuName2=XL. Different counts add no SKU fields, and ids go out as
            // strings.
            if (!TextUtils.isEmpty(skuKeyList) && !TextUtils.isEmpty(skuNameList)) {
                String[] keys = skuKeyList.split(";");
                String[] names = skuNameList.split(";");

                if (keys != null && names != null && keys.length > 0 && keys.length == names.length) {
                    for (int i = 0; i < keys.length; i++) {
                        String skuId = keys[i];
                        String skuName = names[i];

                        // An empty part skips that position, but later parts keep their own
                        // position numbers.
                        if (TextUtils.isEmpty(skuId) || TextUtils.isEmpty(skuName))
                            continue;

                        switch (i + 1) {
                            case 1: {
                                cartObj.addProperty("skuId1", skuId);
                                cartObj.addProperty("skuName1", skuName);
                                break;
                            }
                            case 2: {
                                cartObj.addProperty("skuId2", skuId);
                                cartObj.addProperty("skuName2", skuName);
                                break;
                            }
                            case 3: {
                                cartObj.addProperty("skuId3", skuId);
                                cartObj.addProperty("skuName3", skuName);
                                break;
                            }
                            case 4: {
                                cartObj.addProperty("skuId4", skuId);
                                cartObj.addProperty("skuName4", skuName);
                                break;
                            }
                            case 5: {
                                cartObj.addProperty("skuId5", skuId);
                                cartObj.addProperty("skuName5", skuName);
                                break;
                            }
                            case 6: {
                                cartObj.addProperty("skuId6", skuId);
                                cartObj.addProperty("skuName6", skuName);
                                break;
                            }
                            case 7: {
                                cartObj.addProperty("skuId7", skuId);
                                cartObj.addProperty("skuName7", skuName);
                                break;
                            }
                            case 8: {
                                cartObj.addProperty("skuId8", skuId);
                                cartObj.addProperty("skuName8", skuName);
                                break;
                            }
                            case 9: {
                                cartObj.addProperty("skuId9", skuId);
                                cartObj.addProperty("skuName9", skuName);
                                break;
                            }
                            case 10: {
                                cartObj.addProperty("skuId10", skuId);
                                cartObj.addProperty("skuName10", skuName);
                                break;
                            }
                        }
                    }
                }
            }

            carts.add(cartObj);
        }

        JsonObject params = new JsonObject();
        params.addProperty("formId", formId);
        params.add("carts", carts);
        params.addProperty("refDocCode", "");
        params.addProperty("refFormId", "");
        params.addProperty("refFormType", "");
        params.addProperty("refRowId", "");

        // SubmitOrderCallback also receives formId along with the response.
        showLoading("正在下单，请稍后...", false);
        ApiClient.getApi().postCarts(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new SubmitOrderCallback(this, formId));
    }

    /**打开sku选择面板*/
    final void showSkuPanel(String matCode) {
        // Shows the panel, drops the earlier SKU data and choices, and requests SKU data by goods
        // code alone, because a null skuIds forces the matcode path in loadSkuData. The SKU click
        // handler is bound to this goods code each time the panel opens.
        skuPanel.setVisibility(View.VISIBLE);
        skuData = null;

        if (selectedSkuIds != null) {
            selectedSkuIds.clear();
        }

        skuAdapter.clear();
        loadSkuData(matCode, null);
        skuAdapter.setOnSkuClickListener(new SkuSelectHandler(this, matCode));
    }

    /**按分组加载商品列表*/
    final void loadGoodsByGroup(String matGroup) {
        // Requests page pageNo of up to 50 goods for the group; currentMatGroup is set before the
        // reply arrives. GoodsSearchCallback handles the result.
        JsonObject params = new JsonObject();
        params.addProperty("matGroup", matGroup);
        params.addProperty("limit", 50);
        params.addProperty("page", pageNo);

        showLoading("正在加载，请稍后...", false);
        currentMatGroup = matGroup;

        ApiClient.getApi().getProductList(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new GoodsSearchCallback(this));
    }

    /**查询sku数据；sku未全部选中时按商品编码查询*/
    void loadSkuData(String matCode, List<Integer> skuIds) {
        // Builds the SKU query. With skuData loaded and a non-empty skuIds, it adds skuIdN for
        // each category whose list holds an id from selectedSkuIds. matcode is added when the size
        // of skuIds differs from the number of categories, and always when skuData or skuIds is
        // missing. Example: 3 categories and 2 ids send two skuIdN values plus matcode; 3 ids send
        // only the ids.
        Map<String, Object> params = new HashMap<>();

        List<SkuSetBean> categoryList;
        boolean needMatCode;

        if (skuData != null && (categoryList = skuData.getSkuParameterList()) != null && skuIds != null && skuIds.size() > 0) {
            needMatCode = categoryList.size() != skuIds.size();

            for (int i = 0; i < categoryList.size(); i++) {
                SkuSetBean item = categoryList.get(i);
                if (item == null)
                    continue;

                List<SkuBean> list = item.getSkuList();
                if (list == null || list.size() <= 0)
                    continue;

                for (SkuBean skuBean : list) {
                    if (skuBean == null || skuBean.getSkuId() == 0)
                        continue;

                    Integer skuId = skuBean.getSkuId();
                    // Matching uses the field selectedSkuIds; the skuIds argument only decides the
                    // branch and whether matcode is needed.
                    if (!selectedSkuIds.contains(skuId))
                        continue;

                    switch (i + 1) {
                        case 1: {
                            params.put("skuId1", skuBean.getSkuId());
                            break;
                        }
                        case 2: {
                            params.put("skuId2", skuBean.getSkuId());
                            break;
                        }
                        case 3: {
                            params.put("skuId3", skuBean.getSkuId());
                            break;
                        }
                        case 4: {
                            params.put("skuId4", skuBean.getSkuId());
                            break;
                        }
                        case 5: {
                            params.put("skuId5", skuBean.getSkuId());
                            break;
                        }
                        case 6: {
                            params.put("skuId6", skuBean.getSkuId());
                            break;
                        }
                        case 7: {
                            params.put("skuId7", skuBean.getSkuId());
                            break;
                        }
                        case 8: {
                            params.put("skuId8", skuBean.getSkuId());
                            break;
                        }
                        case 9: {
                            params.put("skuId9", skuBean.getSkuId());
                            break;
                        }
                        case 10: {
                            params.put("skuId10", skuBean.getSkuId());
                            break;
                        }
                    }
                    // Only the first chosen SKU in each category is sent.
                    break;
                }
            }
        } else {
            needMatCode = true;
        }

        if (needMatCode) {
            params.put("matcode", matCode);
        }

        showLoading("正在加载，请稍后...", true);
        // SkuListSubscriber receives the SKU result on the main thread.
        ApiClient.getApi().getSkuParameterByMatCode(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new SkuListSubscriber(this));
    }

    /**
     * Required overrides with no work on this screen.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectMap, boolean clickInfo) {
    }

    @Override
    protected void fillFormData(JsonObject fromData) {
    }
}
