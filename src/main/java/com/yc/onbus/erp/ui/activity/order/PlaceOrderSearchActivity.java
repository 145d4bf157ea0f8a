/*
 * Runs a goods search screen for placing sales or purchase orders. It keeps a keyword history in
 * preferences for each user and company, sends paged keyword searches, and lets the user pick a
 * specification combination in a slide-in panel before a product goes into a cart map. The cart
 * map is keyed by product code, or by product code plus specification ids. It comes from the
 * launching intent, is mirrored into the goods adapter, is saved to preferences on every change
 * and is handed back as the result when the user leaves. Listener and callback objects are built
 * with a reference to this activity, so its package-visible fields and methods are within their
 * reach. The purchaseMode flag decides which price is shown and which preference keys hold the
 * history and the cart.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.GoodsDetailBean;
import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.SkuBean;
import com.yc.onbus.erp.bean.SkuListBean;
import com.yc.onbus.erp.bean.SkuMatCodeBean;
import com.yc.onbus.erp.bean.SkuSetBean;
import com.yc.onbus.erp.tools.ObjectCopier;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.GoodsSearchActivity;
import com.yc.onbus.erp.ui.adapter.PlaceOrderGoodsAdapter;
import com.yc.onbus.erp.ui.adapter.PlaceOrderSkuAdapter;
import com.zhy.view.flowlayout.FlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下单搜索
 */
public class PlaceOrderSearchActivity extends BaseActivity {

    /**
     * Built with a reference to this activity at field initialisation. loadData attaches it as the
     * refresh layout's load-more handler, and since pull-down refresh is disabled there, further
     * pages are requested through it.
     */
    private OnLoadMoreListener loadMoreListener = new SearchLoadMoreListener(this);

    TextView historyTitle;
    private LinearLayout historyToggleLayout;
    LinearLayout historyLayout;
    private FlowLayout historyFlowLayout;
    EditText searchInput;
    private TextView searchButton;
    private RecyclerView goodsRecycler;
    PlaceOrderGoodsAdapter goodsAdapter;
    ImageView clearSearchButton;
    SmartRefreshLayout refreshLayout;

    /**
     * Read from the style_type extra, default 0, and passed to the goods adapter as its view type.
     */
    private int styleType;//列表展示样式
    boolean hasPendingSave;
    /**
     * From the is_purchase_mode extra. It makes the panel show the purchase price instead of the
     * sales price and selects the purchase_ variants of the history and cart preference keys.
     */
    boolean purchaseMode;//采购模式
    /**
     * Keywords in the order they were first saved, without exact duplicates or blank entries. They
     * are persisted as one semicolon-joined string.
     */
    private List<String> searchHistory;//搜索历史缓存
    /**
     * Sent as the page index by searchGoods, with 50 rows per page. loadData starts it at 1.
     */
    int page;//分页索引，默认第1页
    /**
     * Results of the current search. syncGoodsWithCart rewrites quantities in place and
     * showSkuGoodsDetail copies the entry at selectedIndex.
     */
    List<GoodsSearchBean> goodsList;//搜索查询的数据
    /**
     * Cart keyed by product code, or by product code, underscore and the semicolon-joined option
     * ids when options were chosen, e.g. A01_12;40. It is returned as record_data and saved as
     * JSON by saveCartInfo.
     */
    Map<String, GoodsSearchBean> selectedGoodsMap;//已选中的商品
    /**
     * Product shown in the specification panel. showSkuGoodsDetail rebuilds it and leaves it null
     * when no product can be resolved.
     */
    GoodsSearchBean selectedGoods;
    /**
     * Last specification response. It is cleared when the panel opens, so the first request for a
     * product sends only its code.
     */
    SkuListBean skuListBean;//Sku商品列表数据
    /**
     * Both start at -1 to mean none. selectedIndex points into goodsList and is bounds-checked
     * before every use here.
     */
    int selectedIndex, lastPosition;
    LinearLayout skuPanel;//Sku参数相关布局
    private View skuPanelMask;
    private ImageView goodsImage;//规格明细-图片
    private ImageView skuPanelClose;//规格明细-关闭按钮
    private TextView goodsNameText;//规格明细-商品名称
    /**
     * Shows the chosen option names, separated by spaces.
     */
    TextView skuNameText;//SKU-选择文本
    private EditText priceInput;//产品价格
    private TextView priceSymbol;//价格符号
    private TextView plusButton;//增加数量
    private TextView minusButton;//减少数量
    EditText quantityInput;//数量
    private TextView confirmButton;
    PlaceOrderSkuAdapter skuAdapter;
    private RecyclerView skuRecycler;
    /**
     * Chosen option ids, at most one per specification group. showSkuList fills it from the first
     * listed combination in group order, and zero ids are never added.
     */
    List<Integer> selectedSkuIds;

