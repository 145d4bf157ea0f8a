/*
 * Shows a paged list of rows for a form of type 15, with a right-hand drawer of search fields, a
 * title-bar popup of row actions, multi-select, deleting, exporting and links to other forms or
 * reports. The no-argument loadData finds the views and must run before initView, which builds the
 * list adapter over dataArray and calls loadLocalForm; that binds a cached setting and asks for
 * page 0, or else asks the server for the setting. Rows live in the one dataArray object shared
 * with the adapter. Selection is kept in selectedPosition, selectedIndexes and multiSelectMode,
 * and query values collect in paramMap.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.AbsObserver;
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
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;
import com.yc.onbus.erp.ui.adapter.FormDataListAdapter;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.adapter.ListClick;
import com.yc.onbus.erp.ui.adapter.SearchDetailAdapter;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;
import com.yc.onbus.erp.ui.custom.SpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 15界面
 */
public class FormType15ListActivity extends BaseActivity{

    /**
     * Toolbar shown outside multi-select mode; every place that changes multiSelectMode swaps its
     * visibility with selectionToolbar.
     */
    LinearLayout normalToolbar;
    LinearLayout selectionToolbar;
    private LinearLayout selectAllButton;
    private LinearLayout selectModeButton;
    private LinearLayout viewButton;
    private DrawerLayout drawerLayout;
    private TextView formNameView;
    private TextView emptyView;
    private RecyclerView searchRecyclerView;
    private RecyclerView listRecyclerView;
    SmartRefreshLayout refreshLayout;
    FormDataListAdapter listAdapter;
    private SearchDetailAdapter searchAdapter;
    private TextView popupFirstLabel;
    private TextView popupSecondLabel;
    private TextView popupThirdLabel;
    private LinearLayout popupFirstItem;
    private LinearLayout popupSecondItem;
    private LinearLayout popupThirdItem;
    private LinearLayout popupFourthItem;
    private LinearLayout menuButton;
    private LinearLayout searchButton;
    private LinearLayout moreButton;
    LinearLayout addButton;
    LinearLayout printButton;
    PopupWindow popupWindow;
    /**
     * Permission codes appended in bindFormData from the type-15 lookup. initTipPopup and the more
     * button read them, so they must be filled before the popup is built.
     */
    ArrayList<Integer> authorityList;
    /**
     * Read from the intent in initView; loadData(String, boolean, boolean) returns without a
     * request when it is empty, and loadLocalForm is never called then.
     */
    String formId;
    String fieldsName="";
    /**
     * Filled lazily in deleteConfirmedRows from the master primary key; once resolved it is never
     * null again, "" when the setting has no key.
     */
    String primeKey;
    private String formName;
    /** 弹框View的宽高 **/
    int popupWidth, popupHeight;
    /**
     * Becomes true in the no-argument loadData; until then refresh and load-more only clear or
     * count and send no request.
     */
    private boolean initialized;
    /**
     * Sent as "pos" with a page size of 20. New searches and refreshes reset it to 0, and each
     * load-more adds one, so the third page is requested with "2".
     */
    int pageIndex =0;
    /**
     * Sent as "version". It is emptied on refresh and on the server fallback, and set from the
     * cached setting's version only when that version is above 0.
     */
    String formVersion;
    /**
     * Search key from SearchActivity, sent as "where" only when non-empty; the no-argument
     * loadData resets it to "".
     */
    private String whereClause;
    /**
     * Created once in initView and given to the adapter, so it is emptied in place and never
     * replaced; a new JsonArray here would leave the adapter showing the old rows.
     */
    JsonArray dataArray;
    private boolean searchPending = false;
    /** 当前选中的数据行 **/
    int selectedPosition;
    /** 多选模式 **/
    boolean multiSelectMode;


    //刷新事件监听
    private OnRefreshListener refreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            // The refresh animation is told to end after 1500 ms whatever the request later
            // returns.
            refreshLayout.finishRefresh(1500);
            pageIndex = 0;
            // With an empty version the request looks like a first load, as in the server fallback
            // of loadLocalForm.
            formVersion ="";
            // Rows are removed from the front one by one to keep the same array object the adapter
            // holds; the adapter is then notified so it does not draw removed rows.
            while (dataArray.size()>0){
                dataArray.remove(0);
            }
            if(listAdapter !=null) {
                listAdapter.notifyDataSetChanged();
            }

