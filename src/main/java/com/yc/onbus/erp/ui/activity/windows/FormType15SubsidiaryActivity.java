/*
 * Shows the detail rows tied to one document (docCode plus rowId) as a paged list, with a second
 * list holding rows passed in through the "jsonArray" extra. loadData binds the views and initView
 * uses them, so loadData has to run first. initView then reads the intent, works out the lock and
 * add rights, builds both adapters and calls loadSettings. loadSettings reads a cached form config
 * and then calls requestData, which fetches 20 rows per page. Pull-to-refresh and the EventBus
 * flag 62 restart at page 0, and load-more moves to the next page. Adding, opening, deleting and
 * link actions all work on the shared dataArray, extraArray, selectedIndexes, currentPosition and
 * multiSelectMode.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.scanWarehousing.ScanExWarehousingHomeActivity;
import com.yc.onbus.erp.ui.adapter.FormType15RowAdapter;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.adapter.PopupWindowMoreAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表单类型15从表Activity
 */
public class FormType15SubsidiaryActivity extends BaseActivity {

    /**
     * Request code for both the add screen and the row detail screen. onActivityResult reacts only
     * to this request code, and then only to result 62.
     */
    private static final int FLAG_OPEN_LINK_FORM = 61;
    /**
     * Natural height and width of the long-press menu content, measured at the end of
     * initTipPopup.
     */
    int moreMenuHeight;
    int moreMenuWidth;
    /**
     * Bar for the multi-select actions. Every path that leaves multi-select hides it.
     */
    LinearLayout selectBar;

    String formId;
    private String mainFormId;
    /**
     * Zero-based page number, sent as "pos" with a page size of 20. loadFormSetting resets it to 0
     * and load-more adds one before each request, so the first load-more asks for pos 1.
     */
    int pageIndex = 0;
    /**
     * Version of the cached form config as text, sent with every data request. It is set only when
     * the config's version is above zero and is emptied when no cached config could be parsed.
     */
    String version;
    String formName;
    String fieldsName = "";
    String docCode;
    private TextView headerText;
    private TextView formNameView;
    /**
     * Rows of the paged list. initView creates this instance and hands it to dataAdapter, and
     * openMoreMenu, openDetail and the select-all toggle index into it.
     */
    JsonArray dataArray;
    /**
     * Rows for the second list. Its first element serves as the reference row for audit changes in
     * both delete methods and for filling link warning text in onLinkClick.
     */
    JsonArray extraArray;
    /**
     * Row id from the intent, matched in the where clause that buildWhere builds for data
     * requests.
     */
    private String rowId;
    private TextView emptyHintText;
    private TextView emptyHintView;
    private TextView countText;
    private View separatorView;
    private LinearLayout footerLeft;
    private LinearLayout footerRight;
    private LinearLayout selectAllButton;
    private LinearLayout cancelSelectButton;
    private LinearLayout viewSelectedButton;

    /**
     * Value of the "editFlag" extra, true by default. It decides the add right when authorities is
     * null and is passed on as editFlag when a row is opened.
     */
    private boolean editable;
    /**
     * Permission flags from the "authorityList" extra, checked with containsOption for FLAG_BIT_6
     * (add) and FLAG_BIT_4 (selection and more menu). It may be null.
     */
    ArrayList<Integer> authorities;
    /**
     * True once docStatus has reached the posting status in the main config. It is computed in
     * initView and hides the add button.
     */
    boolean docLocked;
    /**
     * Config of the main form. It comes from the intent and is replaced by the cached "_8.txt"
     * file when that file parses. It is also handed to the detail screen and to extraAdapter.
     */
    private FunctionSettingBean mainFunctionSetting;
    private LinearLayout selectButton;
    private LinearLayout addButton;
    int docStatus;
    /**
     * Index of the row that the long-press menu and the single-row path of openMoreMenu act on.
     */
    int currentPosition;
    /**
     * Long-press menu built by initTipPopup. openMoreMenu dismisses it, so it has to exist by
     * then.
     */
    PopupWindow moreMenuPopup;
    /**
     * Link menu, built by adjustDialogWidth only when links of scope 21 exist.
     */
    PopupWindow linkPopup;
    FormType15RowAdapter dataAdapter;
    FormType15RowAdapter extraAdapter;
    SmartRefreshLayout refreshLayout;
    private RecyclerView dataListView;
    private RecyclerView extraListView;
    private TextView firstItemText;
    private LinearLayout firstItemRow;
    private LinearLayout thirdItemRow;
    private TextView secondItemText;
    private LinearLayout secondItemRow;
    private TextView fourthItemText;
    private LinearLayout fourthItemRow;
    /**
     * Bottom popup created lazily by getMorePopup. onBackPressed closes it before leaving the
     * screen.
     */
    PopupWindow morePopup;
    private LinearLayout emptyContainer;
    /**
     * Primary key of the master section, filled by loadPrimaryKey. It is sent as otherPrimeKey
     * when rows are opened or deleted.
     */
    private String otherPrimeKey;
    /**
     * Value of the "isOAButtonEnable" extra. It keeps the more menu available even without links
     * or FLAG_BIT_4, and it puts listView into delete mode.
     */
    private boolean oaButtonEnabled;
    // Rows show check boxes and taps toggle the selection.
    boolean multiSelectMode;
    LinearLayout bottomBar;

    @Override
    public int getLayoutId() {
        // Layout inflated by the base activity for this screen.
        return R.layout.activity_form_type15sub;
    }