    /**
     * Handles the header buttons after the base class has seen the click. The back arrow returns
     * the cart as record_data with RESULT_OK only when the cart has at least one entry; with an
     * empty cart it finishes without setting a result here.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_head_back:
                Intent goback = new Intent();
                if (selectedGoodsMap != null && selectedGoodsMap.size() > 0) {
                    goback.putExtra("record_data", (Serializable) selectedGoodsMap);
                    setResult(Activity.RESULT_OK, goback);
                }
                finish();
                break;
            case R.id.iv_head_save:
                // The save icon is hidden in loadData, but a click on it still opens
                // GoodsSearchActivity without waiting for a result.
                Intent intent = new Intent();
                intent.setClass(this, GoodsSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void loadData() {
        // Resets search and selection state and reads the two launch extras before any views are
        // wired. The cart map created here is replaced by initView when the intent carries one.
        this.page = 1;
        this.goodsList = new ArrayList<GoodsSearchBean>();
        this.selectedGoodsMap = new HashMap<String, GoodsSearchBean>();
        this.hasPendingSave = false;
        this.lastPosition = -1;
        this.selectedIndex = -1;
        this.searchHistory = new ArrayList<>();

        this.styleType = getIntent().getIntExtra("style_type", 0);
        this.purchaseMode = getIntent().getBooleanExtra("is_purchase_mode", false);

        TextView titleText = findViewById(R.id.tv_head_title);
        titleText.setText("下单搜索");
        ImageView backButton = findViewById(R.id.iv_head_back);
        backButton.setOnClickListener(this);
        TextView endText = findViewById(R.id.tv_head_end);
        endText.setVisibility(View.GONE);
        ImageView endButton = findViewById(R.id.iv_head_save);
        endButton.setVisibility(View.GONE);
        this.historyTitle = findViewById(R.id.tv_place_order_search_history_title);
        this.historyToggleLayout = findViewById(R.id.ll_place_order_search_history_toggle);
        this.historyToggleLayout.setOnClickListener(new ClearSearchHistoryClickListener(this));
        this.historyLayout = findViewById(R.id.ll_place_order_search_history_layout);
        this.historyFlowLayout = findViewById(R.id.fl_place_order_search_history_root);
        this.searchInput = findViewById(R.id.et_place_order_search_edit_text);
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
        this.searchButton = findViewById(R.id.tv_place_order_search_button);
        this.searchButton.setOnClickListener(new SearchClickListener(this));
        this.clearSearchButton = findViewById(R.id.iv_place_order_search_clear);
        this.clearSearchButton.setOnClickListener(new ClearSearchListener(this));
        this.refreshLayout = findViewById(R.id.smart_place_order_search_root);
        this.refreshLayout.setRefreshHeader(new ClassicsHeader(PlaceOrderSearchActivity.this));
        // Pull-down refresh is off; only loading more at the bottom of the list is enabled.
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setOnLoadMoreListener(this.loadMoreListener);
        this.goodsRecycler = findViewById(R.id.rv_place_order_search_root);
        this.goodsRecycler.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) this.goodsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter receives the purchase flag and the row style before it is attached to the
        // list.
        this.goodsAdapter = new PlaceOrderGoodsAdapter(this, this.purchaseMode);
        this.goodsAdapter.setViewType(this.styleType);
        this.goodsRecycler.setAdapter(this.goodsAdapter);
        this.goodsAdapter.setOnStandardClickListener(new SearchItemClickListener(this));
        this.goodsAdapter.setOnAddCountListener(new SearchItemSelectListener(this));
        this.goodsAdapter.setOnSubtractCountListener(new SearchItemQuantityResetListener(this));
        this.goodsAdapter.setOnCountChangedListener(new SearchQuantityChangedListener(this));
        this.goodsAdapter.setOnContentClickListener(new SearchItemDetailClickListener(this));
        setOnKeyboardHideListener(new SearchResultRefreshListener(this));
        //初始化Sku相关控件
        initSkuViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_place_order_search_layout;
    }

    @Override
    public void initView() {
        // Adopts the cart from the record_data extra only when it is a Map, and hands it to the
        // adapter if the adapter already exists. The cast is unchecked: keys are taken to be
        // Strings and values GoodsSearchBean.
        Serializable cartInfo = getIntent().getSerializableExtra("record_data");
        if (cartInfo != null && cartInfo instanceof Map) {
            this.selectedGoodsMap = (Map<String, GoodsSearchBean>) cartInfo;
            if (this.goodsAdapter != null) this.goodsAdapter.updateGoodsMap(selectedGoodsMap);
        }
        // Guarantees a usable map even when the extra is missing; the saved history is then loaded
        // and drawn.
        if (this.selectedGoodsMap == null) this.selectedGoodsMap = new HashMap<String, GoodsSearchBean>();
        this.loadSearchHistory();
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectData, boolean isSelectData) {

    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }

    /**
     * 加载搜索历史
     */
    final void loadSearchHistory() {
        // The key combines mode, user id and the selected company code, so each user and company
        // keeps separate lists for sales and purchase searches.
        String uuid = UserUtils.getUserId(this);
        String companyCode = SpUtils.getString("app_setting", "key_company_select_id", "");
        String keyName = "key_place_order_search_history_" + uuid + "_" + companyCode;
        String historyInfo = SpUtils.getString("app_setting", keyName, "");
        // In purchase mode the value read under the sales key is discarded and replaced by the
        // value under the purchase key.
        if (this.purchaseMode) {
            keyName = "key_purchase_order_search_history_" + uuid + "_" + companyCode;
            historyInfo = SpUtils.getString("app_setting", keyName, "");
        }
        // When nothing is stored, the list and the chip area are left as they are.
        if (TextUtils.isEmpty(historyInfo)) return;
        if (this.searchHistory == null) this.searchHistory = new ArrayList<>();
        this.searchHistory.clear();
        // The stored string is split on semicolons and empty pieces are dropped, so milk;;tea
        // gives two entries.
        if (historyInfo.contains(";")) {//多条记录
            String[] recordArray = historyInfo.split(";");
            if (recordArray != null) {
                for (String record : recordArray) {
                    if (!TextUtils.isEmpty(record)) this.searchHistory.add(record);
                }
            }
        } else {//单条记录
            this.searchHistory.add(historyInfo);
        }
        if (this.searchHistory.size() <= 0) return;
        // More than four entries start collapsed, showing three chips and an expand icon. One to
        // four entries are drawn in full without a collapse icon.
        if (this.searchHistory.size() > 4) {
            this.showCollapsedHistory();
        } else {
            this.showHistoryChips(false);
        }
    }

