/*
 * Shows a paged list of records for one form and lets the user search, select and act on rows, and
 * open linked forms and reports. loadData binds the views, and initView then reads the Intent
 * extras, wires a RecordAdapter over the shared dataArray and calls loadFormData. loadFormData
 * applies a cached FunctionSettingBean when one exists, then asks loadFormList for rows 20 at a
 * time. applyFunctionSetting fills permissionList, which decides whether the submit bar and one
 * popup item are visible, and requests the form's links. The selection lives in multiSelectMode
 * and selectedIndexes, and showActionDialog, handleLink and openReport each read their rows from
 * dataArray by those indexes or by selectedPosition.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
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
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.adapter.RecordAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List screen for one form whose settings come from a FunctionSettingBean; the inner listener and
 * callback classes it creates all receive this activity, so the fields below are shared with them.
 */
public class FormType01Activity extends BaseActivity {
    /**
     * Natural size of the tip popup's content, measured in initTipPopup with unspecified specs and
     * kept for use when the popup is placed.
     */
    int popupHeight;
    int popupWidth;
    private TextView titleText;
    private LinearLayout popupItemFirst;
    private LinearLayout popupItemSecond;
    private LinearLayout popupItemPermissionGated;
    private LinearLayout popupItemFourth;
    /**
     * Set to true when the search screen is launched and reset in initView; nothing else in this
     * class reads it.
     */
    private boolean searchPending;
    /**
     * Taken from the "isSelect" extra; it is fixed for the life of the screen and controls whether
     * selectBar is shown and how RecordAdapter is built.
     */
    boolean selectMode;
    /**
     * Checkbox-style selection state, separate from selectMode; cancel, Back and initView clear
     * it, and while it is set the row helpers read selectedIndexes instead of selectedPosition.
     */
    boolean multiSelectMode;
    boolean returnOneRecord;
    boolean getOnlyOne;
    LinearLayout footerLayout;
    private LinearLayout selectBar;
    private LinearLayout printButton;
    private TextView emptyText;
    /**
     * Authority flags for this form, appended in applyFunctionSetting and tested with
     * containsOption against AppConfig flag bits.
     */
    ArrayList<Integer> permissionList;
    /**
     * Filter sent as "where" with each page request; initView fills it from the Intent after
     * StringUtils.convertWhere, and a search result replaces it with the raw search key.
     */
    private String whereClause;
    private LinearLayout listHeader;
    LinearLayout toolbarNormal;
    LinearLayout toolbarSelect;
    private LinearLayout selectAllButton;
    private LinearLayout cancelSelectButton;
    private LinearLayout batchActionButton;
    /**
     * Version sent with each page request: empty when no cached settings were loaded, otherwise
     * the cached form info version when that is above zero.
     */
    String version;
    /**
     * Value sent as "pos" with each page request; every new query resets it to 0.
     */
    int listPosition = 0;
    String formName;
    int selectedPosition;
    PopupWindow popupWindow;
    /**
     * Rows currently listed; the same instance is handed to RecordAdapter in initView, so code
     * that resets the list empties it in place rather than assigning a new array.
     */
    JsonArray dataArray;
    private RecyclerView recyclerView;
    RecordAdapter listAdapter;
    SmartRefreshLayout refreshLayout;
    LinearLayout submitLayout;
    String extraText;
    String keyword = "";
    String formId;
    /**
     * Both listeners are created during field setup and attached to refreshLayout in initView.
     */
    private OnRefreshListener refreshListener = new RefreshListener(this);//SmartRefresh刷新监听
    private OnLoadMoreListener loadMoreListener = new FormLoadMoreListener(this);//SmartRefresh加载更多监听

