/*
 * Lets the user pick a client and submit an order built from goods handed over by the launching
 * screen. loadData reads the extras (purchase flag, a bundled CreateInventoryBean list shown in a
 * grid, and a GoodsSearchBean record map), binds the views and gives each click to a listener
 * class in this package that receives this activity. A picked client code returns through
 * onActivityResult, and loadClient fetches its details for ClientInfoCallback. initTipPopup
 * renders whatever client is held in the client field, masking fields whose expression value is
 * zero. submitOrder turns the record map into a carts JSON payload and posts it, with
 * SelectTypeResultCallback receiving the reply.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.Client9802Bean;
import com.yc.onbus.erp.bean.ClientDetailBean;
import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.bean.NormalBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.ui.adapter.InventoryAdapter;
import com.yc.onbus.erp.ui.adapter.NormalSelectAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceOrderSelectTypeActivity extends BaseActivity {

    // 是否属于采购模式
    private boolean purchaseMode;
    private String lastClientCode;
    // 创建的列表数据
    List<CreateInventoryBean> inventoryList;
    private InventoryAdapter inventoryAdapter;
    // 保存的客户数据和当前的索引
    Map<Integer, ClientDetailBean> clientDetailMap;
    int clientIndex;
    /**
     * Client rendered by initTipPopup; while it is null every field renders blank and the address
     * picker is hidden.
     */
    ClientDetailBean client;
    List<Client9802Bean> clientList;

    /**
     * Picked goods taken from the record_map extra; each non-null value becomes one cart line in
     * submitOrder, and a null or empty map makes submitOrder send nothing.
     */
    private Map<String, GoodsSearchBean> recordMap;

    // 客户对象
    ClientDetailBean selectedClient;
    // 当前类型选择
    List<NormalBean> typeList;
    private NormalSelectAdapter typeAdapter;
    /**
     * Index into typeList of the entry whose fieldId matched the client's type code in
     * initTipPopup.
     */
    private int selectedTypeIndex;
    private String formId;
    // 类型选择框
    private LinearLayout typeLayout;

    private ImageView backButton;
    private TextView titleText;
    LinearLayout additionalItemLayout;              // 附加项面板
    private LinearLayout cltCodeLayout;             // 客户编号父控件
    private LinearLayout cltNameLayout;             // 客户名称父控件
    private LinearLayout telLayout;                 // 客户电话父控件
    TextView cltCodeText;                           // 客户编号
    LinearLayout addressContainer;                  // 地址列表父控件
    TextView clearButton;                           // 清空
    TextView cltNameText;                           // 客户名称
    TextView telText;                               // 客户电话
    TextView addressText;                           // 客户地址
    private TextView submitButton;                  // 提交按钮
    private RecyclerView recyclerView;

    
    // 字段屏蔽标记
    private boolean maskCltCode;
    /**
     * initTipPopup only ever sets these flags to true and loadData is the only place that clears
     * them, so a flag raised for one client stays raised while later clients are shown.
     */
    private boolean maskCltName;
    private boolean maskTel;
    private boolean maskAddress;
    private boolean maskType;

    
    /**
     * Empty: view binding and listener setup all happen in loadData.
     */
    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_place_order_select_type;
    }

    /**
     * No-op: select-data results are ignored by this screen.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataMap, boolean isCache) {

    }

    /**
     * No-op: form data is ignored by this screen.
     */
    @Override
    protected void fillFormData(JsonObject formData) {

    }

    @Override
    public void loadData() {
        // Every field is reset before the extras are read, including the mask flags, which nothing
        // else clears.
        clientIndex = 0;
        clientDetailMap = new HashMap<>();
        clientList = new ArrayList<>();
        typeList = new ArrayList<>();
        client = null;
        this.formId = "";
        selectedClient = null;

        lastClientCode = "";
        recordMap = new HashMap<>();
        // Defaults to sales mode when the extra is absent; submitOrder uses the flag to choose
        // purchasePrice or salesPrice for every cart line.
        purchaseMode = getIntent().getBooleanExtra("is_purchase_mode", false);
        maskCltCode = false;
        maskCltName = false;
        maskTel = false;
        maskAddress = false;
        maskType = false;
        backButton = findViewById(R.id.btn_back);
        // Back clicks reach onClick below, which finishes the screen.
        backButton.setOnClickListener(this);
        titleText = findViewById(R.id.txt_title);

        // 获取传递过来的数据
        inventoryList = new ArrayList<>();
        // The goods list is nested in a Bundle under "data"; a missing bundle or list leaves the
        // grid empty rather than failing.
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            ArrayList<CreateInventoryBean> list = bundle.getParcelableArrayList("data_list");
            if (list != null) {
                inventoryList.addAll(list);
            }
        }
        // Unchecked cast to Map<String, GoodsSearchBean>; generic types are erased, so wrong value
        // types would only fail when submitOrder reads them. Without the extra the empty map from
        // above stays.
        if (getIntent().getSerializableExtra("record_map") != null) {
            recordMap = (Map<String, GoodsSearchBean>) getIntent().getSerializableExtra("record_map");
        }
        clearButton = findViewById(R.id.txt_action);
        clearButton.setText("清空");
        // This clear action is shown or hidden together with the additional-item panel, decided by
        // the first inventory item below.
        clearButton.setOnClickListener(new ClearClientClickListener(this));

        // 获取当前控件对象
        additionalItemLayout = findViewById(R.id.layout_additional_item);
        cltCodeLayout = findViewById(R.id.layout_clt_code);
        cltNameLayout = findViewById(R.id.layout_clt_name);
        telLayout = findViewById(R.id.layout_tel);
        typeLayout = findViewById(R.id.layout_clt_type);
        cltCodeText = findViewById(R.id.txt_clt_code);
        cltNameText = findViewById(R.id.txt_clt_name);
        telText = findViewById(R.id.txt_tel);
        addressText = findViewById(R.id.txt_clt_address);
        submitButton = findViewById(R.id.btn_submit);
        recyclerView = findViewById(R.id.list);
        // 设置管理器
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // 设置适配器
        inventoryAdapter = new InventoryAdapter(this, inventoryList);
        recyclerView.setAdapter(inventoryAdapter);
        // 设置监听器
        inventoryAdapter.setListClick(new SelectTypeItemClickListener(this));

        // 判断当前列表里面的数据是否属于未附件类型的数据
        if (inventoryList != null && inventoryList.size() > 0) {
            CreateInventoryBean detailBean = inventoryList.get(0);
            if (detailBean != null) {
                if (detailBean.getAppOrderAdditionalItem() == 1) {
                    // 属于附加面板，不屏蔽
                    additionalItemLayout.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    // 屏蔽附件层
                    additionalItemLayout.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                }
            }
        }

        // 点击事件设置
        cltCodeLayout.setOnClickListener(new ClientCodeSearchClickListener(this));
        cltNameLayout.setOnClickListener(new ClientNameSearchClickListener(this));
        telLayout.setOnClickListener(new ClientAddressSearchClickListener(this));
        typeLayout.setOnClickListener(new ClientPhoneSearchClickListener(this));
        addressContainer = findViewById(R.id.layout_address_list);

        ImageView startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(new ClientSearchOpenClickListener(this));
        titleText.setText("请选择要生成的单据");

        // 设置显示的文本
        submitButton.setText("提交");
        startButton.setVisibility(View.GONE);

        submitButton.setOnClickListener(new AddOrderClickListener(this));
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 32 with RESULT_OK is handled; other results, a null Intent or an empty
        // clt_code leave the current client as it is.
        if (requestCode == 32 && resultCode == Activity.RESULT_OK) {
            // 获取选择的客户编号
            if (data == null) {
                return;
            }
            String cltCode = data.getStringExtra("clt_code");
            if (!TextUtils.isEmpty(cltCode)) {
                loadClient(cltCode);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first; this screen adds only the back button, which closes it.
        super.onClick(v);
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    /**
     * 请求加载客户数据
     *
     * @param cltCode 客户编号
     */
    private void loadClient(String cltCode) {
        // 需要提示用户
        showMessageNoDismiss("正在加载，请稍后...");
        // The request runs on an IO thread (subscribeOn) and ClientInfoCallback is called on the
        // main thread (observeOn), so it may touch views; subscribeOn's place in the chain does
        // not change which thread the request uses.
        ApiClient.getApi().get170001(cltCode).
                observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new ClientInfoCallback(this));
    }

    /**
     * 显示客户信息
     */
    final void initTipPopup() {
        // Code, name and phone each follow the same steps: read the value and its expr string from
        // the client, cut the expr at its first dot, and mask when the rest parses to 0. Example:
        // expr "0.00" becomes "0", so the flag is set and a non-empty value shows as "****"; expr
        // "1.0" becomes "1" and the value shows unchanged. A part before the dot that is not an
        // integer makes Integer.valueOf throw NumberFormatException.
        String cltCodeExpr = "";
        String cltCode = "";
        if (client != null) {
            cltCodeExpr = client.getCltcode_expr();
            if (!TextUtils.isEmpty(client.getCltcode())) {
                cltCode = client.getCltcode();
            }
        }
        // 判断字段是否需要屏蔽显示
        if (!TextUtils.isEmpty(cltCodeExpr)) {
            if (cltCodeExpr.contains(".")) {
                cltCodeExpr = cltCodeExpr.substring(0, cltCodeExpr.indexOf("."));
            }
            // Checked again because an expr that starts with a dot, such as ".5", is empty after
            // the cut and is then left unmasked.
            if (!TextUtils.isEmpty(cltCodeExpr) && Integer.valueOf(cltCodeExpr) == 0) {
                maskCltCode = true;
                // 修改数字为****显示
                if (!TextUtils.isEmpty(cltCode)) {
                    // An empty value stays empty instead of showing stars, though the mask flag is
                    // still set.
                    cltCode = "****";
                }
            }
        }
        // 显示客户编号
        cltCodeText.setText(cltCode);

        // 设置客户名称数据
        String cltNameExpr = "";
        String cltName = "";
        if (client != null) {
            cltNameExpr = client.getCltname_expr();
            if (!TextUtils.isEmpty(client.getCltname())) {
                cltName = client.getCltname();
            }
        }
        // 判断字段是否需要屏蔽显示
        if (!TextUtils.isEmpty(cltNameExpr)) {
            if (cltNameExpr.contains(".")) {
                cltNameExpr = cltNameExpr.substring(0, cltNameExpr.indexOf("."));
            }
            if (!TextUtils.isEmpty(cltNameExpr) && Integer.valueOf(cltNameExpr) == 0) {
                maskCltName = true;
                // 修改数字为****显示
                if (!TextUtils.isEmpty(cltName)) {
                    cltName = "****";
                }
            }
        }
        // 显示客户名称
        cltNameText.setText(cltName);

        // 文本显示
        String telExpr = "";
        String tel = "";
        if (client != null) {
            telExpr = client.getTel_expr();
            if (!TextUtils.isEmpty(client.getTel())) {
                tel = client.getTel();
            }
        }
        // 判断字段是否需要屏蔽显示
        if (!TextUtils.isEmpty(telExpr)) {
            if (telExpr.contains(".")) {
                telExpr = telExpr.substring(0, telExpr.indexOf("."));
            }
            if (!TextUtils.isEmpty(telExpr) && Integer.valueOf(telExpr) == 0) {
                maskTel = true;
                // 修改数字为****显示
                if (!TextUtils.isEmpty(tel)) {
                    tel = "****";
                }
            }
        }
        // 显示电话
        telText.setText(tel);

        // 地址显示，当只有一个地址的时候，不显示下拉控件，当有多个地址的时候才显示下拉
        List<String> addressList = null;
        String address = "";
        if (client != null) {
            addressList = client.getFulladdress();
        }
        String addressExpr = "";
        if (client != null) {
            addressExpr = client.getFulladdress_expr();
            // 地址可以设置手动选择过的地址
            if (addressList != null && addressList.size() > 0) {
                if (!TextUtils.isEmpty(client.getShowAddress())) {
                    address = client.getShowAddress();
                } else {
                    address = addressList.get(0);
                    // 记录当前的地址为用户选择的地址
                    client.setShowAddress(address);
                }
            }
            // The first list entry itself may be null or empty, so the text is normalised to an
            // empty string before masking.
            if (TextUtils.isEmpty(address)) {
                address = "";
            }
        }
        // 判断字段是否需要屏蔽显示
        if (!TextUtils.isEmpty(addressExpr)) {
            if (addressExpr.contains(".")) {
                addressExpr = addressExpr.substring(0, addressExpr.indexOf("."));
            }
            if (!TextUtils.isEmpty(addressExpr) && Integer.valueOf(addressExpr) == 0) {
                maskAddress = true;
                // 修改数字为****显示
                if (!TextUtils.isEmpty(address)) {
                    address = "****";
                }
            }
        }
        // 设置地址
        addressText.setText(address);
        // 控制地址下拉缓存创建
        addressContainer.removeAllViews();
        // The picker appears only with two or more addresses, and empty entries get no row: ["A",
        // "", "B"] yields two rows, while a single address hides the picker.
        if (addressList != null && addressList.size() > 1) {
            for (String item : addressList) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                // Each row is horizontal: a weight-1 text takes the leftover width next to a
                // wrap-content action button, with dp sizes turned into pixels by DensityUtils.
                LinearLayout parentLayout = new LinearLayout(this);
                LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                parentLayout.setOrientation(LinearLayout.HORIZONTAL);
                parentLayout.setGravity(Gravity.CENTER_VERTICAL);
                parentLayout.setLayoutParams(parentParam);

                TextView txtName = new TextView(this);
                txtName.setBackground(getResources().getDrawable(R.drawable.ui_shape_ffffff_5));
                txtName.setTextColor(getResources().getColor(R.color.color_333333));
                txtName.setTextSize(14F);
                LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                nameParam.weight = 1;
                nameParam.setMargins(DensityUtils.dp2px(10F), DensityUtils.dp2px(5F), 0, 0);
                // 设置文本内边距
                txtName.setPadding(DensityUtils.dp2px(10F), DensityUtils.dp2px(8F), DensityUtils.dp2px(10F), DensityUtils.dp2px(8F));
                txtName.setLayoutParams(nameParam);
                txtName.setText("设置同电话号“" + item + "”为地址");
                // 创建设置按钮
                TextView btnAction = new TextView(this);
                btnAction.setBackground(getResources().getDrawable(R.drawable.ui_selector_blue_5));
                btnAction.setTextColor(getResources().getColor(R.color.color_333333));
                btnAction.setTextSize(14F);
                LinearLayout.LayoutParams actionParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                actionParam.setMargins(DensityUtils.dp2px(10F), DensityUtils.dp2px(8F), DensityUtils.dp2px(10F), 0);
                btnAction.setPadding(DensityUtils.dp2px(15F), DensityUtils.dp2px(8F), DensityUtils.dp2px(15F), DensityUtils.dp2px(8F));
                btnAction.setLayoutParams(actionParam);
                btnAction.setText("设置");
                // Each button carries its own address string, so a tap passes that exact entry to
                // ShowAddressClickListener.
                btnAction.setOnClickListener(new ShowAddressClickListener(this, item));
                parentLayout.addView(txtName);
                parentLayout.addView(btnAction);

                // 加入内容列表
                addressContainer.addView(parentLayout);
            }
            // 显示
            addressContainer.setVisibility(View.VISIBLE);
        } else {
            addressContainer.setVisibility(View.GONE);
        }

        // 客户类型文本显示
        String typeExpr = "";
        String type = "";
        if (client != null) {
            typeExpr = client.getClttype_expr();
            if (!TextUtils.isEmpty(client.getClttype())) {
                type = client.getClttype();
            }
        }
        // 判断客户类型编号对应的数据是否存在
        if (!TextUtils.isEmpty(type)) {
            if (typeList != null && typeList.size() > 0) {
                for (int i = 0; i < typeList.size(); i++) {
                    NormalBean normalBean = typeList.get(i);
                    if (normalBean != null) {
                        String key = normalBean.getFieldId();
                        String name = normalBean.getFieldName();
                        if (!TextUtils.isEmpty(key) && type.equalsIgnoreCase(key)) {
                            if (!TextUtils.isEmpty(name)) {
                                type = name;
                            }
                            // 进行选中处理
                            if (typeAdapter != null) {
                                selectedTypeIndex = i;
                                typeAdapter.setSelectedPosition(i);
                            }
                        }
                    }
                }
            }
        }
        // 判断客户类型是否需要进行屏蔽
        if (!TextUtils.isEmpty(typeExpr)) {
            if (typeExpr.contains(".")) {
                typeExpr = typeExpr.substring(0, typeExpr.indexOf("."));
            }
            // Same dot-cut rule as the other fields, but a masked type is blanked rather than
            // shown as stars.
            if (!TextUtils.isEmpty(typeExpr) && Integer.valueOf(typeExpr) == 0) {
                maskType = true;
                if (!TextUtils.isEmpty(type)) {
                    type = "";
                }
            }
        }
    }

    /**
     * Posts one cart object per non-null GoodsSearchBean in recordMap together with the given
     * client fields. A null or empty recordMap means no payload, no progress message and no
     * request. The formId argument, not the field of the same name, is sent and handed to the
     * callback.
     */
    void submitOrder(String formId, String code, String name, String address, String tel) {
        if (recordMap != null && recordMap.size() > 0) {
            JsonArray carts = new JsonArray();
            // The map's iteration order sets the cart order in the payload; for a HashMap that
            // order is unspecified.
            for (Map.Entry<String, GoodsSearchBean> item : recordMap.entrySet()) {
                if (item == null) {
                    continue;
                }
                GoodsSearchBean bean = item.getValue();
                if (bean == null) {
                    continue;
                }
                // 获取商品信息
                String matCode = bean.getMatCode();
                String matName = bean.getMatName();
                String special = bean.getSpecial();
                double quantity = bean.getQuantity();
                // 获取图片数据
                String photoPath = bean.getPhotoPathUrl();
                if (TextUtils.isEmpty(photoPath)) {
                    photoPath = bean.getPhotoPath();
                }
                double discountPrice = bean.getDiscountPrice();     // 手动优惠的金额
                double discount = bean.getDiscount();               // 折扣率

                JsonObject cart = new JsonObject();
                cart.addProperty("matCode", matCode);
                cart.addProperty("matName", matName);
                cart.addProperty("special", special);
                cart.addProperty("quantity", quantity);
                cart.addProperty("photoPath", photoPath);

                if (purchaseMode) {
                    cart.addProperty("price", bean.getPurchasePrice());
                } else {
                    cart.addProperty("price", bean.getSalesPrice());
                }
                // A zero manual price is sent as the string "0" and a non-zero one as a JSON
                // number; discount below is written the same way.
                if (discountPrice != 0) {
                    cart.addProperty("manualPrice", discountPrice);
                } else {
                    cart.addProperty("manualPrice", "0");
                }
                if (discount != 0) {
                    cart.addProperty("discount", discount);
                } else {
                    cart.addProperty("discount", "0");
                }

                // 获取sku信息
                String keyList = bean.getSkuKeyList();
                String nameList = bean.getSkuNameList();
                if (!TextUtils.isEmpty(keyList) && !TextUtils.isEmpty(nameList)) {
                    String[] keyArray = keyList.split(";");
                    String[] nameArray = nameList.split(";");
                    if (keyArray != null && nameArray != null && keyArray.length > 0 && keyArray.length == nameArray.length) {
                        for (int i = 0; i < keyArray.length; i++) {
                            String keys = keyArray[i];
                            String names = nameArray[i];
                            if (!TextUtils.isEmpty(keys) && !TextUtils.isEmpty(names)) {
                                switch (i + 1) {
                                    case 1:
                                        cart.addProperty("skuId1", keys);
                                        cart.addProperty("skuName1", names);
                                        break;
                                    case 2:
                                        cart.addProperty("skuId2", keys);
                                        cart.addProperty("skuName2", names);
                                        break;
                                    case 3:
                                        cart.addProperty("skuId3", keys);
                                        cart.addProperty("skuName3", names);
                                        break;

                                    case 4:
                                        cart.addProperty("skuId4", keys);
                                        cart.addProperty("skuName4", names);
                                        break;

                                    case 5:
                                        cart.addProperty("skuId5", keys);
                                        cart.addProperty("skuName5", names);
                                        break;

                                    case 6:
                                        cart.addProperty("skuId6", keys);
                                        cart.addProperty("skuName6", names);
                                        break;

                                    case 7:
                                        cart.addProperty("skuId7", keys);
                                        cart.addProperty("skuName7", names);
                                        break;

                                    case 8:
                                        cart.addProperty("skuId8", keys);
                                        cart.addProperty("skuName8", names);
                                        break;

                                    case 9:
                                        cart.addProperty("skuId9", keys);
                                        cart.addProperty("skuName9", names);
                                        break;

                                    case 10:
                                        cart.addProperty("skuId10", keys);
                                        cart.addProperty("skuName10", names);
                                        break;

                                }
                            }
                        }
                    }
                }
                carts.add(cart);
            }

            // The carts are wrapped with the client fields; the four ref* fields are always sent
            // as empty strings.
            JsonObject object = new JsonObject();
            object.addProperty("formId", formId);
            object.add("carts", carts);
            object.addProperty("cltCode", code);
            object.addProperty("cltName", name);
            object.addProperty("propertyAddress", address);
            object.addProperty("telephone", tel);
            object.addProperty("refDocCode", "");
            object.addProperty("refFormId", "");
            object.addProperty("refFormType", "");
            object.addProperty("refRowId", "");
            // 需要记录提交时当前提交的返回结果是属于哪一次的提交数据
            showMessageNoDismiss("正在下单，请稍后...");
            // Same threading as loadClient: the post runs on an IO thread and the callback on the
            // main thread.
            ApiClient.getApi().postCarts(object).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(new SelectTypeResultCallback(this, formId));
        }
    }
}
