/*
 * Shows a paged list of records for one form, with a search screen, a filter drawer, batch
 * selection and menus of links and reports. initView reads the form id and calls loadLocalConfig,
 * which loads a cached FunctionSettingBean from a per-user file and then calls loadList; loadList
 * posts a page request whose response goes to FormListLoadCallback. loadFormData applies the
 * setting: it collects permission flags into permissionList, which decides which buttons and popup
 * items show, builds the filter fields and requests the form's links. dataArray holds the loaded
 * rows and is emptied before a new search or filter. printSelected, handleLink and openReport act
 * on the rows picked by selectedIndexes in batch mode, or otherwise by selectedPosition or the
 * first row.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.adapter.FormType18ListAdapter;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.adapter.SearchDetailAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for form type 497 lists. paramMap, functionSetting, formType, selectedIndexes,
 * funLinkList and the dialogs are not declared in this class, so they come from BaseActivity or
 * one of its parents.
 */
public class FormType497ListActivity extends BaseActivity {
    private TextView titleView;
    private RecyclerView docRecyclerView;
    SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    PopupWindow actionPopup;
    private DrawerLayout drawerLayout;

    private LinearLayout searchButton;
    private LinearLayout filterButton;

    private TextView popupHeaderText;
    private LinearLayout popupFirstItem;
    private TextView popupFirstItemText;
    private LinearLayout popupSecondItem;
    private TextView popupSecondItemText;
    private LinearLayout popupThirdItem;
    private LinearLayout popupFourthItem;

    private LinearLayout menuButton;
    LinearLayout newDocButton;

    private RecyclerView filterRecyclerView;
    LinearLayout batchBar;
    LinearLayout normalBar;

    private LinearLayout selectAllButton;
    private LinearLayout cancelBatchButton;
    private LinearLayout batchActionButton;

    /**
     * Natural size of the action popup content, recorded by initTipPopup before the popup is ever
     * shown.
     */
    int popupHeight;
    int popupWidth;
    /**
     * Sent as the request's "pos". It is reset to 0 before each fresh load: a search result, a
     * filter confirm, or the initial load.
     */
    int pageIndex = 0;
    /**
     * Row used by printSelected outside batch mode; it is read there only after a bounds check
     * against dataArray.
     */
    int selectedPosition;

    String formId;
    private String menuName;
    private String formVersion;
    /**
     * Passed to the detail screen as the "FieldsName" extra; starts empty.
     */
    String fieldsName = "";
    /**
     * Sent as the request's "where" when non-empty. It is set from SearchActivity's result and
     * cleared in loadData.
     */
    private String searchKey;

    /**
     * Rows of the current list. It is cleared element by element, so the same JsonArray instance
     * stays in use for the life of the screen.
     */
    JsonArray dataArray;

    FormType18ListAdapter listAdapter;
    /** Multi-select (batch) mode: rows are toggled into selectedIndexes instead of opened. */
    boolean batchMode;
    SearchDetailAdapter searchAdapter;

    private boolean initialized;
    private List<FunctionSettingBean.MasterSlaveBean> searchFields;
    /**
     * Permission flags for this form, appended in loadFormData. containsOption reads it to gate
     * the filter button and popup items, and it is passed to showSerialDialog for the action menu.
     */
    ArrayList<Integer> permissionList;

    LinearLayout listContainer;

    private boolean searchPending = false;
    /**
     * Passed unchanged to the detail screen as the "primeKey" extra.
     */
    String primeKey;

    /**
     * Registered on refreshLayout in initView. autoRefresh in onActivityResult triggers it.
     */
    private OnRefreshListener refreshListener = new FormType497ListRefreshListener(this);

    private OnLoadMoreListener loadMoreListener = new LoadMoreListener(this);

