/*
 * Shows a paged list of records for one form id, with a right-side drawer of header condition
 * controls, multi-select, a row-action popup and function-link menus. Query conditions live in the
 * static searchParams map. It is filled from the launching intent, from field init values, from
 * EventBus selection events and from selection results, pushed back into every condition control
 * by refreshFormItems, and turned into a key='value' and ... string by buildSearchCondition.
 * Server calls go through ApiClient with retryWhen(AutoReconnector(3, 3000)), run on the io
 * scheduler and deliver on the main thread to separate callback classes that are handed this
 * activity. loadData must run before initView, which registers on EventBus, wires the adapter and
 * refresh listeners and starts the first loadFormData; onDestroy unregisters.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.base.BaseItemLayout;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.adapter.FormType18ListAdapter;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.item.DatePickerItem;
import com.yc.onbus.erp.ui.item.EditListItem;
import com.yc.onbus.erp.ui.item.EditTextItem;
import com.yc.onbus.erp.ui.item.MultiSelectListItem;
import com.yc.onbus.erp.ui.item.PopChooseBoxItem;
import com.yc.onbus.erp.ui.item.SingleSelectPopListItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Several members used here (functionSetting, formType, selectedIndexes, funLinkList, rootLayout,
 * funcDialog, levelIndex, listView, calcDialog) are not declared in this class and come from
 * BaseActivity. Because searchParams is static, it outlives this screen. That is why the close
 * button and the back key clear it.
 */
public class FormType07Activity extends BaseActivity {

    /**
     * 查询条件
     */
    public static Map<String, String> searchParams = new HashMap<>();

    /**
     * Read from the "formId" intent extra in initView. It is sent with the setting, print-link and
     * default-value requests and handed to SearchActivity and the detail screen, while queryList,
     * saveRecord and loadDynamicInitValue read the intent extra again instead.
     */
    String formId;
    String menuName;

    /**
     * Created by initTipPopup; printSelected dismisses it on success, so initTipPopup has to have
     * run before any row action reaches printSelected.
     */
    PopupWindow popupWindow;
    /**
     * popupHeight and popupWidth hold the content size measured with UNSPECIFIED specs at the end
     * of initTipPopup, before the popup is ever shown.
     */
    int popupHeight;
    int popupWidth;

    TextView titleView;

    private TextView popupViewText;
    private TextView popupMultiSelectText;
    private TextView popupPrintText;
    private LinearLayout popupViewItem;
    private LinearLayout popupMultiSelectItem;
    private LinearLayout popupDeleteItem;
    private LinearLayout popupPrintItem;

    LinearLayout formContainer;
    LinearLayout addButton;
    /**
     * 查询
     */
    LinearLayout searchButton;
    private TextView newDocText;
    private TextView emptyText;
    LinearLayout detailButton;
    LinearLayout bottomBar;
    private LinearLayout actionButton;
    /**
     * Permission flags tested with containsOption to show the view and delete popup items, and
     * passed unchanged to showSerialDialog for the action menu.
     */
    ArrayList<Integer> rights;
    boolean dataLoaded;
    LinearLayout bottomLayout;
    LinearLayout selectBar;

    private LinearLayout selectAllButton;
    private LinearLayout multiSelectButton;
    private LinearLayout viewButton;

    /**
     * Row index used by printSelected when multi-select is off; it is only read after checking it
     * is below dataArray.size().
     */
    int selectedIndex;
    /**
     * Zeroed in initView. initDateFilter adds one for each date default it finds and removes one
     * for each date already supplied in the "otherInfo" extra. Example: a "beginday;endday" rule
     * with both expressions and a preset beginday leaves it at 1.
     */
    int pendingCount;
    int retryCount;

    SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DrawerLayout drawerLayout;

    /**
     * Rows currently listed. Positions in selectedIndexes and selectedIndex index into this array,
     * and markDeleted edits its rows in place.
     */
    JsonArray dataArray;
    /**
     * Created in initView and given to the adapter. When link and report payloads are built
     * without a selection, its entries are copied first and the first row's entries after, so the
     * row wins on shared keys.
     */
    JsonObject extraData;
    FormType18ListAdapter listAdapter;
    /** Multi-select mode: rows are toggled into selectedIndexes instead of opened. */
    boolean multiSelectMode;

    /**
     * primaryKey, tableName and layoutCode feed the detail screen and loadList; tableName is
     * lowercased in loadList, so it must be set before the list is queried.
     */
    String primaryKey;
    String tableName;
    String layoutCode;
    /**
     * 分页
     */
    int pageIndex = 0;
    /**
     * Comma-separated lowercase field list rebuilt from scratch on every loadList call, and also
     * sent to the detail screen as "FieldsName".
     */
    String fieldNames = "";
    //查询状态
    boolean searchActive = false;
    // 统计字段
    private List<FunctionSettingBean.MasterSlaveBean> statisticFields = new ArrayList<>();
    /**
     * Listener objects are built at field initialisation with a reference to this activity. The
     * refresh and load-more ones are attached to refreshLayout in initView, and menuClickListener
     * receives the action-menu picks from showSerialDialog.
     */
    private OnRefreshListener refreshListener = new Form07RefreshListener(this);
    private OnLoadMoreListener loadMoreListener = new FormType07LoadMoreListener(this);
    ItemClickListener menuClickListener = new LinkSelectCallbackNew(this);