    /**
     * Listener passed to showSerialDialog from the printButton branch of onClick.
     */
    ItemClickListener itemListener = new LinkSelectCallback(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the SearchActivity launched with request code 1 from onClick; an empty or
        // missing key leaves the list and filter as they were.
        if (requestCode == 1 && resultCode == 2) {
            String searchKeyword = data.getStringExtra("searchKey");
            if (!TextUtils.isEmpty(searchKeyword)) {
                listPosition = 0;
                // Removing the head element size times empties dataArray while keeping the same
                // object; with 3 rows this removes index 0 three times.
                int size = dataArray.size();
                while (size > 0) {
                    dataArray.remove(0);
                    size--;
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                // The new filter replaces the old one rather than being combined with it; the
                // reload starts at position 0 with boLoad true.
                whereClause = searchKeyword;
                loadFormList(this.formId, true, false);
            }
        } else if (requestCode == 61 && resultCode == 62) {
            // Request 61 answered with result 62 triggers the refresh header, which runs
            // refreshListener to reload the list.
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        // These ids are the ones loadData binds: the back image, the search bar, selectAllButton,
        // cancelSelectButton, batchActionButton and printButton.
        if (viewId == 2131297916) {
            finish();
        } else if (viewId == 2131298274) {
            // The search screen gets this form's id and type and answers through onActivityResult
            // with request code 1.
            searchPending = true;
            Intent intent = new Intent(FormType01Activity.this, SearchActivity.class);
            intent.putExtra("formId", this.formId);
            intent.putExtra("formType", formType);
            startActivityForResult(intent, 1);
        } else if (viewId == 2131297907) {
            if (this.selectedIndexes != null) {
                /*如果选中的下标和数据个数相同并且选中的个数大于0，清除*/
                int selectedIndexesSize = this.selectedIndexes.size();
                boolean selectAllSelectable;
                // Acts as a toggle. With 5 rows and all 5 selected the selection is cleared and
                // the method returns; with 3 of 5 selected it is cleared and then refilled with
                // 0..4. With no rows the flag stays false and nothing is added.
                if (dataArray != null && selectedIndexesSize == dataArray.size() && selectedIndexesSize > 0) selectAllSelectable = true;
                else selectAllSelectable = false;

                // The selection is emptied in both cases; only the early return below decides
                // whether it stays empty.
                this.selectedIndexes.clear();
                if (selectAllSelectable) {
                    if (listAdapter != null) {
                        listAdapter.setSelected(this.selectedIndexes, -1);//清空选中样式
                    }
                    return;
                }
            } else {
                this.selectedIndexes = new ArrayList<>();
            }

            // The select-all branch fills indexes only when dataArray exists and passes -1 as the
            // second argument to setSelected, as the clear branch also does.
            if (dataArray != null) {
                for (int i = 0; i < dataArray.size(); i++) {
                    this.selectedIndexes.add(i);
                }
                if (listAdapter != null) {
                    listAdapter.setSelected(this.selectedIndexes, -1);
                }
            }

        } else if (viewId == 2131297904) {
            // Cancel only acts while multiSelectMode is set. It clears multiSelectMode and the selection, and swaps
            // toolbarSelect back to toolbarNormal.
            if (multiSelectMode) {
                multiSelectMode = !multiSelectMode;
                if (listAdapter != null) {
                    listAdapter.setSelectMode(multiSelectMode);
                }
                if (selectedIndexes != null) {
                    selectedIndexes.clear();
                }
                toolbarNormal.setVisibility(View.VISIBLE);
                toolbarSelect.setVisibility(View.GONE);
            }
        } else if (viewId == 2131297905) {
            // The batch button does nothing outside multiSelectMode and needs at least one
            // selected index before it opens the action list.
            if (multiSelectMode) {
                if (selectedIndexes != null && selectedIndexes.size() > 0) {
                    showActionDialog();
                } else {
                    ToastUtils.show("请先选择查看项！");
                }
            }
        } else if (viewId == 2131297877) {
            try {
                // The height handed on is the root layout's measured height plus the normal
                // toolbar's, e.g. 1800 + 120 = 1920; it is skipped while either is still 0 (not
                // yet measured), and any exception here does not stop the dialog below.
                int height = rootLayout.getMeasuredHeight();
                int top = toolbarNormal.getMeasuredHeight();
                if (height != 0 && top != 0) {
                    int keyboardDialog11 = height + top;
                    if (funcDialog != null) {
                        funcDialog.setButtonHeight(keyboardDialog11);
                    } else {
                        levelIndex = keyboardDialog11;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The dialog is always requested with the current permissionList, the shared
            // itemListener and the final argument 1.
            showSerialDialog(permissionList, false, true, false, false, itemListener, 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key is handled here; every other key goes straight to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While multiSelectMode is set, Back leaves that state and consumes the key (returns true)
            // instead of closing the screen. This mirrors the cancel button.
            if (multiSelectMode) {
                multiSelectMode = !multiSelectMode;
                if (listAdapter != null) {
                    listAdapter.setSelectMode(multiSelectMode);
                }
                if (selectedIndexes != null) {
                    selectedIndexes.clear();
                }
                toolbarNormal.setVisibility(View.VISIBLE);
                toolbarSelect.setVisibility(View.GONE);


                return true;
            }
            //退出的时候清空
            if (paramMap != null) {
                paramMap.clear();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Despite its name, this only shows emptyText when dataArray is null or empty and hides it
     * otherwise.
     */
    final void adjustDialogWidth() {
        try {
            if (dataArray == null || dataArray.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the column-to-choices map from the setting's select2 value and hands it to the
     * adapter; it returns without touching the adapter if functionSetting, select2 or its "0"
     * entry is missing or not an object.
     */
    private void initStatusBar() {
        try {
            if (functionSetting == null) {
                return;
            }
            // select2 is typed as Object, so it is written to JSON with Gson and parsed back to
            // walk it as a JsonObject.
            Object select2 = this.functionSetting.getSelect2();
            if (select2 == null) {
                return;
            }
            boolean boClear = false;
            Map<String, List<SelectDataBean>> map = new HashMap();
            String selects = JsonUtils.gson.toJson(select2);
            JsonElement select2Element = JsonUtils.parse(selects);
            if (select2Element != null && select2Element.isJsonObject()) {
                JsonObject select2Obj = select2Element.getAsJsonObject();
                if (select2Obj == null) {
                    return;
                }
                // Only the entry under key "0" is read; for {"0":{"status":[...]}} the map gets
                // "status" with the parsed list.
                JsonElement element = select2Obj.get("0");
                if (element == null || !element.isJsonObject()) {
                    return;
                }
                JsonObject selectObj = element.getAsJsonObject();
                if (selectObj == null) {
                    return;
                }
                // Once a "0" object is found the adapter is updated, even when every entry is
                // skipped and the map stays empty.
                boClear = true;

                for (Map.Entry<String, JsonElement> entry : selectObj.entrySet()) {
                    if (entry != null) {
                        String key = entry.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            JsonElement jsonElement = entry.getValue();
                            List<SelectDataBean> list = null;
                            if (jsonElement != null && jsonElement.isJsonArray()) {
                                // Entries with an empty key or a non-array value are skipped;
                                // FormType01SelectDataListToken supplies the generic List type for
                                // Gson.
                                list = JsonUtils.gson.fromJson(jsonElement, new FormType01SelectDataListToken(this).getType());
                            }
                            if (list != null) {
                                map.put(key, list);
                            }
                        }
                    }
                }

            }
            // The adapter receives the map only when the "0" object was found, so a missing
            // select2 keeps whatever select data it already had.
            if (boClear && listAdapter != null) {
                listAdapter.setSelectData(map);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies a loaded FunctionSettingBean to the screen. The steps run in order: permissions are
     * loaded before initTipPopup because the popup reads FLAG_BIT_4 from permissionList.
     */
    final void applyFunctionSetting() {
        try {
            if (functionSetting == null) {
                return;
            }
            // listAdapter is used before the null checks below, so this needs initView to have
            // created the adapter.
            listAdapter.setFunctionSetting(functionSetting);

            // This local formType holds the form info's predocstatus and hides the inherited
            // field; both values are passed to loadSelectData below.
            int formType = 0;

            FunctionSettingBean.FormInfoBean bean = null;
            if (functionSetting != null) {
                bean = functionSetting.getFormInfo();
                if (bean != null) {
                    formName = bean.getFormname();
                    formType = bean.getPredocstatus();

                    titleText.setText(formName);
                }
            }

            // Loaded flags are appended, so a second call with the same form adds the same flags
            // again rather than replacing them.
            ArrayList<Integer> authorityTypeList = loadAuthorityTypes(this.formId, "" + formType, 1);
            if (authorityTypeList != null) {
                this.permissionList.addAll(authorityTypeList);
            }

            // FLAG_BIT_6 in permissionList decides whether submitLayout is shown or gone.
            boolean toolbarPermission = containsOption(this.permissionList, AppConfig.FLAG_BIT_6);
            if (toolbarPermission) {
                submitLayout.setVisibility(View.VISIBLE);
            } else {
                submitLayout.setVisibility(View.GONE);
            }

            // Select data is set twice: first from select2 here, then again through fillSelectData
            // if loadSelectData delivers it.
            initStatusBar();

            loadSelectData(functionSetting, true, this.formType, formType, dataArray);
            fillParameters(functionSetting, (JsonObject) null);

            initTipPopup();

            // Links from an earlier setting are dropped before new ones are requested for form
            // type 1 with an empty doc code; FormType01LinksCallback receives the reply.
            if (funLinkList != null) {
                funLinkList.clear();
            }
            requestFormDocument(this.formId, 1, "");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Gathers the rows for the action list. With multiSelectMode set, it takes every selected index that is
     * inside dataArray and silently skips the rest. Otherwise it takes the single row at
     * selectedPosition.
     */
    final void showActionDialog() {
        try {
            // The rows are gathered before the link check, so when no scope-2 links exist they are
            // dropped and only the toast is shown.
            JsonArray formArray = new JsonArray();
            if (multiSelectMode) {
                if (selectedIndexes != null) {
                    for (Integer index : selectedIndexes) {
                        if (dataArray.size() > index) {
                            JsonElement element = dataArray.get(index);
                            if (element != null) {
                                formArray.add(element);
                            }
                        }
                    }
                }
            } else {
                if (dataArray != null && dataArray.size() > selectedPosition) {
                    JsonElement element = dataArray.get(selectedPosition);
                    if (element != null) {
                        formArray.add(element);
                    }
                }
            }

            // Scope 2 selects the links for the row action list; an empty or null result ends here
            // before any dialog opens.
            if (filterLinksByScope(2) == null || filterLinksByScope(2).size() == 0) {
                ToastUtils.show("没有更多菜单");
                return;
            }

            setupListView(formArray);

            // listView is only shown when not already visible, so a second tap does not show the
            // fragment twice.
            if (listView != null && !listView.isVisible()) {
                listView.show(getSupportFragmentManager(), "");
            }
            // The tip popup is closed once the action list has been shown.
            popupWindow.dismiss();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks the row at position by setting its "Deleted" property to "1" on the object held in
     * dataArray, and returns that same object; Gson throws if position is out of range or the row
     * is not an object.
     */
    JsonObject markRowDeleted(int position) {
        JsonObject entity = dataArray.get(position).getAsJsonObject();
        entity.addProperty("Deleted", "1");
        return entity;
    }

    /**
     * Loads the form's settings from a per-account cache file and then the first page; when no
     * usable cache exists the finally block still requests the list with an empty version.
     */
    private void loadFormData(String formId) {
        if (TextUtils.isEmpty(formId)) {
            ToastUtils.show("formId为空！");
            return;
        }
        boolean local = false;
        try {
            // Cache name is account, then "_" and user if present, then "_" and formId, then
            // "_1.txt": account "acct", user "usr", form "9801" gives "acct_usr_9801_1.txt", and
            // without a user "acct_9801_1.txt".
            String localName = UserUtils.getAccountName(this);
            String user = UserUtils.getUserName(this);
            String cacheName = "" + localName;
            if (!TextUtils.isEmpty(user)) {
                cacheName = cacheName + "_";
                cacheName = cacheName + user;
            }
            if (!TextUtils.isEmpty(formId)) {
                cacheName = cacheName + "_";
                cacheName = cacheName + formId;
            }
            cacheName = cacheName + "_1.txt";
            String cacheContent = FileUtils.readFile(cacheName);
            if (!TextUtils.isEmpty(cacheContent)) {
                LogUtils.log("-----local json----", "----local json----:" + cacheContent);
                // A parse result of null, an empty file or an exception leaves local false, so the
                // fallback load in finally runs.
                FunctionSettingBean functionSetting1 = JsonUtils.gson.fromJson(cacheContent, FunctionSettingBean.class);
                if (functionSetting1 != null) {
                    local = true;
                    functionSetting = functionSetting1;
                    applyFunctionSetting();
                    // For an add action the screen goes straight through submitLayout's click and
                    // finishes; local is already true, so finally requests no list.
                    if (isAddAction()) {
                        dismissProgress();
                        this.submitLayout.performClick();
                        finish();
                        return;
                    }

                    FunctionSettingBean.FormInfoBean formBean = functionSetting1.getFormInfo();
                    // A cached version of 0 or less keeps the version field as it was (empty from
                    // initView).
                    if (formBean != null && formBean.getVersion() > 0) {
                        version = "" + formBean.getVersion();
                    }
                    // Cached path loads with boLoad true; the fallback in finally passes false, so
                    // FormType01DataCallback can tell the two cases apart.
                    listPosition = 0;
                    loadFormList(formId, true, false);
                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Also runs when an exception is thrown before local was set; if the exception comes
            // after, no list request is made at all.
            if (!local) {
                version = "";
                listPosition = 0;
                loadFormList(formId, false, false);
            }
        }
    }


    /**
     * Binds views and click listeners; initView dereferences selectBar, refreshLayout and
     * recyclerView from here, so this must have run first.
     */
    @Override
    public void loadData() {
        ((ImageView) findViewById(2131297916)).setOnClickListener(this);//返回
        printButton = (LinearLayout) findViewById(2131297877);
        printButton.setOnClickListener(this);

        ((LinearLayout) findViewById(2131298274)).setOnClickListener(this);//搜索
        titleText = (TextView) findViewById(2131297333);
        listHeader = (LinearLayout) findViewById(2131297973);
        rootLayout = (RelativeLayout) findViewById(2131298417);
        toolbarNormal = (LinearLayout) findViewById(2131297841);

        emptyText = (TextView) findViewById(2131297924);
        // emptyText starts with a string resource and is later shown or hidden by
        // adjustDialogWidth.
        emptyText.setText(getResources().getString(2131820758));

        selectBar = (LinearLayout) findViewById(2131298295);
        // selectBar and submitLayout get their own listener objects; the other buttons route
        // through this activity's onClick.
        selectBar.setOnClickListener(new LoadFormObserver(FormType01Activity.this));

        refreshLayout = (SmartRefreshLayout) findViewById(2131298163);
        recyclerView = (RecyclerView) findViewById(2131298213);
        submitLayout = (LinearLayout) findViewById(2131296739);
        submitLayout.setOnClickListener(new FormType01ClickListener(this));

        footerLayout = (LinearLayout) findViewById(2131296836);
        toolbarSelect = (LinearLayout) findViewById(2131297906);
        selectAllButton = (LinearLayout) findViewById(2131297907);
        cancelSelectButton = (LinearLayout) findViewById(2131297904);
        batchActionButton = (LinearLayout) findViewById(2131297905);

        selectAllButton.setOnClickListener(this);
        cancelSelectButton.setOnClickListener(this);
        batchActionButton.setOnClickListener(this);

    }

    /**
     * Rebuilds the tip popup each time it is called, replacing popupWindow and its four item
     * views.
     */
    public void initTipPopup() {
        View view = LayoutInflater.from(this).inflate(2131493380, null);
        // Wrap-content size with focus and outside touch enabled; the background drawable is set
        // alongside outside touch.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();

        popupItemFirst = (LinearLayout) view.findViewById(2131298014);
        popupItemFirst.setOnClickListener(new DetailEditAction(this));

        popupItemSecond = (LinearLayout) view.findViewById(2131298006);
        popupItemSecond.setOnClickListener(new Form01MultiSelectClickListener(this));

        popupItemPermissionGated = (LinearLayout) view.findViewById(2131298012);
        // FLAG_BIT_4 only changes visibility; the delete listener below is attached either way.
        if (containsOption(permissionList, AppConfig.FLAG_BIT_4)) {
            popupItemPermissionGated.setVisibility(View.VISIBLE);
        } else {
            popupItemPermissionGated.setVisibility(View.GONE);
        }
        popupItemPermissionGated.setOnClickListener(new Form01DeleteClickListener(this));

        popupItemFourth = (LinearLayout) view.findViewById(2131298023);
        popupItemFourth.setOnClickListener(new RefreshClickListener(this));

        // Measuring with UNSPECIFIED specs gives the content's own size before it is ever shown,
        // stored in popupHeight and popupWidth.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //得到预览试图的宽高
        popupHeight = view.getMeasuredHeight();
        popupWidth = view.getMeasuredWidth();
    }

    /**
     * Resets state from the Intent, builds the adapter and refresh layout, then starts loading
     * with loadFormData.
     */
    @Override
    public void initView() {
        version = "";
        permissionList = new ArrayList<>();
        this.searchPending = false;
        Intent intent = getIntent();
        // returnOneRecord and getOnlyOne are read only when selectMode is on; otherwise they keep
        // their default false.
        selectMode = intent.getBooleanExtra("isSelect", false);
        multiSelectMode = false;
        // Every fresh start clears multiSelectMode and the selection.
        selectedIndexes = new ArrayList<>();
        if (selectMode) {
            selectBar.setVisibility(View.VISIBLE);
            returnOneRecord = getIntent().getBooleanExtra("returnOneRecord", false);
            getOnlyOne = getIntent().getBooleanExtra("getOnlyOne", false);
        } else {
            selectBar.setVisibility(View.GONE);
        }

        formId = getIntent().getStringExtra("formId");
        formType = getIntent().getIntExtra("formType", 0);
        dataArray = new JsonArray();
        // A missing or empty "where" extra becomes "", so loadFormList sends no filter.
        whereClause = getIntent().getStringExtra("where");
        if (TextUtils.isEmpty(whereClause)) {
            whereClause = "";
        } else {
            whereClause = StringUtils.convertWhere(whereClause);
        }

        funLinkList = new ArrayList<>();

        // The adapter is built over dataArray and selectMode; item click and long click go to the
        // FormType01 listener classes.
        listAdapter = new RecordAdapter(this, dataArray, selectMode);//适配器
        listAdapter.setListClick(new FormType01ItemClickListener(this));
        listAdapter.setListLongClick(new FormType01ItemLongClickListener(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));//刷新
        refreshLayout.setOnRefreshListener(refreshListener);

        refreshLayout.setOnLoadMoreListener(loadMoreListener);//加载更多

        // Uses the formId just read; an empty id shows a toast and loads nothing.
        loadFormData(formId);
    }

    /**
     * Requests one page of rows for formId; an empty id returns silently. boLoad and
     * performRefresh are passed unchanged to FormType01DataCallback, which handles the reply on
     * the main thread.
     */
    final void loadFormList(String formId, boolean boLoad, boolean performRefresh) {
        if (TextUtils.isEmpty(formId)) {
            return;
        }

        JsonObject paramObj = new JsonObject();
        paramObj.addProperty("formId", formId);
        // Form type is always sent as "1" here, whatever formType the Intent carried.
        paramObj.addProperty("formType", "1");
        paramObj.addProperty("version", version);
        // Position comes from listPosition as a string, e.g. 40 is sent as "40", with a fixed page
        // size of "20".
        paramObj.addProperty("pos", "" + this.listPosition);
        paramObj.addProperty("pageSize", "20");
        // The where key is omitted entirely when whereClause is empty.
        if (!TextUtils.isEmpty(whereClause)) {
            paramObj.addProperty("where", whereClause);
        }

        //加载数据
        showMessageNoDismiss("正在加载，请稍后...");
        // The progress message stays up until something dismisses it; the network call runs on the
        // io scheduler and its result is delivered on the main thread.
        ApiClient.getApi().getFormData(paramObj)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new FormType01DataCallback(this, formId, boLoad, performRefresh));
    }

    /**
     * Requests the function links for a form, type and doc code; retryWhen hands errors to
     * AutoReconnector(3, 3000) before they reach FormType01LinksCallback.
     */
    private void requestFormDocument(String formId, int formType, String docCode) {
        JsonObject objParam = new JsonObject();
        objParam.addProperty("formid", formId);
        objParam.addProperty("formtype", formType);
        objParam.addProperty("doccode", docCode);
        ApiClient.getApi().getFunLinks(objParam)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType01LinksCallback(this));
    }


    @Override
    protected void fillFormData(JsonObject jsonObject) {
        // Form data goes only to the adapter; nothing happens when it has not been built yet.
        if (listAdapter != null) {
            listAdapter.fillData(jsonObject);
        }
    }


    /**
     * Runs one chosen link: the calculator entry, a report (with an optional confirm message) or
     * another form opened with context taken from the current rows.
     */
    void handleLink(FunLinksBean bean) {
        if (bean == null) {
            return;
        }
        try {
            String linkName = bean.getLinkdescribe();//菜单描述
            if (!TextUtils.isEmpty(linkName)) {
                // The calculator is chosen by exact link text and is shown only if calcDialog
                // exists and is not already visible.
                if (linkName.equals("计算器")) {
                    if (calcDialog == null) {
                        return;
                    }

                    if (calcDialog.isVisible()) {
                        return;
                    }

                    calcDialog.show(getSupportFragmentManager(), "");
                } else {//是否显示报表
                    // A report with a warning message opens only through FunLinkConfirmListener
                    // after the message; with none it opens at once.
                    if (bean.isReport()) {
                        String linkHint = bean.getWarnmessage();//空值不提示信息,直接打开报表
                        if (!TextUtils.isEmpty(linkHint)) {
                            showMessage(linkHint, false, new FunLinkConfirmListener(this, bean), true);
                        } else {
                            openReport(bean);
                        }
                    } else {
                        // Links without a target form id do nothing.
                        String linkTargetFormId = bean.getLinkformid();
                        int linkTargetFormType = bean.getLinkformtype();
                        if (!TextUtils.isEmpty(linkTargetFormId)) {
                            Map<String, String> context = null;
                            JsonArray currentArray = new JsonArray();

                            // Links use the selected rows when multiSelectMode is set. When none are
                            // collected, they fall back to the first row. With no rows at all,
                            // currentArray stays empty.
                            if (multiSelectMode && selectedIndexes != null) {//选中数据
                                for (Integer index : selectedIndexes) {
                                    if (dataArray.size() > index) {
                                        JsonElement element = dataArray.get(index);
                                        if (element != null) {
                                            currentArray.add(element);
                                        }
                                    }
                                }
                            }

                            // Example: multiSelectMode off with 4 rows sends only row 0; on with
                            // indexes [2, 9] and 4 rows sends only row 2.
                            if (currentArray.size() == 0) {
                                if (dataArray != null && dataArray.size() > 0) {
                                    JsonElement e1 = dataArray.get(0);
                                    if (e1 != null) {
                                        currentArray.add(e1);
                                    }
                                }
                            }

                            // buildLinkFieldMap turns the collected rows and the link's settings
                            // into the parameters for the target form.
                            context = buildLinkFieldMap(currentArray, bean);

                            // A link whose text contains "新建" and that yields no parameters is
                            // sent with action "add".
                            if (linkName.contains("新建") && context == null) {
                                context = new HashMap<>();
                                context.put("action", "add");
                            }

                            String warnMessage = bean.getWarnmessage();//弹窗信息
                            // The warning text is filled from the first collected row through
                            // resolveTemplate before it is shown; OpenLinkFormListener opens the
                            // target form with the same parameters.
                            if (!TextUtils.isEmpty(warnMessage)) {
                                JsonElement objElement = null;
                                if (currentArray.size() > 0) {
                                    objElement = currentArray.get(0);
                                }
                                final Map<String, String> paramMap1 = context;
                                JsonObject jsonObject = null;
                                if (objElement != null && objElement.isJsonObject()) {
                                    jsonObject = objElement.getAsJsonObject();
                                }
                                if (jsonObject != null) {
                                    warnMessage = resolveTemplate(warnMessage, jsonObject, false);
                                }

                                showMessage(warnMessage, false, new OpenLinkFormListener(this, linkTargetFormId, linkTargetFormType, paramMap1), true);
                            } else {
                                // Without a warning the target form opens directly with an empty
                                // doc code and both trailing flags false.
                                openForm(linkTargetFormId, linkTargetFormType, "", context, false, false);
                            }

                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Posts one row back as an "update" through the grid save call, using the Intent's formId as
     * the bound form; DeleteResponseCallback gets the row position.
     */
    void saveRecord(String formId, String docCode, int position, JsonObject jsonObject) {
        String bindFormId = getIntent().getStringExtra("formId");

        // The bound form id is read from the Intent again, while the formId parameter is the one
        // placed in the built JSON.
        String postStr = PanelJsonBuilder.buildGtJson(this, bindFormId, formType, formId, docCode, jsonObject, "update", "", null, "", false, null);
        ApiClient.getApi().postGridCancelSave("save", bindFormId, "1@p@0", "", "0", "", "", postStr)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteResponseCallback(this, position));
    }


    //填充下拉数据
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectsMap, boolean formSelect) {
        // The formSelect flag is ignored; the map always replaces the adapter's select data.
        if (listAdapter != null) {
            listAdapter.setSelectData(selectsMap);
        }
    }


    /**
     * Opens DocActivity as a report for the link, passing one row as JSON plus the link's report
     * settings.
     */
    void openReport(FunLinksBean bean) {
        try {
            Intent intent = new Intent();
            intent.setClass(this, DocActivity.class);
            intent.putExtra("can_share", true);
            JsonObject jsonObject = null;
            // With multiSelectMode set, only exactly one selected row is passed. Any other count shows a
            // toast and leaves jsonObject null, so no "jsonObject" extra is sent.
            if (multiSelectMode) {
                if (selectedIndexes != null && selectedIndexes.size() == 1) {
                    Integer index = selectedIndexes.get(0);
                    if (dataArray.size() > index) {
                        JsonElement element = dataArray.get(index);
                        if (element != null && element.isJsonObject()) {
                            jsonObject = element.getAsJsonObject();
                        }
                    }
                } else {
                    ToastUtils.show("只能选择一条数据打印！");
                    return;
                }
            } else {
                // Without multiSelectMode, the first row's non-null fields are copied. An empty list still
                // sends "{}".
                jsonObject = new JsonObject();
                if (dataArray != null && dataArray.size() > 0) {
                    JsonElement e = dataArray.get(0);
                    if (e != null && e.isJsonObject()) {
                        JsonObject obj = e.getAsJsonObject();
                        for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                            if (entry == null) {
                                continue;
                            }
                            String key = entry.getKey();
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            JsonElement jsonElement = entry.getValue();
                            if (jsonElement != null && !jsonElement.isJsonNull()) {
                                jsonObject.add(key, jsonElement);
                            }
                        }
                    }
                }
            }

            // The null check only matters for multiSelectMode, where a non-object row or an
            // out-of-range index leaves jsonObject null.
            if (jsonObject != null) {
                intent.putExtra("jsonObject", jsonObject.toString());
            }

            intent.putExtra("docCode", "");
            intent.putExtra("report_name", bean.getLinkdescribe());
            // Original form id and type are turned into strings by concatenation, so a null id
            // arrives as "null".
            intent.putExtra("report_formId", "" + bean.getOrigformid());
            intent.putExtra("report_formType", "" + bean.getOrigformtype());

            intent.putExtra("report_type", bean.getLinklabel());
            intent.putExtra("report_id", bean.getLinkformid());
            intent.putExtra("report_params", bean.getLinkfields());
            // The password-refresh extra is added only when the link's flag equals 1; otherwise it
            // is absent rather than false.
            if (bean.getIsshowpwdedit() == 1) {
                intent.putExtra("report_refresh_pwd", true);
            }
            intent.putExtra("is_report", true);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public int getLayoutId() {
        return 2131492964;
    }
}