    /**
     * 新增、查询结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from SearchActivity (request 1, result 2). Paging restarts from an empty list,
        // and the list reloads only when a non-empty key came back; otherwise it stays empty.
        if (requestCode == 1 && resultCode == 2) {
            pageIndex = 0;
            // Removing index 0 until the array is empty clears it in place, keeping the same
            // JsonArray object.
            while (dataArray.size() > 0) {
                dataArray.remove(0);
            }
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            String searchKey = data.getStringExtra("searchKey");
            if (!TextUtils.isEmpty(searchKey)) {
                this.searchKey = searchKey;
                loadList(formId, true, false, false);
            }
            return;
        }
        // Result from the new-document screen (request 61, result 62). autoRefresh fires
        // refreshListener, which reloads the list.
        if (requestCode == 61 && resultCode == 62) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.main_head_back:
                // Drops the filter values before the screen closes. The back key does the same in
                // onKeyDown.
                paramMap.clear();
                finish();
                break;
            case R.id.main_head_filter:
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            // Reset only closes the drawer. The values held in searchAdapter and paramMap are left
            // as they were.
            case R.id.filter_reset_text:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawers();
                }
                break;
            case R.id.filter_confirm_text:
                // The list is emptied even when the drawer is closed. The filtered reload
                // (fromFilter=true) happens only while the drawer is open.
                pageIndex = 0;
                while (dataArray.size() > 0) {
                    dataArray.remove(0);
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawers();
                    pageIndex = 0;
                    loadList(formId, true, false, false);
                }
                break;
            case R.id.main_head_search:
                searchPending = true;
                Intent searchIntent = new Intent(this, SearchActivity.class);
                searchIntent.putExtra("formId", formId);
                searchIntent.putExtra("formType", formType);
                // Request code 1 pairs with the first branch of onActivityResult.
                startActivityForResult(searchIntent, 1);
                break;
            case R.id.list_add_layout:
                // 调用单据详情界面
                boolean showPermission = true;

                // When the screen was opened as an add action, the permission check is skipped;
                // loadLocalConfig's performClick takes this path. Otherwise the 496 authority list
                // must hold FLAG_BIT_13, the same test that updateNewButtonVisibility uses to show
                // this button.
                if (!isAddAction()) {
                    int preDocStatus = 0;
                    if (functionSetting != null) {
                        final FunctionSettingBean.FormInfoBean basicInfo = functionSetting.getFormInfo();
                        if (basicInfo != null) {
                            preDocStatus = basicInfo.getPredocstatus();
                        }
                    }
                    ArrayList<Integer> list = loadAuthorityTypes(formId, "" + preDocStatus, 496);
                    showPermission = containsOption(list, AppConfig.FLAG_BIT_13);
                    if (!showPermission) {
                        showPrompt("当前用户没有新增单据权限", false, true);
                        return;
                    }
                }
                Intent intent = new Intent(this, FormType497DetailActivityNew.class);
                intent.putExtra("menuName", menuName);
                intent.putExtra("formType",
                        getIntent().getIntExtra("formType", 0));
                intent.putExtra("primeKey", primeKey);
                intent.putExtra("FieldsName", fieldsName);
                intent.putExtra("formId", formId);
                intent.putExtra("isChange", false);
                // Request code 61 pairs with the autoRefresh branch of onActivityResult when the
                // detail screen returns result code 62.
                startActivityForResult(intent, 61);
                break;
            case R.id.list_action_layout:
                try {
                    // Measured heights are 0 until layout has run. If either height is 0, the
                    // dialog offset is left unchanged. Otherwise the sum goes to funcDialog when
                    // it exists, or is kept in levelIndex for later use.
                    int topLayoutHeight = rootLayout.getMeasuredHeight();
                    int batchBarHeight = batchBar.getMeasuredHeight();
                    if (topLayoutHeight != 0 && batchBarHeight != 0) {
                        int totalHeight = topLayoutHeight + batchBarHeight;
                        if (funcDialog != null) {
                            funcDialog.setButtonHeight(totalHeight);
                        } else {
                            levelIndex = totalHeight;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Opens the action menu, filtered by permissionList. Menu picks go to
                // itemClickListener.
                showSerialDialog(permissionList, false, true, false, false, itemClickListener, 1);
                break;
            case R.id.filter_select_all:
                // Select-all works as a toggle. With 5 rows and all 5 selected, the selection is
                // cleared and the method returns. With 5 rows and 3 selected, the selection is
                // rebuilt as 0..4. With 0 rows, nothing is selected.
                if (selectedIndexes != null) {
                    if (dataArray != null && selectedIndexes.size() == dataArray.size() && selectedIndexes.size() > 0) {
                        selectedIndexes.clear();
                        if (listAdapter != null) {
                            // -1 is passed as the second argument on every bulk change of the
                            // selection.
                            listAdapter.setSelectedItems(selectedIndexes, -1);
                        }
                        return;
                    } else {
                        selectedIndexes.clear();
                    }
                } else {
                    selectedIndexes = new ArrayList<>();
                }
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.size(); i++) {
                        selectedIndexes.add(i);
                    }
                    if (listAdapter != null) {
                        listAdapter.setSelectedItems(selectedIndexes, -1);
                    }
                }
                break;
            case R.id.filter_cancel_batch:
                // Leaving batch mode: the adapter is told, the selection is dropped and the normal
                // bar replaces the batch bar. The back key runs the same steps in onKeyDown.
                if (batchMode) {
                    batchMode = !batchMode;
                    if (listAdapter != null) {
                        listAdapter.setBatchMode(batchMode);
                    }
                    if (selectedIndexes != null) {
                        selectedIndexes.clear();
                    }
                    batchBar.setVisibility(View.GONE);
                    normalBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.filter_batch_action:
                if (batchMode) {
                    // A batch action needs at least one selected row. printSelected then collects
                    // those rows in selection order.
                    if (selectedIndexes == null || selectedIndexes.size() <= 0) {
                        ToastUtils.show("请先选择查看项！");
                        return;
                    }
                    printSelected();
                }
                break;
        }

    }

    /**
     * Passed to showSerialDialog from the action button. ListLinksResultCallback handles the
     * chosen menu entry.
     */
    ItemClickListener itemClickListener = new ListLinksResultCallback(this);