    /**
     * 展示全部历史记录
     * <p>
     * isCollapsed为true时，在末尾追加收起按钮
     */
    void showHistoryChips(boolean isCollapsed) {
        // Draws every history entry as a chip. When isCollapsed is true, one extra slot at index
        // size() becomes a collapse icon instead of a chip: three entries loop four times, drawing
        // chips 0 to 2 and then the icon.
        try {
            if (this.historyFlowLayout != null) this.historyFlowLayout.removeAllViews();
            int maxCount = this.searchHistory.size();
            if (isCollapsed) maxCount = maxCount + 1;
            LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.setMargins(10, 5, 10, 5);
            for (int i = 0; i < maxCount; i++) {
                String text;
                if (isCollapsed && i == this.searchHistory.size()) {
                    text = "∧";
                } else {
                    text = this.searchHistory.get(i);
                }
                // Blank or whitespace-only entries produce no chip.
                if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) continue;
                TextView historyChip = new TextView(this);
                historyChip.setPadding(28, 10, 28, 10);
                historyChip.setText(text);
                // In the full view a chip may show up to 18 ems before its end is cut off with an
                // ellipsis.
                historyChip.setMaxEms(18);//最大显示字符数
                historyChip.setEllipsize(TextUtils.TruncateAt.END);//末尾显示...
                historyChip.setSingleLine();//设置单行，多余的换成...
                historyChip.setBackgroundResource(R.drawable.selector_bg_shape_main_white_per);
                historyChip.setTextColor(this.getResources().getColor(R.color.color_1D1D26));
                historyChip.setLayoutParams(flp);
                // For the extra slot, the TextView built above is not added. A 28 dp square icon
                // takes its place, with a click listener that holds this activity.
                if (isCollapsed && i == this.searchHistory.size()) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(10, 5, 10, 5);
                    ImageView imageView = new ImageView(this);
                    imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_dropup_black_per));
                    imageView.setColorFilter(this.getResources().getColor(R.color.color_1D1D26));
                    lp.width = DensityUtils.dp2px(28.0F);
                    lp.height = DensityUtils.dp2px(28.0F);
                    imageView.setOnClickListener(new PlaceOrderSearchLoadListener(this));
                    this.historyFlowLayout.addView(imageView, lp);
                } else {
                    // Each chip gets its own listener holding the keyword it displays.
                    historyChip.setOnClickListener(new SearchSuggestionClickListener(this, text));
                    this.historyFlowLayout.addView(historyChip, flp);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 展示收起状态的搜索历史
     * <p>
     * 只显示前3个历史记录，并在末尾追加展开按钮
     */
    void showCollapsedHistory() {
        // Walks slots by position and returns at slot 3 after adding the expand icon, so entries
        // from index 3 on stay hidden. A blank entry among the first three leaves fewer than three
        // chips. loadSearchHistory calls this only with more than four entries, so indices 0 to 2
        // exist.
        try {
            if (this.historyFlowLayout != null) this.historyFlowLayout.removeAllViews();
            LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.setMargins(10, 5, 10, 5);
            for (int i = 0; i < this.searchHistory.size() + 1; i++) {
                String text;
                if (i == 3) {
                    text = "∨";
                } else {
                    text = this.searchHistory.get(i);
                    if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) continue;
                }
                TextView historyChip = new TextView(this);
                historyChip.setPadding(28, 10, 28, 10);
                historyChip.setText(text);
                // Collapsed chips are limited to 5 ems, far narrower than the 18 used in the full
                // view.
                historyChip.setMaxEms(5);
                historyChip.setEllipsize(TextUtils.TruncateAt.END);//末尾显示...
                historyChip.setSingleLine();//设置单行，多余的换成...
                historyChip.setBackgroundResource(R.drawable.selector_bg_shape_main_white_per);
                historyChip.setTextColor(this.getResources().getColor(R.color.color_1D1D26));
                historyChip.setLayoutParams(flp);
                if (i == 3) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(10, 5, 10, 5);
                    ImageView imageView = new ImageView(this);
                    imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_dropdown_black_per));
                    imageView.setColorFilter(this.getResources().getColor(R.color.color_1D1D26));
                    lp.width = DensityUtils.dp2px(28.0F);
                    lp.height = DensityUtils.dp2px(28.0F);
                    imageView.setOnClickListener(new PlaceOrderSearchClickListener(this));
                    this.historyFlowLayout.addView(imageView, lp);
                    return;
                }
                historyChip.setOnClickListener(new SearchHistoryClickListener(this, text));
                this.historyFlowLayout.addView(historyChip, flp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 搜索商品
     */
    final void searchGoods(String keyWord) {
        // Posts the keyword with a fixed page size of 50 and the current page field, so callers
        // must set page before calling.
        JsonObject params = new JsonObject();
        params.addProperty("value", keyWord);//搜索关键词
        params.addProperty("limit", 50);//单页条数
        params.addProperty("page", this.page);//页码索引
        this.showLoading("正在加载，请稍后...", false);
        // Failures are retried through AutoReconnector(2, 3000). The request runs on an IO thread,
        // and SearchGoodsCallback, built with this activity and the keyword, receives the result
        // on the main thread.
        ApiClient.getApi().searchProduct(params)
                .retryWhen(new AutoReconnector(2, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SearchGoodsCallback(this, keyWord));
    }

    /**
     * 清空搜索历史缓存
     */
    final void clearSearchHistory() {
        // A list that exists but is already empty returns at once and leaves the stored preference
        // untouched. A null list is replaced, and the stored value is still wiped.
        if (this.searchHistory == null) {
            this.searchHistory = new ArrayList<String>();
        } else if (this.searchHistory.size() == 0) return;
        this.searchHistory.clear();
        if (this.historyFlowLayout != null) this.historyFlowLayout.removeAllViews();
        //清空本地保存的搜索记录
        String uuid = UserUtils.getUserId(this);
        String companyCode = SpUtils.getString("app_setting", "key_company_select_id", "");
        String keyName;
        if (this.purchaseMode) {//采购模式
            keyName = "key_purchase_order_search_history_" + uuid + "_" + companyCode;
        } else {
            keyName = "key_place_order_search_history_" + uuid + "_" + companyCode;
        }
        // Storing an empty string under the key for the current mode is read back by
        // loadSearchHistory as no history.
        SpUtils.put("app_setting", keyName, "");
    }

    /**
     * 保存搜索记录到本地
     *
     * @param keyWord 搜索关键字
     */
    final void saveSearchHistory(String keyWord) {
        // The history panel is hidden first, even when the keyword turns out to be blank and
        // nothing is saved.
        this.historyLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(keyWord)) return;
        if (TextUtils.isEmpty(keyWord.trim())) return;
        if (this.searchHistory == null) this.searchHistory = new ArrayList<>();
        // Exact duplicates are ignored, so a repeated search keeps its original place and nothing
        // is written. The stored keyword is not trimmed, so " tea" and "tea" count as different
        // keywords.
        if (this.searchHistory.contains(keyWord)) return;
        this.searchHistory.add(keyWord);
        //拼接历史搜索记录
        String historyInfo = "";
        for (String record : this.searchHistory) {
            if (TextUtils.isEmpty(record)) continue;
            if (!TextUtils.isEmpty(historyInfo)) historyInfo += ";";
            historyInfo += record;
        }
        //保存历史搜索记录
        String uuid = UserUtils.getUserId(this);
        String companyCode = SpUtils.getString("app_setting", "key_company_select_id", "");
        String keyName;
        if (this.purchaseMode) {//采购模式
            keyName = "key_purchase_order_search_history_" + uuid + "_" + companyCode;
        } else {
            keyName = "key_place_order_search_history_" + uuid + "_" + companyCode;
        }
        SpUtils.put("app_setting", keyName, historyInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request 112 comes back with RESULT_OK, this screen finishes with RESULT_OK and only
        // the is_from_goods_detail flag; the cart is not attached on this path.
        if(requestCode == 112 && resultCode == Activity.RESULT_OK){
            Intent intent = new Intent();
            intent.putExtra("is_from_goods_detail", true);
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
    }

    /**
     * 同步已选中的商品信息到列表中
     */
    final void syncGoodsWithCart() {
        // Copies cart quantity, discount, discount price and selected flag onto matching result
        // rows. Rows are looked up by plain product code, so cart entries keyed with option ids
        // never match a row. Rows whose code is not in the cart have a positive quantity reset to
        // 0. With an empty cart or an empty list the rows stay unchanged, but the adapter is still
        // refreshed.
        if (this.goodsList == null) return;
        if (this.selectedGoodsMap != null && this.selectedGoodsMap.size() > 0 && this.goodsList.size() > 0) {
            // The copy holds the same bean objects, so changes made through existed also appear in
            // goodsList; set only writes the same object back at its index.
            List<GoodsSearchBean> goodsList = new ArrayList<>();
            goodsList.addAll(this.goodsList);
            for (int index = 0; index < goodsList.size(); index++) {
                GoodsSearchBean existed = goodsList.get(index);
                String matCode = existed.getMatCode();
                double quantity = existed.getQuantity();
                if (TextUtils.isEmpty(matCode)) continue;
                if (this.selectedGoodsMap.containsKey(matCode)) {//列表中商品已在选中商品中
                    GoodsSearchBean goods = this.selectedGoodsMap.get(matCode);
                    if (goods == null) continue;
                    double exgoodsQuantity = goods.getQuantity();
                    // A negative cart quantity is copied onto the row as 0.
                    if (exgoodsQuantity <= 0) exgoodsQuantity = 0;
                    existed.setQuantity(exgoodsQuantity);
                    existed.setDiscount(goods.getDiscount());
                    existed.setDiscountPrice(goods.getDiscountPrice());
                    existed.setSelect(goods.isSelect());//同步商品选中状态
                    this.goodsList.set(index, existed);//更新商品数量
                } else {//列表中商品不在选中商品中
                    if (quantity > 0) {//商品数量大于0，清空商品数量
                        existed.setQuantity(0);
                        this.goodsList.set(index, existed);
                    }
                }
            }
        }
        if (this.goodsAdapter != null) this.goodsAdapter.updateGoods(this.goodsList, -1);
    }

    /**
     * 更新购物车中的商品：数量大于0时加入购物车，数量为0时只更新已存在的商品
     *
     * @param result 被修改的商品
     */
    void updateCart(GoodsSearchBean result) {
        // An entry without a product code is refused with a toast and never reaches the cart.
        if (result == null) return;
        String matCode = result.getMatCode();
        if (TextUtils.isEmpty(matCode)) {
            ToastUtils.show("修改失败：商品编号为空！请联系客服人员");
            return;
        }
        if (this.selectedGoodsMap == null)
            this.selectedGoodsMap = new HashMap<String, GoodsSearchBean>();
        // Option choices extend the key, so the same product with different options is stored as
        // separate entries: code A01 with skuKeyList 12;40 becomes A01_12;40.
        String skuKeyList = result.getSkuKeyList();
        if (!TextUtils.isEmpty(skuKeyList)) {
            matCode = matCode + "_" + skuKeyList;
        }
        double quantity = result.getQuantity();
        // Negative quantities are treated as 0.
        if (quantity <= 0) {
            quantity = 0;
        }
        // A zero quantity replaces an existing entry with the new bean, which stays in the map
        // with quantity 0 rather than being removed. A key not yet in the cart is not added when
        // the quantity is zero.
        if (quantity == 0) {//商品数量为0，已存在时更新该商品
            if (this.selectedGoodsMap.containsKey(matCode)) {
                this.selectedGoodsMap.remove(matCode);
                this.selectedGoodsMap.put(matCode, result);
            }
        } else {//商品数量大于0，添加到购物车中，修改选中状态
            // A positive quantity marks the bean selected before it is stored, whether it is new
            // or replaces an older bean under the same key.
            result.setSelect(true);
            //移除已存在的商品，重新添加
            if (this.selectedGoodsMap.containsKey(matCode)) {
                this.selectedGoodsMap.remove(matCode);
                this.selectedGoodsMap.put(matCode, result);
            } else {
                this.selectedGoodsMap.put(matCode, result);
            }
        }
        // The adapter receives the updated map and the cart is saved after every change that
        // passes the product-code check.
        this.goodsAdapter.updateGoodsMap(this.selectedGoodsMap);
        this.saveCartInfo();
    }

    /**
     * 保存购物车的记录信息
     */
    private void saveCartInfo() {
        // Any exception while reading preferences or serialising is printed and swallowed, so a
        // failed save leaves the previously stored cart in place.
        try {
            if (this.selectedGoodsMap == null || this.selectedGoodsMap.size() < 0) return;
            // The cart key uses the account stored under key_user_account, while the history keys
            // use UserUtils.getUserId. Without an account or a company code nothing is saved.
            String uuid = SpUtils.getString("app_setting", "key_user_account", "");
            String companyCode = SpUtils.getString("app_setting", "key_company_select_id", "");
            if (TextUtils.isEmpty(uuid)) return;
            if (TextUtils.isEmpty(companyCode)) return;
            String keyName = uuid + "_" + companyCode + "_order_cart_info";
            if (this.purchaseMode) {//采购模式
                keyName = uuid + "_" + companyCode + "_purchase_order_cart_info";
            }
            // The whole map is written as Gson JSON under <account>_<company>_order_cart_info, or
            // _purchase_order_cart_info in purchase mode, replacing the earlier value.
            String cartInfo = JsonUtils.gson.toJson(this.selectedGoodsMap);
            SpUtils.put("app_setting", keyName, TextUtils.isEmpty(cartInfo) ? "" : cartInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 返回时携带已选中的商品
     */
    @Override
    public void onBackPressed() {
        // Matches the header back arrow: the cart is returned only when it is not empty, and this
        // happens before the base class finishes the activity.
        Intent goback = new Intent();
        if (selectedGoodsMap != null && selectedGoodsMap.size() > 0) {
            goback.putExtra("record_data", (Serializable) selectedGoodsMap);
            setResult(Activity.RESULT_OK, goback);
        }
        super.onBackPressed();
    }

    /**
     * 显示规格明细
     */
    final void showSkuPanel(String matCode) {
        // Opens the panel and discards the previous response, selections and adapter rows, so
        // loadSkuGoods finds no skuListBean and requests by product code alone.
        skuPanel.setVisibility(View.VISIBLE);
        //初始化数据
        this.skuListBean = null;
        if (this.selectedSkuIds != null) this.selectedSkuIds.clear();
        this.skuAdapter.clear();
        //请求服务器数据
        this.loadSkuGoods(matCode, null);
        //sku数据选择监听
        this.skuAdapter.setOnSkuClickListener(new SkuSelectionListener(this, matCode));
    }

    /**
     * 加载SKU商品信息
     */
    void loadSkuGoods(String matCode, List<Integer> skuIds) {
        // For each specification group in the last response, the first option whose id is in
        // selectedSkuIds is sent as skuIdN, where N is the group's 1-based position; groups after
        // the tenth add nothing. matcode is sent unless skuIds has as many entries as there are
        // groups. With three groups and skuIds [12, 40, 7], only skuId1 to skuId3 are sent; with
        // two of the three chosen, matcode is sent as well.
        Map<String, Object> params = new HashMap<String, Object>();
        boolean requestData = true;//是否需要传入商品编号
        SkuListBean skuDataBean = this.skuListBean;
        if (skuDataBean != null) {
            List<SkuSetBean> skuParaList = skuDataBean.getSkuParameterList();
            if (skuParaList != null) {
                if (skuIds != null && skuIds.size() > 0) {//选中的SKU参数列表大于0
                    if (skuParaList.size() == skuIds.size()) requestData = false;
                    for (int index = 0; index < skuParaList.size(); index++) {
                        SkuSetBean skuPara = skuParaList.get(index);
                        if (skuPara == null) continue;
                        List<SkuBean> skuList = skuPara.getSkuList();
                        if (skuList == null || skuList.size() <= 0) continue;
                        for (SkuBean skuBean : skuList) {
                            if (skuBean == null || skuBean.getSkuId() == 0) continue;
                            Integer skuId = skuBean.getSkuId();
                            // Membership is checked against the selectedSkuIds field. The skuIds
                            // argument only decides whether this loop runs and whether matcode is
                            // sent.
                            if (!this.selectedSkuIds.contains(skuId)) continue;
                            switch (index + 1) {
                                case 1:
                                    params.put("skuId1", skuBean.getSkuId());
                                    break;
                                case 2:
                                    params.put("skuId2", skuBean.getSkuId());
                                    break;
                                case 3:
                                    params.put("skuId3", skuBean.getSkuId());
                                    break;
                                case 4:
                                    params.put("skuId4", skuBean.getSkuId());
                                    break;
                                case 5:
                                    params.put("skuId5", skuBean.getSkuId());
                                    break;
                                case 6:
                                    params.put("skuId6", skuBean.getSkuId());
                                    break;
                                case 7:
                                    params.put("skuId7", skuBean.getSkuId());
                                    break;
                                case 8:
                                    params.put("skuId8", skuBean.getSkuId());
                                    break;
                                case 9:
                                    params.put("skuId9", skuBean.getSkuId());
                                    break;
                                case 10:
                                    params.put("skuId10", skuBean.getSkuId());
                                    break;
                            }
                            // Only one option per group is sent: the first match in list order.
                            break;
                        }

                    }
                }
            }
        }
        if (requestData) params.put("matcode", matCode);
        // SkuListCallback receives the response on the main thread; unlike searchGoods, no retry
        // is applied.
        this.showLoading("正在加载，请稍后...", true);
        ApiClient.getApi().getSkuParameterByMatCode(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SkuListCallback(this));
    }

    /**
     * 展示Sku商品数据
     */
    final void showSkuList() {
        // Needs a response with at least one group; otherwise the panel rows and the selection are
        // left as they are.
        SkuListBean skuDataBean = this.skuListBean;
        if (skuDataBean == null) return;
        List<SkuSetBean> skuParaList = skuDataBean.getSkuParameterList();
        if (skuParaList == null || skuParaList.size() <= 0) return;
        //展示Sku参数列表
        this.skuAdapter.clear();
        this.skuAdapter.setData(skuParaList);
        if (this.selectedSkuIds == null) this.selectedSkuIds = new ArrayList<Integer>();
        List<SkuMatCodeBean> matCodeList = skuDataBean.getSkuMatCodeList();
        // When the response lists combinations, the selection is reset to the first combination's
        // ids, taken per group position up to ten and skipping zeros. With two groups and a first
        // combination of skuId1 12 and skuId2 0, only 12 is selected. With no combinations listed,
        // the previous selection is kept.
        if (matCodeList != null && matCodeList.size() > 0) {
            this.selectedSkuIds.clear();
            SkuMatCodeBean skuCode = matCodeList.get(0);
            if (skuCode != null) {
                for (int index = 0; index < skuParaList.size(); index++) {
                    switch (index + 1) {
                        case 1:
                            if (skuCode.getSkuId1() != 0) {
                                this.selectedSkuIds.add(skuCode.getSkuId1());
                            }
                            break;
                        case 2:
                            if (skuCode.getSkuId2() != 0) {
                                this.selectedSkuIds.add(skuCode.getSkuId2());
                            }
                            break;
                        case 3:
                            if (skuCode.getSkuId3() != 0) {
                                this.selectedSkuIds.add(skuCode.getSkuId3());
                            }
                            break;
                        case 4:
                            if (skuCode.getSkuId4() != 0) {
                                this.selectedSkuIds.add(skuCode.getSkuId4());
                            }
                            break;
                        case 5:
                            if (skuCode.getSkuId5() != 0) {
                                this.selectedSkuIds.add(skuCode.getSkuId5());
                            }
                            break;
                        case 6:
                            if (skuCode.getSkuId6() != 0) {
                                this.selectedSkuIds.add(skuCode.getSkuId6());
                            }
                            break;
                        case 7:
                            if (skuCode.getSkuId7() != 0) {
                                this.selectedSkuIds.add(skuCode.getSkuId7());
                            }
                            break;
                        case 8:
                            if (skuCode.getSkuId8() != 0) {
                                this.selectedSkuIds.add(skuCode.getSkuId8());
                            }
                            break;
                        case 9:
                            if (skuCode.getSkuId9() != 0) {
                                this.selectedSkuIds.add(skuCode.getSkuId9());
                            }
                            break;
                        case 10:
                            if (skuCode.getSkuId10() != 0) {
                                this.selectedSkuIds.add(skuCode.getSkuId10());
                            }
                            break;
                    }
                }
            }
        }
        this.skuAdapter.setSelectedSkuIds(this.selectedSkuIds);
        //展示选中的Sku名称
        String skuName = this.initStatusBar();
        if (!TextUtils.isEmpty(skuName)) skuName = skuName.replace(";", " ");
        this.skuNameText.setText(skuName);
        this.skuNameText.setVisibility(View.VISIBLE);
    }

    /**
     * 展示选中Sku对应的商品明细
     */
    final void showSkuGoodsDetail() {
        // Works out which product the panel shows, then binds the quantity buttons, price and
        // image. The choice counts as complete when every non-null group, up to the tenth, has a
        // non-zero id in the first listed combination.
        SkuMatCodeBean skuCode = null;
        this.selectedGoods = null;
        SkuListBean skuDataBean = this.skuListBean;
        if (skuDataBean == null) return;
        List<SkuSetBean> skuParaList = skuDataBean.getSkuParameterList();
        List<SkuMatCodeBean> matCodeList = this.skuListBean.getSkuMatCodeList();
        boolean allSelected;//是否所有Sku参数都已选定
        if (skuParaList != null && skuParaList.size() > 0 && matCodeList != null
                && matCodeList.size() > 0 && (skuCode = matCodeList.get(0)) != null) {
            allSelected = true;
            for (int index = 0; index < skuParaList.size(); index++) {
                if (skuParaList.get(index) == null) continue;
                switch (index + 1) {
                    case 1:
                        if (skuCode.getSkuId1() == 0) allSelected = false;
                        break;
                    case 2:
                        if (skuCode.getSkuId2() == 0) allSelected = false;
                        break;
                    case 3:
                        if (skuCode.getSkuId3() == 0) allSelected = false;
                        break;
                    case 4:
                        if (skuCode.getSkuId4() == 0) allSelected = false;
                        break;
                    case 5:
                        if (skuCode.getSkuId5() == 0) allSelected = false;
                        break;
                    case 6:
                        if (skuCode.getSkuId6() == 0) allSelected = false;
                        break;
                    case 7:
                        if (skuCode.getSkuId7() == 0) allSelected = false;
                        break;
                    case 8:
                        if (skuCode.getSkuId8() == 0) allSelected = false;
                        break;
                    case 9:
                        if (skuCode.getSkuId9() == 0) allSelected = false;
                        break;
                    case 10:
                        if (skuCode.getSkuId10() == 0) allSelected = false;
                        break;
                }
                if (!allSelected) break;
            }
        } else {
            allSelected = false;
        }
        if (allSelected) {
            // With a complete choice and a detail that carries a product code, a new cart bean is
            // built from the detail. It gets discount 1.0, the chosen ids and names, and the
            // current mode's price as its discount price.
            GoodsDetailBean detail = this.skuListBean.getList();
            if (detail != null && !TextUtils.isEmpty(detail.getMatCode())) {
                //根据商品明细生成选中的商品
                this.selectedGoods = new GoodsSearchBean();
                this.selectedGoods.setMatCode(detail.getMatCode());
                this.selectedGoods.setMatName(detail.getMatName());
                this.selectedGoods.setPhotoPath(detail.getPhotoPath());
                this.selectedGoods.setPhotoPathUrl(detail.getPhotoPath());
                this.selectedGoods.setSalesPrice(detail.getSalesPrice());
                this.selectedGoods.setPurchasePrice(detail.getPurchasePrice());
                this.selectedGoods.setMininum(detail.getMininum());
                this.selectedGoods.setSpecial(detail.getSpecial());
                this.selectedGoods.setSalesUOM(detail.getUom());
                this.selectedGoods.setDiscount(1.0);
                this.selectedGoods.setSkuKeyList(this.adjustDialogWidth());
                this.selectedGoods.setSkuNameList(this.initStatusBar());
                this.selectedGoods.setStartupSkuParameters(true);
                if (this.purchaseMode) {//采购模式
                    this.selectedGoods.setDiscountPrice(detail.getPurchasePrice());
                } else {
                    this.selectedGoods.setDiscountPrice(detail.getSalesPrice());
                }
                String matCode = detail.getMatCode();
                String skuIds = this.adjustDialogWidth();
                if (!TextUtils.isEmpty(matCode) && !TextUtils.isEmpty(skuIds)) {
                    matCode = matCode + "_" + skuIds;
                }
                //已选中过的商品，同步数量
                if (this.selectedGoodsMap != null && this.selectedGoodsMap.containsKey(matCode)) {
                    GoodsSearchBean existed = this.selectedGoodsMap.get(matCode);
                    this.selectedGoods.setQuantity(existed.getQuantity());
                }
            } else if (skuCode != null) {
                String matCode = skuCode.getMatCode();
                String skuIds = this.adjustDialogWidth();
                if (!TextUtils.isEmpty(matCode) && !TextUtils.isEmpty(skuIds)) {
                    matCode = matCode + "_" + skuIds;
                }
                if (this.selectedGoodsMap != null && this.selectedGoodsMap.containsKey(matCode)) {
                    this.selectedGoods = this.selectedGoodsMap.get(matCode);
                } else {
                    //复制列表中点击的商品
                    if (this.goodsList != null && this.selectedIndex > -1 && this.goodsList.size() > this.selectedIndex) {
                        GoodsSearchBean clicked = this.goodsList.get(this.selectedIndex);
                        try {
                            this.selectedGoods = ObjectCopier.deepCopy(clicked);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } else {
            //复制列表中点击的商品
            if (this.goodsList != null && this.selectedIndex > -1 && this.goodsList.size() > this.selectedIndex) {
                // A partial or missing choice falls back to a deep copy of the tapped row, so
                // edits in the panel leave the result list's bean untouched. If the copy fails or
                // selectedIndex is out of range, selectedGoods stays null and the fields below are
                // not refreshed.
                GoodsSearchBean clicked = this.goodsList.get(this.selectedIndex);
                try {
                    this.selectedGoods = ObjectCopier.deepCopy(clicked);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // The button, text and confirm listeners are built with this activity each time this runs.
        // The price field is made read-only.
        this.plusButton.setOnClickListener(new QuantityIncreaseListener(this));
        this.minusButton.setOnClickListener(new QuantityDecreaseListener(this));
        this.quantityInput.addTextChangedListener(new QuantityTextWatcher(this));
        this.priceInput.setEnabled(false);
        this.confirmButton.setOnClickListener(new AddToCartClickListener(this));
        GoodsSearchBean goods = this.selectedGoods;
        if (goods != null) {
            //商品图片
            String photoPathUrl = goods.getPhotoPathUrl();
            // Uses the photo URL first and falls back to the photo path.
            if (TextUtils.isEmpty(photoPathUrl)) photoPathUrl = this.selectedGoods.getPhotoPath();
            if (!TextUtils.isEmpty(photoPathUrl)) {
                Glide.with(this).load(photoPathUrl).into(this.goodsImage);
                this.goodsImage.setColorFilter(this.getResources().getColor(2131099964));
            } else {
                Glide.with(this).load(this.getResources().getDrawable(2131230896)).into(this.goodsImage);
                this.goodsImage.setColorFilter(this.getResources().getColor(2131099686));
            }
            //商品名称
            String matName = this.selectedGoods.getMatName();
            this.goodsNameText.setText(TextUtils.isEmpty(matName) ? "" : matName);
            //商品价格
            this.priceSymbol.setText("¥");
            // Shows the purchase price in purchase mode and the sales price otherwise; a price of
            // zero or less is shown as 0.
            double price = this.selectedGoods.getSalesPrice();
            if (this.purchaseMode) price = this.selectedGoods.getPurchasePrice();
            if (price <= 0) {
                this.priceInput.setText("0");
            } else {
                // Rounded half-up to two places and printed with two decimals, so 12.5 is shown as
                // 12.50.
                double priceValue = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                DecimalFormat priceFormat = new DecimalFormat("#.00");
                this.priceInput.setText(priceFormat.format(priceValue));
            }
            //商品数量，默认为1
            double quantity = this.selectedGoods.getQuantity();
            // A quantity of zero or less is shown as 1, formatted as 1.00, so the panel never
            // starts at zero.
            if (quantity <= 0) quantity = 1.0;
            double quantityValue = new BigDecimal(quantity).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            DecimalFormat quantityFormat = new DecimalFormat("#.00");
            this.quantityInput.setText(quantityFormat.format(quantityValue));
        }
    }

    /**
     * 获取选中的Sku编号，以分号分隔
     */
    final String adjustDialogWidth() {
        // Joins the chosen option ids with semicolons in group order, taking at most one per
        // group: groups colour and size with selections 12 and 40 give 12;40. Returns an empty
        // string when there is no response or no selection. The result becomes skuKeyList and the
        // suffix of cart keys.
        String skuIds = "";
        SkuListBean skuDataBean = this.skuListBean;
        if (skuDataBean == null) return skuIds;
        if (this.selectedSkuIds != null && this.selectedSkuIds.size() > 0) {//sku选择列表大于0
            List<SkuSetBean> skuParaList = skuDataBean.getSkuParameterList();
            if (skuParaList != null && skuParaList.size() > 0) {
                if (this.selectedSkuIds != null && this.selectedSkuIds.size() > 0) {
                    for (SkuSetBean skuPara : skuParaList) {
                        if (skuPara == null) continue;
                        List<SkuBean> skuList = skuPara.getSkuList();
                        if (skuList == null || skuList.size() <= 0) continue;
                        for (SkuBean skuBean : skuList) {
                            if (skuBean == null) continue;
                            int skuId = skuBean.getSkuId();
                            if (skuId == 0) continue;
                            if (!this.selectedSkuIds.contains(skuId)) continue;//不存在
                            if (!TextUtils.isEmpty(skuIds)) skuIds += ";";
                            skuIds += skuId;
                            break;
                        }
                    }
                }
            }
        }
        return skuIds;
    }

    /**
     * 获取选中的Sku名称，以分号分隔
     */
    final String initStatusBar() {
        // Walks the groups the same way as adjustDialogWidth but collects option names, so the two
        // strings line up by position: ids 12;40 pair with names such as Red;XL.
        String skuName = "";
        SkuListBean skuDataBean = this.skuListBean;
        if (skuDataBean == null) return skuName;
        if (this.selectedSkuIds != null && this.selectedSkuIds.size() > 0) {//sku选择列表大于0
            List<SkuSetBean> skuParaList = skuDataBean.getSkuParameterList();
            if (skuParaList != null && skuParaList.size() > 0) {
                if (this.selectedSkuIds != null && this.selectedSkuIds.size() > 0) {
                    for (SkuSetBean skuPara : skuParaList) {
                        if (skuPara == null) continue;
                        List<SkuBean> skuList = skuPara.getSkuList();
                        if (skuList == null || skuList.size() <= 0) continue;
                        for (SkuBean skuBean : skuList) {
                            if (skuBean == null) continue;
                            int skuId = skuBean.getSkuId();
                            String sku = skuBean.getSkuName();
                            if (skuId == 0) continue;
                            if (!this.selectedSkuIds.contains(skuId)) continue;//不存在
                            if (!TextUtils.isEmpty(skuName)) skuName += ";";
                            skuName += sku;
                            break;
                        }
                    }
                }
            }
        }
        return skuName;
    }

    /**
     * 初始化Sku相关的控件
     */
    private void initSkuViews() {
        // Looks up the panel views once and attaches the specification adapter. The quantity and
        // confirm listeners are attached later, in showSkuGoodsDetail.
        this.skuNameText = findViewById(R.id.tv_sku_name_text);
        this.skuPanel = findViewById(R.id.ll_goods_sku_root);
        // Setting a click listener, even a null one, makes the panel clickable, so taps inside it
        // are consumed instead of reaching the views beneath.
        skuPanel.setOnClickListener(null);
        this.skuPanelMask = findViewById(R.id.view_sku_mask_root);
        skuPanelMask.setAlpha(0.7f);
        // The 70% opaque mask and the close icon each get a listener built with this activity.
        skuPanelMask.setOnClickListener(new PlaceOrderSearchHideListener(this));
        this.goodsImage = findViewById(R.id.iv_goods_image);
        this.skuPanelClose = findViewById(R.id.iv_sku_panel_close_root);
        skuPanelClose.setOnClickListener(new PlaceOrderSearchDismissListener(this));
        this.goodsNameText = findViewById(R.id.tv_goods_desc_name);
        this.priceInput = findViewById(R.id.et_goods_sku_price);
        this.priceSymbol = findViewById(R.id.tv_goods_sku_symbol);
        this.plusButton = findViewById(R.id.tv_goods_sku_plus_button);
        this.minusButton = findViewById(R.id.tv_goods_sku_minus_button);
        this.confirmButton = findViewById(R.id.tv_confirm_button_root);
        this.quantityInput = findViewById(R.id.et_goods_sku_quantity);
        this.skuRecycler = findViewById(R.id.rv_goods_sku_recycler);
        skuRecycler.setLayoutManager(new LinearLayoutManager(this));
        this.skuAdapter = new PlaceOrderSkuAdapter(this);
        this.skuRecycler.setAdapter(this.skuAdapter);
    }
}
