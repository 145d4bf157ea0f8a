/*
 * Shows the user's shopping cart next to a scanned document, lets the user select lines, and sends
 * requests that change quantities, delete lines or turn the selection into a new document.
 * loadData finds the views, wires each ShoppingCartAdapter callback to a listener class built with
 * this activity, and draws an empty cart; onStart then sends two requests, one answered to
 * CartScanDocListObserver and one for the cart of the saved doc code. cartItems and
 * selectedCartIds are the shared state: selection handlers change the ids, push them to the
 * adapter and call updateTotalPrice, which sums only the selected lines. Preferences keyed by user
 * id and company id hold the scanned form id, form type, doc code and the form id used for
 * creation.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.bean.ScanDocInfoBean;
import com.yc.onbus.erp.bean.ScanTypeTwoDocInfoBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.ShoppingCartItemBean;
import com.yc.onbus.erp.bean.SummaryListBean;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityScan;
import com.yc.onbus.erp.ui.adapter.CreateInventoryAdapter;
import com.yc.onbus.erp.ui.adapter.DocumentListAdapter;
import com.yc.onbus.erp.ui.adapter.ScanDocInfoAdapter;
import com.yc.onbus.erp.ui.adapter.ShoppingCartAdapter;
import com.yc.onbus.erp.ui.custom.MaxRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShoppingCartActivity extends BaseActivity {

    private LinearLayout dialogParent;
    private ImageView backButton;
    private TextView titleText;
    private RecyclerView cartRecycler;
    private LinearLayout selectBar;
    private TextView scanButton;
    private TextView createDocButton;
    private MaxRecyclerView summaryRecycler;
    private LinearLayout docInfoLayout;
    private TextView emptyText;
    LinearLayout listLayout;


    ShoppingCartAdapter shoppingCartAdapter;
    private ScanDocInfoAdapter scanDocAdapter;
    CreateInventoryAdapter createInventoryAdapter;

    /**
     * Items for the document chooser dialog; emptied by initStatusBar on each start and handed to
     * the chooser adapter each time adjustDialogWidth runs.
     */
    List<ScanDocInfoBean> scanDocList;
    List<ShoppingCartItemBean> cartItems;
    /**
     * Cart ids of the selected lines, boxed so contains and add compare by value; this is the set
     * updateTotalPrice sums over and submitDocument joins into the request.
     */
    List<Integer> selectedCartIds;
    ArrayList<CreateInventoryBean> inventoryBeans;


    ImageView selectIcon;
    TextView selectCountText;
    TextView cartCountText;
    private TextView totalPriceText;

    Dialog scanDocDialog;
    Dialog createInventoryDialog;
    private DocumentListAdapter scanDocSelectAdapter;
    private TextView docDateText;
    private TextView docCodeText;
    private TextView formIdText;
    boolean flag;

    /**
     * Starts at -1 in loadData, like selectedIndex, a value outside any list position.
     */
    int pendingIndex;
    /**
     * The quantity last typed into the line at selectedIndex, sent when the keyboard closes.
     */
    double pendingQuantity;
    int selectedIndex;
    /**
     * Read by adjustDialogWidth to set the chooser adapter's select mode; initStatusBar resets it
     * to false on each start.
     */
    boolean selectAll;

    private final int createMode = 1;
    private final int relateMode = 2;

    @Override
    public int getLayoutId() {
        return 2131493033;
    }

    @Override
    public void initView() {
        initTipPopup();
    }

    @Override
    public void loadData() {
        // The lists are created before the views and listeners are set up, and refreshCart at the
        // end runs against the empty cart, so both counts start at 0.
        flag = false;
        selectedIndex = -1;
        pendingIndex = -1;
        scanDocList = new ArrayList<>();
        cartItems = new ArrayList<>();
        selectedCartIds = new ArrayList<>();
        inventoryBeans = new ArrayList<>();

        dialogParent = findViewById(R.id.dialog_parent);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_recyclable);
        titleText.setText("购物车");
        cartRecycler = (RecyclerView) findViewById(R.id.cart_recyclable);
        cartRecycler.setLayoutManager(new LinearLayoutManager(this));
        shoppingCartAdapter = new ShoppingCartAdapter(this);
        cartRecycler.setAdapter(shoppingCartAdapter);

        selectBar = (LinearLayout) findViewById(R.id.select_linearly);
        selectBar.setOnClickListener(this);
        selectIcon = (ImageView) findViewById(R.id.select_image);
        selectCountText = (TextView) findViewById(R.id.select_count);
        cartCountText = (TextView) findViewById(R.id.cart_count);
        totalPriceText = (TextView) findViewById(R.id.cart_total_fee);
        scanButton = (TextView) findViewById(R.id.button_scan);
        scanButton.setOnClickListener(this);
        createDocButton = (TextView) findViewById(R.id.button_create);
        createDocButton.setOnClickListener(this);

        listLayout = (LinearLayout) findViewById(R.id.scan_doc_info_linearly);
        // The document area and its empty placeholder each get their own click handler;
        // initStatusBar and showScanDocInfo switch which of the two is visible.
        listLayout.setOnClickListener(new PopupFirstClickListener(this));
        emptyText = (TextView) findViewById(R.id.scan_doc_info_null);
        emptyText.setOnClickListener(new DelayedLoadTask(this));
        docInfoLayout = (LinearLayout) findViewById(R.id.title_linearly);
        formIdText = (TextView) findViewById(R.id.scan_form_id);
        docCodeText = (TextView) findViewById(R.id.doc_code);
        docDateText = (TextView) findViewById(R.id.doc_date);
        summaryRecycler = (MaxRecyclerView) findViewById(R.id.summary_recyclable);
        summaryRecycler.setLayoutManager(new LinearLayoutManager(this));
        scanDocAdapter = new ScanDocInfoAdapter(this);
        summaryRecycler.setAdapter(scanDocAdapter);
        summaryRecycler.setOnTouchListener(new SummaryTouchListener(this));

        // Each adapter callback goes to a separate listener class constructed with this activity.
        shoppingCartAdapter.setOnSelectClickListener(new SelectOptionObserver(this));
        shoppingCartAdapter.setOnContentClickListener(new AdapterCallbackImpl(this));
        shoppingCartAdapter.setOnDeleteClickListener(new WarnConfirmListener(this));
        shoppingCartAdapter.setOnRelateClickListener(new RelateClickListener(this));
        shoppingCartAdapter.setOnAddCountListener(new ShoppingCartQuantityListener(this));
        shoppingCartAdapter.setOnSubtractCountListener(new DecreaseQuantityClickHandler(this));
        shoppingCartAdapter.setOnCountChangedListener(new FunctionObserver(this));
        setOnKeyboardHideListener(new MapTypeToken(this));

        refreshCart();
    }


    /**
     * Redraws the cart from cartItems: resets the selected count text to 0, shows the line count,
     * hands the list to the adapter and recomputes the total.
     */
    final void refreshCart() {
        selectCountText.setText("0");
        cartCountText.setText("" + cartItems.size());
        shoppingCartAdapter.setData(cartItems);
        updateTotalPrice();
    }

    /**
     * With a non-empty selection, sums manual price times quantity over the selected lines only;
     * otherwise it shows 0 and clears the selection. Example: selected lines priced "12.5" with
     * quantity 3 and "2" with quantity 1.5 give 37.5 + 3 = 40.5, shown as "40.50".
     */
    final void updateTotalPrice() {
        if (cartItems != null && (cartItems.size() != 0 || selectedCartIds != null) && selectedCartIds.size() != 0) {
            double total = 0d;
            for (ShoppingCartItemBean cartItemBean : cartItems) {
                if (cartItemBean == null) {
                    continue;
                }

                Integer cartId = cartItemBean.getCartId();
                if (!selectedCartIds.contains(cartId)) {
                    continue;
                }

                // A null or empty manual price counts as 0 and a negative quantity is clamped to
                // 0, so neither lowers the total; a non-numeric price makes Double.valueOf throw
                // NumberFormatException out of this method.
                String price = cartItemBean.getManualPrice();
                double quantity = cartItemBean.getQuantity();
                if (quantity <= 0) {
                    quantity = 0d;
                }

                double unitPrice = 0d;
                if (!TextUtils.isEmpty(price)) {
                    unitPrice = Double.valueOf(price);
                }

                if (unitPrice != 0d) {
                    total += unitPrice * quantity;
                }
            }

            if (total == 0d) {
                totalPriceText.setText("0.00");
            } else {
                // new BigDecimal(double) keeps the exact binary value, so HALF_UP rounding to two
                // places acts on that value: 2.675 is stored slightly below 2.675 and becomes
                // 2.67. DecimalFormat then forces two decimal places.
                BigDecimal b1 = new BigDecimal(total);
                double res = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); //四舍五入
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                totalPriceText.setText(decimalFormat.format(res));
            }
            return;
        }

        // The empty-selection path shows "0" rather than "0.00", empties selectedCartIds, pushes
        // the empty list to the adapter and puts back the same icon drawable and tint that onClick
        // uses after clearing every selection.
        totalPriceText.setText("0");

        if (selectedCartIds == null) {
            selectedCartIds = new ArrayList<>();
        }

        selectedCartIds.clear();
        shoppingCartAdapter.setSelectedIds(selectedCartIds, true);

        if (selectIcon != null) {
            selectIcon.setImageDrawable(getResources().getDrawable(2131230988));
            selectIcon.setColorFilter(getResources().getColor(2131099692));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Select-all toggle: when the number of selected ids equals the number of lines, it
            // clears everything; otherwise it adds every missing non-zero cart id. The test
            // compares sizes only, not which ids are held.
            case R.id.select_linearly: {
                if (cartItems == null || cartItems.size() == 0) {
                    return;
                }

                if (shoppingCartAdapter == null) {
                    return;
                }

                if (selectedCartIds == null) {
                    selectedCartIds = new ArrayList<>();
                }

                if (cartItems.size() == selectedCartIds.size()) {
                    selectedCartIds.clear();
                    shoppingCartAdapter.setSelectedIds(selectedCartIds, true);
                    selectCountText.setText("" + selectedCartIds.size());
                    selectIcon.setImageDrawable(getResources().getDrawable(2131230988));
                    selectIcon.setColorFilter(getResources().getColor(2131099692));
                    updateTotalPrice();
                    return;
                }

                // Lines with cart id 0 are never selected, and the contains check keeps an id from
                // being added twice.
                for (ShoppingCartItemBean cartItem : cartItems) {
                    if (cartItem == null) {
                        continue;
                    }

                    int cartId = cartItem.getCartId();
                    if (cartId == 0) {
                        continue;
                    }

                    Integer id = cartId;
                    if (selectedCartIds.contains(id)) {
                        continue;
                    }

                    selectedCartIds.add(id);
                }

                shoppingCartAdapter.setSelectedIds(selectedCartIds, true);
                selectCountText.setText("" + selectedCartIds.size());
                selectIcon.setImageDrawable(getResources().getDrawable(2131231107));
                selectIcon.setColorFilter(getResources().getColor(2131099957));
                updateTotalPrice();
                break;
            }

            // An existing cart and a selection are both required. The saved create form id then
            // picks the path: when one is set, the document is generated directly; otherwise
            // fetchDocument asks the server first.
            case R.id.button_create: {
                if (cartItems == null || cartItems.size() == 0) {
                    showMessage("当前购物车中没有商品，请先添加商品后再生成单据！", false);
                    return;
                }

                if (selectedCartIds == null || selectedCartIds.size() <= 0) {
                    showMessage("请先选择需要生成单据的商品", false);
                    return;
                }

                String userId = UserUtils.getUserId(this);
                // Every preference key ends with the user id and company id, so each user and
                // company pair keeps its own saved form ids and doc code.
                String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
                String createFormId = SpUtils.getString("app_setting", "key_scan_form_id_create_" + userId + "_" + companyId, "");
                SpUtils.getString("app_setting", "key_scan_form_id_" + userId + "_" + companyId, "");
                String docCode = SpUtils.getString("app_setting", "key_scan_doc_code_" + userId + "_" + companyId, "");
                if (!TextUtils.isEmpty(createFormId)) {
                    submitDocument(createFormId);
                } else if (!TextUtils.isEmpty(docCode)) {
                    // createFormId is empty in both fetch branches, so the form info request is sent
                    // with an empty form id.
                    fetchDocument(createFormId, false);
                } else {
                    fetchDocument(createFormId, true);
                }
                break;
            }

            // The scan button and back both start the scanner screen and finish this one, so this
            // activity does not stay on the back stack.
            case R.id.button_scan: {
                try {
                    startActivity(new Intent(this, CaptureActivityScan.class));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case R.id.back: {
                try {
                    startActivity(new Intent(this, CaptureActivityScan.class));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


    /**
     * Both loads run on every start, so coming back to this screen requests the doc list and the
     * cart again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initStatusBar();
        loadScanDocInfo();
    }

    /**
     * Clears select mode and the doc list, and shows the empty placeholder until CartScanDocListObserver
     * receives the list.
     */
    private void initStatusBar() {
        selectAll = false;
        if (scanDocList == null) {
            scanDocList = new ArrayList<>();
        }
        scanDocList.clear();

        listLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);

        // subscribeOn runs the request on the io scheduler and observeOn delivers the result on
        // the main thread, where the observer may touch views; the other requests in this class
        // use the same pairing.
        ApiClient.getApi().getList112005().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new CartScanDocListObserver(this));
    }

    /**
     * Requests the cart for the saved doc code, or for an empty code when none is saved. retryWhen
     * hands errors to AutoReconnector, which decides whether the request is resubscribed, and the
     * response goes to FieldClickListener.
     */
    final void loadScanDocInfo() {
        String userId = UserUtils.getUserId(this);
        String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
        String docCode = SpUtils.getString("app_setting", "key_scan_doc_code_" + userId + "_" + companyId, "");

        if (TextUtils.isEmpty(docCode)) {
            docCode = "";
        }

        showMessageNoDismiss("正在获取购物车信息，请稍后...");

        ApiClient.getApi().cartList(docCode)
                .retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new FieldClickListener(this));
    }

    /**
     * Empty ids send nothing; otherwise the response reaches DeleteCartItemObserver along with the
     * ids and the adapter position.
     */
    final void deleteCartItem(String cartIds, int position) {
        if (TextUtils.isEmpty(cartIds)) {
            return;
        }
        showMessageNoDismiss("正在删除，请稍后...");
        ApiClient.getApi().getDelCart(cartIds).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new DeleteCartItemObserver(this, cartIds, position));
    }

    /**
     * Joins the selected non-zero ids with ';' and posts them with formId. For example, the
     * selection [12, 0, 7] gives "12;7"; with no usable selection it returns before showing any
     * message.
     */
    final void submitDocument(String formId) {
        if (selectedCartIds == null || selectedCartIds.size() <= 0) {
            return;
        }

        String cartids = "";
        for (Integer id : selectedCartIds) {
            int cartId = id;
            if (cartId == 0) {
                continue;
            }
            if (!TextUtils.isEmpty(cartids)) {
                cartids += ";";
            }
            cartids += cartId;
        }

        showMessageNoDismiss("正在生成，请稍后...");
        JsonObject body = new JsonObject();
        body.addProperty("formId", formId);
        body.addProperty("cartids", cartids);

        String userId = UserUtils.getUserId(this);
        String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
        String scanFormId = SpUtils.getString("app_setting", "key_scan_form_id_" + userId + "_" + companyId, "");
        int formType = SpUtils.getInt("app_setting", "key_scan_form_type_" + userId + "_" + companyId, 0);
        String docCode = SpUtils.getString("app_setting", "key_scan_doc_code_" + userId + "_" + companyId, "");
        // Reference fields are filled only when both a saved doc code and a saved scanned form id
        // exist. A stored form type of 0, also the default when none is saved, goes out as an
        // empty string; any other type goes out as a number.
        if (TextUtils.isEmpty(docCode) || TextUtils.isEmpty(scanFormId)) {
            body.addProperty("refDocCode", "");
            body.addProperty("refFormId", "");
            body.addProperty("refFormType", "");
        } else {
            body.addProperty("refDocCode", docCode);
            body.addProperty("refFormId", scanFormId);
            if (formType == 0) {
                body.addProperty("refFormType", "");
            } else {
                body.addProperty("refFormType", formType);
            }
        }

        // GenerateOrderCallback receives the response together with the form id that was used.
        ApiClient.getApi().createPost(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new GenerateOrderCallback(this, formId));
    }

    /**
     * A null or empty formId is sent as an empty string, and CreateTypeResultCallback gets that
     * same value with the response.
     */
    private void fetchDocument(String formId, boolean isCreate) {
        if (TextUtils.isEmpty(formId)) {
            formId = "";
        }
        showLoading("正在加载，请稍后...", false);
        ApiClient.getApi().getRefFormIds(formId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new CreateTypeResultCallback(this, formId));
    }

    /**
     * Ignores positions at or past the end of cartItems and lines with cart id 0. Otherwise it
     * sends the cart id as a string and the quantity as a number, and FieldValueListener receives
     * the line, quantity and position.
     */
    void updateQuantity(double quantity, int position) {
        if (cartItems == null || cartItems.size() <= position) {
            return;
        }

        ShoppingCartItemBean cartItem = cartItems.get(position);
        int cartId = cartItem.getCartId();
        if (cartId == 0) {
            return;
        }
        String cartIdText = "" + cartId;
        JsonObject body = new JsonObject();
        body.addProperty("cartId", cartIdText);
        body.addProperty("quantity", quantity);
        showMessageNoDismiss("正在修改，请稍后...");
        ApiClient.getApi().updateCart(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new FieldValueListener(this, cartItem, quantity, position));
    }

    /**
     * Fills the document header from the response, showing an empty string for a missing code or
     * date and hiding the form name view when formName is empty. The summary rows are replaced
     * only when the response has a list, so a null list leaves the earlier rows in place.
     */
    void showScanDocInfo(String formName, ScanTypeTwoDocInfoBean response) {
        if (TextUtils.isEmpty(formName)) {
            formName = "";
            formIdText.setVisibility(View.GONE);
        } else {
            formIdText.setVisibility(View.VISIBLE);
        }
        formIdText.setText(formName);

        String docCode = response.getDocCode();
        if (TextUtils.isEmpty(docCode)) {
            docCode = "";
        }
        docCodeText.setText(docCode);

        String docDate = response.getDocDate();
        if (TextUtils.isEmpty(docDate)) {
            docDate = "";
        }
        docDateText.setText(docDate);

        List<SummaryListBean> templist = response.getSummaryList();
        if (templist != null && scanDocAdapter != null) {
            scanDocAdapter.setData(templist);
        }

        // Showing the header swaps the empty placeholder out for the document area.
        listLayout.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);

        String formId = response.getFormId();
        int formType = response.getFormType();
        // The header click listener is attached only when both the doc code and the form id exist;
        // otherwise any listener set by an earlier call stays on docInfoLayout.
        if (TextUtils.isEmpty(docCode) || TextUtils.isEmpty(formId)) {
            return;
        }
        docInfoLayout.setOnClickListener(new PopupSecondClickListener(this, formId, formType, docCode));
    }

    /**
     * Builds the inventory dialog once and returns the same instance on later calls. The view is
     * inflated against dialogParent for its layout params but not attached to it, and the dialog
     * window is made transparent and full screen.
     */
    final Dialog initTipPopup() {
        if (createInventoryDialog == null) {
            createInventoryDialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(2131493075, dialogParent, false);
            createInventoryDialog.setContentView(view);
            createInventoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            createInventoryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            View item1 = view.findViewById(R.id.item_ms_cancel);
            item1.setOnClickListener(new CloseInventoryClickListener(this));

            createInventoryAdapter = new CreateInventoryAdapter(this);
            createInventoryAdapter.setOnCreateClickListener(new CreateInventoryClickListener(this));
            RecyclerView recyclerView = view.findViewById(R.id.inventory_item_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(createInventoryAdapter);
            createInventoryAdapter.setData(inventoryBeans);
        }
        return createInventoryDialog;
    }

    /**
     * Rebuilds the chooser dialog when either it or its adapter is missing. On every call it then
     * sets the select mode from selectAll and reloads the adapter from scanDocList, so the
     * returned dialog reflects the current list.
     */
    final Dialog adjustDialogWidth() {
        if (scanDocDialog == null || scanDocSelectAdapter == null) {
            View view = LayoutInflater.from(this).inflate(2131493085, null);
            scanDocDialog = new Dialog(this);
            scanDocDialog.setContentView(view);

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.choose_doc_recyclable);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            scanDocSelectAdapter = new DocumentListAdapter(this, false);
            recyclerView.setAdapter(scanDocSelectAdapter);
            scanDocSelectAdapter.setOnItemClickListener(new PopupFourthClickListener(this));
        }

        if (selectAll) {
            scanDocSelectAdapter.setSelectMode(true);
        } else {
            scanDocSelectAdapter.setSelectMode(false);
        }

        scanDocSelectAdapter.setData(scanDocList);
        return scanDocDialog;
    }

    void relateCartToDoc(String formId, int formType, int refFormType, String cartIds) {
        JsonObject body = new JsonObject();
        body.addProperty("refFormId", formType);
        body.addProperty("refFormType", refFormType);
        body.addProperty("refDocCode", formId);
        body.addProperty("cartids", cartIds);
        ApiClient.getApi().updateRef(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new PopupThirdClickListener(this));
    }

    /**
     * This screen adds nothing to form bodies or select data; both overrides have empty bodies.
     */
    @Override
    protected void fillFormData(JsonObject body) {
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectData, boolean showLabel) {

    }

}