    /**
     * 重写系统返回按键，若处于批量编辑状态，则先退出批量编辑状态，否则直接返回上个界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In batch mode, back only leaves batch mode and consumes the key (returns true), so
            // the screen stays. Only a back press outside batch mode clears paramMap and falls
            // through to the default handling, which closes the screen.
            if (batchMode) {
                batchMode = !batchMode;
                if (listAdapter != null) {
                    listAdapter.setBatchMode(batchMode);
                }
                if (selectedIndexes != null) {
                    selectedIndexes.clear();
                }
                batchBar.setVisibility(View.GONE);
                normalBar.setVisibility(View.VISIBLE);
                return true;
            }
            paramMap.clear();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 界面返回时调用的方法
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the no-data text when dataArray is null or empty and hides it otherwise.
     */
    final void adjustDialogWidth() {
        if (dataArray == null || dataArray.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Seeds paramMap with defaults, overlays the values entered in the filter drawer, and rebuilds
     * searchFields. loadList joins the ids of searchFields into queryFields.
     */
    private void initStatusBar() {
        // The defaults are written before the null checks, so they exist even when functionSetting
        // is missing. keyValue "all" makes loadList use every search field, and accurate "0"
        // becomes isLike "0".
        paramMap.put("keyValue", "all");
        paramMap.put("accurate", "0");
        paramMap.put("keyword", "");
        List<FunctionSettingBean.MasterSlaveBean> filterFields = new ArrayList<>();

        if (functionSetting == null) {
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> masterSlaveBeans = functionSetting.getMasterSlaveList();
        if (masterSlaveBeans == null) {
            return;
        }
        for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
            FunctionSettingBean.MasterSlaveBean tempButton = functionSetting.getMasterSlaveList().get(i);
            if (tempButton == null) {
                continue;
            }
            int controlType = tempButton.getControltype();
            int gridControlType = tempButton.getGridcontroltype();
            // Fields with any of these control type codes, in either the form setting or the grid
            // setting, are never used as search fields.
            if (controlType == 34 || controlType == 38 ||
                controlType == 41 || controlType == 45 ||
                controlType == 36 || gridControlType == 34 ||
                gridControlType == 38 || gridControlType == 41 ||
                gridControlType == 45 || gridControlType == 36
            ) {
                continue;
            }
            int dataLink = tempButton.getDatalink();
            int statusFlag = tempButton.getStatisflag();
            // Only fields with a non-zero datalink and a statisflag of 1 are kept for searching.
            if (dataLink != 0 && statusFlag == 1) {
                filterFields.add(tempButton);
            }
        }

        if (searchAdapter != null) {
            String beginDate = searchAdapter.getBeginDate();
            String endDate = searchAdapter.getEndDate();
            // The date range is copied only when both ends are set. A half-filled range therefore
            // falls back to loadList's default 7-day window for both ends.
            if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
                paramMap.put("begindate", beginDate);
                paramMap.put("enddate", endDate);
            }
            String keyword = searchAdapter.getKeyword();
            if (!TextUtils.isEmpty(keyword)) {
                paramMap.put("keyword", keyword);
            }
            String accurate = searchAdapter.getAccurate();
            if (!TextUtils.isEmpty(accurate)) {
                paramMap.put("accurate", accurate);
            }
            String keyValue = searchAdapter.getKeyValue();
            if (!TextUtils.isEmpty(keyValue)) {
                paramMap.put("keyValue", keyValue);
            }
        }

        // searchFields is refilled in place rather than replaced. The list object handed to
        // SearchDetailAdapter on its first construction in initFilterList is the one that gets the
        // new fields.
        if (searchFields != null) {
            searchFields.clear();
        } else {
            searchFields = new ArrayList<>();
        }

        searchFields.addAll(filterFields);
    }

    /**
     * 请求打印模版链接
     */
    final void requestPrintLinks() {
        // Asks for the "printlink" list of this form. The work runs on the io scheduler, and
        // ReportListCallback receives the response on the main thread.
        ApiClient.getApi().printReport("printlink", formId, "" + formType, "", "")
                .retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ReportListCallback(this));
    }