            // Before the views are set up the list is only cleared and no page 0 request is sent.
            if(initialized){
                loadData(formId,true,false);
            }
        }
    };

    /**
     * 加载更多监听
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Load-more is ended at once; the next page arrives later through the load callback.
            refreshLayout.finishLoadMore(true);
            // The page counter moves on before the request, e.g. from 0 to 1, so the request asks
            // for "pos" "1"; no formFilter is built because reset is false.
            pageIndex++;
            if(initialized){
                loadData(formId,false,false);
            }
        }
    };


    /**
     * 接收消息
     * @param even
     */
    @Subscribe
    public void getEvent(EventMessageBean even) {
        // A null event is ignored; only flag 62 has an effect, and every other flag is dropped.
        if(even==null){
            return;
        }
        if(even.getFlag()==62){
            // autoRefresh runs refreshListener, which clears the rows and requests page 0 again.
            if(refreshLayout !=null){
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the SearchActivity launch from the search button, and result code 2 is
        // its answer carrying a search key.
        if(requestCode==1 && resultCode == 2){
            pageIndex = 0;
            while (dataArray.size()>0){
                dataArray.remove(0);
            }
            if(listAdapter !=null) {
                listAdapter.notifyDataSetChanged();
            }

            String searchKey = data.getStringExtra("searchKey");
            // With an empty key the list stays cleared, whereClause keeps its old value and no
            // request is sent.
            if(!TextUtils.isEmpty(searchKey)){
                whereClause = searchKey;
                loadData(formId,true,false);
            }
        }else if(resultCode==62){
            if(refreshLayout !=null){
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int vid = view.getId();
        switch (vid){
            case R.id.menu_button:
                // The drawer holds the search fields; tv_close and tv_search close it again.
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.add_button: {
                // The permission lookup uses the form's predocstatus, or 0 when the setting or its
                // formInfo part is missing.
                int doctypeStatus = 0;
                if(functionSetting !=null){
                    FunctionSettingBean.FormInfoBean formSetting = functionSetting.getFormInfo();
                    if(formSetting !=null){
                        doctypeStatus = formSetting.getPredocstatus();
                    }
                }
                // Adding is checked against the type-8 permission list for the form's
                // predocstatus; FLAG_BIT_13 in it allows the new document.
                ArrayList<Integer> authorityList = loadAuthorityTypes(formId,doctypeStatus+"",8);
                // An add action skips the permission check, which lets loadLocalForm click this
                // button for an add request.
                if(!isAddAction() && !containsOption(authorityList, AppConfig.FLAG_BIT_13)){
                    showMessage("当前用户没有新增单据权限");
                    return;
                }
                Intent intent =new Intent(this,FormTypeDetailActivity.class);
                intent.putExtra("menuName",getIntent().getStringExtra("menuName"));
                // The setting reaches the detail screen through a static field of PermissionUtil,
                // not an extra, so it must be set before startActivity.
                PermissionUtil.functionSetting = functionSetting;
                intent.putExtra("showNavigationBar",false);
                intent.putExtra("editFlag",true);
                intent.putExtra("dataPosition",0);
                intent.putExtra("formType",formType);
                intent.putExtra("primeKey",primeKey);
                intent.putExtra("FieldsName",fieldsName);
                intent.putExtra("formId",formId);
                intent.putExtra("isChange",false);
                intent.putExtra("isMain",true);
                intent.putExtra("isForm",false);
                intent.putExtra("formType15Local",1);
                intent.putIntegerArrayListExtra("authorityList",authorityList);
                intent.putExtra("docStatus",doctypeStatus);
                startActivity(intent);
                break;
            }
            case R.id.more_button:
                try {
                    // The root and normal toolbar heights are added, e.g. 1200 and 56 give 1256,
                    // which goes to the function dialog or is kept in levelIndex if the dialog
                    // does not exist yet.
                    int rootMeasureHeight = rootLayout.getMeasuredHeight();//获取视图测量后的高度值
                    int toolbarMeasureHeight = normalToolbar.getMeasuredHeight();
                    /** 视图尚未测量时高度为0，此时不更新 **/
                    if (rootMeasureHeight != 0 && toolbarMeasureHeight != 0) {
                        int measureHeight = rootMeasureHeight + toolbarMeasureHeight;
                        if(funcDialog !=null){
                            funcDialog.setButtonHeight(measureHeight);
                        }else{
                            levelIndex = measureHeight;
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog gets the collected permission codes, and a chosen link comes back
                // through selectionCallback.
                showSerialDialog(authorityList, false,true,false,false, selectionCallback, 1);
                break;
            case R.id.back_button:
                // The search parameters are cleared when leaving, the same as the back key does in
                // onKeyDown.
                paramMap.clear();
                finish();
                break;
            case R.id.tv_close:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawers();
                }
                break;
            case R.id.search_button: {
                searchPending = true;
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("formId",formId);
                intent.putExtra("formType",formType);
                // The result comes back to onActivityResult under request code 1.
                startActivityForResult(intent,1);
                break;
            }
            case R.id.tv_search:
                // The list is emptied first, but loadData runs only in the same branch as
                // drawerLayout.closeDrawers(). If that check fails, the list stays empty and no request is
                // sent.
                pageIndex =0;
                while (dataArray.size()>0){
                    dataArray.remove(0);
                }
                if(listAdapter !=null) {
                    listAdapter.notifyDataSetChanged();
                }
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawers();
                    loadData(formId,true,false);
                }
                break;
            case R.id.select_mode_button:
                //退出多选模式；
                if(multiSelectMode) {
                    multiSelectMode = !multiSelectMode;
                    if (listAdapter != null) {
                        listAdapter.setMultiSelectMode(multiSelectMode);
                    }
                    if(selectedIndexes !=null){
                        selectedIndexes.clear();
                    }
                    normalToolbar.setVisibility(View.VISIBLE);
                    selectionToolbar.setVisibility(View.GONE);
                }
                break;
            case R.id.select_all_button:
                if(selectedIndexes !=null){
                    // The button toggles: when every row is selected (count equals the row count
                    // and is above 0) it clears all; otherwise it selects 0 to n−1. With 3 rows, 3
                    // selected become none and 2 selected become [0, 1, 2].
                    if(dataArray !=null && selectedIndexes.size()==dataArray.size() && selectedIndexes.size()>0){
                        selectedIndexes.clear();
                        if(listAdapter !=null) {
                            // -1 goes in place of the single focused position that onItemClick
                            // passes.
                            listAdapter.setSelectedPositions(selectedIndexes,-1);
                        }
                        break;
                    }else{
                        selectedIndexes.clear();
                    }

                }else{
                    selectedIndexes = new ArrayList<>();
                }

                if(dataArray !=null){
                    for (int i = 0; i <dataArray.size() ; i++) {
                        selectedIndexes.add(i);
                    }
                    if(listAdapter !=null) {
                        listAdapter.setSelectedPositions(selectedIndexes,-1);
                    }
                }
                break;
            case R.id.view_button:
                //查看按钮；
                if(multiSelectMode) {
                    if(selectedIndexes !=null && selectedIndexes.size()>0){
                        showActionDialog();
                    }else{
                        ToastUtils.show("请先选择查看项！");
                    }
                }
                break;
        }
    }

    /**
     * 多选回调
     */
    ItemClickListener selectionCallback = new EmptyItemClickListener() {

        @Override
        public void onItemClick(String id, List<Integer> selected) {

        }

        @Override
        public void onItemInfoClick(View view, int position, boolean isCheck) {
            // The popup's first item calls this with the new mode; it only swaps the two toolbars
            // and leaves the selection alone.
            multiSelectMode = isCheck;
            if(isCheck){
                normalToolbar.setVisibility(View.GONE);
                selectionToolbar.setVisibility(View.VISIBLE);
            }else{
                normalToolbar.setVisibility(View.VISIBLE);
                selectionToolbar.setVisibility(View.GONE);
            }
        }

        /**
         * 功能菜单点击回调：FunLinksDialog hands the tapped link to onItemClick(Object).
         */
        @Override
        public void onItemClick(Object data) {
            try {
                // Anything that is not a FunLinksBean is ignored. The function dialog closes only
                // after a link was handed on.
                if (data instanceof FunLinksBean) {
                    handleLink((FunLinksBean) data);
                    if (funcDialog != null) {
                        funcDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the EventBus registration in initView, so getEvent stops being called after
        // destroy.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
           // In multi-select mode back leaves the mode and returns true, so the screen stays open;
           // otherwise paramMap is cleared and normal back handling runs.
           if(multiSelectMode) {
               multiSelectMode = !multiSelectMode;
               if (listAdapter != null) {
                   listAdapter.setMultiSelectMode(multiSelectMode);
               }
               if(selectedIndexes !=null){
                   selectedIndexes.clear();
               }
               normalToolbar.setVisibility(View.VISIBLE);
               selectionToolbar.setVisibility(View.GONE);
               return true;
           }
           paramMap.clear();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 根据是否有数据切换空视图
     */
    final void adjustDialogWidth() {
        // A null or empty row array shows the empty view; any row hides it.
        if (dataArray == null || dataArray.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 初始化查询参数和可查询字段
     */
    private void initStatusBar() {
        // Defaults: "all" makes loadData join every field in fieldList into queryFields, "0"
        // becomes isLike "0", and the keyword is empty. Non-empty values from searchAdapter then
        // override them.
        paramMap.put("keyValue","all");
        paramMap.put("accurate","0");
        paramMap.put("keyword","");
        List<FunctionSettingBean.MasterSlaveBean> datalinkList = new ArrayList<>();
        // functionSetting and its master/slave field list must be non-null here. A field is offered for
        // keyword search only when all three hold: neither its controltype nor its gridcontroltype
        // is 34, 36, 38, 41 or 45; its datalink is non-zero; and its statisflag is 1.
        for (int i = 0; i <functionSetting.getMasterSlaveList().size() ; i++) {
            FunctionSettingBean.MasterSlaveBean fldset = functionSetting.getMasterSlaveList().get(i);
            int controltype = fldset.getControltype();
            int gridcontroltype = fldset.getGridcontroltype();
            if(controltype==34 ||controltype ==38 ||controltype==41||controltype==45||controltype==36||
                    gridcontroltype==34 ||gridcontroltype ==38 ||gridcontroltype==41||gridcontroltype==45||gridcontroltype==36){
                continue;
            }
            int datalink = fldset.getDatalink();
            if(datalink==0){
                continue;
            }
            int statisflag = fldset.getStatisflag();
            String statisflagtxt = String.valueOf(statisflag);
            if(statisflagtxt.length()>0) {
                if (statisflag == 1) {
                    datalinkList.add(fldset);
                }
            }
        }
        if(searchAdapter !=null){
            String begindate = searchAdapter.getBeginDate();
            String enddate = searchAdapter.getEndDate();
            // The dates are stored only as a pair; a begin date without an end date, or the
            // reverse, is ignored.
            if(!TextUtils.isEmpty(begindate) && !TextUtils.isEmpty(enddate)){
                paramMap.put("begindate",begindate);
                paramMap.put("enddate",enddate);
            }
            String keyword = searchAdapter.getKeyword();
            if(!TextUtils.isEmpty(keyword)){
                paramMap.put("keyword",keyword);
            }
            String accurate = searchAdapter.getAccurate();
            if(!TextUtils.isEmpty(accurate)){
                paramMap.put("accurate",accurate);
            }
            String keyValue = searchAdapter.getKeyValue();
            if(!TextUtils.isEmpty(keyValue)){
                paramMap.put("keyValue",keyValue);
            }
        }
        // fieldList is cleared and refilled rather than replaced. bindFormData calls this before
        // initSearchAdapter, which passes fieldList to the SearchDetailAdapter.
        if(fieldList==null){
            fieldList = new ArrayList<>();
        }
        fieldList.clear();
        fieldList.addAll(datalinkList);
    }

    /**
     * 根据单据权限条件显示新增菜单；
     */
    private void updateAddButtonVisibility() {
        // Same predocstatus lookup as the add click. FLAG_BIT_13 in the type-8 list shows the add
        // button, and without it the button is hidden.
        int doctypeStatus = 0;
        if(functionSetting !=null){
            FunctionSettingBean.FormInfoBean formSetting = functionSetting.getFormInfo();
            if(formSetting !=null){
                doctypeStatus = formSetting.getPredocstatus();
            }
        }
        ArrayList<Integer> ayList = loadAuthorityTypes(formId,doctypeStatus+"",8);
        if(!containsOption(ayList, AppConfig.FLAG_BIT_13)){
            addButton.setVisibility(View.GONE);
        }else{
            addButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载标识和值的对应关系；
     */
    private void loadSelectDataMap(){
        try {
            if (functionSetting == null) {
                return;
            }
            // select2 is expected to hold an object under key "0" that maps field keys to arrays
            // of SelectDataBean, e.g. {"0":{"status":[…]}} gives a map entry "status" to that
            // list.
            Object dataSelect = functionSetting.getSelect2();
            if (dataSelect == null) {
                return;
            }
            Map<String, List<SelectDataBean>> selectMap = new HashMap<>();
            boolean rst = false;

            // select2 comes back as a plain Object, so it is written to JSON and parsed again to
            // get a tree that can be walked.
            String dataStr = JsonUtils.gson.toJson(dataSelect);
            JsonElement jsonElement = JsonUtils.parse(dataStr);

            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonObject selectObject = jsonElement.getAsJsonObject();
                if (selectObject != null) {
                    JsonElement selectElement = selectObject.get("0");
                    if (selectElement != null && selectElement.isJsonObject()) {
                        JsonObject selectObj = selectElement.getAsJsonObject();
                        if (selectObj != null) {
                            rst = true;
                            Iterator<Map.Entry<String, JsonElement>> iterator = selectObj.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, JsonElement> next = iterator.next();
                                if (next == null) {
                                    continue;
                                }
                                String key = next.getKey();
                                JsonElement value = next.getValue();
                                List<SelectDataBean> newList = null;
                                // Entries whose value is not an array, or whose list fails to
                                // parse as null, are skipped and the rest are kept.
                                if (value != null && value.isJsonArray()) {
                                    newList = JsonUtils.gson.fromJson(value, new TypeToken<List<SelectDataBean>>() {
                                    }.getType());
                                }
                                if (newList == null) {
                                    continue;
                                }
                                selectMap.put(key, newList);
                            }
                        }
                    }
                }
            }
            // rst turns true as soon as the "0" object exists, so a map with no entries still
            // replaces the adapter's map.
            if (rst) {
                if (listAdapter != null) {
                    listAdapter.setSelectDataMap(selectMap);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     ** 初始化功能栏数据以及加载界面控件数据
     */
    final void bindFormData() {
        try {
            if (functionSetting == null) {
                return;
            }
            // listAdapter is created in initView, which runs before this method is reached through
            // loadLocalForm or the load callback.
            listAdapter.setFunctionSetting(functionSetting);
            int doctypeStatus=0;
            if(functionSetting !=null){
                FunctionSettingBean.FormInfoBean formBean = functionSetting.getFormInfo();
                if(formBean !=null){
                    doctypeStatus = formBean.getPredocstatus();
                }
            }
            // The type-15 permission codes are appended to authorityList, which the menu button,
            // the popup and the more button read.
            ArrayList<Integer> buttonList= loadAuthorityTypes(formId,doctypeStatus+"",15);
            if(buttonList !=null){
                this.authorityList.addAll(buttonList);
            }
            // FLAG_BIT_8 shows the drawer's menu button in place of the SearchActivity button;
            // exactly one of the two is visible.
            if(containsOption(authorityList,AppConfig.FLAG_BIT_8)){
                menuButton.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
            }else{
                menuButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
            }
            updateAddButtonVisibility();
            if(functionSetting.getFormInfo()!=null){
                formName = functionSetting.getFormInfo().getFormname();
                formNameView.setText(formName);
            }
            // Order matters: initStatusBar fills fieldList and paramMap before initSearchAdapter
            // uses fieldList, and initTipPopup reads authorityList filled above.
            initStatusBar();
            initSearchAdapter(functionSetting.getFieldList());
            initTipPopup();
            List<FunctionSettingBean.DateRangeFilterBean> dateList = functionSetting.getDateRangeFilter();
            // A default date range from the first date-range filter entry overrides the dates set by
            // initStatusBar. It is used only when both begin and end are non-empty.
            if(dateList !=null && dateList.size()>=1){
                FunctionSettingBean.DateRangeFilterBean searchDate = dateList.get(0);
                if(searchDate !=null){
                    Object objBegin = searchDate.getBegindatestr();
                    Object objEnd = searchDate.getEnddatestr();
                    String begindate = "";
                    String enddate = "";
                    if(objBegin !=null){
                        begindate = String.valueOf(objBegin);
                    }
                    if(objEnd !=null){
                        enddate = String.valueOf(objEnd);
                    }
                    if(!TextUtils.isEmpty(begindate) && !TextUtils.isEmpty(enddate)){
                        // The range is set on the search adapter too, so the drawer shows the same
                        // dates that the next reset load sends.
                        searchAdapter.setBeginDate(begindate);
                        searchAdapter.setEndDate(enddate);
                        paramMap.put("begindate",begindate);
                        paramMap.put("enddate",enddate);
                    }
                }
            }
            loadSelectDataMap();
            // The parameter fill gets the setting with no row object.
            fillParameters(functionSetting,(JsonObject) null);
            if(funLinkList !=null){
                // Old links are dropped before requestDocument asks for the form's links again
                // with an empty doc code.
                funLinkList.clear();
            }
            requestDocument(formId,formType,"");
            setOnReportClickListener(new FormType15LinkCallback(this));
            setOnRowDeleteClickListener(array -> deleteSelectedRows());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示所选数据的功能菜单
     */
    final void showActionDialog() {
        try{
            // In multi-select mode every selected index inside the row array is taken; otherwise
            // only the row at selectedPosition. Indexes past the end are skipped, so e.g. [0, 7]
            // with 5 rows gives one row.
            JsonArray selectArray = new JsonArray();
            if (multiSelectMode) {
                if(selectedIndexes !=null){
                    for (Integer selectedIndex : selectedIndexes) {
                        if(dataArray.size()>selectedIndex){
                            JsonElement gridElement = dataArray.get(selectedIndex);
                            if(gridElement !=null){
                                selectArray.add(gridElement);
                            }
                        }
                    }
                }
            }else {
                if(dataArray !=null  && dataArray.size()>selectedPosition){
                    JsonElement gridElement = dataArray.get(selectedPosition);
                    if(gridElement !=null) {
                        selectArray.add(gridElement);
                    }
                }
            }
            // Links of scope 2 must exist; with none a toast shows and no dialog opens.
            if(filterLinksByScope(2)==null || filterLinksByScope(2).size()==0){
                ToastUtils.show("没有更多菜单");
                return;
            }
            setupListView(selectArray);
            if (listView != null) {
                if (!listView.isVisible()) {
                    listView.show(getSupportFragmentManager(), "");
                }
            }
            // The title-bar popup is closed because its second item is one of the ways in.
            popupWindow.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除所选数据: asks 确认删除, then deletes; run by the popup's 删除 and by 删除 of the function dialog.
     */
    void deleteSelectedRows() {
        // deleteConfirmedRows runs only after the user confirms.
        showConfirmDialogWithTitle("确认删除", "删除数据后不能恢复，是否删除？", false, this::deleteConfirmedRows, true);
    }

    void deleteConfirmedRows() {
        if(functionSetting==null){
            return;
        }
        // The primary key name is looked up once, from the master info of the setting; a missing
        // key gives "".
        if(primeKey ==null){
            String fieldName = (functionSetting.getOtherInfoBean() != null && functionSetting.getOtherInfoBean().getMaster() != null
                    ? functionSetting.getOtherInfoBean().getMaster().getPrimaryKey() : null);
            primeKey = "";
            if(!TextUtils.isEmpty(fieldName)) {
                primeKey = fieldName;
            }
        }
        // Outside multi-select mode the selection becomes only the row at selectedPosition, so a
        // single delete acts on the row last tapped.
        if(!multiSelectMode){
            if (selectedIndexes ==null){
                selectedIndexes = new ArrayList<>();
            }
            selectedIndexes.clear();
            selectedIndexes.add(selectedPosition);
        }
        // Each selected row inside the array is sent in its own save request with empty doc code
        // and doc type. The row stays in dataArray, changed only by its Deleted mark.
        for (Integer selectedPos : selectedIndexes) {
            if(dataArray.size()>selectedPos){
                saveDocument("","",selectedPos,markItemDeleted(selectedPos));
            }
        }
    }

    JsonObject markItemDeleted(int selectedPosition) {
        // The row object inside dataArray is changed in place, so the list's own row carries
        // Deleted "1". Callers check the index first, as an index past the end throws here.
        JsonElement itemElement = dataArray.get(selectedPosition);
        JsonObject jsonObject = itemElement.getAsJsonObject();
        jsonObject.addProperty("Deleted","1");
        return jsonObject;
    }

    /**
     * 加载本地界面
     */
    private void loadLocalForm(String formId){
        // flag records whether a cached setting was applied; the finally block falls back to a
        // server load when it is false, also after an exception.
        boolean flag = false;
        try {
            String userCode = UserUtils.getUserCode(this);
            String erpCode = UserUtils.getErpCode(this);
            // The cache file name is built from user code, then "_" and the ERP code if set, then
            // "_" and the form id, then "_15.txt": user "u1", ERP "e2" and form "100" give
            // "u1_e2_100_15.txt".
            String path = "" + userCode;
            if(!TextUtils.isEmpty(erpCode)){
                path +="_";
                path+=erpCode;
            }
            if(!TextUtils.isEmpty(formId)){
                path +="_";
                path +=formId;
            }
            path +="_15.txt";
            final String writeStr = FileUtils.readFile(path);
            if(!TextUtils.isEmpty(writeStr)){
                LogUtils.log("-----local json----", "----local json----:" + writeStr);
                FunctionSettingBean localSetting = JsonUtils.gson.fromJson(writeStr, FunctionSettingBean.class);
                if(localSetting !=null){
                    functionSetting = localSetting;
                    flag = true;
                    // For an add action the add button is clicked and the screen closes. The
                    // return still runs finally, but flag is already true, so no server load
                    // follows.
                    if (isAddAction()) {
                        dismissProgress();
                        addButton.performClick();
                        finish();
                        return;
                    } else {
                        FunctionSettingBean.FormInfoBean formBean = localSetting.getFormInfo();
                        if(formBean !=null){
                            // A version of 0 or below keeps the empty version set in the
                            // no-argument loadData.
                            if(formBean.getVersion()>0){
                                formVersion = formBean.getVersion()+"";
                            }
                        }
                    }
                    // The cached setting is bound first so authority lists, search fields and
                    // paramMap exist before page 0 is requested with a formFilter.
                    bindFormData();
                    pageIndex =0;
                    loadData(formId,true,false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(!flag){
                formVersion ="";
                pageIndex = 0;
                // Without a cache the request uses reset false, so no formFilter is sent and the
                // load callback takes the setting from the answer.
                loadData(formId,false,false);
            }
        }
    }

    @Override
    public void loadData() {
        // This runs before initView, which uses refreshLayout and listRecyclerView found here. It
        // also resets the selection state and the search key.
        initialized = true;
        multiSelectMode = false;
        selectedIndexes = new ArrayList<>();
        formVersion ="";
        whereClause = "";
        ImageView backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        menuButton = (LinearLayout) findViewById(R.id.menu_button);
        menuButton.setOnClickListener(this);
        searchButton = (LinearLayout) findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);
        moreButton = (LinearLayout) findViewById(R.id.more_button);
        moreButton.setOnClickListener(this);
        addButton = (LinearLayout) findViewById(R.id.add_button);
        addButton.setOnClickListener(this);
        TextView closeView = (TextView) findViewById(R.id.tv_close);
        closeView.setOnClickListener(this);
        TextView leftMenuSearch = (TextView) findViewById(R.id.tv_search);
        leftMenuSearch.setOnClickListener(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        formNameView = (TextView) findViewById(R.id.form_name);
        searchRecyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        listRecyclerView = (RecyclerView) findViewById(R.id.list_recyclerView);
        emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText(getResources().getString(R.string.no));
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        normalToolbar = (LinearLayout) findViewById(R.id.normal_toolbar);
        selectionToolbar = (LinearLayout) findViewById(R.id.selection_toolbar);
        selectAllButton = (LinearLayout) findViewById(R.id.select_all_button);
        selectModeButton = (LinearLayout) findViewById(R.id.select_mode_button);
        viewButton = (LinearLayout) findViewById(R.id.view_button);
        selectAllButton.setOnClickListener(this);
        selectModeButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);
        printButton=  (LinearLayout) findViewById(R.id.print_button);
    }


    /**
     * 初始化标题栏的功能弹窗
     */
    public void initTipPopup() {
        // A new popup is built each time bindFormData runs, and item visibility follows the
        // permission codes current at that moment.
        View popupView = LayoutInflater.from(this).inflate(R.layout.page_50_popup, null);
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set with outside touch enabled so that a touch outside closes
        // the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupFirstLabel = (TextView) popupView.findViewById(R.id.first_label);
        popupFirstItem = (LinearLayout)popupView.findViewById(R.id.first_item);
        //flag ：是否显示选择
        if(containsOption(authorityList, AppConfig.FLAG_BIT_3)){
            popupFirstItem.setVisibility(View.VISIBLE);
        }else{
            popupFirstItem.setVisibility(View.GONE);
        }
        popupFirstItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                popupWindow.dismiss();
                // This toggles multi-select; selectionCallback swaps the toolbars. Leaving the mode
                // clears the selection.
                multiSelectMode = !multiSelectMode;
                if(listAdapter !=null) {
                    listAdapter.setMultiSelectMode(multiSelectMode);
                }
                // The callback gets the new mode and swaps the toolbars; the block below also
                // clears the selection when the mode was left.
                selectionCallback.onItemInfoClick(v, selectedPosition, multiSelectMode);
                if(!multiSelectMode){
                    if(selectedIndexes !=null){
                        selectedIndexes.clear();
                    }
                    normalToolbar.setVisibility(View.VISIBLE);
                    selectionToolbar.setVisibility(View.GONE);
                }


            }
        });
        popupSecondLabel = (TextView) popupView.findViewById(R.id.second_label);
        popupSecondItem = (LinearLayout) popupView.findViewById(R.id.second_item);
        popupSecondItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                popupWindow.dismiss();
                // The action item needs at least one row and one selected row; in single mode a
                // tap on a row adds it to selectedIndexes.
                if(dataArray ==null  || dataArray.size()==0 ){
                    ToastUtils.show("暂无相关数据！");
                    return;
                }
                if(selectedIndexes ==null || selectedIndexes.size()==0){
                    ToastUtils.show("请选择操作数据行！");
                    return;
                }
                showActionDialog();

            }
        });
        popupThirdItem = (LinearLayout)popupView.findViewById(R.id.third_item);
        popupThirdItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                popupWindow.dismiss();
                // Deleting has the same checks: rows must exist and one must be selected, and
                // deleteSelectedRows then asks for confirmation.
                if(dataArray ==null  || dataArray.size()==0 ){
                    ToastUtils.show("暂无相关数据！");
                    return;
                }
                if(selectedIndexes ==null || selectedIndexes.size()==0){
                    ToastUtils.show("请选择操作数据行！");
                    return;
                }
                deleteSelectedRows();



            }
        });
        popupThirdLabel = (TextView) popupView.findViewById(R.id.third_label);
        popupFourthItem = (LinearLayout)popupView.findViewById(R.id.four_item);
        //flag ：是否显示选择
        if(containsOption(authorityList, AppConfig.FLAG_BIT_4)){
            popupFourthItem.setVisibility(View.VISIBLE);
        }else{
            popupFourthItem.setVisibility(View.GONE);
        }
        popupFourthItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                try {
                    List<String> fields = new ArrayList<>();
                    // The export uses one column, the master primary key. Each chosen row gives a
                    // list with that row's key value, or an empty list when the row lacks it: key
                    // "docid" with rows 7 and 9 gives Body [["7"],["9"]].
                    String primaryKey = (functionSetting.getOtherInfoBean() != null && functionSetting.getOtherInfoBean().getMaster() != null
                            ? functionSetting.getOtherInfoBean().getMaster().getPrimaryKey() : null);//单据id
                    if(TextUtils.isEmpty(primaryKey)){
                        primaryKey="";
                    }
                    fields.add(primaryKey);
                    List<List<String>> dataList = new ArrayList<>();
                    if(multiSelectMode){
                        for (Integer selectedIndex : selectedIndexes) {
                            JsonElement jsonElement = dataArray.get(selectedIndex);
                            JsonObject jsonObject = jsonElement.getAsJsonObject();
                            if(jsonObject!=null){
                                List<String> curList = new ArrayList<>();
                                if(jsonObject.has(primaryKey)){
                                    JsonElement keyElement = jsonObject.get(primaryKey);
                                    if(keyElement !=null){
                                        curList.add(keyElement.getAsString());
                                    }
                                }
                                dataList.add(curList);
                            }
                        }
                    }else{
                        JsonElement jsonElement = dataArray.get(selectedPosition);
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        if(jsonObject!=null){
                            List<String> itemList = new ArrayList<>();
                            if(jsonObject.has(primaryKey)){
                                JsonElement keyElement = jsonObject.get(primaryKey);
                                if(keyElement !=null){
                                    itemList.add(keyElement.getAsString());
                                }
                            }
                            dataList.add(itemList);
                        }
                    }
                    exportGridData(formId,formType,fields,dataList);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which is
        // stored in popupWidth and popupHeight.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupHeight = popupView.getMeasuredHeight();
        popupWidth =  popupView.getMeasuredWidth();
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so getEvent gets flag-62 events while the
        // screen exists.
        EventBus.getDefault().register(this);
        authorityList = new ArrayList<>();
        funLinkList = new ArrayList<>();
        formId = getIntent().getStringExtra("formId");
        formType = getIntent().getIntExtra("formType",0);
        dataArray = new JsonArray();
        // The adapter holds this same dataArray, which is why the list is cleared in place
        // everywhere.
        listAdapter = new FormDataListAdapter(this,dataArray);
        listAdapter.setListClick(new ListClick() {
            @Override
            public void onItemClick(String id, int position) {
                // In multi-select mode a tap adds the row once and never removes it; otherwise the
                // selection becomes only that row. The adapter then gets both the selection and
                // the focused row.
                selectedPosition = position;
                if(multiSelectMode){
                    if(selectedIndexes !=null){
                        if(!selectedIndexes.contains(position)){
                            selectedIndexes.add(position);
                        }
                    }else{
                        selectedIndexes = new ArrayList<>();
                        selectedIndexes.add(position);
                    }
                }else {
                    if(selectedIndexes !=null){
                        selectedIndexes.clear();
                        selectedIndexes.add(position);
                    }else{
                        selectedIndexes = new ArrayList<>();
                        selectedIndexes.add(position);
                    }

                }
                if (listAdapter != null) {
                    listAdapter.setSelectedPositions(selectedIndexes,selectedPosition);
                }
            }

            @Override
            public void onComplete(String id, String itemCode, View view) {
                // This adapter action opens the same action dialog as the popup's second item.
                showActionDialog();
            }

            @Override
            public void onZoomClick() {

            }
        });
        listAdapter.setListLongClick(new FormType15ItemPressHandler(this));
        listRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        listRecyclerView.setAdapter(listAdapter);
        listRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(5.0F)));
        listRecyclerView.setNestedScrollingEnabled(false);
        listRecyclerView.setFocusable(false);
        // The header and listeners are set here, and a pull calls refreshListener.
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        pageIndex = 0;
        // Without a form id nothing is loaded and the list stays empty.
        if(!TextUtils.isEmpty(formId)){
            loadLocalForm(formId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_50;
    }

    /**
     * 加载界面数据：FormType15ListLoadCallback takes the answer's settings and, when reset, its rows (forSubmit
     * marks a next page); without reset only the settings, then the rows are asked for.
     */
    final void loadData(String formId, boolean reset, boolean forSubmit) {
        if(TextUtils.isEmpty(formId)){
            return;
        }
        // Every request carries form id, type "15", version, page position and a page size of 20,
        // plus "where" when a search key exists.
        JsonObject jsonElement = new JsonObject();
        jsonElement.addProperty("formId",formId);
        jsonElement.addProperty("formType","15");
        jsonElement.addProperty("version",formVersion);
        jsonElement.addProperty("pos",pageIndex+"");
        jsonElement.addProperty("pageSize","20");
        if(!TextUtils.isEmpty(whereClause)){
            jsonElement.addProperty("where", whereClause);
        }
        // Only reset loads send formFilter, so load-more pages are requested without the keyword,
        // fields and date range.
        if(reset){
            JsonObject valueObject =new JsonObject();
            FunctionSettingBean setting = functionSetting;
            //关键字查询;
            if(setting !=null){
                List<FunctionSettingBean.FieldBean> beans = setting.getFieldList();
                if(beans !=null){
                    for (FunctionSettingBean.FieldBean fieldBean : beans) {
                        if(fieldBean ==null){
                            continue;
                        }
                        // The keyword column is the first fieldList entry with controltype 5,
                        // lowercased; later matches are ignored.
                        int controlType = fieldBean.getControltype();
                        if(controlType==5){
                            String keyField = fieldBean.getFieldid();
                            if(!TextUtils.isEmpty(keyField)){
                                keyField = keyField.toLowerCase();
                                valueObject.addProperty("field",keyField);
                            }
                            break;
                        }
                    }
                }
            }
            if(paramMap !=null){
                String accurate = paramMap.get("accurate");
                // accurate "0" gives isLike "0", any other non-empty value gives "1", and an empty
                // one sends no isLike.
                if(!TextUtils.isEmpty(accurate)){
                    if(accurate.equals("0")){
                        valueObject.addProperty("isLike","0");
                    }else{
                        valueObject.addProperty("isLike","1");
                    }
                }
                String keyword = paramMap.get("keyword");
                if(TextUtils.isEmpty(keyword)){
                    keyword = "";
                }
                valueObject.addProperty("searchTxt",keyword);
                String queryFields = paramMap.get("keyValue");
                String fields ="";
                // "all" joins the lowercased field ids of fieldList with ";", e.g. "Code" and
                // "Name" give "code;name". Any other value, including an empty one, is passed as
                // it is.
                if(!TextUtils.isEmpty(queryFields) && (queryFields.equals("all") || queryFields.length()<=0)) {
                    for (int j = 0; j < fieldList.size(); j++) {
                        String statisfield = fieldList.get(j).getFieldid();
                        if (!TextUtils.isEmpty(statisfield)) {
                            statisfield = statisfield.toLowerCase();
                        }
                        if (!TextUtils.isEmpty(fields)) {
                            fields += ";";
                        }
                        fields += statisfield;
                    }
                }else{
                    fields = queryFields;
                }
                valueObject.addProperty("queryFields",fields);
                // The default range runs from seven days before now to now, as yyyy-MM-dd; the
                // lenient Calendar carries a day number below 1 back into the previous year.
                Calendar calendar = Calendar.getInstance();
                Date dateEnd = calendar.getTime();
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                Date dateBegin = calendar.getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String beginDate = "";
                String endDate = "";
                // Dates in paramMap win over the default, so a range from the drawer or the
                // setting's date filter is sent when present.
                String begin = paramMap.get("begindate") ;
                if(TextUtils.isEmpty(begin)){
                    begin = dateFormat.format(dateBegin);
                }else {
                    begin = paramMap.get("begindate") ;
                }
                beginDate = begin;
                String end = paramMap.get("enddate") ;
                if(TextUtils.isEmpty(end)){
                    end = dateFormat.format(dateEnd);
                }else{
                    end = paramMap.get("enddate") ;
                }
                endDate = end;
                valueObject.addProperty("beginDay",beginDate);
                valueObject.addProperty("endDay",endDate);
            }
            jsonElement.add("formFilter",valueObject);
        }
        showMessageNoDismiss("正在加载，请稍后...");
        ApiClient.getApi()
                .getFormData(jsonElement)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new FormType15ListLoadCallback(this, formId, reset, forSubmit));

    }

    private void requestDocument(String formId, int formType, String docCode) {
        JsonObject jsonObject =new JsonObject();
        jsonObject.addProperty("formid",formId);
        jsonObject.addProperty("formtype",formType);
        jsonObject.addProperty("doccode",docCode);
        // The form's links are asked for with retries through AutoReconnector, and
        // LinksListCallback gets the answer.
        ApiClient.getApi()
                .getFunLinks(jsonObject)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LinksListCallback(this));
    }

    /**
     * 保存单据
     */
    void saveDocument(String docCode,String docType,int editPosition,JsonObject grid) {
        // The form id is read again from the intent; it is the same extra that initView stores in
        // formId.
        String formId = getIntent().getStringExtra("formId");
        // The row is wrapped as an "update" grid save for the form.
        String subJson = PanelJsonBuilder.buildGtJson(this,formId,formType,docCode,docType,grid,"update","",null,"",false,null);
        ApiClient.getApi()
                .postGridCancelSave("save",formId,"1@p@0","","0","","",subJson)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsObserver<String>() {
                    @Override
                    protected void onSuccess(String s, String resultType) {
                        // On success the row's Doctypestatus follows docType: pre, exe and close
                        // give 1; start 2; pause 3; onlyexe and cancel 4; stop 5; complete,
                        // closerev and revoke 0. Any other value, such as the "" from deletes,
                        // leaves it unchanged.
                        List<Integer> changePosition = new ArrayList<>();
                        changePosition.add(editPosition);
                        JsonElement jsonElement = dataArray.get(editPosition);
                        if(jsonElement !=null && jsonElement.isJsonObject()){
                            JsonObject jsonObject = jsonElement.getAsJsonObject();
                            if(jsonObject!=null){
                                if(docType.equals("pre")||docType.equals("exe")){
                                    jsonObject.addProperty("Doctypestatus", 1);
                                }else if(docType.equals("start")){
                                    jsonObject.addProperty("Doctypestatus", 2);
                                }else if(docType.equals("pause")){
                                    jsonObject.addProperty("Doctypestatus", 3);
                                }else if(docType.equals("onlyexe")){
                                    jsonObject.addProperty("Doctypestatus", 4);
                                }else if(docType.equals("stop")){
                                    jsonObject.addProperty("Doctypestatus", 5);
                                }else if(docType.equals("complete")){
                                    jsonObject.addProperty("Doctypestatus", 0);
                                }else if(docType.equals("close")){
                                    jsonObject.addProperty("Doctypestatus", 1);
                                }else if(docType.equals("closerev")){
                                    jsonObject.addProperty("Doctypestatus", 0);
                                }else if(docType.equals("revoke")){
                                    jsonObject.addProperty("Doctypestatus", 0);
                                }else if(docType.equals("cancel")){
                                    jsonObject.addProperty("Doctypestatus", 4);
                                }
                                // The same object goes back into the array, and the adapter is
                                // told only this position changed.
                                dataArray.set(editPosition,jsonObject);
                                if(listAdapter !=null) {
                                    listAdapter.setSelectedPositions(changePosition,selectedPosition);
                                }
                            }
                        }
                        showMessage("操作成功，单据状态：修改成功", true);
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        showMessage(e.getMessage());
                    }
                });
    }

    /**
     * 导出数据：fields and, for each row, its values go to the server, which makes the export file
     * of those rows. The reply names the file (fileName, filePath); it is fetched and shown in
     * DocActivity, where it can be shared.
     */
    private void exportGridData(String formId, int formType, List<String> fields, List<List<String>> dataList) {
        JsonObject gtJson = new JsonObject();
        // Fields holds the column names and Body one value list per row, both as JSON trees.
        gtJson.add("Fields", JsonUtils.gson.toJsonTree(fields));
        gtJson.add("Body", JsonUtils.gson.toJsonTree(dataList));
        showMessageNoDismiss("正在导出，请稍后...");
        ApiClient.getApi()
                .exportGridData("export", formId, formType + "@p@0", gtJson.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsObserver<JsonElement>() {
                    @Override
                    protected void onSuccess(JsonElement info, String resultType) {
                        dismissProgress();
                        String filePath = "";
                        String fileName = "";
                        if (info != null && info.isJsonObject()) {
                            filePath = JsonUtils.getString(info.getAsJsonObject().get("filePath"), "");
                            fileName = JsonUtils.getString(info.getAsJsonObject().get("fileName"), "");
                        }
                        // An answer without a file path counts as a failed export and shows a
                        // message; an empty name is still passed on.
                        if (TextUtils.isEmpty(filePath)) {
                            showMessage("导出失败：没有导出文件");
                            return;
                        }
                        Intent intent = new Intent(FormType15ListActivity.this, DocActivity.class);
                        intent.putExtra("fileName", fileName);
                        intent.putExtra("downLoadUrl", filePath);
                        intent.putExtra("can_share", true);
                        startActivity(intent);
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        dismissProgress();
                        showMessage(e.getMessage());
                    }
                });
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectMap, boolean rst) {
        if(listAdapter !=null){
            listAdapter.setSelectDataMap(selectMap);
        }
    }

    /**
     *  处理附加数据，显示列表
     */
    private void handleLink(FunLinksBean linkBean) {
        if(linkBean==null){
            return;
        }
        try {
            String linkDescribe = linkBean.getLinkdescribe();
            if(TextUtils.isEmpty(linkDescribe)){
                return;
            }
            // The calculator link opens the calc dialog only when it exists and is not already
            // showing.
            if(linkDescribe.equals("计算器")){
                if(calcDialog==null){
                    return;
                }
                if(calcDialog.isVisible()){
                    return;
                }
                calcDialog.show(getSupportFragmentManager(), "");
                return;
            }
            boolean isReport = linkBean.isReport();
            // Report links ask for confirmation through Form15ListDeleteConfirm when they carry a
            // warning; otherwise the report opens with the whole row array.
            if(isReport){
                String warnmessage = linkBean.getWarnmessage();
                if(!TextUtils.isEmpty(warnmessage)){
                    showMessage(warnmessage, false, new Form15ListDeleteConfirm(this, linkBean), true);
                }else{
                    openReport(linkBean,dataArray);
                }
                return;
            }
            String linkformid = linkBean.getLinkformid();
            int linkformtype = linkBean.getLinkformtype();
            // Links without a target form id are ignored.
            if(TextUtils.isEmpty(linkformid)){
                return;
            }
            //数据处理
            Map<String, String> valueMap = new HashMap<>();
            JsonArray jsonArray = new JsonArray();
            if(multiSelectMode){
                if(selectedIndexes !=null){
                    for (Integer selectedIndex : selectedIndexes) {
                        if (dataArray.size()>selectedIndex){
                            JsonElement jsonElement = dataArray.get(selectedIndex);
                            if(jsonElement !=null){
                                jsonArray.add(jsonElement);
                            }
                        }
                    }
                }
            }
            // Outside multi-select mode the row at selectedPosition is used; when no valid row is
            // selected, the first list row is used.
            if(jsonArray.size()==0){
                if(dataArray !=null){
                    if(dataArray.size()>0){
                        // e.g. with 5 rows and selectedPosition 7, row 0 is used; in multi-select
                        // mode with no valid selection row 0 is used too.
                        int rowIndex = (!multiSelectMode && dataArray.size()>selectedPosition) ? selectedPosition : 0;
                        JsonElement jsonElement =dataArray.get(rowIndex);
                        if(jsonElement !=null){
                            jsonArray.add(jsonElement);
                        }
                    }
                }
            }
            String warnmessage = linkBean.getWarnmessage();
            if(!TextUtils.isEmpty(warnmessage)){
                JsonObject sourceObject = null;
                if(jsonArray.size()>0){
                    JsonElement sourceElement = jsonArray.get(0);
                    if(sourceElement!=null && sourceElement.isJsonObject()){
                        sourceObject = sourceElement.getAsJsonObject();
                    }
                }
                // The warning is filled from the first gathered row when it is a JSON object;
                // otherwise it is shown as written.
                String finalWarnMessage = sourceObject !=null ? resolveTemplate(warnmessage,sourceObject,false) : warnmessage;
                showMessage(finalWarnMessage, false, new Form15ListConfirm(this, linkBean, linkformid, linkformtype, valueMap, jsonArray, linkDescribe), true);
            }else{
                // valueMap is passed empty to the linked form.
                openLinkedForm(linkBean,linkformid,linkformtype,valueMap,jsonArray,linkDescribe);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initSearchAdapter(List<FunctionSettingBean.FieldBean> beans){
        if(searchAdapter ==null) {
            // The adapter is built only once; later calls just rebind it to the recycler view.
            // Every value it reports is stored under its key, an empty one as "".
            searchAdapter = new SearchDetailAdapter(this,beans, fieldList);
            searchAdapter.setOnDataChangedListener(new SearchDetailAdapter.OnFieldChangeListener() {
                @Override
                public void onFieldChanged(String key,String value) {
                    if(paramMap !=null){
                        paramMap.put(key,TextUtils.isEmpty(value) ? "" : value);
                    }
                }
            });
        }
        if (searchRecyclerView != null) {
            searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            searchRecyclerView.setAdapter(searchAdapter);
            searchRecyclerView.setHasFixedSize(true);
            searchRecyclerView.setFocusable(false);
        }
    }

    /**
     * 打开指定界面
     * @param linkformid 界面Id
     * @param formType 界面类型
     * @param linkBean 附加实体
     */
    void openLinkedForm(FunLinksBean linkBean,String linkformid,int formType,Map<String, String> valueMap,JsonArray jsonArray,String linkDescribe){
        try {
            // Type 22 links in link mode 1 run an action with the rows' link values; any other
            // mode opens the form with a field map.
            if(linkBean.getLinkformtype()==22){
                if(linkBean.getLinkmode()==1){
                    String fldValues = buildLinkValues(jsonArray,linkBean);
                    runAction(linkformid,valueMap,fldValues);
                }else{
                    Map<String, String> fieldSubmitMap = buildLinkFieldMap(jsonArray, linkBean);
                    openForm(linkformid,formType,"",fieldSubmitMap,false, false);
                }
            }else{
                Map<String, String> fieldSubmitMap = buildLinkFieldMap(jsonArray, linkBean);
                // A "新建" link with no field map gets one holding action "add"; a map that already
                // exists is left as it is.
                if(linkDescribe.contains("新建")){
                    if(fieldSubmitMap ==null){
                        fieldSubmitMap = new HashMap<>();
                        fieldSubmitMap.put("action","add");
                    }
                }
                openForm(linkformid,formType,"",fieldSubmitMap,false, false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
        if(listAdapter !=null){
            listAdapter.setFormData(jsonObject);
        }
    }

    /**
     * 打开报表
     * @param linkBean
     */
    void openReport(FunLinksBean linkBean,JsonArray  jsonArray){
        try {
            Intent intent = new Intent();
            intent.setClass(this, DocActivity.class);
            intent.putExtra("can_share", true);
            JsonObject jsonObject = null;
            // In multi-select mode exactly one selected row becomes the report data. An index past
            // the end leaves it null, and then no jsonObject extra is sent.
            if(multiSelectMode){
                // Multi-select mode needs exactly one selected row. Otherwise a toast is shown
                // and no report opens.
                if(selectedIndexes!=null && selectedIndexes.size()==1){
                    Integer index = selectedIndexes.get(0);
                    if(dataArray.size()>index){
                        JsonElement jsonElement = dataArray.get(index);
                        if(jsonElement !=null && jsonElement.isJsonObject()){
                            jsonObject = jsonElement.getAsJsonObject();
                        }
                    }
                }else{
                    ToastUtils.show("只能选择一条数据打印！");
                    return;
                }
            }else{
                // Outside multi-select mode the report data starts from non-empty paramMap values,
                // and the first row's fields are added after, so a key in both ends with the row's
                // value.
                jsonObject = new JsonObject();
                if(paramMap !=null && paramMap.size()>0){
                    Iterator<Map.Entry<String, String>> iterator = paramMap.entrySet().iterator();
                    while (iterator.hasNext()){
                        Map.Entry<String, String> next = iterator.next();
                        if(next==null){
                            continue;
                        }
                        String key = next.getKey();
                        if(TextUtils.isEmpty(key)){
                            continue;
                        }
                        String value = next.getValue();
                        if(TextUtils.isEmpty(value)){
                            continue;
                        }
                        jsonObject.addProperty(key,value);
                    }
                }
                if(jsonArray !=null && jsonArray.size()>0){
                    JsonElement jsonElement = jsonArray.get(0);
                    if(jsonElement!=null && jsonElement.isJsonObject()){
                        JsonObject jsonOb = jsonElement.getAsJsonObject();
                        Iterator<Map.Entry<String, JsonElement>> iterator = jsonOb.entrySet().iterator();
                        while (iterator.hasNext()){
                            Map.Entry<String, JsonElement> next = iterator.next();
                            if(next==null){
                                continue;
                            }
                            String key = next.getKey();
                            if(TextUtils.isEmpty(key)){
                                continue;
                            }
                            JsonElement value = next.getValue();
                            // Null members of the row are skipped, so they do not replace a
                            // paramMap value with the same key.
                            if(value==null || value.isJsonNull()){
                                continue;
                            }
                            jsonObject.add(key,value);
                        }
                    }
                }
            }

            if(jsonObject !=null){
                intent.putExtra("jsonObject",jsonObject.toString());
            }
            intent.putExtra("docCode","");
            intent.putExtra("report_name",linkBean.getLinkdescribe());
            intent.putExtra("report_formId",linkBean.getOrigformid()+"");
            intent.putExtra("report_formType",linkBean.getOrigformtype()+"");
            intent.putExtra("report_type",linkBean.getLinklabel());
            intent.putExtra("report_id",linkBean.getLinkformid());
            intent.putExtra("report_params",linkBean.getLinkfields());
            // A link flag of 1 asks the report screen for its password refresh option.
            if(linkBean.getIsshowpwdedit()==1){
                intent.putExtra("report_refresh_pwd",true);
            }
            intent.putExtra("is_report",true);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
