/*
 * Shows a customer form that either selects an existing customer or creates a new one, depending
 * on the is_add intent extra. loadData resets state and wires the views. initView builds the
 * customer-type dialog and requests the form through get170001. bindFields turns clientDetail,
 * client9802List and clientTypes into field values, masks and edit rules. searchClient looks a
 * customer up by phone number, and showPendingClient offers pendingClient's name and addresses as
 * suggestions. The submit button goes through initTipPopup, which validates in add mode and passes
 * the values to submitClient, where masked fields are left out of the request.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.Client9802Bean;
import com.yc.onbus.erp.bean.ClientDetailBean;
import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.bean.NormalBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.CreateInventoryAdapter;
import com.yc.onbus.erp.ui.adapter.NormalSelectAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @描述 客户详情
 **/
public class ClientDetailActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleText;
    /**
     * Shows the client code. It is enabled only when cltcode_expr is 2, and it holds "****" while
     * the code is masked.
     */
    private TextView cltCodeText;
    private EditText nameEdit;
    /**
     * Phone field. bindFields may disable it, or fill it with "****" when the phone is masked.
     */
    EditText telEdit;
    EditText addressEdit;
    /**
     * Shows the type's display name rather than its id. Clicks go to a listener built with this
     * activity.
     */
    TextView clientTypeView;
    private TextView submitButton;
    /**
     * Suggestion bar that showPendingClient shows when the typed name is empty or differs from the
     * matched client's name. The name fill button hides it again.
     */
    private LinearLayout nameWarningLayout;
    private TextView nameWarningText;
    private TextView nameFillButton;
    /**
     * Holds one generated row per suggested address. bindFields and showPendingClient both clear
     * it with removeAllViews before adding rows, so rows do not pile up across calls.
     */
    LinearLayout addressListLayout;
    /**
     * Only written by showPendingClient, which clears it when the matched client has no code.
     */
    private TextView addressHintText;
    private TextView addressFillButton;
    // 是否来自下单
    boolean isFromOrder;
    // 客户分类
    List<NormalBean> clientTypes;
    // 选中的客户分类
    int selectedTypeIndex;
    // 是否新建客户
    private boolean isAddMode;
    // 客户详情
    ClientDetailBean clientDetail;
    // 字段初始值及只读配置
    List<Client9802Bean> client9802List;
    // client code
    private String cltCode;
    // 客户分类列表弹框
    Dialog clientTypeDialog;
    /**
     * Created together with clientTypeDialog and null until initStatusBar runs. bindFields only
     * records a selected type while this is non-null.
     */
    NormalSelectAdapter clientTypeAdapter;
    // 是否隐藏手机号
    private boolean telMasked;
    // 待确认的客户
    ClientDetailBean pendingClient;
    // 是否隐藏客户编号
    private boolean cltCodeMasked;
    // 是否隐藏地址
    private boolean addressMasked;
    // 是否隐藏客户分类
    private boolean clientTypeMasked;
    /**
     * Set when cltname_expr is 0. submitClient then leaves cltName out of the request, so the
     * "****" placeholder is not saved as the name.
     */
    private boolean cltNameMasked;

    // 库存列表
    ArrayList<CreateInventoryBean> inventoryList;
    // 库存弹框
    Dialog inventoryDialog;
    /**
     * Created with inventoryDialog and handed inventoryList at that moment only.
     */
    CreateInventoryAdapter inventoryAdapter;

    // 上次查询的参数
    String lastQueryCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_client_detail;
    }

    @Override
    public void loadData() {
        // Resets all per-screen state before wiring views. selectedTypeIndex starts at -1, which
        // initTipPopup reads as no type chosen.
        client9802List = new ArrayList<>();
        clientTypes = new ArrayList<>();
        clientDetail = null;
        cltCode = "";
        isAddMode = false;
        // Add mode comes from the is_add extra and defaults to false, meaning select mode.
        isAddMode = getIntent().getBooleanExtra("is_add", false);
        pendingClient = null;
        lastQueryCode = "";
        selectedTypeIndex = -1;

        isFromOrder = getIntent().getBooleanExtra("is_from_order", false);
        cltCodeMasked = false;
        cltNameMasked = false;
        telMasked = false;
        addressMasked = false;
        clientTypeMasked = false;
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleText = findViewById(R.id.tv_title);
        cltCodeText = findViewById(R.id.tv_cltCode_content);
        nameEdit = findViewById(R.id.edit_name);
        telEdit = findViewById(R.id.edit_tel);
        addressEdit = findViewById(R.id.edit_address);
        clientTypeView = findViewById(R.id.tv_clientType);
        submitButton = findViewById(R.id.tv_save);
        // Focus changes on the phone field go to a listener constructed with this activity.
        telEdit.setOnFocusChangeListener(new ClientSearchFocusListener(this));
        nameWarningLayout = findViewById(R.id.layout_name_workflow_address);
        nameWarningText = findViewById(R.id.tv_name_address_content);
        nameFillButton = findViewById(R.id.tv_name_fill);
        nameFillButton.setOnClickListener(this);
        addressListLayout = findViewById(R.id.layout_house_number_list);
        addressHintText = findViewById(R.id.tv_address_content);
        addressFillButton = findViewById(R.id.tv_address_fill);
        addressFillButton.setOnClickListener(this);

        ImageView scanButton = findViewById(R.id.iv_scan);
        scanButton.setOnClickListener(new SerialNumberAdapter(this));

        // In select mode only the phone field is enabled here, and name, address and type keep
        // their layout state unless bindFields changes them. In both modes the code view starts
        // disabled and the scan button is hidden.
        if (!isAddMode) {
            titleText.setText("选择客户");
            cltCodeText.setEnabled(false);

            telEdit.setEnabled(true);

            submitButton.setText("确定");

            // 隐藏扫描按钮
            scanButton.setVisibility(View.GONE);
        } else {
            titleText.setText("新建客户资料");
            cltCodeText.setEnabled(false);

            nameEdit.setEnabled(true);
            nameEdit.setHint("请填写姓名");

            telEdit.setEnabled(true);
            telEdit.setHint("请填写电话号码");

            addressEdit.setEnabled(true);
            addressEdit.setHint("请填写地址");

            clientTypeView.setEnabled(true);

            submitButton.setText("提交");

            // 隐藏扫描按钮
            scanButton.setVisibility(View.GONE);
        }
        submitButton.setOnClickListener(new ClientDetailClickListener(this));
        // 根据权限决定是否显示提交按钮
        if (hasOperationFlag("170001", AppConfig.FLAG_BIT_3) || hasOperationFlag("170001", AppConfig.FLAG_BIT_12) || UserUtils.isAdmin()) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }

        clientTypeView.setOnClickListener(new ClientDetailDialogClickListener(this));

        setOnKeyboardHideListener(new ClientKeyboardHideListener(this));
    }

    @Override
    public void initView() {
        // 加载客户分类列表弹框
        initStatusBar();
        // The customer-type dialog is built first, so clientTypeAdapter already exists when
        // bindFields tries to mark the current type.
        if (!isAddMode) {
            // 加载客户详情
            cltCode = getIntent().getStringExtra("clt_code");
            // Select mode without a clt_code extra sends no request, so the form stays empty.
            if (!TextUtils.isEmpty(cltCode)) {
                loadClientDetail(cltCode);
            }
        } else {
            // 加载客户详情
            loadClientDetail("");
        }
    }

    @Override
    public void onClick(View clickView) {
        super.onClick(clickView);
        int clickId = clickView.getId();
        switch (clickId) {
            case R.id.iv_back:
                // 返回上一页
                finish();
                break;
            case R.id.tv_name_fill:
                // 点击使用姓名填写
                if (null != pendingClient) {
                    String cltName = pendingClient.getCltname();
                    if (!TextUtils.isEmpty(cltName)) {
                        nameEdit.setText(cltName);
                        nameWarningLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.tv_address_fill:
                // 点击使用地址填写
                if (null != pendingClient) {
                    List<String> address = pendingClient.getFulladdress();
                    if (null != address && address.size() > 0) {
                        String firstAddress = address.get(0);
                        if (!TextUtils.isEmpty(firstAddress)) {
                            addressEdit.setText(firstAddress);
                            addressListLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both form callbacks from the base class are left empty; this screen fills its fields through
     * bindFields.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isFail) {
    }

    @Override
    protected void fillFormData(JsonObject jsonBean) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with request code 32 and RESULT_OK is passed up unchanged and closes this
        // screen too.
        if (requestCode == 32 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 填写客户详情
     */
    final void bindFields() {
        // Each of the five fields is resolved the same way. It starts from the client9802List
        // initial value, and in select mode a non-empty clientDetail value replaces it. Then the
        // field's *_expr rule applies: 0 masks a non-empty value as "****" and sets the masked
        // flag, 1 disables the view and 2 enables it. The read-only flag from client9802List is
        // used only when the rule is empty.
        int readOnlyCltCode = 0;
        int readOnlyCltName = 0;
        int readOnlyTel = 0;
        int readOnlyAddress = 0;
        int readOnlyCltType = 0;
        // 读取字段初始值及只读配置
        String cltCode = "";
        String name = "";
        String tel = "";
        String address = "";
        String typeName = "";
        // Field ids are compared in lower case, so "CltName" and "cltname" match the same field. A
        // later entry for a field overwrites its value, but a read-only flag, once 1, stays set.
        if (null != client9802List && client9802List.size() > 0) {
            for (Client9802Bean data : client9802List) {
                if (null == data) {
                    continue;
                }
                String fieldId = data.getFieldId();
                if (TextUtils.isEmpty(fieldId)) {
                    continue;
                }
                fieldId = fieldId.toLowerCase();
                String initValue = data.getInitValue();
                if (TextUtils.isEmpty(initValue)) {
                    initValue = "";
                }
                int readOnly = data.getReadOnly();
                switch (fieldId) {
                    case "cltcode":
                        cltCode = initValue;
                        if (readOnly == 1) {
                            readOnlyCltCode = 1;
                        }
                        break;
                    case "cltname":
                        name = initValue;
                        if (readOnly == 1) {
                            readOnlyCltName = 1;
                        }
                        break;
                    case "tel":
                        tel = initValue;
                        if (readOnly == 1) {
                            readOnlyTel = 1;
                        }
                        break;
                    case "fulladdress":
                        address = initValue;
                        if (readOnly == 1) {
                            readOnlyAddress = 1;
                        }
                        break;
                    case "clttype":
                        typeName = initValue;
                        if (readOnly == 1) {
                            readOnlyCltType = 1;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        if (TextUtils.isEmpty(cltCode)) {
            cltCode = "";
        }
        String cltCodeExp = "";
        if (null != clientDetail) {
            cltCodeExp = clientDetail.getCltcode_expr();
            if (!isAddMode) {
                // 选择客户
                if (!TextUtils.isEmpty(clientDetail.getCltcode())) {
                    cltCode = clientDetail.getCltcode();
                }
            }
        }
        // Rules are cut at the first dot before parsing, so "1.0" becomes 1. A rule such as ".5"
        // becomes empty and is skipped by the second check. A non-integer like "x" makes
        // Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(cltCodeExp)) {
            if (cltCodeExp.contains(".")) {
                cltCodeExp = cltCodeExp.substring(0, cltCodeExp.indexOf("."));
            }
            if (!TextUtils.isEmpty(cltCodeExp)) {
                switch (Integer.valueOf(cltCodeExp)) {
                    // Masking only replaces a non-empty value; an empty code stays empty, but
                    // cltCodeMasked is still set and affects submitClient.
                    case 0:
                        // 隐藏
                        cltCodeMasked = true;
                        if (!TextUtils.isEmpty(cltCode)) {
                            cltCode = "****";
                        }
                        break;
                    case 1:
                        // 不可编辑
                        cltCodeText.setEnabled(false);
                        break;
                    // Rule 2 is the only way the code view becomes enabled, since loadData
                    // disables it in both modes.
                    case 2:
                        // 可编辑
                        cltCodeText.setEnabled(true);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // 取值说明为空
            if (readOnlyCltCode != 0) {
                cltCodeText.setEnabled(false);
            }
        }
        cltCodeText.setText(cltCode);

        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        String nameExp = "";
        if (null != clientDetail) {
            nameExp = clientDetail.getCltname_expr();
            if (!isAddMode) {
                // 选择客户
                if (!TextUtils.isEmpty(clientDetail.getCltname())) {
                    name = clientDetail.getCltname();
                }
            }
        }
        if (!TextUtils.isEmpty(nameExp)) {
            if (nameExp.contains(".")) {
                nameExp = nameExp.substring(0, nameExp.indexOf("."));
            }
            if (!TextUtils.isEmpty(nameExp)) {
                switch (Integer.valueOf(nameExp)) {
                    case 0:
                        // 隐藏
                        cltNameMasked = true;
                        if (!TextUtils.isEmpty(name)) {
                            name = "****";
                        }
                        break;
                    case 1:
                        // 不可编辑
                        if (isAddMode) {
                            nameEdit.setEnabled(false);
                        }
                        break;
                    case 2:
                        // 可编辑
                        if (isAddMode) {
                            nameEdit.setEnabled(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            // 取值说明为空
            if (readOnlyCltName != 0) {
                nameEdit.setEnabled(false);
            }
        }
        nameEdit.setText(name);

        if (TextUtils.isEmpty(tel)) {
            tel = "";
        }
        String telExp = "";
        if (null != clientDetail) {
            telExp = clientDetail.getTel_expr();
            if (!isAddMode) {
                // 选择客户
                if (!TextUtils.isEmpty(clientDetail.getTel())) {
                    tel = clientDetail.getTel();
                }
            }
        }
        if (!TextUtils.isEmpty(telExp)) {
            if (telExp.contains(".")) {
                telExp = telExp.substring(0, telExp.indexOf("."));
            }
            if (!TextUtils.isEmpty(telExp)) {
                switch (Integer.valueOf(telExp)) {
                    case 0:
                        // 隐藏
                        telMasked = true;
                        if (!TextUtils.isEmpty(tel)) {
                            tel = "****";
                        }
                        break;
                    case 1:
                        // 不可编辑
                        telEdit.setEnabled(false);
                        break;
                    case 2:
                        // 可编辑
                        telEdit.setEnabled(true);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // 取值说明为空
            if (readOnlyTel != 0) {
                telEdit.setEnabled(false);
            }
        }
        telEdit.setText(tel);

        List<String> multiAddress = clientDetail.getFulladdress();

        if (TextUtils.isEmpty(address)) {
            address = "";
        }
        String addressExp = "";
        if (null != clientDetail) {
            addressExp = clientDetail.getFulladdress_expr();
            String tempAddress = "";
            // The first list entry stands for the address. For example, ["A", "B"] in select mode
            // puts "A" into the field, and further down builds a row for each of them.
            if (null != multiAddress && multiAddress.size() > 0) {
                tempAddress = multiAddress.get(0);
            }
            if (!isAddMode) {
                // 选择客户，显示多个时显示第一个地址，一个时显示该地址
                if (!TextUtils.isEmpty(tempAddress)) {
                    address = tempAddress;
                }
            }
        }
        if (!TextUtils.isEmpty(addressExp)) {
            if (addressExp.contains(".")) {
                addressExp = addressExp.substring(0, addressExp.indexOf("."));
            }
            if (!TextUtils.isEmpty(addressExp)) {
                switch (Integer.valueOf(addressExp)) {
                    case 0:
                        // 隐藏
                        addressMasked = true;
                        if (!TextUtils.isEmpty(address)) {
                            address = "****";
                        }
                        break;
                    case 1:
                        // 不可编辑
                        if (isAddMode) {
                            addressEdit.setEnabled(false);
                        }
                        break;
                    case 2:
                        // 可编辑
                        // 新建客户地址可编辑
                        if (isAddMode) {
                            addressEdit.setEnabled(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            // 取值说明为空
            if (readOnlyAddress != 0) {
                addressEdit.setEnabled(false);
            }
        }
        addressEdit.setText(address);
        addressListLayout.removeAllViews();
        // Rows are built only for two or more addresses; with exactly one, the list is just
        // cleared and the value already sits in the field. Empty entries are skipped. bindFields
        // only ever makes the layout visible, never hides it.
        if (null != multiAddress && multiAddress.size() > 1) {
            for (String addr : multiAddress) {
                // 遍历添加门牌号数据
                if (TextUtils.isEmpty(addr)) {
                    continue;
                }
                LinearLayout addressLayout = new LinearLayout(this);
                LinearLayout.LayoutParams addressLayoutParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                addressLayout.setOrientation(LinearLayout.HORIZONTAL);
                addressLayout.setGravity(Gravity.CENTER_VERTICAL);
                addressLayout.setLayoutParams(addressLayoutParam);

                TextView haveAddressView = new TextView(this);
                haveAddressView.setBackground(getResources().getDrawable(R.drawable.shape_fillet_gray4));
                haveAddressView.setTextColor(getResources().getColor(R.color.white));
                haveAddressView.setTextSize(14);
                LinearLayout.LayoutParams haveAddressLayoutParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                haveAddressLayoutParam.weight = 1;
                haveAddressLayoutParam.setMargins(DensityUtils.dp2px(10), DensityUtils.dp2px(5), 0, 0);
                haveAddressView.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(8), DensityUtils.dp2px(10), DensityUtils.dp2px(8));
                haveAddressView.setLayoutParams(haveAddressLayoutParam);
                haveAddressView.setText("设置同电话号“" + addr + "”为地址");
                addressLayout.addView(haveAddressView);


                TextView setAddressButton = new TextView(this);
                setAddressButton.setBackground(getResources().getDrawable(R.drawable.shape_fillet_btn_enable));
                setAddressButton.setTextColor(getResources().getColor(R.color.white));
                setAddressButton.setTextSize(14);
                LinearLayout.LayoutParams setAddressLayoutParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                setAddressLayoutParam.setMargins(DensityUtils.dp2px(10), DensityUtils.dp2px(5), DensityUtils.dp2px(10), 0);
                setAddressButton.setPadding(DensityUtils.dp2px(15), DensityUtils.dp2px(8), DensityUtils.dp2px(15), DensityUtils.dp2px(8));
                setAddressButton.setLayoutParams(setAddressLayoutParam);
                setAddressButton.setText("设置");

                addressLayout.addView(setAddressButton);

                // Each row's button gets its own listener holding that row's address string.
                setAddressButton.setOnClickListener(new AddressSetClickListener(this, addr));

                addressListLayout.addView(addressLayout);
            }
            addressListLayout.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(typeName)) {
            typeName = "";
        }
        String typeId = "";
        if (null != clientDetail) {
            typeId = clientDetail.getClttype_expr();
            if (!isAddMode) {
                // 选择客户
                if (!TextUtils.isEmpty(clientDetail.getClttype())) {
                    typeName = clientDetail.getClttype();
                }
            }
        }
        // typeName holds a type id at this point. It is compared case-insensitively with each
        // bean's field id and swapped for that bean's display name. For example, "r1" against [{id
        // "R1", name "Retail"}] shows "Retail" and sets selectedTypeIndex to 0. With no match, the
        // raw value is shown and the index is unchanged.
        if (!TextUtils.isEmpty(typeName)) {
            // 赋值分类
            if (null != clientTypes && clientTypes.size() > 0) {
                for (int i = 0; i < clientTypes.size(); i++) {
                    NormalBean data = clientTypes.get(i);
                    if (null == data) {
                        continue;
                    }
                    String thisTypeId = data.getFieldId();
                    String thisTypeName = data.getFieldName();
                    if (TextUtils.isEmpty(thisTypeId)) {
                        continue;
                    }
                    if (typeName.equalsIgnoreCase(thisTypeId)) {
                        // 遍历，对比，显示名字，标选中
                        if (!TextUtils.isEmpty(thisTypeName)) {
                            typeName = thisTypeName;
                        }
                        // The index is stored only when the adapter exists. Without it, a matching
                        // type would be displayed but count as not chosen in initTipPopup.
                        if (null != clientTypeAdapter) {
                            selectedTypeIndex = i;
                            clientTypeAdapter.setSelectedPosition(selectedTypeIndex);
                        }
                    }

                }
            }
        }
        // Masking of the type runs after the lookup, so it hides the display name rather than the
        // id, and clientTypeMasked keeps cltType out of the request.
        if (!TextUtils.isEmpty(typeId)) {
            if (typeId.contains(".")) {
                typeId = typeId.substring(0, typeId.indexOf("."));
            }
            if (!TextUtils.isEmpty(typeId)) {
                switch (Integer.valueOf(typeId)) {
                    case 0:
                        // 隐藏
                        clientTypeMasked = true;
                        if (!TextUtils.isEmpty(typeName)) {
                            typeName = "****";
                        }
                        break;
                    case 1:
                        // 不可编辑
                        if (isAddMode) {
                            clientTypeView.setEnabled(false);
                        }
                        break;
                    case 2:
                        // 可编辑
                        if (isAddMode) {
                            clientTypeView.setEnabled(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            // 取值说明为空
            if (readOnlyCltType != 0) {
                clientTypeView.setEnabled(false);
            }
        }
        clientTypeView.setText(typeName);
    }

    /**
     * 客户分类选择弹框
     */
    final Dialog initStatusBar() {
        // 加载客户分类列表
        if (null == clientTypeDialog) {
            // The dialog and its adapter are created once and reused, so later calls return the
            // same dialog. Item taps go to a listener built with this activity.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_normal_select, null);
            clientTypeDialog = new Dialog(this);
            clientTypeDialog.setContentView(dialogView);

            // 加载列表
            RecyclerView statusList = dialogView.findViewById(R.id.list_status);
            LinearLayoutManager typeLayout = new LinearLayoutManager(this);
            statusList.setLayoutManager(typeLayout);
            clientTypeAdapter = new NormalSelectAdapter(this);
            statusList.setAdapter(clientTypeAdapter);
            clientTypeAdapter.setOnItemClickListener(new ClientTypeItemSelectListener(this));
        }
        return clientTypeDialog;
    }

    /**
     * 库存列表弹框
     */
    final Dialog getInventoryDialog() {
        // Built lazily on first call. The window background is made transparent and the window
        // fills the screen in both directions.
        if (null == inventoryDialog) {
            inventoryDialog = new Dialog(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_create_inventory, null);
            inventoryDialog.setContentView(dialogView);
            inventoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            inventoryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogView.findViewById(R.id.tv_inventory_action).setOnClickListener(new InventoryDialogClickListener(this));
            inventoryAdapter = new CreateInventoryAdapter(this);
            inventoryAdapter.setOnCreateClickListener(new InventoryCreateListener(this));
            RecyclerView inventoryListView = dialogView.findViewById(R.id.list_inventory);
            inventoryListView.setLayoutManager(new LinearLayoutManager(this));
            inventoryListView.setAdapter(inventoryAdapter);
            // The adapter receives the list object held in inventoryList at creation time only. If
            // the field is later pointed at a new list, the adapter does not see it.
            inventoryAdapter.setData(inventoryList);
        }
        return inventoryDialog;
    }

    /**
     * 显示待确认客户
     */
    final void showPendingClient() {
        // The whole body runs inside a try block. Any exception is printed, and the views stay as
        // far as they had got.
        try {
            // 显示待确认客户信息
            if (null == pendingClient) {
                return;
            }
            String cltCode = pendingClient.getCltcode();
            if (TextUtils.isEmpty(cltCode)) {
                cltCode = "";
            }
            String cltName = pendingClient.getCltname();
            List<String> multiAddress = pendingClient.getFulladdress();
            // A matched client is recognised by a non-empty code. Without one, the else branch
            // clears the stored code and hides both suggestion areas.
            if (!TextUtils.isEmpty(cltCode)) {
                cltCodeText.setText(cltCode);
                // 名字预警
                boolean nameWarning = false;
                if (!TextUtils.isEmpty(cltName)) {
                    String name = "";
                    if (null != nameEdit) {
                        try {
                            // 获取自己填写的名字
                            name = nameEdit.getText().toString().trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                            name = "";
                        }
                    }
                    // The warning shows when the trimmed typed name is empty or not exactly equal,
                    // case-sensitively, to the matched name. For example, typed "Li" against
                    // matched "LI" shows it.
                    if (TextUtils.isEmpty(name) || !name.equals(cltName)) {
                        // 显示
                        nameWarning = true;
                        nameWarningLayout.setVisibility(View.VISIBLE);
                        nameWarningText.setText("设置同电话号“" + cltName + "”为客户名称");
                    }
                }
                if (!nameWarning) {
                    nameWarningLayout.setVisibility(View.GONE);
                    nameWarningText.setText("");
                }

                addressListLayout.removeAllViews();
                // Unlike bindFields, a single non-empty address is enough here to build a row and
                // show the list.
                if (null != multiAddress && multiAddress.size() > 0) {
                    for (String addr : multiAddress) {
                        // 遍历添加门牌号数据
                        if (TextUtils.isEmpty(addr)) {
                            continue;
                        }
                        LinearLayout addressLayout = new LinearLayout(this);
                        LinearLayout.LayoutParams addressLayoutParam = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        addressLayout.setOrientation(LinearLayout.HORIZONTAL);
                        addressLayout.setGravity(Gravity.CENTER_VERTICAL);
                        addressLayout.setLayoutParams(addressLayoutParam);

                        TextView haveAddressView = new TextView(this);
                        haveAddressView.setBackground(getResources().getDrawable(R.drawable.shape_fillet_gray4));
                        haveAddressView.setTextColor(getResources().getColor(R.color.white));
                        haveAddressView.setTextSize(14);
                        LinearLayout.LayoutParams haveAddressLayoutParam = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        haveAddressLayoutParam.weight = 1;
                        haveAddressLayoutParam.setMargins(DensityUtils.dp2px(10), DensityUtils.dp2px(5), 0, DensityUtils.dp2px(8));
                        haveAddressView.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(8), DensityUtils.dp2px(10), DensityUtils.dp2px(8));
                        haveAddressView.setLayoutParams(haveAddressLayoutParam);
                        haveAddressView.setText("设置同电话号“" + addr + "”为地址");
                        addressLayout.addView(haveAddressView);


                        TextView setAddressButton = new TextView(this);
                        setAddressButton.setBackground(getResources().getDrawable(R.drawable.shape_fillet_btn_enable));
                        setAddressButton.setTextColor(getResources().getColor(R.color.white));
                        setAddressButton.setTextSize(14);
                        LinearLayout.LayoutParams setAddressLayoutParam = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        setAddressLayoutParam.setMargins(DensityUtils.dp2px(10), DensityUtils.dp2px(5), DensityUtils.dp2px(10), 0);
                        setAddressButton.setPadding(DensityUtils.dp2px(15), DensityUtils.dp2px(8), DensityUtils.dp2px(15), DensityUtils.dp2px(8));
                        setAddressButton.setLayoutParams(setAddressLayoutParam);
                        setAddressButton.setText("设置");
                        addressLayout.addView(setAddressButton);

                        // These rows use a different listener class from the rows in bindFields,
                        // each holding its own address.
                        setAddressButton.setOnClickListener(new PendingAddressSetClickListener(this, addr));

                        addressListLayout.addView(addressLayout);
                    }
                    addressListLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // this.cltCode is the field, not the local declared at the top of this method;
                // clearing it means submitClient has no stored code to fall back on.
                this.cltCode = "";
                cltCodeText.setText("");
                nameWarningLayout.setVisibility(View.GONE);
                nameWarningText.setText("");
                addressListLayout.setVisibility(View.GONE);
                addressHintText.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据电话查询客户
     */
    final void searchClient(String targetTel) {
        // 加载loading
        showMessageNoDismiss("正在加载，请稍后...");
        // lastQueryCode is updated before the request is sent, so it holds the most recent phone
        // number even while an earlier query is still running. The request runs on io threads and
        // its result is delivered on the main thread.
        lastQueryCode = targetTel;
        ApiClient.getApi().getCustomerInfo(lastQueryCode)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ClientDetailResultCallback(this));
    }

    private void loadClientDetail(String clientCode) {
        // Shows a loading message that this method does not dismiss. The get170001 response goes
        // to a callback constructed with this activity.
        showMessageNoDismiss("正在加载，请稍后...");
        // 表单数据
        ApiClient.getApi().get170001(clientCode)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new LoadCltCallback(this));
    }

    /**
     * @param clientCode
     * 获取客户地址
     */
    final void loadClientAddress(String clientCode) {
        // 加载loading
        String code = TextUtils.isEmpty(clientCode)?"":clientCode;
        // A null or empty code is sent as "", the same request loadClientDetail makes in add mode,
        // but the response goes to a different callback.
        showLoading("正在加载，请稍后...", false);
        ApiClient.getApi().get170001(code)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new GetClientAddressCallback(this));
    }

    /**
     * 校验并提交客户信息
     */
    final void initTipPopup() {
        // 表单校验
        boolean canSave = isAddMode;
        String clientCode = "";
        if (null != cltCodeText) {
            // The code is read back from the view, so a masked code arrives here as "****";
            // submitClient swaps it back.
            clientCode = cltCodeText.getText().toString().trim();
            if (!TextUtils.isEmpty(clientCode)) {
                // 取值
            } else {
                clientCode = "";
            }
        }
        String clientName = "";
        if (null != nameEdit) {
            // Checks stop at the first empty field, in the order name, phone, address, type, with
            // one toast each time.
            clientName = nameEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(clientName)) {
                // 取值
            } else {
                clientName = "";
                if (canSave) {
                    ToastUtils.showToast("请填写姓名！");
                    return;
                }
            }
        }
        String tel = "";
        if (null != telEdit) {
            tel = telEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(tel)) {
                // 取值
            } else {
                tel = "";
                if (canSave) {
                    ToastUtils.showToast("请填写电话！");
                    return;
                }
            }
        }
        String address = "";
        if (null != addressEdit) {
            address = addressEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(address)) {
                // 取值
            } else {
                address = "";
                if (canSave) {
                    ToastUtils.showToast("请填写地址！");
                    return;
                }
            }
        }
        String typeCode = "";
        // -1 means no type was picked. An index beyond clientTypes, or a null bean, leaves
        // typeCode empty rather than failing.
        if (selectedTypeIndex == -1) {
            // 说明没有选择分类
            if (isAddMode) {
                ToastUtils.showToast("请选择客户分类！");
                return;
            }
        } else if (null != clientTypes && clientTypes.size() > selectedTypeIndex) {
            NormalBean typeBean = clientTypes.get(selectedTypeIndex);
            if (null != typeBean) {
                typeCode = typeBean.getFieldId();
            }
        }

        // 弹框
        if (isAddMode) {
            // The confirm listener captures the values read now, so edits made while the dialog is
            // open are not sent.
            showMessage("请确保信息填写无误", true, new ConfirmSaveListener(this, clientCode, clientName, tel, address, typeCode), true);
        } else {
            submitClient(clientCode, clientName, tel, address, typeCode);
        }
    }

    final void submitClient(String clientCode, String clientName, String telNumber, String serviceAddress, String customerType) {
        showMessageNoDismiss("正在保存，请稍后...");
        // 封装表单对象，发起请求
        JsonObject requestParam = new JsonObject();
        // If the code was masked and still reads "****", the stored cltCode field is sent instead.
        // For example, a clt_code of "C100" shown as "****" goes out as "C100". Any other text is
        // sent as typed.
        requestParam.addProperty("cltCode", cltCodeMasked && "****".equals(clientCode) ? cltCode : clientCode);
        // Every other masked field is left out of the request entirely, so its "****" placeholder
        // is never sent. tel2 is always sent as an empty string.
        if (!cltNameMasked) {
            requestParam.addProperty("cltName", clientName);
        }
        if (!telMasked) {
            requestParam.addProperty("tel", telNumber);
        }
        requestParam.addProperty("tel2", "");
        if (!addressMasked) {
            requestParam.addProperty("fullAddress", serviceAddress);
        }
        if (!clientTypeMasked) {
            requestParam.addProperty("cltType", customerType);
        }
        // 提交修改
        ApiClient.getApi().save170001(requestParam)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ClientSaveObserver(this));

    }

    /**
     * 提交字段修改
     */
    private void updateClientFields(String step, String reqKey, String value) {
        // An empty step ends the call before any loading indicator or request. The callback is
        // constructed with the key and value being saved.
        if (TextUtils.isEmpty(step)) {
            return;
        }
        showLoading("正在保存，请稍后...", false);
        // 提交修改
        ApiClient.getApi().updateClientField(step, reqKey, value)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new SaveDocCallback(this, reqKey, value));
    }

}