    /**
     * Applies functionSetting to the screen and returns at once when none is loaded. An exception
     * in any step is printed, and the steps after it are skipped.
     */
    final void loadFormData() {
        try {
            if (functionSetting == null) {
                return;
            }
            listAdapter.setFunctionSetting(functionSetting);
            int preDocStatus = 0;
            if (functionSetting != null) {
                final FunctionSettingBean.FormInfoBean basicInfo =
                        functionSetting.getFormInfo();
                if (basicInfo != null) {
                    preDocStatus = basicInfo.getPredocstatus();
                }
            }
            // The 497 authority list is appended to permissionList. initTipPopup reads that list,
            // so it must be filled before initTipPopup runs below.
            ArrayList<Integer> list = loadAuthorityTypes(formId, "" + preDocStatus, 497);
            if (list != null) {
                permissionList.addAll(list);
            }
            // With FLAG_BIT_8 the filter-drawer button shows and the search button hides; without
            // it, the reverse. Exactly one of the two is visible.
            boolean showPermission =
                    containsOption(permissionList, AppConfig.FLAG_BIT_8);
            if (showPermission) {
                filterButton.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
            } else {
                filterButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
            }
            // Uses the same document status as the 497 lookup to decide whether the new-document
            // button shows.
            updateNewButtonVisibility(preDocStatus);

            if (functionSetting.getFormInfo() != null) {
                menuName = functionSetting.getFormInfo().getFormname();
                titleView.setText(menuName);
            }

            // initStatusBar must run before initFilterList. It creates searchFields, which the
            // filter adapter receives when it is first built.
            initStatusBar();
            initFilterList(functionSetting.getFieldList());
            initTipPopup();
            loadSelectData();
            fillParameters(functionSetting, (JsonObject) null);

            // The link list is emptied before requestDoc asks for this form's links with an empty
            // doccode. FunLinksLoadCallback receives the answer.
            if (funLinkList != null) {
                funLinkList.clear();
            }
            requestDoc(formId, formType, "");

            // 设置报表点击监听器
            setOnReportClickListener(new LinkSelectListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载列表中的下拉框数据
     */
    private void loadSelectData() {
        // Serializes the setting's select2 object with Gson, parses it back as a JsonObject and
        // reads only its "0" member, mapping each field id to its option list. For
        // {"0":{"a":[...],"b":"x"}} the map holds only "a", because values that are not arrays are
        // skipped.
        try {
            if (functionSetting == null) {
                return;
            }
            Object selectObject = functionSetting.getSelect2();
            if (selectObject == null) {
                return;
            }
            Map<String, List<SelectDataBean>> selectMap = new HashMap<>();
            boolean dataChanged = false;
            JsonElement jsonElement = JsonUtils.parse(JsonUtils.gson.toJson(selectObject));
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject != null) {
                    jsonElement = jsonObject.get("0");
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        jsonObject = jsonElement.getAsJsonObject();
                        if (jsonObject != null) {
                            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                                if (entry == null) {
                                    continue;
                                }
                                String fieldId = entry.getKey();
                                jsonElement = entry.getValue();
                                List<SelectDataBean> selectList = null;
                                if (jsonElement != null && jsonElement.isJsonArray()) {
                                    selectList = JsonUtils.gson.fromJson(jsonElement, new
                                            TypeToken<List<SelectDataBean>>() {
                                            }.getType());
                                }
                                if (selectList == null) {
                                    continue;
                                }
                                selectMap.put(fieldId, selectList);
                            }
                            // dataChanged is set as soon as the "0" object exists, even if no
                            // entry gave a list. The adapter can therefore receive an empty map.
                            dataChanged = true;
                        }
                    }
                }
            }
            if (dataChanged && listAdapter != null) {
                listAdapter.setSelectData(selectMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void printSelected() {
        try {
            // Collects the target rows into tempArray. In batch mode these are the selected rows
            // in selection order, skipping indexes past the end; otherwise it is the single row at
            // selectedPosition.
            JsonArray tempArray = new JsonArray();
            if (batchMode) {
                if (selectedIndexes != null) {
                    for (Integer index : selectedIndexes) {
                        if (dataArray.size() > index) {
                            JsonElement element = dataArray.get(index);
                            if (element != null) {
                                tempArray.add(element);
                            }
                        }
                    }
                }
            } else {
                if (dataArray != null && dataArray.size() > selectedPosition) {
                    JsonElement element = dataArray.get(selectedPosition);
                    if (element != null) {
                        tempArray.add(element);
                    }
                }
            }
            // Without any scope-2 links only a toast is shown, and the method returns before
            // actionPopup is dismissed. With links, listView is prepared with the rows and shown
            // unless it is already visible.
            if (filterLinksByScope(2) == null ||
                    filterLinksByScope(2).size() == 0) {
                ToastUtils.show("没有更多菜单");
                return;
            } else {
                setupListView(tempArray);
                if (listView != null && !listView.isVisible()) {
                    listView.show(getSupportFragmentManager(), "");
                }
            }
            actionPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置新增按钮的显示或隐藏
     */
    private void updateNewButtonVisibility(int docStatus) {
        // Shows the new-document button only when the 496 authority list for the given document
        // status holds FLAG_BIT_13.
        ArrayList<Integer> list2 =
                loadAuthorityTypes(formId, "" + docStatus, 496);
        boolean showPermission2 = containsOption(list2, AppConfig.FLAG_BIT_13);
        if (showPermission2) {
            newDocButton.setVisibility(View.VISIBLE);
        } else {
            newDocButton.setVisibility(View.GONE);
        }
    }

    /**
     * Adds "Deleted":"1" to the row object itself, so the row held in dataArray changes too, and
     * returns that object for saving. A row that is not an object, or an index outside dataArray,
     * throws.
     */
    JsonObject markRowDeleted(int selectedPosition) {
        JsonElement element = dataArray.get(selectedPosition);
        JsonObject tempObject = element.getAsJsonObject();
        tempObject.addProperty("Deleted", "1");
        return tempObject;
    }

    /**
     * 加载本地存储的界面配置信息
     */
    final void loadLocalConfig(String formId) {
        // Reads a cached setting for this user, company and form. When that fails for any reason,
        // the list is still loaded from the server with an empty version.
        boolean loadLocalSuccess = false;
        try {
            final String userMobile = UserUtils.getUserMobile(this);
            final String companyNo = UserUtils.getCompanyNo(this);
            // File name example: mobile "u", company "c" and form "f" give "u_c_f_497.txt". An
            // empty company or form id drops its part, so both empty give "u_497.txt".
            String fileName = "" + userMobile;
            if (!TextUtils.isEmpty(companyNo)) {
                fileName += "_" + companyNo;
            }
            if (!TextUtils.isEmpty(formId)) {
                fileName += "_" + formId;
            }
            fileName += "_497.txt";
            String jsonContent = FileUtils.readFile(fileName);
            if (!TextUtils.isEmpty(jsonContent)) {
                LogUtils.log("-----local json----", "----local json----:" + jsonContent);
                FunctionSettingBean bean =
                        JsonUtils.gson.fromJson(jsonContent, FunctionSettingBean.class);
                if (bean != null) {
                    functionSetting = bean;
                    loadLocalSuccess = true;
                    // In add mode, the new-document click runs directly, with its permission check
                    // skipped, and this list screen closes. The return inside try still runs
                    // finally, but loadLocalSuccess is already true, so no list load follows.
                    if (isAddAction()) {
                        newDocButton.performClick();
                        finish();
                        return;
                    } else {
                        final FunctionSettingBean.FormInfoBean basicInfo =
                                functionSetting.getFormInfo();
                        // The cached version is sent with the list request only when it is
                        // positive; otherwise formVersion is left unchanged.
                        if (basicInfo != null && basicInfo.getVersion() > 0) {
                            formVersion = "" + basicInfo.getVersion();
                        }
                        pageIndex = 0;
                        loadList(formId, false, false, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs when the file was empty, did not parse to a bean, or an exception came before
            // success was recorded. An exception after loadLocalSuccess was set skips this reload.
            if (!loadLocalSuccess) {
                formVersion = "";
                pageIndex = 0;
                loadList(formId, false, false, true);
            }
        }
    }

    /**
     * Binds the header, drawer, list and batch-bar views and routes their clicks to onClick.
     * initView uses docRecyclerView and refreshLayout, which are assigned only here, so this must
     * run before it.
     */
    @Override
    public void loadData() {
        initialized = true;

        // Version and search key start empty, so the first request carries neither.
        formVersion = "";
        searchKey = "";

        // 列表标题栏
        ImageView backImage = (ImageView) this.findViewById(R.id.main_head_back);
        backImage.setOnClickListener(this);

        filterButton = (LinearLayout) this.findViewById(R.id.main_head_filter);
        filterButton.setOnClickListener(this);

        searchButton = (LinearLayout) this.findViewById(R.id.main_head_search);
        searchButton.setOnClickListener(this);

        menuButton = (LinearLayout) this.findViewById(R.id.list_action_layout);
        menuButton.setOnClickListener(this);

        newDocButton = (LinearLayout) this.findViewById(R.id.list_add_layout);
        newDocButton.setOnClickListener(this);

        // 过滤条件
        TextView reset = (TextView) this.findViewById(R.id.filter_reset_text);
        reset.setOnClickListener(this);
        TextView confirm = (TextView) this.findViewById(R.id.filter_confirm_text);
        confirm.setOnClickListener(this);
        drawerLayout = (DrawerLayout)
                this.findViewById(R.id.activity_list_drawer_layout);

        titleView = (TextView) this.findViewById(R.id.main_head_title);
        filterRecyclerView =
                (RecyclerView) this.findViewById(R.id.main_rv_filter);
        refreshLayout =
                (SmartRefreshLayout) this.findViewById(R.id.main_refresh_layout);
        docRecyclerView =
                (RecyclerView) this.findViewById(R.id.main_bill_recycler);
        emptyView = (TextView) this.findViewById(R.id.main_search_empty);
        emptyView.setText(this.getResources().getString(R.string.no_data));
        listContainer = (LinearLayout) this.findViewById(R.id.main_list_view);

        rootLayout = (RelativeLayout) this.findViewById(R.id.mian_list_top_layout);
        batchBar = (LinearLayout) this.findViewById(R.id.filter_batch);
        normalBar = (LinearLayout) this.findViewById(R.id.filter_normal);

        selectAllButton = (LinearLayout) this.findViewById(R.id.filter_select_all);
        cancelBatchButton = (LinearLayout) this.findViewById(R.id.filter_cancel_batch);
        batchActionButton = (LinearLayout) this.findViewById(R.id.filter_batch_action);

        selectAllButton.setOnClickListener(this);
        cancelBatchButton.setOnClickListener(this);
        batchActionButton.setOnClickListener(this);
    }

    /**
     * Builds the row action popup from a layout inflated without a parent. Items 1 and 3 show only
     * with FLAG_BIT_3 and FLAG_BIT_4 in permissionList, so this must run after loadFormData fills
     * that list; items 2 and 4 are always visible. Each item gets its own listener bound to this
     * activity.
     */
    @SuppressLint("InflateParams")
    public void initTipPopup() {
        // 加载布局文件
        @SuppressLint("InflateParams") View popupView = LayoutInflater.from(this).inflate(R.layout
                .item_global_popup_list_item, null);
        // 生成一个 PopupWindow 对象
        actionPopup = new PopupWindow(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        actionPopup.setContentView(popupView);

        // 获得焦点
        actionPopup.setFocusable(true);
        // 点击空白区域弹框消失
        actionPopup.setOutsideTouchable(true);

        // A non-null background, together with setOutsideTouchable, lets outside touches close the
        // popup on older Android versions.
        actionPopup.setBackgroundDrawable(new BitmapDrawable());
        actionPopup.update();

        popupHeaderText = (TextView) popupView.findViewById(R.id.item_global_header_text);

        popupFirstItem = (LinearLayout) popupView.findViewById(R.id.item_global_first_item);
        if (containsOption(permissionList, AppConfig.FLAG_BIT_3)) {
            popupFirstItem.setVisibility(View.VISIBLE);
        } else {
            popupFirstItem.setVisibility(View.GONE);
        }

        popupFirstItem.setOnClickListener(new AddRowClickListener(this));

        popupFirstItemText = (TextView) popupView.findViewById(R.id.item_global_first_item_text);

        popupSecondItem = (LinearLayout) popupView.findViewById(R.id.item_global_second_item);

        popupSecondItem.setOnClickListener(new FormType497SelectConfirmListener(this));

        popupFourthItem =
                (LinearLayout) popupView.findViewById(R.id.item_global_fourth_item);

        popupFourthItem.setOnClickListener(new ListRefreshClickListener(this));

        popupSecondItemText =
                (TextView) popupView.findViewById(R.id.item_global_second_item_text);

        popupThirdItem = (LinearLayout) popupView.findViewById(R.id.item_global_third_item);

        if (containsOption(permissionList, AppConfig.FLAG_BIT_4)) {
            popupThirdItem.setVisibility(View.VISIBLE);
        } else {
            popupThirdItem.setVisibility(View.GONE);
        }

        popupThirdItem.setOnClickListener(new DeleteClickListener(this));

        // 获取自身的长宽高
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View
                        .MeasureSpec.UNSPECIFIED));
        // Measuring with UNSPECIFIED specs gives the content's natural size before the popup is
        // shown.
        popupHeight = popupView.getMeasuredHeight();
        popupWidth = popupView.getMeasuredWidth();
    }

    @Override
    public void initView() {
        // Every load starts outside batch mode with an empty selection, an empty row array and
        // empty permission and link lists.
        batchMode = false;
        selectedIndexes = new ArrayList<>();
        formId = this.getIntent().getStringExtra("formId");
        formType = this.getIntent().getIntExtra("formType", 0);
        dataArray = new JsonArray();
        permissionList = new ArrayList<>();
        funLinkList = new ArrayList<>();

        listAdapter = new FormType18ListAdapter(this);
        // Short and long taps on a row go to these two listeners, which are bound to this
        // activity.
        listAdapter.setListClick(new FormType497ListItemClick(this));
        listAdapter.setListLongClick(new FormType497ListLongClick(this));
        docRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        docRecyclerView.setAdapter(listAdapter);
        docRecyclerView.setNestedScrollingEnabled(false);
        docRecyclerView.setFocusable(false);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);

        // Without a formId from the intent, nothing is loaded, neither the cached setting nor the
        // list.
        if (!TextUtils.isEmpty(formId)) {
            loadLocalConfig(formId);
        }
    }

    /**
     * The adapter is built only once, with the field list from the first call and the shared
     * searchFields list. Later calls reuse it and only reattach it to the drawer's RecyclerView.
     */
    private void initFilterList(List<FunctionSettingBean.FieldBean> filterList) {
        if (searchAdapter == null) {
            searchAdapter = new SearchDetailAdapter(this, filterList, searchFields);
            searchAdapter.setOnDataChangedListener(new DetailValueListener(this));
        }
        if (filterRecyclerView != null) {
            filterRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            filterRecyclerView.setAdapter(searchAdapter);
            filterRecyclerView.setFocusable(false);
        }
    }

    @Override
    protected void fillFormData(JsonObject obj) {
        // Hands form data to the list adapter once it exists; before initView this call has no
        // effect.
        if (listAdapter != null) {
            listAdapter.setFormData(obj);
        }
    }

    /**
     * 保存单据
     */
    void saveDocument(String doccode, String tableCode, int selectedPosition, JsonObject
            mainObject) {
        // Sends an "update" save for one row, taking the form id from the intent rather than from
        // the formId field. PanelJsonBuilder builds the payload from mainObject. DeleteRowCallback
        // receives the response together with the row position.
        String mFormId = this.getIntent().getStringExtra("formId");
        String optionType = "update";
        String buttonNo = "";
        String panelId = "1@p@0";
        String jsonData = PanelJsonBuilder.buildGtJson(this, mFormId,
                formType, doccode, tableCode, mainObject, optionType,
                buttonNo, null, "",
                false, null);
        ApiClient.getApi().postGridCancelSave("save", mFormId, panelId, "", "0", "", "", jsonData)
                .retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteRowCallback(this, selectedPosition));
    }

    /**
     * Posts formid, formtype and doccode to getFunLinks; loadFormData passes an empty doccode. The
     * response goes to FunLinksLoadCallback on the main thread.
     */
    private void requestDoc(String formId, int formType, String doccode) {
        JsonObject object = new JsonObject();

        object.addProperty("formid", formId);
        object.addProperty("formtype", formType);
        object.addProperty("doccode", doccode);

        ApiClient.getApi().getFunLinks(object).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FunLinksLoadCallback(this));
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectMap,
                                  boolean toLocal) {
        // toLocal is ignored; the map goes straight to the list adapter.
        if (listAdapter != null) {
            listAdapter.setSelectData(selectMap);
        }
    }

    /**
     * 请求单据列表数据
     */
    void loadList(String formId, boolean fromFilter, boolean fromWorkflow, boolean needToLocalJson) {
        // Builds one page request. pos is pageIndex, pageSize is fixed at 20 and formType is
        // always "497"; version comes from formVersion and where from searchKey. Nothing is sent
        // when formId is empty.
        if (TextUtils.isEmpty(formId)) {
            return;
        }
        JsonObject object = new JsonObject();
        object.addProperty("formId", formId);
        object.addProperty("formType", "497");
        object.addProperty("version", formVersion);
        object.addProperty("pos", pageIndex + "");
        object.addProperty("pageSize", "20");

        if (!TextUtils.isEmpty(searchKey)) {
            object.addProperty("where", searchKey);
        }
        // Only fromFilter loads add a formFilter object built from paramMap and searchFields;
        // other loads send no filter.
        if (fromFilter) {
            final JsonObject formFilter = new JsonObject();
            String queryFields = "";
            if (functionSetting != null) {
                List<FunctionSettingBean.FieldBean> fieldBeans = functionSetting.getFieldList();
                if (fieldBeans != null) {
                    // The first field with control type 5 names the filter field. The loop stops
                    // at that field even if its id is empty, in which case "field" is left out.
                    for (FunctionSettingBean.FieldBean filterBean : fieldBeans) {
                        if (filterBean == null) {
                            continue;
                        }
                        int type = filterBean.getControltype();
                        if (type == 5) {
                            String keyField = filterBean.getFieldid();
                            if (!TextUtils.isEmpty(keyField)) {
                                formFilter.addProperty("field", keyField.toLowerCase());
                            }
                            break;
                        }
                    }
                }
            }
            if (paramMap != null) {
                final String accurate = paramMap.get("accurate");
                if (!TextUtils.isEmpty(accurate)) {
                    // accurate "0" sends isLike "0", any other non-empty value sends "1", and an
                    // empty value leaves isLike out.
                    if (accurate.equals("0")) {
                        formFilter.addProperty("isLike", "0");
                    } else {
                        formFilter.addProperty("isLike", "1");
                    }
                }
                String keyword = paramMap.get("keyword");
                formFilter.addProperty("searchTxt", TextUtils.isEmpty(keyword) ? "" : keyword);
                String keyValue = paramMap.get("keyValue");
                // With keyValue "all", every search field id is lowercased and joined with ";", so
                // fields "Code" and "Name" give "code;name". This needs searchFields, which
                // initStatusBar creates. Any other keyValue is sent as queryFields unchanged.
                if (!TextUtils.isEmpty(keyValue) && (keyValue.equals("all") ||
                        keyValue.length() <= 0)) {
                    for (int i = 0; i < searchFields.size(); i++) {
                        FunctionSettingBean.MasterSlaveBean masterSlaveBean = searchFields.get(i);
                        String fieldId = masterSlaveBean.getFieldid();
                        if (!TextUtils.isEmpty(fieldId)) {
                            fieldId = fieldId.toLowerCase();
                        }
                        if (!TextUtils.isEmpty(queryFields)) {
                            queryFields += ";";
                        }
                        queryFields += fieldId;
                    }
                } else {
                    queryFields = keyValue;
                }
                formFilter.addProperty("queryFields", queryFields);
                // The default window is the last 7 days: today's day of year minus 7. Calendar is
                // lenient, so on day 3 the value -4 rolls back into late December of the previous
                // year. Dates from the drawer, stored in paramMap, replace either end of the
                // window.
                final Calendar calendar = Calendar.getInstance();
                final Date endDay = calendar.getTime();
                final int day2 = calendar.get(Calendar.DAY_OF_YEAR);
                calendar.set(Calendar.DAY_OF_YEAR, day2 - 7);
                final Date beginDay = calendar.getTime();
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String beginDate = TextUtils.isEmpty(paramMap.get("begindate"))? simpleDateFormat.format(beginDay):paramMap.get("begindate");
                String endDate =TextUtils.isEmpty(paramMap.get("enddate"))?simpleDateFormat.format(endDay):paramMap.get("enddate");
                formFilter.addProperty("beginDay", beginDate);
                formFilter.addProperty("endDay", endDate);
            }
            object.add("formFilter", formFilter);
        }
        // A loading message that does not dismiss itself is shown before the request.
        // FormListLoadCallback receives the result together with the flags passed here.
        showMessageNoDismiss("正在加载，请稍后...");

        ApiClient.getApi().getFormData(object)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new FormListLoadCallback(this, formId,
                            needToLocalJson, fromFilter,fromWorkflow));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_form_type497_list;
    }

    /**
     * Handles a chosen link: the calculator entry, a report, or a link to another form. Exceptions
     * are printed and the link is dropped.
     */
    void handleLink(FunLinksBean link) {
        if (link == null) {
            return;
        }
        try {
            final String linkDescribe = link.getLinkdescribe();
            if (TextUtils.isEmpty(linkDescribe)) {
                return;
            }
            // The calculator entry only shows calcDialog. It does nothing if calcDialog is missing
            // or already showing.
            if (linkDescribe.equals("计算器")) {
                if (calcDialog == null) {
                    return;
                }
                if (calcDialog.isVisible()) {
                    // 计算器已经显示，直接返回
                    return;
                }
                calcDialog.show(getSupportFragmentManager(), "");
                return;
            }

            // A report with a warning message is confirmed first through RevokeConfirmListener.
            // Without one, openReport runs with all loaded rows.
            if (link.isReport()) {
                final String warnMessage = link.getWarnmessage();
                if (!TextUtils.isEmpty(warnMessage)) {
                    showMessage(warnMessage, false, new RevokeConfirmListener(this, link), true);
                } else {
                    openReport(link, dataArray);
                }
                return;
            }
            final String linkFormId = link.getLinkformid();
            final int linkFormType = link.getLinkformtype();
            if (!TextUtils.isEmpty(linkFormId)) {
                final Map<String, String> fieldMap = new HashMap<>();
                final JsonArray tempArray = new JsonArray();
                // The target rows are the batch selection. When that gives none and rows exist,
                // row 0 is used. For example, batch indexes 2 and 5 with 4 rows give only row 2,
                // and outside batch mode the result is row 0.
                if (batchMode && selectedIndexes != null) {
                    for (Integer index : selectedIndexes) {
                        if (dataArray.size() > index) {
                            JsonElement element = dataArray.get(index);
                            if (element != null) {
                                tempArray.add(element);
                            }
                        }
                    }
                }
                if (tempArray.size() == 0 && dataArray != null && dataArray.size() > 0) {
                    JsonElement element = dataArray.get(0);
                    if (element != null) {
                        tempArray.add(element);
                    }
                }
                final String warnMessage = link.getWarnmessage();
                // The warning text is filled from the first target row through resolveTemplate and
                // shown for confirmation; with no target row, the raw text is shown.
                // FormType497QueryCallback carries everything openLinkForm needs after
                // confirmation. fieldMap is always empty at this point.
                if (!TextUtils.isEmpty(warnMessage)) {
                    JsonObject tempObject = null;
                    String message = warnMessage;
                    if (tempArray.size() > 0) {
                        JsonElement element = tempArray.get(0);
                        if (element != null && element.isJsonObject()) {
                            tempObject = element.getAsJsonObject();
                        }
                    }
                    if (tempObject != null) {
                        message = resolveTemplate(warnMessage, tempObject, false);
                    }
                    showMessage(message, false,
                            new FormType497QueryCallback(this, link,
                                    linkFormId, linkFormType, fieldMap,
                                                        tempArray, linkDescribe), true);
                    return;
                }
                openLinkForm(link, linkFormId, linkFormType, fieldMap, tempArray, linkDescribe);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void openLinkForm(FunLinksBean link, String linkFormId, int linkFormType,
                               Map<String, String> fieldMap, JsonArray tempArray,
                              String linkDescribe) {
        try {
            // A type-22 link with link mode 1 runs an action with values built from the rows.
            // Other type-22 modes, and all other types, open the target form with a field map
            // built from the rows.
            final int linkMode = link.getLinkformtype();
            if (linkMode == 22) {
                final int runMode = link.getLinkmode();
                if (runMode == 1) {
                    String linkValues = buildLinkValues(tempArray, link);
                    runAction(linkFormId, fieldMap, linkValues);
                } else {
                    Map<String, String> linkFieldMap = buildLinkFieldMap(tempArray, link);
                    openForm(linkFormId, linkFormType, "", linkFieldMap, false, false);
                }
            } else {
                Map<String, String> linkFieldMap = buildLinkFieldMap(tempArray, link);
                // For a "新建" link whose field map came back null, a map holding "action"="add" is
                // supplied, so the target form still receives an action.
                if (linkDescribe.contains("新建") && linkFieldMap == null) {
                    linkFieldMap = new HashMap<>();
                    linkFieldMap.put("action", "add");
                }
                openForm(linkFormId, linkFormType, "", linkFieldMap, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开报表
     */
    void openReport(FunLinksBean link, JsonArray list) {
        try {
            Intent intent = new Intent();
            intent.setClass(this, DocActivity.class);
            intent.putExtra("can_share", true);
            JsonObject dataObject = null;
            // In batch mode exactly one row must be selected. Otherwise a toast is shown and no
            // report opens.
            if (batchMode) {
                // When the only selected index lies past the end of dataArray, dataObject stays
                // null. No jsonObject extra is then sent, but the report still opens.
                if (selectedIndexes != null && selectedIndexes.size() == 1) {
                    Integer index = selectedIndexes.get(0);
                    if (dataArray.size() > index) {
                        JsonElement element = dataArray.get(index);
                        if (element != null && element.isJsonObject()) {
                            dataObject = element.getAsJsonObject();
                        }
                    }
                } else {
                    ToastUtils.show("只能选择一条数据打印！");
                    return;
                }
            } else {
                // Outside batch mode, the report data starts with every non-empty paramMap entry,
                // then the first row's non-null fields are added. A row field with the same key
                // replaces the paramMap value.
                dataObject = new JsonObject();
                if (paramMap != null && paramMap.size() > 0) {
                    for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        String value = entry.getValue();
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }
                        dataObject.addProperty(key, value);
                    }
                }
                if (list != null && list.size() > 0) {
                    JsonElement element = list.get(0);
                    if (element != null && element.isJsonObject()) {
                        JsonObject tempObject = element.getAsJsonObject();
                        for (Map.Entry<String, JsonElement> entry : tempObject.entrySet()) {
                            if (entry == null) {
                                continue;
                            }
                            String key = entry.getKey();
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            element = entry.getValue();
                            if (element == null || element.isJsonNull()) {
                                continue;
                            }
                            dataObject.add(key, element);
                        }
                    }
                }
            }
            if (dataObject != null) {
                intent.putExtra("jsonObject", dataObject.toString());
            }
            // The remaining extras come from the link. report_refresh_pwd is added only when
            // isshowpwdedit is 1.
            intent.putExtra("docCode", "");
            intent.putExtra("report_name", link.getLinkdescribe());
            intent.putExtra("report_formId", "" + link.getOrigformid());
            intent.putExtra("report_formType", "" + link.getOrigformtype());
            intent.putExtra("report_type", link.getLinklabel());
            intent.putExtra("report_id", link.getLinkformid());
            intent.putExtra("report_params", link.getLinkfields());
            int showPwdEdit = link.getIsshowpwdedit();
            if (showPwdEdit == 1) {
                intent.putExtra("report_refresh_pwd", true);
            }
            intent.putExtra("is_report", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