    @Subscribe
    public void getEvent(EventMessageBean eventMessageBean) {
        if (eventMessageBean != null) {
            switch (eventMessageBean.getFlag()) {
                case 62:
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FLAG_OPEN_LINK_FORM:
                switch (resultCode) {
                    case 62:
                        try {
                            if (data != null) {
                                String jsonStr = data.getStringExtra("jsonArrayChange");
                                if (!TextUtils.isEmpty(jsonStr)) {
                                    JsonArray jsonArrayChange = null;
                                    JsonElement element = JsonUtils.parse(jsonStr);
                                    if (element != null && element.isJsonArray()) {
                                        jsonArrayChange = element.getAsJsonArray();
                                    }
                                    if (jsonArrayChange != null && jsonArrayChange.size() > 0) {
                                        if (extraArray != null) {
                                            // The array is emptied in place rather than
                                            // reassigned, because extraAdapter holds this same
                                            // JsonArray instance. For example, a returned array of
                                            // two rows leaves extraArray with exactly those two
                                            // rows.
                                            while (extraArray.size() > 0) {
                                                extraArray.remove(0);
                                            }
                                            extraArray.addAll(jsonArrayChange);
                                            if (extraAdapter != null) {
                                                extraAdapter.notifyDataSetChanged();
                                            }
                                            // 通知上一页面数据已变化
                                            setResult(62);
                                        }
                                    }
                                }
                            }
                            // 更新列表
                            if (refreshLayout != null) {
                                refreshLayout.autoRefresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (getMorePopup().isShowing()) {
            getMorePopup().dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ll_add:
                // When authorities is present, FLAG_BIT_6 alone decides and overrides editable.
                // Only a null authorities list falls back to editable.
                boolean canAdd = editable;
                if (authorities != null) {
                    canAdd = containsOption(authorities,
                            AppConfig.FLAG_BIT_6);
                }
                if (!canAdd) {
                    showMessage("当前用户没有增行权限！");
                    return;
                }
                Intent intent = new Intent(FormType15SubsidiaryActivity.this,
                        FormTypeDetailActivity.class);
                intent.putExtra("menuName", formName);
                // The config and row data go to the next screen through static fields on
                // PermissionUtil, which are set before launching. For an add the rows are the text
                // of an empty JSON array.
                PermissionUtil.functionSetting = functionSetting;
                PermissionUtil.formCode = new JsonArray().toString();
                // The row count lets the detail screen know how many rows exist. dataArray is
                // non-null from initView onward.
                intent.putExtra("docItemCount", dataArray.size());
                intent.putExtra("showNavigationBar", false);

                intent.putExtra("editFlag", true); // 修改为可编辑
                intent.putExtra("dataPosition", 0);
                intent.putExtra("FieldsName", fieldsName);

                intent.putExtra("otherPrimeKey", otherPrimeKey);
                intent.putExtra("otherFormId", formId);

                intent.putExtra("isChange", true);
                intent.putExtra("isMain", true);
                intent.putExtra("isForm", true);
                intent.putExtra("isAdd", true);

                intent.putExtra("formType15Local", 3);
                intent.putIntegerArrayListExtra("authorityList", authorities);
                intent.putExtra("docStatus", docStatus);

                PermissionUtil.formSetting = mainFunctionSetting;
                // The detail screen is opened against the main form (formIdMain and primeKeyMain),
                // and this form goes along as otherFormId with otherPrimeKey.
                intent.putExtra("formId", getIntent().getStringExtra("formIdMain"));
                intent.putExtra("formType", formType);
                intent.putExtra("primeKey",
                        getIntent().getStringExtra("primeKeyMain"));
                String jsonObject = getIntent().getStringExtra("jsonObjectMain");
                if (!TextUtils.isEmpty(jsonObject)) {
                    intent.putExtra("jsonObjectMain", jsonObject);
                }

                String masterKeys = getIntent().getStringExtra("masterKeys");
                if (!TextUtils.isEmpty(masterKeys)) {
                    intent.putExtra("masterKeys", masterKeys);
                }
                String detailKeys = getIntent().getStringExtra("detailKeys");
                if (!TextUtils.isEmpty(detailKeys)) {
                    intent.putExtra("detailKeys", detailKeys);
                }
                // This local copy shadows the field and forwards the intent's rowId only when it
                // is non-empty.
                String rowId = getIntent().getStringExtra("rowId");
                if (!TextUtils.isEmpty(rowId)) {
                    intent.putExtra("rowId", rowId);
                }
                startActivityForResult(intent, FLAG_OPEN_LINK_FORM);
                break;
            case R.id.ll_select:
                // Opens the inherited selection dialog with selectListener. The document lock and
                // the add flag travel as arguments.
                showSerialDialog(authorities, false, true, docLocked, true, selectListener, 1);
                break;
            case R.id.tv_select_all: // 全选或取消全选
                // Toggles between all rows and none. With 3 rows and [0,2] selected, the list
                // becomes [0,1,2]. Pressing again when all 3 are chosen clears it. An empty list
                // with no rows also goes to the fill branch and stays empty.
                if (selectedIndexes != null) {
                    if (dataArray != null
                            && selectedIndexes.size() == dataArray
                            .size() && selectedIndexes.size() > 0) {
                        selectedIndexes.clear();
                        if (dataAdapter != null) {
                            dataAdapter.setSelectedPositions(selectedIndexes, -1);
                        }
                        break;
                    } else {
                        selectedIndexes.clear();
                    }
                } else {
                    selectedIndexes = new ArrayList<>();
                }
                if (dataArray != null) {
                    // 全选
                    for (int j = 0; j < dataArray.size(); j++) {
                        selectedIndexes.add(j);
                    }
                    if (dataAdapter != null) {
                        dataAdapter.setSelectedPositions(selectedIndexes, -1);
                    }
                }
                break;
            // Leaves multi-select the same way as onKeyDown and initStatusBar do: the mode flag is
            // flipped, the adapter is told, the selection is cleared and the bar is hidden.
            case R.id.ll_target_members:
                if (multiSelectMode) {
                    multiSelectMode = !multiSelectMode;
                    if (dataAdapter != null) {
                        dataAdapter.setSelectMode(multiSelectMode);
                    }
                    if (selectedIndexes != null) {
                        selectedIndexes.clear();
                    }
                    selectBar.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_view_selected: // 查看选择项
                // Works only in multi-select, and only with at least one row chosen. Otherwise a
                // toast asks the user to select first.
                if (multiSelectMode) {
                    if (selectedIndexes != null && selectedIndexes.size() > 0) {
                        openMoreMenu();
                    } else {
                        ToastUtils.show("请先选择查看项！");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (multiSelectMode) {
                multiSelectMode = !multiSelectMode;
                if (dataAdapter != null) {
                    dataAdapter.setSelectMode(multiSelectMode);
                }
                if (selectedIndexes != null) {
                    selectedIndexes.clear();
                }
                selectBar.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 退出多选模式
     */
    final void initStatusBar() {
        // Any exception while leaving multi-select is printed and not passed on.
        try {
            // 退出
            if (multiSelectMode) {
                multiSelectMode = !multiSelectMode;
                if (dataAdapter != null) {
                    dataAdapter.setSelectMode(multiSelectMode);
                }
                if (selectedIndexes != null) {
                    selectedIndexes.clear();
                }
                selectBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener handed to showSerialDialog from the ll_select button. It receives this activity.
     */
    private ItemClickListener selectListener = new FormType15SubsidiaryItemClick(this);

    /**
     * 更新列表控件的空提示
     */
    final void updateEmptyView() {
        // The empty hint shows when dataArray is null or has no rows.
        if (dataArray != null && dataArray.size() != 0) {
            emptyHintView.setVisibility(View.GONE);
        } else {
            emptyHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新列表的时候
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout layout) {
            // 从第一页开始刷新
            loadSettings(true);
        }
    };

    /**
     * 上拉加载更多
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout layout) {
            // 上拉加载
            pageIndex++;
            requestData(formId, false, true);
        }
    };

    private void loadLocalSetting() {
        // Without a main form id there is no file name to read, so the intent's config stays in
        // use.
        if (TextUtils.isEmpty(mainFormId)) {
            return;
        }
        try {
            // The file name is built as user, then "_company" when a company id exists, then
            // "_mainFormId", then "_8.txt". For example user u1, company 7 and form F1 give
            // "u1_7_F1_8.txt".
            StringBuilder sb = new StringBuilder();
            String userName = UserUtils.getUserName(FormType15SubsidiaryActivity.this);
            String companyId = UserUtils.getCompanyId(FormType15SubsidiaryActivity.this);
            sb.append(userName);
            if (!TextUtils.isEmpty(companyId)) {
                sb.append("_");
                sb.append(companyId);
            }
            sb.append("_");
            sb.append(mainFormId);
            String fileName = sb.toString();
            String jsonObject = FileUtils.readFile(fileName + "_8.txt");
            if (!TextUtils.isEmpty(jsonObject)) {
                LogUtils.print("-----local json----", "----local json----:" + jsonObject);
                FunctionSettingBean tmpFunctionSetting = JsonUtils.gson.fromJson(jsonObject, FunctionSettingBean.class);
                // The config is replaced only when the file is non-empty and parses to an object.
                // Read or parse errors are printed and the old value is kept.
                if (tmpFunctionSetting != null) {
                    mainFunctionSetting = tmpFunctionSetting;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PopupWindow getMorePopup() {
        // Built once on first request. The close row inside dismisses it, and later calls return
        // the same instance.
        if (morePopup == null) {
            View inflate = LayoutInflater.from(this).inflate(
                    R.layout.layout_popup_more, null);
            morePopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopup.setContentView(inflate);
            morePopup.setBackgroundDrawable(new ColorDrawable());
            RecyclerView listMore = inflate.findViewById(R.id.rv_list);
            listMore.setLayoutManager(new LinearLayoutManager(FormType15SubsidiaryActivity.this));
            PopupWindowMoreAdapter moreAdapter = new PopupWindowMoreAdapter(FormType15SubsidiaryActivity.this);
            listMore.setAdapter(moreAdapter);
            View close = inflate.findViewById(R.id.ll_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopup.dismiss();
                }
            });
        }
        return morePopup;
    }

    /**
     * 获取工作表设置界面中的从表主键信息
     */
    private void loadPrimaryKey() {
        // Copies the master section's primary key into otherPrimeKey. If the config, the other
        // info, the master section or the key is missing or empty, the previous value is kept.
        if (functionSetting == null) {
            return;
        }
        FunctionSettingBean.OtherInfoBean otherInfoBean = functionSetting.getOtherInfoBean();
        if (otherInfoBean == null) {
            return;
        }
        // 主表
        FunctionSettingBean.OtherInfoItemBean OtherInfoItemBean = otherInfoBean.getMaster();
        if (OtherInfoItemBean != null) {
            String primeKey = OtherInfoItemBean.getPrimaryKey();
            if (TextUtils.isEmpty(primeKey)) {
                return;
            }
            otherPrimeKey = primeKey;
        }
    }

    /**
     * 加载数据源
     */
    private void loadSelectData() {
        // Turns select2 into per-field option lists. select2 is serialized to JSON, only the
        // object under key "0" is read, and each array value becomes a list of SelectDataBean. For
        // example {"0":{"city":[{...}],"note":"x"}} gives a map holding only "city".
        try {
            if (functionSetting == null) {
                return;
            }
            Object select2 = functionSetting.getSelect2();
            if (select2 == null) {
                return;
            }
            boolean loaded = false;
            Map<String, List<SelectDataBean>> map = new HashMap<>();
            String jsonArray = JsonUtils.gson.toJson(select2);
            JsonElement element = JsonUtils.parse(jsonArray);
            if (element != null && element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                if (jsonObject != null) {
                    // 默认取第一个
                    JsonElement select = jsonObject.get("0");
                    if (select != null && select.isJsonObject()) {
                        JsonObject jsonObject2 = select.getAsJsonObject();
                        if (jsonObject2 != null) {
                            loaded = true;
                            for (Map.Entry<String, JsonElement> next : jsonObject2.entrySet()) {
                                if (next == null) {
                                    continue;
                                }
                                String field = next.getKey();
                                JsonElement value = next.getValue();
                                List<SelectDataBean> options = null;
                                if (value != null && value.isJsonArray()) {
                                    options = JsonUtils.gson.fromJson(value,
                                            new TypeToken<List<SelectDataBean>>() {
                                            }.getType());
                                }
                                if (options == null) {
                                    continue;
                                }
                                map.put(field, options);
                            }
                        }
                    }
                }
            }
            // Both adapters are updated whenever the "0" object exists, even if every field was
            // skipped and the map is empty.
            if (loaded) {
                if (extraAdapter != null) {
                    extraAdapter.setSelectData(map);
                }
                if (dataAdapter != null) {
                    dataAdapter.setSelectData(map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新加载数据
     */
    final void reloadData() {
        // Applies the loaded config to the screen in order. It sets the primary key and the
        // adapter config, then the form title and the options. Next it calls the inherited
        // five-argument loadSelectData for display, edit and workflow state, and finally
        // fillParameters with the first row. It does nothing without functionSetting, and errors
        // are printed.
        try {
            if (functionSetting == null) {
                return;
            }
            // 获取主键
            loadPrimaryKey();
            // 设置表单配置
            dataAdapter.setFunctionSetting(functionSetting);
            // 获取表单名
            FunctionSettingBean.FormInfoBean formInfoBean = functionSetting.getFormInfo();
            if (formInfoBean != null) {
                // 表单名
                formName = formInfoBean.getFormname();
                formNameView.setText(formName);
            }
            // 加载数据源
            loadSelectData();
            // 控制表单的显示和编辑，以及工作流中状态等等的初始化
            loadSelectData(functionSetting, true, formType,
                    docStatus, dataArray);
            // 表单数据
            JsonObject jsonObject = null;
            // Only the first row feeds fillParameters, and null is passed when the list is empty.
            if (dataArray != null && dataArray.size() > 0) {
                JsonElement jsonElement = dataArray.get(0);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    jsonObject = jsonElement.getAsJsonObject();
                }
            }
            fillParameters(functionSetting, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开更多
     */
    final void openMoreMenu() {
        // Gathers the target rows and opens the inherited more-menu sheet. In multi-select these
        // are the selected indexes in selection order; otherwise it is the currentPosition row.
        // The sheet is shown only if it is not already visible, and moreMenuPopup is then
        // dismissed.
        try {
            // 获取选中的行
            JsonArray jsonArray = new JsonArray();
            if (multiSelectMode) {
                if (selectedIndexes != null) {
                    for (Integer position : selectedIndexes) {
                        // Indexes past the current row count are skipped. With 3 rows, a selection
                        // of [0,5] yields only row 0.
                        if (dataArray.size() > position) {
                            JsonElement jsonElement = dataArray.get(position);
                            if (jsonElement != null) {
                                jsonArray.add(jsonElement);
                            }
                        }
                    }
                }
            } else {
                if (dataArray != null && dataArray.size() > currentPosition) {
                    JsonElement jsonElement = dataArray.get(currentPosition);
                    if (jsonElement != null) {
                        jsonArray.add(jsonElement);
                    }
                }
            }
            // 更多菜单，oa消息
            if ((filterLinksByScope(3) == null || filterLinksByScope(3).size() == 0) && !oaButtonEnabled
                    && !containsOption(authorities,
                    AppConfig.FLAG_BIT_4)) {
                ToastUtils.show("没有更多菜单");
                return;
            }
            // 初始化数据源
            setupListView(jsonArray);
            // 更多菜单
            if (listView != null && !listView.isVisible()) {
                listView.show(getSupportFragmentManager(), "");
            }
            // 隐藏菜单
            moreMenuPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void openDetail(int position) {
        // Opens the row at position in the detail screen. The whole dataArray goes as text through
        // PermissionUtil.formCode, with dataPosition marking the row. It differs from the add path
        // by sending isAdd false, editFlag from editable and a fixed formType of 15, and by not
        // forwarding rowId.
        Intent intent = new Intent(this, FormTypeDetailActivity.class);
        intent.putExtra("menuName", formName);
        PermissionUtil.functionSetting = functionSetting;
        // 源数据
        PermissionUtil.formCode = dataArray.toString();
        intent.putExtra("showNavigationBar", false);
        intent.putExtra("editFlag", editable); // 可编辑
        intent.putExtra("dataPosition", position);
        intent.putExtra("FieldsName", fieldsName);
        intent.putIntegerArrayListExtra("authorityList", authorities);
        intent.putExtra("docStatus", docStatus);
        // 表单主键
        intent.putExtra("otherPrimeKey", otherPrimeKey);
        intent.putExtra("otherFormId", formId);
        intent.putExtra("isChange", true);
        intent.putExtra("isMain", true);
        intent.putExtra("isForm", true);
        intent.putExtra("isAdd", false);
        // 表单类型15本地从表
        intent.putExtra("formType15Local", 3);
        PermissionUtil.formSetting = mainFunctionSetting;
        intent.putExtra("formId", getIntent().getStringExtra("formIdMain"));
        intent.putExtra("formType", 15);
        intent.putExtra("primeKey",
                getIntent().getStringExtra("primeKeyMain"));
        String jsonObject = getIntent().getStringExtra("jsonObjectMain");
        if (!TextUtils.isEmpty(jsonObject)) {
            intent.putExtra("jsonObjectMain", jsonObject);
        }

        String masterKeys = getIntent().getStringExtra("masterKeys");
        if (!TextUtils.isEmpty(masterKeys)) {
            intent.putExtra("masterKeys", masterKeys);
        }
        String detailKeys = getIntent().getStringExtra("detailKeys");
        if (!TextUtils.isEmpty(detailKeys)) {
            intent.putExtra("detailKeys", detailKeys);
        }
        startActivityForResult(intent, FLAG_OPEN_LINK_FORM);
    }

    /**
     * 删除多条数据
     */
    void deleteRows(JsonArray jsonArrayDatas) {
        if (jsonArrayDatas != null && jsonArrayDatas.size() > 0) {
            JsonObject lastModify = null;
            if (extraArray != null && extraArray.size() > 0) {
                JsonElement element = extraArray.get(0);
                if (element != null && element.isJsonObject()) {
                    lastModify = element.getAsJsonObject();
                }
            }
            JsonArray array = new JsonArray();
            // 修改数据
            JsonArray mf = new JsonArray();
            // 遍历传入的数组, 留下有效的删除的项目
            for (JsonElement ae : jsonArrayDatas) {
                if (ae == null || !ae.isJsonObject()) {
                    continue;
                }
                JsonObject jsonObject = ae.getAsJsonObject();
                if (jsonObject == null) {
                    continue;
                }
                // 修改记录
                JsonArray modifyAppend = buildAuditChanges(true, lastModify, jsonObject,
                        functionSetting, formId, docCode);
                if (modifyAppend != null || mf.size() < 1) {
                    mf.addAll(modifyAppend);
                }
                // update 删除修改结构
                JsonObject deleteObj = buildDeleteObject(jsonObject, functionSetting, 3);
                if (deleteObj == null) {
                    continue;
                }
                array.add(deleteObj);
            }
            // Stops here when every passed row was skipped or could not be turned into a delete
            // object.
            if (array.size() <= 0) {
                return;
            }
            // These locals shadow the fields. The main form id and key come straight from the
            // intent extras.
            String mainPrimeKey = getIntent().getStringExtra("primeKeyMain");
            String mainFormId = getIntent().getStringExtra("formIdMain");
            // 其他参数数据重新整合
            JsonObject others = new JsonObject();
            String otherPrimeKey = this.otherPrimeKey;
            String otherFormId = formId;
            // 假如有值
            if (!TextUtils.isEmpty(otherPrimeKey)) {
                others.addProperty("otherPrimeKey", otherPrimeKey);
            }
            // 假如有值
            if (!TextUtils.isEmpty(otherFormId)) {
                others.addProperty("otherFormid", otherFormId);
            }
            String masterKeys = getIntent().getStringExtra("masterKeys");
            String detailKeys = getIntent().getStringExtra("detailKeys");
            // 假如有值
            if (!TextUtils.isEmpty(masterKeys) && !TextUtils.isEmpty(detailKeys)) {
                others.addProperty("otherKey", masterKeys + "," + detailKeys);
            }
            others.addProperty("otherColns", "");
            // Quotes in docCode are doubled before encoding. For example O'K becomes
            // doccode='O''K'.
            String where = StringUtils.encode("doccode='" + escapeSqlLiteral(docCode) + "'");
            String json = PanelJsonBuilder.buildArrayChangeGtJson(this, mainFormId,
                    formType, mainPrimeKey, "", array, "update",
                    3, others, docCode, 4, "", null,
                    mf);
            // 进入加载
            showMessageNoDismiss("删除中...");
            // Form model text: formType 15 gives "15@p@1".
            String formModel = formType + "@p@1";
            // The save request is retried through AutoReconnector(3, 3000), runs on the io
            // scheduler and delivers its result on the main thread.
            ApiClient.getApi().postGridDealSave("save", mainFormId, formModel,
            "", "0", "", "", where, json)
            .retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new FormType15SubsidiaryDeleteRowsObserver(this));
        }
    }

    /**
     * 拉取表单配置信息
     */
    private void loadFormSetting(String formId) {
        // Reads the cached config "user[_company][_formId]_1.txt" into functionSetting and then
        // requests page 0. loaded makes the finally block request only when parsing did not
        // succeed. That covers a missing file, empty text, a null parse result or an exception
        // before loaded is set. In those cases version is cleared first.
        boolean loaded = false;
        try {
            StringBuilder sb = new StringBuilder();
            String userName = UserUtils.getUserName(FormType15SubsidiaryActivity.this);
            String companyId = UserUtils.getCompanyId(FormType15SubsidiaryActivity.this);
            sb.append(userName);
            if (!TextUtils.isEmpty(companyId)) {
                sb.append("_");
                sb.append(companyId);
            }
            // 表单id
            if (!TextUtils.isEmpty(formId)) {
                sb.append("_");
                sb.append(formId);
            }
            String fileName = sb.toString();
            String jsonObject = FileUtils.readFile(fileName + "_1.txt");
            if (!TextUtils.isEmpty(jsonObject)) {
                LogUtils.print("-----local json----", "----local json----:" + jsonObject);
                FunctionSettingBean tmpFunctionSetting = JsonUtils.gson.fromJson(jsonObject, FunctionSettingBean.class);
                if (tmpFunctionSetting != null) {
                    loaded = true;
                    functionSetting = tmpFunctionSetting;
                    FunctionSettingBean.FormInfoBean formInfoBean = functionSetting.getFormInfo();
                    if (formInfoBean != null) {
                        int versionNum = formInfoBean.getVersion();
                        // A version of zero or below leaves version at its previous value.
                        if (versionNum > 0) {
                            version = versionNum + "";
                        }
                    }
                    pageIndex = 0;
                    // 请求数据
                    requestData(formId, true, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A successful parse has already started the request above, so this branch keeps a
            // second one from going out.
            if (!loaded) {
                version = "";
                pageIndex = 0;
                // 请求数据
                requestData(formId, true, false);
            }
        }
    }

    private static String escapeSqlLiteral(String value) {
        // Doubles every single quote so the value stays inside its quotes. String.valueOf turns
        // null into the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    private String buildWhere(String docCode) {
        // Builds the row filter, with docCode and rowId passed through escapeSqlLiteral. With
        // docCode "D1" and rowId "R9" it gives doccode='D1' and rowid='R9'. If the masterKeys
        // extra is present, its text replaces the rowid column, so masterKeys "mk" gives
        // doccode='D1' and mk='R9'. The text is then passed through StringUtils.encode.
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("doccode='");
        sb.append(escapeSqlLiteral(docCode));
        sb.append("'");
        sb.append(" and ");
        sb.append("rowid");
        sb.append("='");
        sb.append(escapeSqlLiteral(rowId));
        sb.append("'");
        String where = sb.toString();
        String masterKeys = getIntent().getStringExtra("masterKeys");
        if (!TextUtils.isEmpty(masterKeys)) {
            sb = new StringBuilder();
            sb.append("doccode='");
            sb.append(escapeSqlLiteral(docCode));
            sb.append("'");
            sb.append(" and ");
            // The masterKeys text is inserted as a column name without quoting or escaping.
            sb.append(masterKeys);
            sb.append("='");
            sb.append(escapeSqlLiteral(rowId));
            sb.append("'");
            where = sb.toString();
        }
        where = StringUtils.encode(where);
        return where;
    }

    @Override
    public void loadData() {
        // OA消息
        oaButtonEnabled = getIntent()
                .getBooleanExtra("isOAButtonEnable", false);
        // 关闭
        ImageView back = findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        LinearLayout delete = findViewById(R.id.ll_delete);
        delete.setOnClickListener(this);
        // 选择
        selectButton = findViewById(R.id.ll_select);
        selectButton.setOnClickListener(this);
        countText = findViewById(R.id.tv_count);
        // 增加
        addButton = findViewById(R.id.ll_add);
        addButton.setOnClickListener(this);
        emptyHintView = findViewById(R.id.tv_empty);
        emptyHintText = findViewById(R.id.tv_alt);
        // Hint text shown in the empty area.
        emptyHintText.setText("没有满足条件的数据\n请点击上方【打开】按钮\n编辑条件后再查询");
        emptyContainer = findViewById(R.id.ll_empty);
        formNameView = findViewById(R.id.tv_form_name);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        dataListView = findViewById(R.id.list_view_4);
        extraListView = findViewById(R.id.list_view_5);
        headerText = findViewById(R.id.tv_right);
        footerLeft = findViewById(R.id.ll_navbar_1_outer);
        footerRight = findViewById(R.id.ll_navbar_2_outer);
        separatorView = findViewById(R.id.iv_separator);
        bottomBar = findViewById(R.id.ll_bottom_menu);
        selectBar = findViewById(R.id.ll_select_bar);
        selectAllButton = findViewById(R.id.tv_select_all);
        cancelSelectButton = findViewById(R.id.ll_target_members);
        viewSelectedButton = findViewById(R.id.tv_view_selected);
        selectAllButton.setOnClickListener(this);
        cancelSelectButton.setOnClickListener(this);
        viewSelectedButton.setOnClickListener(this);
    }

    /**
     * 长按弹窗
     */
    public void initTipPopup() {
        // Builds the long-press menu. Items 1 and 3 are hidden, item 2 deletes the currentPosition
        // row, and item 4 opens the more menu and is shown only with FLAG_BIT_4. Because it is
        // focusable and outside-touchable, a tap outside closes it.
        View view = LayoutInflater.from(this).inflate(
                R.layout.layout_lv_context_menu, null);
        moreMenuPopup = new PopupWindow(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        moreMenuPopup.setContentView(view);
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setOutsideTouchable(true);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        moreMenuPopup.update();
        // 第一行数据
        firstItemText = view.findViewById(R.id.tv_item_1);
        firstItemRow = view.findViewById(R.id.ll_item_1_inner);
        // 不需要这项
        firstItemRow.setVisibility(View.GONE);
        firstItemRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(currentPosition);
                // 收起菜单
                moreMenuPopup.dismiss();
            }
        });
        // 第二行数据
        secondItemText = view.findViewById(R.id.tv_item_2);
        secondItemRow = view.findViewById(R.id.ll_item_2_inner);
        secondItemRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonArray items = new JsonArray();
                // A position outside the rows leaves the array empty, and deleteRows then sends
                // nothing.
                if (dataArray != null && currentPosition < dataArray.size()) {
                    JsonElement jsonElement = dataArray.get(currentPosition);
                    if (jsonElement != null) {
                        items.add(jsonElement);
                    }
                }
                deleteRows(items);
                // 收起菜单
                moreMenuPopup.dismiss();
            }
        });
        // 第三行数据
        thirdItemRow = view.findViewById(R.id.ll_item_3_inner);
        // 此项不需要
        thirdItemRow.setVisibility(View.GONE);
        thirdItemRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收起菜单
                moreMenuPopup.dismiss();
            }
        });
        // 第四行数据
        fourthItemText = view.findViewById(R.id.tv_item_4);
        fourthItemRow = view.findViewById(R.id.ll_item_4_inner);
        if (containsOption(authorities,
                AppConfig.FLAG_BIT_4)) {
            // 更多
            fourthItemRow.setVisibility(View.VISIBLE);
        } else {
            fourthItemRow.setVisibility(View.GONE);
        }
        fourthItemRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看更多
                openMoreMenu();
            }
        });
        // Measuring with UNSPECIFIED in both directions gives the content's natural size before
        // the popup is shown.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        moreMenuHeight = view.getMeasuredHeight();
        moreMenuWidth = view.getMeasuredWidth();
    }

    public void adjustDialogWidth() {
        // Builds linkPopup only when links of scope 21 exist. Each link with a non-empty
        // description becomes a horizontal row with a 1 dp separator and padded text. A tap runs
        // onLinkClick and then closes the menu. Links without a description are left out.
        List<FunLinksBean> linksBeans = filterLinksByScope(21);
        if (linksBeans != null && linksBeans.size() > 0) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.layout_lv_context_menu_1, null);
            linkPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linkPopup.setContentView(view);
            linkPopup.setFocusable(true);
            linkPopup.setOutsideTouchable(true);
            linkPopup.setBackgroundDrawable(new BitmapDrawable());
            linkPopup.update();
            LinearLayout container = view.findViewById(R.id.ll_dynamic_container);
            for (FunLinksBean linksBean : linksBeans) {
                if (linksBean == null) {
                    continue;
                }
                String describe = linksBean.getLinkdescribe();
                if (TextUtils.isEmpty(describe)) {
                    continue;
                }
                // 进行添加
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout dynamic = new LinearLayout(this);
                dynamic.setOrientation(LinearLayout.HORIZONTAL);
                // 分隔线
                LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                View separator = new View(this);
                separator.setBackgroundColor(getResources().getColor(
                        R.color.color_a0));
                // The separator's width is set to 1 dp, converted to pixels.
                layout1.width = DensityUtils.dp2px(1.0F);
                separator.setLayoutParams(layout1);
                dynamic.addView(separator);
                // 菜单
                LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView textView = new TextView(this);
                textView.setTextColor(getResources().getColor(R.color.color_a0));
                textView.setPadding(DensityUtils.dp2px(10.0F),
                        DensityUtils.dp2px(10.0F), DensityUtils.dp2px(10.0F),
                        DensityUtils.dp2px(10.0F));
                textView.setLayoutParams(layout2);
                // 文本
                textView.setText(describe);
                dynamic.addView(textView);
                // 点击按钮
                final FunLinksBean finalLinksBean = linksBean;
                dynamic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 进行跳转
                        onLinkClick(finalLinksBean);
                        // 收起菜单
                        linkPopup.dismiss();
                    }
                });
                container.addView(dynamic);
            }
        }
    }

    @Override
    public void initView() {
        version = "";
        // 注册订阅者
        EventBus.getDefault().register(this);
        multiSelectMode = false;
        // selectedIndexes, dataArray and extraArray start empty, so later code can read their
        // sizes before any data arrives.
        selectedIndexes = new ArrayList<>();
        dataArray = new JsonArray();
        extraArray = new JsonArray();
        // 获取数据
        formId = getIntent().getStringExtra("formId");
        mainFormId = getIntent().getStringExtra("formIdMain");
        formType = getIntent().getIntExtra("formType", 0);
        docCode = getIntent().getStringExtra("docCode");
        rowId = getIntent().getStringExtra("rowId");

        mainFunctionSetting = (FunctionSettingBean) getIntent().getSerializableExtra("mFunctionSettingBean");
        // 可编辑
        editable = getIntent().getBooleanExtra("editFlag", true);
        authorities = getIntent().getIntegerArrayListExtra("authorityList");

        docStatus = getIntent().getIntExtra("docStatus", 0);
        loadLocalSetting();
        // 判断工作流状态
        docLocked = false;
        if (mainFunctionSetting != null) {
            FunctionSettingBean.FormInfoBean formInfoBean = mainFunctionSetting.getFormInfo();
            if(formInfoBean != null){
                Object postDocStatus = formInfoBean.getPostdocstatus();
                if (postDocStatus != null) {
                    int docTmpStatus = -1;
                    try {
                        // The posting status is read as text and any fraction is cut off. A value
                        // of 3.0 becomes 3, so docStatus 4 (4 ≥ 3) locks the document. Text
                        // containing "null", or a failed parse, leaves -1 and no lock.
                        String code = String.valueOf(postDocStatus);
                        if (!TextUtils.isEmpty(code) && code.contains(".")) {
                            code = code.substring(0, code.indexOf("."));
                        }
                        if (!TextUtils.isEmpty(code) && !code.contains("null")) {
                            docTmpStatus = Integer.valueOf(code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (docTmpStatus != -1 && docStatus >= docTmpStatus) {
                        // 当前状态达到过账状态则锁定，只可看不可编辑
                        docLocked = true;
                    }
                }
            }
        }
        // 增加
        boolean canAdd = false;
        // canAdd here needs an unlocked document and a non-null authorities list with FLAG_BIT_6.
        // The ll_add click handler instead falls back to editable when authorities is null.
        if (!docLocked) {
            if (authorities != null) {
                canAdd = containsOption(authorities,
                        AppConfig.FLAG_BIT_6);
            }
        }
        if (canAdd) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
        // extraArray is reassigned before extraAdapter is created, so the adapter receives the
        // parsed rows. A non-array value keeps the empty array.
        String jsonArrayStr = getIntent().getStringExtra("jsonArray");
        if (!TextUtils.isEmpty(jsonArrayStr)) {
            JsonElement element = new JsonParser().parse(jsonArrayStr);
            if (element != null && element.isJsonArray()) {
                extraArray = element.getAsJsonArray();
            }
        }
        // FLAG_BIT_4 decides whether dataAdapter allows deleting.
        boolean canSelect = containsOption(authorities,
                AppConfig.FLAG_BIT_4);
        dataAdapter = new FormType15RowAdapter(this,
                dataArray, true, false);
        dataAdapter.setDeleteEnabled(canSelect);
        dataAdapter.setListClick(new FormType15SubsidiaryItemAdapter(this));
        dataAdapter.setListLongClick(new DropDownItemClickListener(this));
        dataListView.setLayoutManager(new LinearLayoutManager(this));
        dataListView.setAdapter(dataAdapter);
        // 防止嵌套滚动冲突
        dataListView.setNestedScrollingEnabled(false);
        dataListView.setFocusable(false);
        extraAdapter = new FormType15RowAdapter(this,
                extraArray, false, false);
        // The second list uses the main form's config. dataAdapter gets functionSetting later in
        // reloadData.
        extraAdapter.setFunctionSetting(mainFunctionSetting);
        extraAdapter.setListClick(new FormType15SubsidiaryClickHandler(this));
        extraAdapter.setListLongClick(new FormType15PopupItemListener(this));
        extraListView.setLayoutManager(new LinearLayoutManager(this));
        extraListView.setAdapter(extraAdapter);
        // 设置下拉刷新的按钮
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // 刷新事件
        refreshLayout.setOnRefreshListener(refreshListener);
        // 加载事件
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        // 获取表单的设置信息
        loadSettings(true);
        // The inherited report dialog gets the FLAG_BIT_4 result. Since listView is checked
        // afterwards, delete mode for OA is applied only when listView exists at that point.
        showReportDialog(authorities, true, false,
                containsOption(authorities, AppConfig.FLAG_BIT_4));
        // 打开Oa消息
        if (oaButtonEnabled && listView != null) {
            listView.setDeleteMode(true);
        }
        // 删除选中的行
        setOnRowDeleteClickListener(new SubsidiaryDeleteListener(this));
    }

    void loadSettings(boolean flag) {
        // With an empty formId neither the first load nor a refresh sends any request.
        if (!TextUtils.isEmpty(formId)) {
            // 查询表单配置信息
            loadFormSetting(formId);
        }
    }

    /**
     * 删除单项
     */
    void deleteRow(JsonObject selectedObject) {
        // Deletes one row with a single-object save body, built by buildSaveGtJson, instead of the
        // array form used by deleteRows. Audit changes are computed against the first extra row.
        // It does nothing for a null row or when buildDeleteObject returns null.
        // FormType15SubsidiaryDeleteRowObserver handles the reply.
        if (selectedObject == null) {
            return;
        }
        // update 删除修改结构
        JsonObject deleteObj = buildDeleteObject(selectedObject,
                functionSetting, 3);
        if (deleteObj == null) {
            return;
        }
        String mainPrimeKey = getIntent().getStringExtra("primeKeyMain");
        String mainFormId = getIntent().getStringExtra("formIdMain");
        // 其他参数数据重新整合
        JsonObject others = new JsonObject();
        String otherPrimeKey = this.otherPrimeKey;
        String otherFormId = formId;
        // 假如有值
        if (!TextUtils.isEmpty(otherPrimeKey)) {
            others.addProperty("otherPrimeKey", otherPrimeKey);
        }
        // 假如有值
        if (!TextUtils.isEmpty(otherFormId)) {
            others.addProperty("otherFormid", otherFormId);
        }
        String masterKeys = getIntent().getStringExtra("masterKeys");
        String detailKeys = getIntent().getStringExtra("detailKeys");
        // 假如有键值
        if (!TextUtils.isEmpty(masterKeys) && !TextUtils.isEmpty(detailKeys)) {
            others.addProperty("otherKey", masterKeys + "," + detailKeys);
        }
        others.addProperty("otherColns", "");
        // Same doccode filter as deleteRows, with quotes doubled before encoding.
        String where = StringUtils.encode("doccode='" + escapeSqlLiteral(docCode) + "'");
        JsonObject lastModify = null;
        if (extraArray != null && extraArray.size() > 0) {
            JsonElement element = extraArray.get(0);
            if (element != null && element.isJsonObject()) {
                lastModify = element.getAsJsonObject();
            }
        }
        String json = PanelJsonBuilder.buildSaveGtJson(this, mainFormId,
                formType, mainPrimeKey,
                "", deleteObj, "update", 3, others, docCode, 4, "", null,
                // 修改记录
                buildAuditChanges(true, lastModify, selectedObject, functionSetting, formId, docCode));
        // 进入加载
        showMessageNoDismiss("删除中...");
        // Same model text, request and retry setup as deleteRows, so both delete paths reach the
        // same "save" endpoint.
        String formModel = formType + "@p@1";
        ApiClient.getApi().postGridDealSave("save", mainFormId, formModel,
        "", "0", "", "", where, json)
        .retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new FormType15SubsidiaryDeleteRowObserver(this));
    }

    /**
     * 获取数据
     */
    final void requestData(String formId, boolean showDialog, boolean showToation) {
        // Requests one page of rows for formId. The body carries formType "1", pos from pageIndex,
        // a page size of 20, the config version, docCode and the encoded where clause. It returns
        // silently when formId is empty. The loading message is shown here, and both flags are
        // passed to FormType15SubsidiaryLoadCallback.
        if (TextUtils.isEmpty(formId)) {
            return;
        }
        String docWhere = docCode;
        // A null docCode is turned into an empty string before the where clause is built.
        docWhere = buildWhere(!TextUtils.isEmpty(docWhere) ? docWhere : "");
        JsonObject jsonObjectData = new JsonObject();
        jsonObjectData.addProperty("formId", formId);
        jsonObjectData.addProperty("formType", "1");
        String pageIndex = this.pageIndex + "";
        jsonObjectData.addProperty("pos", pageIndex);
        jsonObjectData.addProperty("pageSize", "20");
        String version = this.version;
        jsonObjectData.addProperty("version", version);
        String docCode = this.docCode;
        jsonObjectData.addProperty("docCode", docCode);
        jsonObjectData.addProperty("where", docWhere);
        // 取得数据
        showMessageNoDismiss("正在加载，请稍后...");
        // subscribeOn still moves the call onto the io scheduler even though it comes after
        // observeOn, and results arrive on the main thread.
        ApiClient.getApi()
                .getFormData(jsonObjectData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new FormType15SubsidiaryLoadCallback(this, formId, showToation, showDialog));
    }

    /**
     * 打开链接
     */
    void onLinkClick(FunLinksBean linksBean) {
        // Handles a link tap. The two serial-scan descriptions open ScanExWarehousingHomeActivity
        // with type 238 or 5238. Other links need a link form id. If a warning is set, it is
        // filled from the first extra row and shown with a callback. Otherwise openLink runs at
        // once. Errors are printed.
        try {
            String describe = linksBean.getLinkdescribe();
            if (TextUtils.isEmpty(describe)) {
                return;
            }
            // 扫码入库
            if (describe.equals("序列号扫码入库")) {
                Intent intent = new Intent();
                intent.setClass(FormType15SubsidiaryActivity.this, ScanExWarehousingHomeActivity.class);
                intent.putExtra("formId", formId);
                intent.putExtra("docCode", docCode);
                intent.putExtra("formType", formType);
                intent.putExtra("formName", formName);
                intent.putExtra("type", 238);
                // 假如数据不为空
                if (dataArray != null) {
                    // 不为空的话
                    String jsonArrayStr = dataArray.toString();
                    if (!TextUtils.isEmpty(jsonArrayStr)) {
                        PermissionUtil.formCode = jsonArrayStr;
                    }
                }
                boolean editFlag = false;
                if (functionSetting != null) {
                    FunctionSettingBean.FormInfoBean formInfoBean = functionSetting
                            .getFormInfo();
                    if (formInfoBean != null) {
                        String inserialbtneditstatus = formInfoBean
                                .getInserialbtneditstatus();
                        if (TextUtils.isEmpty(inserialbtneditstatus)) {
                            inserialbtneditstatus = "0";
                        }
                        // canEdit is true only when docStatus matches one of the
                        // semicolon-separated statuses. For example "1;3" with docStatus 3 gives
                        // true, and an empty setting means "0".
                        String[] statusArr = inserialbtneditstatus.split(";");
                        if (statusArr != null) {
                            String docStatusStr = String
                                    .valueOf(docStatus);
                            for (String status : statusArr) {
                                if (!TextUtils.isEmpty(status)
                                        && status
                                        .equalsIgnoreCase(docStatusStr)) {
                                    editFlag = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                intent.putExtra("canEdit", editFlag);
                // Results come back under request code 238, which this class's onActivityResult
                // does not match.
                startActivityForResult(intent, 238);
                return;
            }
            // 序列号出库扫码
            if (describe.equals("序列号扫码出库")) {
                Intent intent = new Intent();
                intent.setClass(FormType15SubsidiaryActivity.this, ScanExWarehousingHomeActivity.class);
                intent.putExtra("formId", formId);
                intent.putExtra("docCode", docCode);
                intent.putExtra("formType", formType);
                intent.putExtra("formName", formName);
                intent.putExtra("type", 5238);
                // 假如数据不为空
                if (dataArray != null) {
                    // 不为空的话
                    String jsonArrayStr = dataArray.toString();
                    if (!TextUtils.isEmpty(jsonArrayStr)) {
                        PermissionUtil.formCode = jsonArrayStr;
                    }
                }
                boolean editFlag = false;
                if (functionSetting != null) {
                    FunctionSettingBean.FormInfoBean formInfoBean = functionSetting
                            .getFormInfo();
                    if (formInfoBean != null) {
                        String stockExitSerializes = formInfoBean
                                .getOutserialbtneditstatus();
                        if (TextUtils.isEmpty(stockExitSerializes)) {
                            stockExitSerializes = "0";
                        }
                        // 出库允许状态
                        String[] statusArr = stockExitSerializes.split(";");
                        if (statusArr != null) {
                            String docStatusStr = String
                                    .valueOf(docStatus);
                            for (String status : statusArr) {
                                if (!TextUtils.isEmpty(status)
                                        && status
                                        .equalsIgnoreCase(docStatusStr)) {
                                    editFlag = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                intent.putExtra("canEdit", editFlag);
                startActivityForResult(intent, 238);
                return;
            }
            String linkFormId = linksBean.getLinkformid();
            int linkFormType = linksBean.getLinkformtype();
            // Links without a target form id do nothing. paramsMap starts empty and is passed
            // along unchanged.
            if (!TextUtils.isEmpty(linkFormId)) {
                Map<String, String> paramsMap = new HashMap<>();
                String warnMessage = linksBean.getWarnmessage();
                if (!TextUtils.isEmpty(warnMessage)) {
                    JsonObject lastModified = null;
                    if (extraArray != null
                            && extraArray.size() > 0) {
                        JsonElement element = extraArray.get(0);
                        if (element != null && element.isJsonObject()) {
                            lastModified = element.getAsJsonObject();
                        }
                    }
                    if (lastModified != null) {
                        // The warning template is filled only when the first extra row is a JSON
                        // object. Otherwise the raw text is shown.
                        warnMessage = resolveTemplate(warnMessage, lastModified, false);
                    }
                    // The callback receives everything openLink needs, so the link can be opened
                    // after the user confirms the warning.
                    showMessage(warnMessage,
                            false,
                            new SubsidiaryDialogCallback(this, linksBean, linkFormId, linkFormType, paramsMap, describe), true);
                    return;
                }
                openLink(linksBean, linkFormId, linkFormType, paramsMap, describe);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void openLink(final FunLinksBean linksBean, final String linkFormId,
                          final int linkFormType, final Map<String, String> paramsMap,
                          final String describe) {
        try {
            if (linksBean.getLinkformtype() == 22) {
                // 程序链接
                String linkValue = buildLinkValues(extraArray, linksBean);
                if (linksBean.getLinkmode() == 1) {
                    // 服务端
                    runAction(linkFormId, paramsMap, linkValue);
                } else {
                    Map<String, String> linkMap = buildLinkFieldMap(extraArray, linksBean);
                    openForm(linkFormId, linkFormType, "", linkMap, false, false);
                }
            } else {
                Map<String, String> linkMap = buildLinkFieldMap(extraArray, linksBean);
                // If the description contains "新建" and no field map was built, the form is opened
                // with {"action":"add"}.
                if (describe.contains("新建") && linkMap == null) {
                    linkMap = new HashMap<>();
                    linkMap.put("action", "add");
                }
                openForm(linkFormId, linkFormType, "", linkMap, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean useList) {
        if (extraAdapter != null) {
            // 下拉框选择
            extraAdapter.setSelectData(map);
        }
        if (dataAdapter != null) {
            dataAdapter.setSelectData(map);
        }
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
        if (extraAdapter != null) {
            extraAdapter.setConfigObject(jsonObject);
        }
        if (dataAdapter != null) {
            dataAdapter.setConfigObject(jsonObject);
        }
    }
}