    /**
     * 选择返回后,按 seekgroupid 回填查询条件
     *
     * @param otherInfo
     */
    @Subscribe
    public void getEvent(Map<String, Object> otherInfo) {
        // Handles a selection posted on EventBus. "info" must be a JsonObject and "id" and
        // "resultArray" Strings, or the casts throw. Nothing happens unless a field setting has
        // the same fieldid as "id".
        if (otherInfo == null) {
            return;
        }
        JsonObject parentSelectedInfo = (JsonObject) otherInfo.get("info");
        if (parentSelectedInfo == null) {
            return;
        }
        String changedFieldId = (String) otherInfo.get("id");
        if (TextUtils.isEmpty(changedFieldId)) {
            return;
        }

        // The first field whose fieldid equals the changed id decides fk and seekgroupid; the loop
        // stops there even if that field has neither, leaving both arrays null.
        List<FunctionSettingBean.MasterSlaveBean> fieldBeans = new ArrayList<>();
        if (functionSetting != null) {
            fieldBeans = functionSetting.getMasterSlaveList();
        }
        if (fieldBeans == null || fieldBeans.size() == 0) {
            return;
        }
        String[] fks = null;
        String[] seekGroupIds = null;
        for (FunctionSettingBean.MasterSlaveBean bean : fieldBeans) {
            if (bean == null) {
                continue;
            }
            String fieldid = bean.getFieldid();
            if (TextUtils.isEmpty(fieldid) || !fieldid.equals(changedFieldId)) {
                continue;
            }
            String fk = bean.getFk();
            String seekGroupId = bean.getSeekgroupid();
            if (!TextUtils.isEmpty(fk) && !TextUtils.isEmpty(seekGroupId)) {
                // Both lists are split on ";", so "a;b" gives two entries. Position i of
                // seekgroupid is the searchParams key filled from the selected data.
                fks = fk.split(";");
                seekGroupIds = seekGroupId.split(";");
            }
            break;
        }

        JsonArray selectedArray = null;
        String convertedResultArray;
        if (otherInfo.get("resultArray") != null) {
            convertedResultArray = (String) otherInfo.get("resultArray");
        } else {
            convertedResultArray = "";
        }
        // A non-empty "resultArray" string that parses to a JSON array means several rows were
        // picked; anything else falls through to the single-row path below.
        if (!TextUtils.isEmpty(convertedResultArray)) {
            JsonElement parentSelectedElement = JsonUtils.parse(convertedResultArray);
            if (parentSelectedElement != null && parentSelectedElement.isJsonArray()) {
                selectedArray = parentSelectedElement.getAsJsonArray();
            }
        }
        // 多选结果:逗号拼接每一行的值
        if (selectedArray != null && selectedArray.size() > 0 && seekGroupIds != null && seekGroupIds.length > 0) {
            // Each seekgroupid key gets the values of all selected rows joined by commas: rows
            // with "A" and "B" give "A,B". An empty first value skips the separator, so "" then
            // "B" gives "B".
            for (int i = 0; i < seekGroupIds.length; i++) {
                String currentSeekGroup = seekGroupIds[i];
                if (TextUtils.isEmpty(currentSeekGroup)) {
                    continue;
                }
                String seekValue = "";
                for (JsonElement jsonElement : selectedArray) {
                    if (jsonElement == null || !jsonElement.isJsonObject()) {
                        continue;
                    }
                    JsonObject checkedItem = jsonElement.getAsJsonObject();
                    if (checkedItem == null) {
                        continue;
                    }
                    String checkedValue = getStringIgnoreCase(currentSeekGroup, checkedItem);
                    if (!TextUtils.isEmpty(seekValue)) {
                        seekValue += ",";
                    }
                    seekValue += checkedValue;
                }
                putMapValue(searchParams, currentSeekGroup, seekValue, false);
            }
            // Pushes the new values into the condition controls. The return keeps the single-row
            // path from overwriting what was just stored.
            refreshFormItems();
            return;
        }
        // The single-row path runs only when fk and seekgroupid split into lists of the same
        // length. Each key is read from "info", and a missing value is stored as "".
        if (fks != null && seekGroupIds != null && fks.length == seekGroupIds.length) {
            for (int i = 0; i < fks.length; i++) {
                String currentSeekGroup = seekGroupIds[i];
                if (TextUtils.isEmpty(currentSeekGroup)) {
                    continue;
                }
                String checkedValue = getStringIgnoreCase(currentSeekGroup, parentSelectedInfo);
                if (TextUtils.isEmpty(checkedValue)) {
                    checkedValue = "";
                }
                putMapValue(searchParams, currentSeekGroup, checkedValue, false);
            }
            refreshFormItems();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch runs inside one try, so a failure in any branch is only printed and the
        // screen stays as it was.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // && binds tighter than ||, so any result code 102 qualifies, as does request 61
            // returning 62. Paging restarts at 0 and autoRefresh triggers refreshListener.
            if (resultCode == 102 || requestCode == 61 && resultCode == 62) {
                pageIndex = 0;
                refreshLayout.autoRefresh();
            }
            // 查询界面返回
            if (requestCode == 1 && resultCode == 2) {
                // Request code 1 is the SearchActivity launch from the search button. The rows are
                // removed one by one and the adapter is notified before loading again with the
                // returned "searchKey".
                pageIndex = 0;
                while (dataArray.size() > 0) {
                    dataArray.remove(0);
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                loadFormData(data.getStringExtra("searchKey"), false, false);
            }
            // 资料选择返回
            if (requestCode == 1001 && resultCode == 1002 && data != null) {
                // Result of a data-pick screen. "resultArray" must parse to a non-empty JSON
                // array, otherwise a toast is shown and nothing is stored.
                JsonArray parentCodeList = null;
                String code = data.getStringExtra("resultArray");
                if (!TextUtils.isEmpty(code)) {
                    JsonElement arrayElement = JsonUtils.parse(code);
                    if (arrayElement != null && arrayElement.isJsonArray()) {
                        parentCodeList = arrayElement.getAsJsonArray();
                    }
                }
                if (parentCodeList == null || parentCodeList.size() <= 0) {
                    ToastUtils.show("所选结果集数据为空！");
                    return;
                }
                String groups = data.getStringExtra("seekGroupId");
                if (TextUtils.isEmpty(groups)) {
                    return;
                }
                // Same joining rule as getEvent: groups "a;b" with two picked rows store "a" and
                // "b" in searchParams, each as a comma-joined pair of row values.
                String[] groupIds = groups.split(";");
                for (int i = 0; i < groupIds.length; i++) {
                    String groupId = groupIds[i];
                    if (TextUtils.isEmpty(groupId)) {
                        continue;
                    }
                    String codes = "";
                    for (JsonElement parentCodeElement : parentCodeList) {
                        if (parentCodeElement == null || !parentCodeElement.isJsonObject()) {
                            continue;
                        }
                        JsonObject jObject = parentCodeElement.getAsJsonObject();
                        if (jObject == null) {
                            continue;
                        }
                        String selectedId = getStringIgnoreCase(groupId, jObject);
                        if (!TextUtils.isEmpty(codes)) {
                            codes += ",";
                        }
                        codes += selectedId;
                    }
                    putMapValue(searchParams, groupId, codes, false);
                }
                refreshFormItems();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the detail screen in non-edit mode ("isChange" false), passing the current
            // conditions as "recordSearchMap" along with the form id, type, primary key and field
            // list.
            case R.id.detail_button_ll: {
                Intent detailIntent = new Intent(this, FormTypeDetailActivity.class);
                detailIntent.putExtra("menuName", menuName);
                detailIntent.putExtra("formType", getIntent().getIntExtra("formType", 0));
                detailIntent.putExtra("primeKey", primaryKey);
                detailIntent.putExtra("FieldsName", fieldNames);
                detailIntent.putExtra("formId", formId);
                detailIntent.putExtra("isChange", false);
                detailIntent.putExtra("treeItemInfo", getIntent().getStringExtra("treeItemInfo"));
                Map<String, String> otherInfo = searchParams;
                if (otherInfo != null) {
                    detailIntent.putExtra("recordSearchMap", (Serializable) otherInfo);
                }
                startActivity(detailIntent);
                break;
            }
            case R.id.action_ll:
                // 菜单弹出位置偏移:根布局高度 + 底部按钮栏高度
                try {
                    // The offset is root height plus bottom bar height. It is only applied once
                    // both have been measured as non-zero. When the menu popup does not exist yet,
                    // the offset is kept in levelIndex.
                    int rootHeight = rootLayout.getMeasuredHeight();
                    int bottomHeight = bottomLayout.getMeasuredHeight();
                    if (rootHeight != 0 && bottomHeight != 0) {
                        int offset = rootHeight + bottomHeight;
                        if (funcDialog != null) {
                            funcDialog.setButtonHeight(offset);
                        } else {
                            levelIndex = offset;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The popup offset above is set before the dialog is shown, so the menu appears
                // with the measured height when both measures were non-zero.
                showSerialDialog(rights, false, true, false, false, menuClickListener, 1);
                break;
            // This button only leaves multi-select. The steps match the back-key path in
            // onKeyDown: turn the mode off, clear selectedIndexes, show the normal bottom bar and
            // hide the selecting bar.
            case R.id.multi_select_bottom_button:
                if (multiSelectMode) {
                    multiSelectMode = !multiSelectMode;
                    if (listAdapter != null) {
                        listAdapter.setMultiSelect(multiSelectMode);
                    }
                    if (selectedIndexes != null) {
                        selectedIndexes.clear();
                    }
                    bottomLayout.setVisibility(View.VISIBLE);
                    selectBar.setVisibility(View.GONE);
                }
                break;
            // Outside multi-select the button does nothing; inside it needs at least one selected
            // row before printSelected runs.
            case R.id.view_bottom_button:
                if (multiSelectMode) {
                    if (selectedIndexes != null && selectedIndexes.size() > 0) {
                        printSelected();
                        break;
                    }
                    ToastUtils.show("请先选择查看项！");
                }
                break;
            // Toggle: when every row is already selected and there is at least one row, the
            // selection is cleared. Otherwise all indexes are selected. Example: 3 rows with 2
            // selected becomes [0, 1, 2], and the next press clears them.
            case R.id.select_all_button:
                // 全选/取消全选
                if (selectedIndexes != null) {
                    if (dataArray != null && selectedIndexes.size() == dataArray.size() && selectedIndexes.size() > 0) {
                        selectedIndexes.clear();
                        if (listAdapter != null) {
                            listAdapter.setSelected(selectedIndexes, -1);
                        }
                        break;
                    }
                    selectedIndexes.clear();
                } else {
                    selectedIndexes = new ArrayList<>();
                }
                if (dataArray != null) {
                    for (int index = 0; index < dataArray.size(); index++) {
                        selectedIndexes.add(index);
                    }
                    if (listAdapter != null) {
                        listAdapter.setSelected(selectedIndexes, -1);
                    }
                }
                break;
            // Clears the static conditions before finishing so the next opening of this screen
            // does not start with them.
            case R.id.close_button:
                searchParams.clear();
                finish();
                break;
            case R.id.add_ll:
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.select_left_tv:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawers();
                }
                break;
            // Closes the drawer and shows the loading message, then runs ReloadRunnable 500 ms
            // later through drawerLayout's message queue.
            case R.id.select_fu_tv:
                if (drawerLayout != null) {
                    drawerLayout.closeDrawers();
                }
                showMessageNoDismiss("加载中...");
                drawerLayout.postDelayed(new ReloadRunnable(this), 500L);
                break;
            // Launches SearchActivity with request code 1; its answer is handled in
            // onActivityResult, which reloads with the returned search key.
            case R.id.search_ll: {
                searchActive = true;
                Intent openRecordListPage = new Intent(this, SearchActivity.class);
                openRecordListPage.putExtra("formId", formId);
                openRecordListPage.putExtra("formType", formType);
                startActivityForResult(openRecordListPage, 1);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus registration in initView, so getEvent stops receiving events
        // once the screen is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves multi-select and consumes the key. Only outside multi-select are the
        // static conditions cleared and the key passed on to BaseActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 多选状态下先退出多选
            if (multiSelectMode) {
                multiSelectMode = !multiSelectMode;
                if (listAdapter != null) {
                    listAdapter.setMultiSelect(multiSelectMode);
                }
                if (selectedIndexes != null) {
                    selectedIndexes.clear();
                }
                bottomLayout.setVisibility(View.VISIBLE);
                selectBar.setVisibility(View.GONE);
                return true;
            }
            if (searchParams != null) {
                searchParams.clear();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 没有数据时显示提示
     */
    final void adjustDialogWidth() {
        // Shows the empty-data hint when dataArray is null or has no rows, and hides it otherwise.
        if (dataArray != null && dataArray.size() != 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化查询参数及统计字段
     */
    @SuppressWarnings("unchecked")
    final void initSearchParams() {
        // Without a function setting nothing is initialised, not even the three defaults below.
        // Defaults are written first, so entries from the "otherInfo" extra with the same keys
        // replace them.
        if (functionSetting == null) {
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> fields = functionSetting.getMasterSlaveList();
        searchParams.put("keyValue", "all");
        searchParams.put("accurate", "0");
        searchParams.put("keyword", "");
        Intent intent = getIntent();
        if (intent != null) {
            Serializable otherInfo = getIntent().getSerializableExtra("otherInfo");
            if (otherInfo instanceof Map) {
                Map<String, String> otherInfoMap = (Map<String, String>) otherInfo;
                for (Map.Entry<String, String> entry : otherInfoMap.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    // Keys are mapped back to the field's spelling only when the incoming key
                    // equals the lowercased fieldid. For example, "docdate" becomes "DocDate",
                    // while a key already spelled "DocDate" is stored as it is.
                    if (!TextUtils.isEmpty(key)) {
                        // 按字段定义还原键的大小写
                        if (fields != null) {
                            for (FunctionSettingBean.MasterSlaveBean bean : fields) {
                                if (bean == null) {
                                    continue;
                                }
                                String fieldid = bean.getFieldid();
                                if (!TextUtils.isEmpty(fieldid) && fieldid.toLowerCase().equals(key)) {
                                    key = fieldid;
                                    break;
                                }
                            }
                        }
                        putMapValue(searchParams, key, value, false);
                    }
                }
            }
        }
        // Collects statistic fields: those whose control and grid control types are outside the
        // listed set, whose datalink is non-zero and whose statisflag equals 1. They are appended
        // to statisticFields.
        List<FunctionSettingBean.MasterSlaveBean> statistics = new ArrayList<>();
        for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
            FunctionSettingBean.MasterSlaveBean bean = functionSetting.getMasterSlaveList().get(i);
            int controltype = bean.getControltype();
            int gridcontroltype = bean.getGridcontroltype();
            if (controltype != 34 && controltype != 38 && controltype != 41 && controltype != 45 && controltype != 36
                    && gridcontroltype != 34 && gridcontroltype != 38 && gridcontroltype != 41 && gridcontroltype != 45
                    && gridcontroltype != 36 && bean.getDatalink() != 0) {
                int statisflag = bean.getStatisflag();
                if (String.valueOf(statisflag).length() > 0 && statisflag == 1) {
                    statistics.add(bean);
                }
            }
        }
        statisticFields.addAll(statistics);
    }

    final void loadPrintLinks() {
        // Requests the print links for this form id and type; FormType07DataCallback receives the
        // response on the main thread.
        ApiClient.getApi().printReport("printlink", formId, "" + formType, "", "")
                .retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new FormType07DataCallback(this));
    }

    /**
     * 拼接查询条件 key='value' and ...
     */
    final String buildSearchCondition() {
        // Joins every non-empty key as lowercase key=quoted value with " and "; an empty value
        // becomes ''. Example: {Code: "A1", Name: ""} gives "code='A1' and name=''" (HashMap order
        // may vary) before StringUtils.formatCondition is applied.
        Map<String, String> params = searchParams;
        String condition = "";
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (TextUtils.isEmpty(value)) {
                        value = "''";
                    } else {
                        value = quoteLiteral(value);
                    }
                    if (!TextUtils.isEmpty(key)) {
                        if (condition.length() == 0) {
                            condition = condition + key.toLowerCase() + "=" + value;
                            continue;
                        }
                        condition = condition + " and " + key.toLowerCase() + "=" + value;
                    }
                }
            }
        }
        return StringUtils.formatCondition(condition);
    }

    /**
     * Removes one pair of surrounding quotes, doubles any quote inside and quotes the result.
     * Example: 'O'Brien' becomes 'O''Brien'. A lone ' is longer than 1 only after wrapping, so it
     * becomes ''''.
     */
    private static String quoteLiteral(String value) {
        String content = value;
        if (content.length() > 1 && content.startsWith("'") && content.endsWith("'")) {
            content = content.substring(1, content.length() - 1);
        }
        return "'" + content.replace("'", "''") + "'";
    }

    /**
     * Gives the whole searchParams map to every BaseItemLayout child of formContainer so each
     * control can show its current value; other child views are skipped.
     */
    final void refreshFormItems() {
        if (formContainer != null) {
            for (int i = 0; i < formContainer.getChildCount(); i++) {
                View childAt = formContainer.getChildAt(i);
                if (childAt != null && childAt instanceof BaseItemLayout) {
                    ((BaseItemLayout) childAt).setData(searchParams);
                }
            }
        }
    }

    /**
     * 显示选中行的关联菜单
     */
    final void printSelected() {
        // Builds the rows the link menu acts on: every in-range selected index in multi-select,
        // otherwise the row at selectedIndex. With no scope-2 links a toast is shown and the popup
        // is left open. Any exception is only printed.
        try {
            JsonArray selectedRows = new JsonArray();
            if (multiSelectMode) {
                if (selectedIndexes != null) {
                    for (Integer index : selectedIndexes) {
                        if (dataArray.size() > index.intValue()) {
                            JsonElement element = dataArray.get(index);
                            if (element != null) {
                                selectedRows.add(element);
                            }
                        }
                    }
                }
            } else if (dataArray != null && dataArray.size() > selectedIndex) {
                JsonElement element = dataArray.get(selectedIndex);
                if (element != null) {
                    selectedRows.add(element);
                }
            }
            if (filterLinksByScope(2) == null || filterLinksByScope(2).size() == 0) {
                ToastUtils.show("没有更多菜单");
                return;
            }
            setupListView(selectedRows);
            if (listView != null && !listView.isVisible()) {
                listView.show(getSupportFragmentManager(), "");
            }
            popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the row in place with Deleted = "1" and returns that same object. The position must be
     * in range and the row must be a JSON object.
     */
    JsonObject markDeleted(int position) {
        JsonObject jsonObject = dataArray.get(position).getAsJsonObject();
        jsonObject.addProperty("Deleted", "1");
        return jsonObject;
    }

    @Override
    public void loadData() {
        // Finds the views and sets this activity as their click listener. initView uses addButton,
        // newDocText, recyclerView and refreshLayout from here, so this must run first.
        ImageView closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        addButton = findViewById(R.id.add_ll);
        addButton.setOnClickListener(this);
        searchButton = findViewById(R.id.search_ll);
        searchButton.setOnClickListener(this);
        actionButton = findViewById(R.id.action_ll);
        actionButton.setOnClickListener(this);
        detailButton = findViewById(R.id.detail_button_ll);
        detailButton.setOnClickListener(this);
        TextView selectLeft = findViewById(R.id.select_left_tv);
        selectLeft.setOnClickListener(this);
        TextView selectText = findViewById(R.id.select_fu_tv);
        selectText.setOnClickListener(this);
        newDocText = findViewById(R.id.new_doc_tv);
        emptyText = findViewById(R.id.empty_msg_tv);
        emptyText.setText("没有满足条件的数据\n请点击上方【打开】按钮\n编辑条件后再查询");
        drawerLayout = findViewById(R.id.drawer_layout);
        titleView = findViewById(R.id.toolbar_title_tv);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.list_rv);
        formContainer = findViewById(R.id.form_container_ll);
        bottomBar = findViewById(R.id.bottom_view);
        rootLayout = findViewById(R.id.root_layout_rl);
        bottomLayout = findViewById(R.id.bottom_function_ll);
        selectBar = findViewById(R.id.selecting_ll);
        selectAllButton = findViewById(R.id.select_all_button);
        multiSelectButton = findViewById(R.id.multi_select_bottom_button);
        viewButton = findViewById(R.id.view_bottom_button);
        selectAllButton.setOnClickListener(this);
        multiSelectButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);
    }

    /**
     * 操作弹窗
     */
    public void initTipPopup() {
        // Builds the row-action popup. The view and delete items are shown only with rights FLAG_BIT_3 and
        // FLAG_BIT_4 respectively, so rights must be set before this runs.
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.form_type7_activity_tip_pop_window, null);
        // Wrap-content popup that is focusable and dismissable by touching outside, with a
        // background drawable set alongside outside touch.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();

        popupViewText = contentView.findViewById(R.id.button_text_tv);
        popupViewItem = contentView.findViewById(R.id.button_item_ll);
        if (containsOption(rights, AppConfig.FLAG_BIT_3)) {
            popupViewItem.setVisibility(View.VISIBLE);
        } else {
            popupViewItem.setVisibility(View.GONE);
        }
        // Click listeners are attached even to hidden items; hiding with GONE is what keeps them
        // from being used without the right.
        popupViewItem.setOnClickListener(new FormType07OpenDetailClickListener(this));

        popupMultiSelectText = contentView.findViewById(R.id.button_text_tv_2);
        popupMultiSelectItem = contentView.findViewById(R.id.button_item_ll_2);
        popupMultiSelectItem.setOnClickListener(new SelectAllClickListener(this));

        popupPrintItem = contentView.findViewById(R.id.button_item_ll_3);
        popupPrintItem.setOnClickListener(new FormType07ActionClick(this));

        popupPrintText = contentView.findViewById(R.id.button_text_tv_3);
        popupDeleteItem = contentView.findViewById(R.id.button_item_ll_2_2);
        if (containsOption(rights, AppConfig.FLAG_BIT_4)) {
            popupDeleteItem.setVisibility(View.VISIBLE);
        } else {
            popupDeleteItem.setVisibility(View.GONE);
        }
        popupDeleteItem.setOnClickListener(new Form07DeleteClickListener(this));

        // Measuring with UNSPECIFIED specs gives the popup's natural size before it is shown,
        // stored for placing it later.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();
    }

    @Override
    public void initView() {
        // Registers for getEvent, resets the selection and counters, reads formType (default 0)
        // and formId from the intent and builds the adapter with the tap and long-press handlers.
        // It then starts the first load with isInit true.
        EventBus.getDefault().register(this);
        multiSelectMode = false;
        selectedIndexes = new ArrayList<>();
        pendingCount = 0;
        retryCount = 0;
        funLinkList = new ArrayList<>();
        formType = getIntent().getIntExtra("formType", 0);
        addButton.setVisibility(View.VISIBLE);
        newDocText.setText("新建单据");
        formId = getIntent().getStringExtra("formId");

        dataArray = new JsonArray();
        extraData = new JsonObject();
        listAdapter = new FormType18ListAdapter(this);
        listAdapter.setExtraData(extraData);
        listAdapter.setListClick(new FormType07ItemClickHandler(this));
        listAdapter.setListLongClick(new FormType07ItemClickListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        // Set before the first load starts; this class only ever sets it to true.
        dataLoaded = true;
        loadFormData("", false, true);
        setOnExecute22Listener(new FormType07RefreshCallback(this));
    }

    /**
     * 以 ! 开头的初始值需要查询获取
     */
    private void loadDynamicInitValue(String fieldId, String initValue) {
        // Only values containing "!" are queried. "@" variables are replaced first, then every "!"
        // is removed before the expression is built. The answer goes to Form07DynamicInitValueCallback
        // together with fieldId.
        if (!TextUtils.isEmpty(initValue) && initValue.contains("!")) {
            // Only values containing "!" are queried. For example, "!select a" is sent as "select
            // a". If buildParamJson returns an empty string no request is made, and the field
            // keeps whatever initFormItems stored.
            String expression = initValue.contains("@") ? replaceAtVars(initValue) : initValue;
            String query = buildParamJson("" + formType, getIntent().getStringExtra("formId"),
                    expression.replace("!", ""), "");
            if (TextUtils.isEmpty(query)) {
                return;
            }
            String encodedQuery = StringUtils.encodeQuery(query);
            ApiClient.getApi().postRefer("dy", encodedQuery).retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Form07DynamicInitValueCallback(this, fieldId));
        }
    }

    /**
     * 生成表头查询条件控件
     */
    void initFormItems(boolean init) {
        // Runs only when init is true. For each header field (headflag 1) it stores an initial
        // value in searchParams, then adds the control matching its controltype to formContainer.
        if (!init) {
            return;
        }
        if (searchParams == null) {
            searchParams = new HashMap<>();
        }
        if (formContainer == null) {
            return;
        }
        BaseItemLayout.ItemValueListener itemChangeListener = new FormType07ItemListener(this);
        if (functionSetting == null) {
            return;
        }
        List<FunctionSettingBean.MasterSlaveBean> fields = functionSetting.getMasterSlaveList();
        if (fields == null) {
            return;
        }
        for (FunctionSettingBean.MasterSlaveBean bean : fields) {
            if (bean == null || bean.getHeadflag() != 1) {
                continue;
            }
            String initValue;
            if (bean.getInitvalue() != null) {
                initValue = bean.getInitvalue().toString();
            } else {
                initValue = "";
            }
            if (!TextUtils.isEmpty(initValue)) {
                // The query for a "!" value is asynchronous. Until its callback runs, the map
                // holds the raw "!..." text, unless the text also contains "@", which the check
                // below blanks.
                if (initValue.startsWith("!")) {
                    loadDynamicInitValue(bean.getFieldid(), initValue);
                } else if (initValue.contains("@")) {
                    // @ 开头的取登录用户信息
                    JsonObject userInfo = UserUtils.getUserInfo();
                    if (userInfo != null) {
                        String variable = initValue.replace("@", "");
                        if (!TextUtils.isEmpty(variable)) {
                            initValue = getStringIgnoreCase(variable, userInfo);
                            if (TextUtils.isEmpty(initValue)) {
                                initValue = "";
                            }
                        }
                    }
                }
                // A value still equal to the configured init value and containing "@" was never
                // resolved, so it is stored as "" rather than as the raw variable.
                try {
                    if (initValue.equals(bean.getInitvalue() != null ? bean.getInitvalue().toString() : "")
                            && initValue.contains("@")) {
                        initValue = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                putMapValue(searchParams, bean.getFieldid(), initValue, false);
            } else {
                // Fields without an init value still get a key, with an empty value and the last
                // flag set to true.
                putMapValue(searchParams, bean.getFieldid(), "", true);
            }
            // Control types not handled here add no view, although their value was already put in
            // the map. Type 42 uses its own property listener and does not receive searchParams.
            switch (bean.getControltype()) {
                case 1: {
                    EditTextItem item = new EditTextItem(this, bean, itemChangeListener, searchParams);
                    formContainer.addView(item);
                    break;
                }
                case 2:
                case 31: {
                    SingleSelectPopListItem item = new SingleSelectPopListItem(this, bean, itemChangeListener,
                            searchParams, formType);
                    formContainer.addView(item);
                    break;
                }
                case 3: {
                    PopChooseBoxItem item = new PopChooseBoxItem(this, fields, bean, itemChangeListener, 0,
                            searchParams, formType);
                    formContainer.addView(item);
                    break;
                }
                case 5: {
                    LinearLayout layout = new DatePickerItem(this, bean, itemChangeListener, searchParams);
                    if (!TextUtils.isEmpty(bean.getFieldid())) {
                        // Date controls are tagged with the lowercase field id, so they can be
                        // located by that tag.
                        layout.setTag(bean.getFieldid().toLowerCase());
                    }
                    formContainer.addView(layout);
                    break;
                }
                case 42: {
                    EditListItem item = new EditListItem(this, bean, new FormType07PropertyListener(this));
                    formContainer.addView(item);
                    break;
                }
                case 43: {
                    MultiSelectListItem item = new MultiSelectListItem(this, bean, itemChangeListener, searchParams);
                    formContainer.addView(item);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Always fetches the function setting first. The search key and the load-more and init flags
     * are only carried on to FormType07LoadCallback.
     */
    final void loadFormData(String searchKey, boolean isLoadMore, boolean isInit) {
        // The loading message shown here is not dismissed in this method; the callback chain
        // started by the setting request is left to handle it.
        showMessageNoDismiss("加载中...");
        ApiClient.getApi().getFormSetting(formId).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType07LoadCallback(this, isInit, isLoadMore, searchKey));
    }

    @Override
    protected void fillFormData(JsonObject factValue) {
        // Forwards the values to the adapter; before initView creates the adapter the call does
        // nothing.
        if (listAdapter != null) {
            listAdapter.fillData(factValue);
        }
    }

    /**
     * 按 9816 设置初始化日期条件,条件齐全后加载数据
     */
    @SuppressWarnings("unchecked")
    void initDateFilter(FunctionSettingBean setting) {
        if (setting == null) {
            return;
        }
        List<FunctionSettingBean.DateRangeFilterBean> dateSettings = setting.getDateRangeFilter();
        // With no date-range rule the list loads at once. Only the first rule is used, and a rule
        // without a date field stops here without loading.
        if (dateSettings == null || dateSettings.size() < 1) {
            loadFormData("", false, false);
            return;
        }
        FunctionSettingBean.DateRangeFilterBean dateSetting = dateSettings.get(0);
        if (dateSetting == null) {
            return;
        }
        Object dateFieldObject = dateSetting.getDatefield();
        Object beginDateObject = dateSetting.getBegindatestr();
        Object endDateObject = dateSetting.getEnddatestr();
        if (dateFieldObject == null) {
            return;
        }
        String dateField = String.valueOf(dateFieldObject);
        if (TextUtils.isEmpty(dateField)) {
            return;
        }
        String beginDate;
        if (beginDateObject != null) {
            beginDate = String.valueOf(beginDateObject);
        } else {
            beginDate = "";
        }
        String displayFormat = "";
        boolean isBeginDay = false;
        boolean isBeginDate = false;
        // A date field naming beginday or begindate with a non-empty begin expression needs a
        // default value. Its display format is taken from the field with the matching id, and one
        // pending query is counted.
        if ((dateField.toLowerCase().contains("beginday") || dateField.toLowerCase().contains("begindate"))
                && !TextUtils.isEmpty(beginDate)) {
            List<FunctionSettingBean.MasterSlaveBean> fields = setting.getMasterSlaveList();
            if (fields != null) {
                for (FunctionSettingBean.MasterSlaveBean field : fields) {
                    if (dateSetting != null) {
                        String fieldid = field.getFieldid();
                        if (!TextUtils.isEmpty(fieldid) && (fieldid.toLowerCase().equals("beginday")
                                || fieldid.toLowerCase().equals("begindate"))) {
                            displayFormat = field.getDisplayformat();
                            break;
                        }
                    }
                }
            }
            // Only beginday or begindate is chosen: "begindate;enddate" sets isBeginDate and
            // isEndDate and raises pendingCount to 2.
            isBeginDay = dateField.toLowerCase().contains("beginday");
            isBeginDate = !isBeginDay;
            pendingCount++;
        }
        String endDate;
        if (endDateObject != null) {
            endDate = String.valueOf(endDateObject);
        } else {
            endDate = "";
        }
        boolean isEndDay = false;
        boolean isEndDate = false;
        if ((dateField.toLowerCase().contains("endday") || dateField.toLowerCase().contains("enddate"))
                && !TextUtils.isEmpty(endDate)) {
            List<FunctionSettingBean.MasterSlaveBean> fields = setting.getMasterSlaveList();
            if (fields != null) {
                for (FunctionSettingBean.MasterSlaveBean field : fields) {
                    if (dateSetting != null) {
                        String fieldid = field.getFieldid();
                        if (!TextUtils.isEmpty(fieldid) && (fieldid.toLowerCase().equals("endday")
                                || fieldid.toLowerCase().equals("enddate"))) {
                            displayFormat = field.getDisplayformat();
                            break;
                        }
                    }
                }
            }
            isEndDay = dateField.toLowerCase().contains("endday");
            isEndDate = !isEndDay;
            pendingCount++;
        }
        // 单个日期字段
        boolean isSingleDate = false;
        // Single date field: no begin/end marker and no ";" in the field name. The begin
        // expression is its default, and the format comes from the field with the same id.
        if (!isBeginDay && !isBeginDate && !isEndDay && !isEndDate && !dateField.contains(";")
                && !TextUtils.isEmpty(beginDate)) {
            List<FunctionSettingBean.MasterSlaveBean> fields = setting.getMasterSlaveList();
            if (fields != null) {
                for (FunctionSettingBean.MasterSlaveBean field : fields) {
                    if (dateSetting != null) {
                        String fieldid = field.getFieldid();
                        if (!TextUtils.isEmpty(fieldid) && fieldid.toLowerCase().equals(dateField.toLowerCase())) {
                            displayFormat = field.getDisplayformat();
                            break;
                        }
                    }
                }
            }
            pendingCount++;
            isSingleDate = true;
        }
        // 外部已传入的日期不再查询默认值
        Serializable otherInfo = getIntent().getSerializableExtra("otherInfo");
        boolean beginDayPreset = false;
        boolean endDayPreset = false;
        boolean singleDatePreset = false;
        // Dates already passed in the "otherInfo" extra are not queried again; each one found
        // non-empty lowers pendingCount and marks that end as preset.
        if (otherInfo instanceof Map) {
            Map<String, String> otherInfoMap = (Map<String, String>) otherInfo;
            if (isBeginDay) {
                boolean hasBeginDay = hasMapKeyIgnoreCase(otherInfoMap, "beginday");
                hasMapKeyIgnoreCase(otherInfoMap, "begindate");
                if (hasBeginDay) {
                    if (!TextUtils.isEmpty(otherInfoMap.get("beginday"))) {
                        pendingCount--;
                        beginDayPreset = true;
                    }
                } else if (!TextUtils.isEmpty(otherInfoMap.get("begindate"))) {
                    pendingCount--;
                    beginDayPreset = true;
                }
            }
            if (isEndDay) {
                boolean hasEndDay = hasMapKeyIgnoreCase(otherInfoMap, "endday");
                hasMapKeyIgnoreCase(otherInfoMap, "enddate");
                if (hasEndDay) {
                    if (!TextUtils.isEmpty(otherInfoMap.get("endday"))) {
                        pendingCount--;
                        endDayPreset = true;
                    }
                } else if (!TextUtils.isEmpty(otherInfoMap.get("enddate"))) {
                    pendingCount--;
                    endDayPreset = true;
                }
            }
            // The key's presence is checked without regard to case, but its value is read with the
            // lowercase field name.
            if (isSingleDate && hasMapKeyIgnoreCase(otherInfoMap, dateField)
                    && !TextUtils.isEmpty(otherInfoMap.get(dateField.toLowerCase()))) {
                pendingCount--;
                singleDatePreset = true;
            }
        }
        // A single date either queries its default or, when preset, loads the list straight away;
        // the begin/end handling below is skipped.
        if (isSingleDate) {
            if (!singleDatePreset) {
                queryDefaultValue(dateField.toLowerCase(), beginDate, displayFormat);
            } else {
                loadFormData("", false, false);
            }
            return;
        }
        // Each end that is not preset starts a default-value query under the lowercase key
        // beginday, begindate, endday or enddate.
        if ((isBeginDay || isBeginDate) && !beginDayPreset) {
            if (isBeginDay) {
                queryDefaultValue("beginday", beginDate, displayFormat);
            } else {
                queryDefaultValue("begindate", beginDate, displayFormat);
            }
        }
        if ((isEndDay || isEndDate) && !endDayPreset) {
            if (isEndDay) {
                queryDefaultValue("endday", endDate, displayFormat);
            } else {
                queryDefaultValue("enddate", endDate, displayFormat);
            }
        }
        // This method starts a load only when both begin and end were preset; otherwise it just
        // dismisses the progress message.
        if (beginDayPreset && endDayPreset) {
            loadFormData("", false, false);
        } else {
            dismissProgress();
        }
    }

    /**
     * Posts formid, formtype and doccode to the function-links request; FormType07LinksCallback
     * receives the links.
     */
    void requestDocState(String formId, int formType, String docCode) {
        JsonObject request = new JsonObject();
        request.addProperty("formid", formId);
        request.addProperty("formtype", Integer.valueOf(formType));
        request.addProperty("doccode", docCode);
        ApiClient.getApi().getFunLinks(request).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType07LinksCallback(this));
    }

    void loadFormInfo(String formId, List<String> list, String docCode, int formType, boolean flag) {
        JsonObject request = new JsonObject();
        request.addProperty("formid", formId);
        if (formType == 3) {
            request.addProperty("wintype", formType + "@p@0");
        } else {
            request.addProperty("wintype", formType + "@p@0");
            request.addProperty("b497", "false");
            request.addProperty("b499", "false");
        }
        SpUtils.getEditor(this).putString("getFormInfo", request.toString()).commit();
        ApiClient.getApi().getFormInfo(request).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormType07SortCallback(this, list, docCode, flag));
    }

    /**
     * The page number comes from pageIndex and "20" is passed alongside it in the grid request.
     * The response goes to ListLoadCallback with isLoadMore, which tells a fresh load from an
     * appended page.
     */
    private void queryList(String table, String key, String fields, String code, String searchKey, int type,
            boolean isLoadMore, String sortFields) {
        String page = String.valueOf(pageIndex);
        String stringExtra = getIntent().getStringExtra("formId");
        String params = PanelJsonBuilder.buildTgDataJson(this, table, key, fields, code, page, getTipsExpression(3),
                buildFieldStyles("", 3), buildShowValues("", 3), "", "");
        ApiClient.getApi().postGridData("load", stringExtra, type + "@p@0", "", "20", "", "3", "1", searchKey, sortFields,
                "0", params)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListLoadCallback(this, isLoadMore));
    }

    /**
     * 组装需要加载的字段后查询列表
     */
    void loadList(String searchKey, boolean isLoadMore) {
        // Builds the field list from loadable (isload 1), non-header fields of the allowed control
        // types, lowercased. Example: fields Code and Name, Name last, give "code,name". A name
        // already found as ",name," in "," + fieldNames is skipped.
        fieldNames = "";
        for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
            FunctionSettingBean.MasterSlaveBean bean = functionSetting.getMasterSlaveList().get(i);
            if (bean != null && !TextUtils.isEmpty(bean.getFieldid())) {
                String fieldId = bean.getFieldid().toLowerCase();
                int controltype = bean.getControltype();
                int gridcontroltype = bean.getGridcontroltype();
                if (controltype != 34 && controltype != 38 && controltype != 41 && controltype != 45
                        && controltype != 36 && gridcontroltype != 34 && gridcontroltype != 38 && gridcontroltype != 41
                        && gridcontroltype != 45 && gridcontroltype != 36 && bean.getHeadflag() != 1
                        && bean.getIsload() == 1
                        && (TextUtils.isEmpty(fieldNames)
                                || !("," + fieldNames.toLowerCase()).contains("," + fieldId.toLowerCase() + ","))) {
                    if (i < functionSetting.getMasterSlaveList().size() - 1) {
                        fieldNames = fieldNames + fieldId + ",";
                    } else {
                        fieldNames = fieldNames + fieldId;
                    }
                    // A hyperlink field that StringUtils.isFieldName accepts is also loaded,
                    // lowercased, unless it is already in the list.
                    Object hyperlinkft = bean.getHyperlinkft();
                    String hyperlinkField;
                    if (hyperlinkft != null) {
                        hyperlinkField = String.valueOf(hyperlinkft);
                    } else {
                        hyperlinkField = "";
                    }
                    if (!TextUtils.isEmpty(hyperlinkField) && StringUtils.isFieldName(hyperlinkField)
                            && (TextUtils.isEmpty(fieldNames)
                                    || !("," + fieldNames).contains("," + hyperlinkField.toLowerCase() + ","))) {
                        String lowerField = hyperlinkField.toLowerCase();
                        if (i < functionSetting.getMasterSlaveList().size() - 1) {
                            fieldNames = fieldNames + lowerField + ",";
                        } else {
                            fieldNames = fieldNames + "," + lowerField;
                        }
                    }
                }
            }
        }
        String sortFields = buildSumFields((FunctionSettingBean) null, true);
        queryList(tableName.toLowerCase(), tableName.toLowerCase(), fieldNames, layoutCode, searchKey, formType,
                isLoadMore, sortFields);
    }

    /**
     * Sends the row as an "update" save for this form; DeleteCallback receives the outcome
     * together with the row position.
     */
    void saveRecord(String key, String value, int position, JsonObject row) {
        String stringExtra = getIntent().getStringExtra("formId");
        String params = PanelJsonBuilder.buildGtJson(this, stringExtra, formType, key, value, row, "update", "", null,
                "", false, null);
        ApiClient.getApi().postGridCancelSave("save", stringExtra, formType + "@p@0", "", "0", "", "", params)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteCallback(this, position));
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> data, boolean isLinkMode) {
        if (listAdapter != null) {
            listAdapter.setSelectData(data);
        }
    }

    /**
     * 查询日期条件默认值
     */
    private void queryDefaultValue(String fieldId, String expression, String displayFormat) {
        // Sends "select " followed by the expression, with the field id, so expression expr
        // becomes "select expr". DefaultValueObserver receives the answer with the field id and
        // display format.
        String query = StringUtils.encodeQuery(buildParamJson("" + formType, formId, "select " + expression, fieldId));
        ApiClient.getApi().postRefer("dy", query).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultValueObserver(this, fieldId, displayFormat));
    }

    /**
     * 处理关联菜单点击
     */
    void handleFunLink(FunLinksBean bean) {
        // The 计算器 link only shows calcDialog if it exists and is hidden. Report links go to
        // openReport with all rows, after an optional warning. Form links are handled below; any
        // exception is only printed.
        if (bean == null) {
            return;
        }
        try {
            String linkdescribe = bean.getLinkdescribe();
            if (TextUtils.isEmpty(linkdescribe)) {
                return;
            }
            if (linkdescribe.equals("计算器")) {
                if (calcDialog == null) {
                    return;
                }
                if (calcDialog.isVisible()) {
                    return;
                }
                calcDialog.show(getSupportFragmentManager(), "");
                return;
            }
            if (bean.isReport()) {
                if (!TextUtils.isEmpty(bean.getWarnmessage())) {
                    showMessage(bean.getWarnmessage(), false, new FunLinkAdapterConfirmListener(this, bean), true);
                } else {
                    openReport(bean, dataArray);
                }
                return;
            }
            String linkformid = bean.getLinkformid();
            int linkformtype = bean.getLinkformtype();
            if (!TextUtils.isEmpty(linkformid)) {
                HashMap<String, String> linkParams = new HashMap<>();
                JsonArray selectedRows = new JsonArray();
                // In multi-select the rows come from in-range selected indexes. Without a
                // selection, a single object is built from extraData and then the first row, so
                // the row's values win on shared keys.
                if (multiSelectMode && selectedIndexes != null) {
                    for (Integer index : selectedIndexes) {
                        if (dataArray.size() > index.intValue()) {
                            JsonElement element = dataArray.get(index);
                            if (element != null) {
                                selectedRows.add(element);
                            }
                        }
                    }
                }
                // 未选中时合并额外数据和第一行
                if (selectedRows.size() == 0) {
                    JsonObject merged = new JsonObject();
                    if (extraData != null && extraData.size() > 0) {
                        for (Map.Entry<String, JsonElement> entry : extraData.entrySet()) {
                            if (entry == null) {
                                continue;
                            }
                            String key = entry.getKey();
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            JsonElement value = entry.getValue();
                            if (value != null && !value.isJsonNull()) {
                                merged.add(key, value);
                            }
                        }
                    }
                    if (dataArray != null && dataArray.size() > 0) {
                        JsonElement element = dataArray.get(0);
                        if (element != null && element.isJsonObject()) {
                            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                                if (entry == null) {
                                    continue;
                                }
                                String key = entry.getKey();
                                if (TextUtils.isEmpty(key)) {
                                    continue;
                                }
                                JsonElement value = entry.getValue();
                                if (value != null && !value.isJsonNull()) {
                                    merged.add(key, value);
                                }
                            }
                        }
                    }
                    selectedRows.add(merged);
                }
                String warnmessage = bean.getWarnmessage();
                // A warning is shown first, filled from the first row when there is one.
                // LinkWarnListener gets everything openLink needs and continues from there.
                if (!TextUtils.isEmpty(warnmessage)) {
                    JsonObject firstRow = null;
                    if (selectedRows.size() > 0) {
                        JsonElement element = selectedRows.get(0);
                        if (element != null && element.isJsonObject()) {
                            firstRow = element.getAsJsonObject();
                        }
                    }
                    showMessage(firstRow != null ? resolveTemplate(warnmessage, firstRow, false) : warnmessage,
                            false, new LinkWarnListener(this, bean, linkformid, linkformtype, linkParams, selectedRows,
                                    linkdescribe), true);
                    return;
                }
                openLink(bean, linkformid, linkformtype, linkParams, selectedRows, linkdescribe);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Link type 22 with linkmode 1 opens with the rows built as data. Every other case opens with
     * buildLinkFieldMap.
     */
    void openLink(FunLinksBean bean, String linkFormId, int linkFormType, Map<String, String> linkParams,
            JsonArray rows, String linkDescribe) {
        try {
            if (bean.getLinkformtype() == 22) {
                if (bean.getLinkmode() == 1) {
                    runAction(linkFormId, linkParams, buildLinkValues(rows, bean));
                } else {
                    openForm(linkFormId, linkFormType, "", buildLinkFieldMap(rows, bean), false, false);
                }
            } else {
                Map<String, String> params = buildLinkFieldMap(rows, bean);
                // A null field map for a link whose description contains 新建 is replaced by
                // {action: "add"}, so the target form opens in add mode.
                if (linkDescribe.contains("新建") && params == null) {
                    params = new HashMap<>();
                    params.put("action", "add");
                }
                openForm(linkFormId, linkFormType, "", params, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开报表
     */
    void openReport(FunLinksBean bean, JsonArray rows) {
        // In multi-select exactly one selected row is sent, and any other count shows a toast and
        // opens nothing. Otherwise the payload is extraData overlaid with the first row of rows.
        try {
            Intent intent = new Intent();
            intent.setClass(this, DocActivity.class);
            intent.putExtra("can_share", true);
            JsonObject reportData = null;
            if (multiSelectMode) {
                if (selectedIndexes != null && selectedIndexes.size() == 1) {
                    Integer index = selectedIndexes.get(0);
                    if (dataArray.size() > index.intValue()) {
                        JsonElement element = dataArray.get(index);
                        if (element != null && element.isJsonObject()) {
                            reportData = element.getAsJsonObject();
                        }
                    }
                } else {
                    ToastUtils.show("只能选择一条数据打印！");
                    return;
                }
            } else {
                reportData = new JsonObject();
                if (extraData != null && extraData.size() > 0) {
                    for (Map.Entry<String, JsonElement> entry : extraData.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        JsonElement value = entry.getValue();
                        if (value != null && !value.isJsonNull()) {
                            reportData.add(key, value);
                        }
                    }
                }
                if (rows != null && rows.size() > 0) {
                    JsonElement element = rows.get(0);
                    if (element != null && element.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                            if (entry == null) {
                                continue;
                            }
                            String key = entry.getKey();
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            JsonElement value = entry.getValue();
                            if (value != null && !value.isJsonNull()) {
                                reportData.add(key, value);
                            }
                        }
                    }
                }
            }
            if (reportData != null) {
                intent.putExtra("jsonObject", reportData.toString());
            }
            intent.putExtra("docCode", "");
            intent.putExtra("report_name", bean.getLinkdescribe());
            intent.putExtra("report_formId", "" + bean.getOrigformid());
            intent.putExtra("report_formType", "" + bean.getOrigformtype());
            intent.putExtra("report_type", bean.getLinklabel());
            intent.putExtra("report_id", bean.getLinkformid());
            intent.putExtra("report_params", bean.getLinkfields());
            // Only an isshowpwdedit value of 1 adds the report_refresh_pwd flag; other values
            // leave the extra unset.
            if (bean.getIsshowpwdedit() == 1) {
                intent.putExtra("report_refresh_pwd", true);
            }
            intent.putExtra("is_report", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this screen; the view ids looked up in loadData must exist in it.
        return R.layout.form_type7_activity;
    }
}
