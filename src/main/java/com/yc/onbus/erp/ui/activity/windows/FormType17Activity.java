/*
 * Shows a paged list of rows for one form and lets the user search, filter, add documents, and run
 * linked forms, actions or reports on chosen rows. initView resets state and calls loadLocalData,
 * which reads cached form settings from a per-user file. If settings are found, bindFormData
 * applies permissions, the search panel, the popup and the links request before rows are fetched;
 * if not, rows are fetched at once without filters. Every row request goes through
 * loadData(menuId, usePara, showView), which sends the page position and a page size of 20, plus
 * an optional formFilter built from paramMap and fieldList. The JsonArray dataArray is shared with
 * FormListAdapter and is emptied in place whenever a search restarts paging. The selection state,
 * multiSelect, selectedIndexes and selectedPosition, decides which rows the action menu, links and
 * reports receive.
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
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.adapter.FormListAdapter;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.adapter.SearchDetailAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Its fields are shared among the click handlers, the network callbacks and the list and popup
 * listeners, all of which are given this activity as their argument.
 */
public class FormType17Activity extends BaseActivity {
	
	private boolean initialized;
	private TextView popupEditView;
	private TextView popupCountView;
	private SearchDetailAdapter searchAdapter;
	private TextView popupPrintView;
	private RecyclerView listView5;
	private LinearLayout popupPrintButton;
	private String searchKey;
	private TextView titleView;
	private LinearLayout popupCountButton;
	private String menuName;
	private boolean fromSearch;
	private TextView emptyText;
	private DrawerLayout drawerLayout;
	String version;
	SmartRefreshLayout refreshLayout;
	PopupWindow popupWindow;
	private RecyclerView searchDetailList;
	private LinearLayout popupEditButton;
	private LinearLayout popupShareButton;
	int pageHeight;

	int pageWidth;
	int pageIndex = 0;//跳到第几页
	String formId;
	/**
	 * Row store handed to FormListAdapter in initView; every reset below empties this same
	 * instance instead of assigning a new array.
	 */
	JsonArray dataArray;
	FormListAdapter listAdapter;
	/** Multi-select mode: rows are toggled into selectedIndexes instead of opened. */
	boolean multiSelect;
	private LinearLayout filterButton;
	private LinearLayout searchButton;
	private LinearLayout refreshButton;
	LinearLayout addButton;
	ArrayList<Integer> authorityList;
	LinearLayout selectBar;
	LinearLayout normalBar;
	private LinearLayout cancelSelectButton;
	private LinearLayout selectAllButton;
	private LinearLayout viewButton;

	/**
	 * Row used by showActionMenu when multiSelect is off; it is ignored when it is not below
	 * dataArray.size().
	 */
	int selectedPosition;
	String fieldsName = "";
	String primeKey;

	LinearLayout filterPanel;

	/**
	 * Request 1 is the SearchActivity opened from ll_search, and request 61 is the detail screen
	 * opened from ll_add; other request/result pairs are ignored here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A search result always restarts paging at 0 and empties the list, even when no key comes
		// back.
		if (requestCode == 1 && resultCode == 2){//搜索

			pageIndex = 0;
			// Removing items one by one keeps the JsonArray instance that the adapter was built
			// with, so notifyDataSetChanged redraws an empty list.
			while (dataArray.size() > 0)
				dataArray.remove(0);

			if (listAdapter != null)
				listAdapter.notifyDataSetChanged();

			String searchKey = data.getStringExtra("searchKey");

			// With an empty key the list stays cleared and nothing is reloaded, and the earlier
			// searchKey field is kept for later loads.
			if (!TextUtils.isEmpty(searchKey)) {

				this.searchKey = searchKey;
				loadData(formId, true, false);
			}

		}else if (requestCode == 61 && resultCode == 62) {//手动新建单据
			// autoRefresh fires the OnRefreshListener installed in initView, so the list is
			// reloaded after a document is created.
			if (refreshLayout != null)
				refreshLayout.autoRefresh();
		}
	}

	/**
	 * Dispatches on the clicked view's id; the tv_cancel/tv_submit pair belongs to the filter
	 * drawer, and ll_select_all, ll_cancel_select and ll_view belong to the multi-select bar.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
        int id = v.getId();
		if (id == R.id.tv_cancel) {
			if (drawerLayout.isDrawerOpen(5)) {
				drawerLayout.closeDrawers();
			}

		} else if (id == R.id.tv_submit) {//搜索
			// Paging and rows are reset before the drawer check, so when the drawer is already
			// closed the list is emptied without a new request.
			pageIndex = 0;
			while (dataArray.size() > 0)
				dataArray.remove(0);

			if (listAdapter != null)
				listAdapter.notifyDataSetChanged();

			// The filtered reload passes usePara=true, so paramMap, which is filled through the
			// search panel, becomes the request's formFilter.
			if (drawerLayout.isDrawerOpen(5)) {
				drawerLayout.closeDrawers();

				loadData(formId, true, false);

			}

		} else if (id == R.id.ll_right) {
            drawerLayout.openDrawer(5);

		} else if (id == R.id.btn_back) {
			// Clearing paramMap drops any search parameters before the screen closes.
			paramMap.clear();
			finish();

		} else if (id == R.id.ll_fuction_option) {

			//弹出框的偏移为根布局与底部栏高度之和
			try {
				int rootHeight = rootLayout.getMeasuredHeight();
				int barHeight = normalBar.getMeasuredHeight();
				// Both heights are 0 before the first layout, and then the previously stored
				// offset is kept. Without a dialog yet, the offset is kept in
				// levelIndex.
				if (rootHeight != 0 && barHeight != 0) {
					int offset = rootHeight + barHeight;
					if (funcDialog != null)
						funcDialog.setButtonHeight(offset);
					else
						levelIndex = offset;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The function menu uses the accumulated authorityList field, not the type-16 list
			// built for adding.
			showSerialDialog(authorityList, false, true, false, false, rowListener, 1);

		} else if (id == R.id.ll_add) {
            // Add flow: the local authorityList shadows the field and holds the type-16
            // permissions for the form's predocstatus; stateId stays 0 when no settings or form
            // info are loaded.
            int stateId = 0;
            if (functionSetting != null) {
                FunctionSettingBean.FormInfoBean form = functionSetting.getFormInfo();
                if (form != null) {
                    stateId = form.getPredocstatus();
                    menuName = form.getFormname();
                }
            }

            //新增权限
            ArrayList<Integer> authorityList = loadAuthorityTypes(formId, stateId+"", 16);

			Intent formIntent = new Intent(this, FormTypeDetailActivity.class);

			// In an add action the permission check is skipped and otherInfo from this screen's
			// intent is forwarded; otherwise FLAG_BIT_13 must be present or a message is shown and
			// nothing opens.
			if (isAddAction()){
				formIntent.putExtra("otherInfo", getIntent().getSerializableExtra("otherInfo"));
			}else{
				if (!containsOption(authorityList, AppConfig.FLAG_BIT_13)) {

					showMessage("当前用户没有新增单据权限");
					return;
				}
			}

			formIntent.putExtra("menuName", menuName);
			// The settings are passed through a static field instead of the intent, so they must
			// be set before startActivityForResult.
			PermissionUtil.functionSetting = functionSetting;
			formIntent.putIntegerArrayListExtra("authorityList", authorityList);
			formIntent.putExtra("docStatus", stateId);

			formIntent.putExtra("showNavigationBar", true);
			formIntent.putExtra("formType", getIntent().getIntExtra("formType", 0));
			formIntent.putExtra("primeKey", primeKey);
			formIntent.putExtra("FieldsName", fieldsName);
			formIntent.putExtra("formId", formId);
			formIntent.putExtra("isChange", false);
			// Request code 61 is matched in onActivityResult together with result 62 to refresh
			// the list.
			startActivityForResult(formIntent, 61);

		} else if (id == R.id.ll_search) {//搜索
            fromSearch = true;
            Intent searchIntent = new Intent(this, SearchActivity.class);
            searchIntent.putExtra("formId", formId);
            searchIntent.putExtra("formType", formType);
            startActivityForResult(searchIntent, 1);

		} else if (id == R.id.ll_select_all) {//全选
            // Acts as a toggle: when every row is already selected it clears the selection and
            // returns; otherwise it selects every index.
            if (selectedIndexes == null)
                selectedIndexes = new ArrayList<>();
            else {
                // For example, with 3 rows and selectedIndexes [0,1,2] the selection is cleared;
                // with [0,1] it is cleared and refilled to [0,1,2]. When the list is empty (0 rows
                // and 0 selected), the size>0 test sends it to the refill path, which adds
                // nothing.
                if (dataArray != null && selectedIndexes != null && (selectedIndexes != null && selectedIndexes.size() == dataArray.size()) && selectedIndexes.size() > 0) {
                    selectedIndexes.clear();

                    if (listAdapter != null)
                        listAdapter.setSelectedIndexes(selectedIndexes, -1);

                    return;
                } else {
                    selectedIndexes.clear();
                }
            }

            if (dataArray != null) {
                for (int index = 0; index < dataArray.size(); index++) {
                    selectedIndexes.add(index);
                }

                if (listAdapter != null)
                    listAdapter.setSelectedIndexes(selectedIndexes, -1);
            }

		} else if (id == R.id.ll_cancel_select) {//取消全选
            // Leaves multi-select only if it is on: the adapter is told, the selection is cleared,
            // and the normal bar replaces the select bar.
            if (multiSelect) {
                multiSelect = !multiSelect;

                if (listAdapter != null)
                    listAdapter.setMultiSelect(multiSelect);

                if (selectedIndexes != null)
                    selectedIndexes.clear();

                normalBar.setVisibility(View.VISIBLE);
                selectBar.setVisibility(View.GONE);
            }
		} else if (id == R.id.ll_view) {//查看

            // Viewing needs multi-select and at least one selected index; the menu itself is built
            // in showActionMenu.
            if (multiSelect) {
                if (selectedIndexes == null || selectedIndexes.size() <= 0) {

                    ToastUtils.show("请先选择查看项！");
                } else {
                    showActionMenu();
                }
            }
        }
	}

	/**
	 * Back first leaves multi-select mode, and only a second back goes on to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (multiSelect) {
                multiSelect = !multiSelect;

                if (listAdapter != null) {
                    listAdapter.setMultiSelect(multiSelect);
                }

                if (selectedIndexes != null) {
                    selectedIndexes.clear();
                }

                normalBar.setVisibility(View.VISIBLE);
                selectBar.setVisibility(View.GONE);

                // Returning true consumes the key so the activity stays open.
                return true;
            } else {
                // When not in multi-select, search parameters are dropped and super handles back
                // as usual.
                if (paramMap != null)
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
	 * The empty-state text is shown when dataArray is null or has no rows; emptyText must already
	 * be bound by loadData().
	 */
	final void updateEmptyView() {

		if (dataArray != null && dataArray.size() != 0)
			emptyText.setVisibility(View.GONE);
		else
			emptyText.setVisibility(View.VISIBLE);

	}

	/**
	 * Resets paramMap to its defaults (keyValue "all", accurate "0", empty keyword), then
	 * overrides each value the search panel holds, and rebuilds fieldList as the searchable
	 * columns.
	 */
	private void  initStatusBar() {

		if (paramMap == null)
			paramMap = new HashMap<>();
		paramMap.put("keyValue", "all");
		paramMap.put("accurate", "0");
		paramMap.put("keyword", "");


		List<FunctionSettingBean.MasterSlaveBean> list = new ArrayList<FunctionSettingBean.MasterSlaveBean>();
		int controlType;
		int statisFlag;

		// Keeps a column only if statisflag is 1, datalink is non-zero, and neither controltype
		// nor gridcontroltype is 34, 36, 38, 41 or 45.
		for (int i=0;i<functionSetting.getMasterSlaveList().size();i++) {
			// Each entry has its own try, so a bad entry is skipped and the loop goes on with the
			// rest.
			try {
				FunctionSettingBean.MasterSlaveBean tempBean = (FunctionSettingBean.MasterSlaveBean) functionSetting.getMasterSlaveList().get(i);
				statisFlag = tempBean.getStatisflag();
				String statisString = String.valueOf(statisFlag);

				if (statisString.length() > 0) {
					controlType = tempBean.getControltype();

					if (controlType != 34 && controlType != 38 && controlType != 41 && controlType != 45 && controlType != 36
							&& tempBean.getGridcontroltype() != 34 && tempBean.getGridcontroltype() != 38 && tempBean.getGridcontroltype() != 41 && tempBean.getGridcontroltype() != 45 && tempBean.getGridcontroltype() != 36) {

						int dataLink = tempBean.getDatalink();

						if (dataLink != 0) {
							if (statisFlag == 1)
								list.add(tempBean);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		// Before the panel exists (the first call from bindFormData) only the defaults are set.
		if (searchAdapter != null) {

			String beginDate = searchAdapter.getBeginDate();
			String endDate = searchAdapter.getEndDate();

			// Dates are written only as a pair; when either is empty, any begindate/enddate
			// already in paramMap are left as they were.
			if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)){
				paramMap.put("begindate", beginDate);
				paramMap.put("enddate", endDate);
			}

			String keyWord = searchAdapter.getKeyword();
			if (!TextUtils.isEmpty(keyWord))
				paramMap.put("keyword", keyWord);

			String accurate = searchAdapter.getAccurate();
			if (!TextUtils.isEmpty(accurate))
				paramMap.put("accurate", accurate);

			String keyValue = searchAdapter.getKeyValue();
			if (!TextUtils.isEmpty(keyValue))
				paramMap.put("keyValue", keyValue);
		}

		if (fieldList == null)
			fieldList = new ArrayList<>();

		// fieldList is refilled in place because bindSearchAdapter passes this same list to
		// SearchDetailAdapter, and loadData joins its field ids into queryFields.
		fieldList.clear();
		fieldList.addAll(list);
	}

	/**
	 * Turns the settings' select2 object into a map from field name to option list and hands it to
	 * the list adapter; any failure is caught and the adapter is left unchanged.
	 */
	private void loadSelectData() {

		try {

			if (functionSetting == null)
				return;

			Object object2 = functionSetting.getSelect2();
			if (object2 == null)
				return;

			Map<String, List<SelectDataBean>> selectDataMap = new HashMap<>();

			// select2 is typed Object, so it is serialized with Gson and parsed back to walk it as
			// a JsonObject.
			JsonElement selectElement = JsonUtils.parse(JsonUtils.gson.toJson(object2));

			boolean fillData = false;

			if (selectElement != null && selectElement.isJsonObject()) {

				JsonObject jsonObject = selectElement.getAsJsonObject();

				if (jsonObject != null) {

					// Only the object under key "0" is read; for example {"0":{"status":[...]}}
					// gives the map entry status → the parsed list.
					JsonElement labelElement = jsonObject.get("0");

					if (labelElement != null && labelElement.isJsonObject()) {

						JsonObject labelObject = labelElement.getAsJsonObject();

						if (labelObject != null) {

							fillData = true;

							List<SelectDataBean> selectList = null;
							for (Map.Entry<String, JsonElement> entry : labelObject.entrySet()) {

								if (entry == null)
									continue;

								selectList = null;

								String field = entry.getKey();
								JsonElement fieldElement = entry.getValue();

								// Values that are not arrays are skipped, so only fields with an
								// option array get an entry.
								if (fieldElement != null && fieldElement.isJsonArray()) {

									Type type = new TypeToken<List<SelectDataBean>>() {}.getType();
									selectList = JsonUtils.gson.fromJson(fieldElement, type);
								}

								if (selectList == null)
									continue;

								selectDataMap.put(field, selectList);
							}
						}
					}
				}
			}

			// The adapter is updated whenever the "0" object exists, even when none of its entries
			// gave a list and the map is empty.
			if (fillData && listAdapter != null)
				listAdapter.setSelectData(selectDataMap);

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies loaded settings to the screen. The order matters: permissions come first, then
	 * initStatusBar fills fieldList and paramMap before bindSearchAdapter and initTipPopup use
	 * them, and the date range from the settings is applied after initStatusBar so it is not reset
	 * to the defaults.
	 */
	final void bindFormData() {

		try {

			if (functionSetting == null)
				return;

			listAdapter.setFunctionSetting(this.functionSetting);

			menuName = functionSetting.getFormInfo().getFormname();

			titleView.setText(menuName);

			int predocStatus = 0;
			if (functionSetting != null) {
				FunctionSettingBean.FormInfoBean form = functionSetting.getFormInfo();
				if (form != null)
					predocStatus = form.getPredocstatus();
			}

			ArrayList<Integer> authorityList = loadAuthorityTypes(formId, predocStatus+"", 17);
			// Type-17 permissions are appended to the authorityList field, which the popup and
			// function menu read later.
			if (authorityList != null)
				this.authorityList.addAll(authorityList);

			// FLAG_BIT_8 picks the filter drawer button over the search-screen button; exactly one
			// of the two is visible.
			if (containsOption(this.authorityList, AppConfig.FLAG_BIT_8)) {//过滤

				filterButton.setVisibility(View.VISIBLE);
				searchButton.setVisibility(View.GONE);
			} else {//搜索

				filterButton.setVisibility(View.GONE);
				searchButton.setVisibility(View.VISIBLE);
			}

			// The add button follows the type-16 FLAG_BIT_13 permission, the same check that
			// ll_add makes.
			authorityList = loadAuthorityTypes(formId, predocStatus+"", 16);
			if (!containsOption(authorityList, AppConfig.FLAG_BIT_13))
				addButton.setVisibility(View.GONE);
			else
				addButton.setVisibility(View.VISIBLE);

			initStatusBar();

			bindSearchAdapter(functionSetting.getFieldList());
			initTipPopup();

			List<FunctionSettingBean.DateRangeFilterBean> searchTimeList = functionSetting.getDateRangeFilter();
			// Only the first date-range entry is used, and only when both of its dates are
			// non-empty; they go to both the search panel and paramMap.
			if (searchTimeList != null && searchTimeList.size() >= 1) {

				FunctionSettingBean.DateRangeFilterBean searchBean = searchTimeList.get(0);

				if (searchBean != null) {

					String beginDate = "", endDate = "";

					Object beginObj = searchBean.getBegindatestr();
					Object endObj = searchBean.getEnddatestr();

					if (beginObj != null)
						beginDate = String.valueOf(beginObj);

					if (endObj != null)
						endDate = String.valueOf(endObj);

					if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
						searchAdapter.setBeginDate(beginDate);
						searchAdapter.setEndDate(endDate);

						paramMap.put("begindate", beginDate);
						paramMap.put("enddate", endDate);
					}
				}
			}

			loadSelectData();

			fillParameters(functionSetting, null);

			if (funLinkList != null)
				funLinkList.clear();

			// Requests the function links for this form with an empty document code; the result is
			// handled by Form17LinksCallback.
			postDocStatus(formId, formType, "");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects the rows the menu should act on (each selected index in multi-select mode,
	 * otherwise the row at selectedPosition) and shows the link list for them.
	 */
	final void showActionMenu() {
		try {

			JsonArray array = new JsonArray();

			if (multiSelect) {
				JsonElement jsonElement;
				if (selectedIndexes != null) {
					for (int index: selectedIndexes) {
						// Indexes at or past the end of dataArray are skipped, so a selection left
						// from an older, longer page adds nothing.
						if (dataArray.size() > index) {
							jsonElement = dataArray.get(index);
							if (jsonElement != null)
								array.add(jsonElement);
						}
					}
				}
			} else {
				if (dataArray != null && dataArray.size() > selectedPosition) {
					JsonElement jsonElement = dataArray.get(selectedPosition);
					if (jsonElement != null)
						array.add(jsonElement);
				}
			}

			// Without any scope-2 links a toast is shown and the list dialog is not opened.
			if (filterLinksByScope(2) == null || filterLinksByScope(2).size() == 0) {
				ToastUtils.show("没有更多菜单");
				return;
			}

			setupListView(array);

			if (listView != null && !listView.isVisible())
				listView.show(getSupportFragmentManager(), "");
			
			// popupWindow is created in initTipPopup, so this menu relies on bindFormData having
			// run.
			popupWindow.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Flags the row in place: the object stored in dataArray is changed and the same object is
	 * returned, so the list keeps "Deleted"="1". A position outside dataArray, or a row that is
	 * not an object, throws.
	 */
	JsonObject markDeleted(int position) {
		JsonObject object = dataArray.get(position).getAsJsonObject();
		object.addProperty("Deleted", "1");
		return object;
	}

	/**
	 * Looks for cached form settings in a file named by the user's code, then "_" plus the
	 * company (cache info) and "_" plus menuId when those are non-empty, then "_17.txt". For
	 * example, "u1", "c" and "100" give
	 * "u1_c_100_17.txt".
	 */
	private void loadLocalData(String menuId) {

		boolean isFind = false;
		try {

			String userInfo = UserUtils.getUserId(this);
			String cacheInfo = UserUtils.getCacheInfo(this);

			String fileName = "" + userInfo;
			if (!TextUtils.isEmpty(cacheInfo))
				fileName += "_" + cacheInfo;

			if (!TextUtils.isEmpty(menuId))
				fileName += "_" + menuId;

			// Each user, cache info and menu therefore has its own cached settings file.
			String fileContent = FileUtils.readFile(fileName+"_17.txt");

			if (!TextUtils.isEmpty(fileContent)) {

				LogUtils.log("-----local json----", "----local json----:" + fileContent);

				FunctionSettingBean localSetting = JsonUtils.gson.fromJson(fileContent, FunctionSettingBean.class);

				if (localSetting != null) {

					isFind = true;
					functionSetting = localSetting;

					// In an add action this screen only forwards: clicking the add button runs the
					// ll_add branch, and then the activity closes without loading rows.
					if (isAddAction()) {
						dismissProgress();
						addButton.performClick();
						finish();
						return;
					}

					FunctionSettingBean.FormInfoBean form = localSetting.getFormInfo();
					// The cached version is kept only when it is positive; otherwise version keeps
					// its earlier value ("" after initView).
					if (form != null && form.getVersion() > 0)
						version = form.getVersion()+"";

					bindFormData();

					pageIndex = 0;
					// With cached settings the first page is loaded with usePara=true, so the
					// filter from bindFormData is sent.
					loadData(menuId, true, false);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Runs on every exit, including the early return above; that path has set isFind, so
			// only a missing or unreadable cache, or an exception before isFind is set, gets here.
			// It then loads page 0 with an empty version and no formFilter.
			if (!isFind) {

				version = "";
				pageIndex = 0;
				loadData(menuId, false, false);
			}
		}
	}


	@Override
	protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataMap, boolean paused) {

		if (listAdapter != null)
			listAdapter.setSelectData(selectDataMap);
	}

	/**
	 * Link form type 22 with linkmode 1 runs an action with the built link values; type 22 in any
	 * other mode and every other type open a form with the link field map.
	 */
	void openLink(FunLinksBean linksBean, String linkFormId, int linkFormType, Map<String, String> argsMap,
    JsonArray requestData, String linkName) {

        try {
			if (linksBean.getLinkformtype() == 22) {
				if (linksBean.getLinkmode() == 1) {
					runAction(linkFormId,argsMap,buildLinkValues(requestData, linksBean));
				} else {
					openForm(linkFormId, linkFormType, "", buildLinkFieldMap(requestData, linksBean),false,false);
				}

			} else {
				Map<String, String> linkFields = buildLinkFieldMap(requestData, linksBean);

				// For links whose name contains 新建, a missing field map is replaced by {action:
				// add}; a map that was already built is left unchanged.
				if (linkName.contains("新建")) {
					if (linkFields == null) {
						linkFields = new HashMap<>();
						linkFields.put("action", "add");
					}
				}

				openForm(linkFormId, linkFormType, "", linkFields,false,false);
			}


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Opens the report screen for a link, passing report identity fields and a JSON object of the
	 * data the report runs on.
	 */
	void openReport(FunLinksBean linkBean) {

		try {

			Intent intent = new Intent();
			intent.setClass(this, DocActivity.class);
			intent.putExtra("can_share", true);

			JsonObject object = null;
			// In multi-select mode exactly one row is required; with 0 or 2+ selected a toast is
			// shown and nothing opens. If that row is not a JSON object, no jsonObject extra is
			// sent.
			if (multiSelect) {
				if (selectedIndexes != null && selectedIndexes.size() == 1) {

					int position = selectedIndexes.get(0);
					if (dataArray.size() > position) {
						JsonElement element = dataArray.get(position);
						if (element != null) {
							if (element.isJsonObject())
								object = element.getAsJsonObject();
						}
					}
				} else {
					ToastUtils.show("只能选择一条数据打印！");
					return;
				}
			} else {
				// Without multi-select the object merges the non-empty paramMap entries with the
				// non-null fields of the first row (not selectedPosition).
				object = new JsonObject();

				if (paramMap != null && paramMap.size() > 0) {
					String key;
					String value;
					for (Map.Entry<String, String> entry : paramMap.entrySet()) {
						if (entry == null)
							continue;
						key = entry.getKey();
						if (TextUtils.isEmpty(key))
							continue;
						value = entry.getValue();
						if (TextUtils.isEmpty(value))
							continue;

						object.addProperty(key, value);
					}
				}

				// Row fields are added after the parameters, so a shared key takes the row's
				// value; for example keyword "a" in paramMap and keyword "b" in the row give "b".
				if (dataArray != null && dataArray.size() > 0) {

					JsonElement jsonElement = dataArray.get(0);
					if (jsonElement != null && jsonElement.isJsonObject()) {

						JsonObject jsonObject = jsonElement.getAsJsonObject();
						for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {

							if (entry == null)
								continue;

							String field = entry.getKey();
							if (TextUtils.isEmpty(field))
								continue;

							JsonElement element = entry.getValue();
							if (element == null || element.isJsonNull())
								continue;

							object.add(field, element);
						}
					}
				}
			}

			if (object != null)
				intent.putExtra("jsonObject", object.toString());

			//单据Id
			intent.putExtra("docCode", "");

			//报表名称
			intent.putExtra("report_name", linkBean.getLinkdescribe());

			//表单Id
			intent.putExtra("report_formId", ""+linkBean.getOrigformid());

			//表单类型
			intent.putExtra("report_formType", ""+linkBean.getOrigformtype());

			//报表类型
			intent.putExtra("report_type", linkBean.getLinklabel());

			//报表Id
			intent.putExtra("report_id", linkBean.getLinkformid());

			//报表参数
			intent.putExtra("report_params", linkBean.getLinkfields());

			// Only an isshowpwdedit value of 1 adds the password-refresh flag.
			if (linkBean.getIsshowpwdedit() == 1)
				intent.putExtra("report_refresh_pwd", true);

			intent.putExtra("is_report", true);

			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Requests one page of rows: pos is pageIndex and pageSize is fixed at 20. An empty menuId
	 * sends nothing. showView is only passed on to the callback.
	 */
	final void loadData(String menuId, boolean usePara, boolean showView) {
		if (TextUtils.isEmpty(menuId)) {
			return;
		}

		JsonObject param = new JsonObject();
		param.addProperty("formId", menuId);
		param.addProperty("formType", "9");
		param.addProperty("version", version);
		param.addProperty("pos", pageIndex+"");
		param.addProperty("pageSize", "20");

		// A key from the search screen goes in as "where", whether or not usePara is set.
		if (!TextUtils.isEmpty(searchKey))
			param.addProperty("where", searchKey);

		// formFilter is sent only when usePara is true; it is built from the settings, paramMap
		// and fieldList.
		if (usePara) {
			JsonObject formFilter = new JsonObject();

			if (functionSetting != null) {
				List<FunctionSettingBean.FieldBean> list = functionSetting.getFieldList();
				if (list != null) {
					String controlValue;
					for (FunctionSettingBean.FieldBean controlBean : list) {
						if (controlBean == null)
							continue;

						// Only the first field with controltype 5 is used, and the loop breaks on
						// it even when its id is empty, so at most one "field" entry is added.
						if (controlBean.getControltype() != 5)
							continue;

						controlValue = controlBean.getFieldid();
						if (!TextUtils.isEmpty(controlValue))
							formFilter.addProperty("field", controlValue.toLowerCase());
						break;
					}
				}
			}

			if (paramMap != null) {

				//模糊搜索
				String accurate = paramMap.get("accurate");
				// accurate "0" gives isLike "0", and any other non-empty value gives "1"; a
				// missing or empty accurate adds no isLike.
				if (!TextUtils.isEmpty(accurate)) {
					if (accurate.equals("0"))
						formFilter.addProperty("isLike", "0");
					else
						formFilter.addProperty("isLike", "1");
				}

				//关键字
				String keyVal = paramMap.get("keyword");
				formFilter.addProperty("searchTxt", TextUtils.isEmpty(keyVal) ? "" : keyVal);

				//检索字段Id
				String keyValue = paramMap.get("keyValue");
				// "all" is expanded to the lowercased ids of every fieldList entry joined by ';'
				// (for example "DocCode" and "Amount" give "doccode;amount"); any other value is
				// sent as it is. This needs fieldList, which initStatusBar fills.
				if (!TextUtils.isEmpty(keyValue) && (keyValue.equals("all") || keyValue.length() <= 0)) {
					String tempValue = "";
					for (int i = 0; i< fieldList.size();i++) {
						keyValue = fieldList.get(i).getFieldid();
						if (!TextUtils.isEmpty(keyValue))
							keyValue = keyValue.toLowerCase();

						if (!TextUtils.isEmpty(tempValue))
							tempValue += ";";

						tempValue += keyValue;
					}

					keyValue = tempValue;

				}

				formFilter.addProperty("queryFields", keyValue);

				//搜索时间
				Calendar calendar = Calendar.getInstance();
				// The default range is the last 7 days. Calendar is lenient, so a negative day of
				// year rolls back into the previous year: Jan 3 gives a begin date of Dec 27.
				Date endDate = calendar.getTime();
				calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
				Date beginDate = calendar.getTime();

				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

				// Dates in paramMap win over the defaults; each one falls back on its own, so only
				// one of them may be defaulted.
				String beginDateStr = TextUtils.isEmpty(paramMap.get("begindate")) ? formatter.format(beginDate) : paramMap.get("begindate");
				String endDateStr = TextUtils.isEmpty(paramMap.get("enddate")) ? formatter.format(endDate) : paramMap.get("enddate");

				formFilter.addProperty("beginDay", beginDateStr);
				formFilter.addProperty("endDay", endDateStr);
			}

			param.add("formFilter", formFilter);
		}

		showMessageNoDismiss("正在加载，请稍后...");

		// subscribeOn applies wherever it is placed in the chain, so the request runs on the io
		// scheduler and Form17FormDataCallback receives the result on the main thread.
		ApiClient.getApi().getFormData(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Form17FormDataCallback(this, menuId, usePara, showView));
	}

	/**
	 * Fetches the function links for a form/type/document code, retried through AutoReconnector(3,
	 * 3000); Form17LinksCallback receives the result on the main thread.
	 */
	private void postDocStatus(String menuId, int type, String docCode) {
		JsonObject object = new JsonObject();

		object.addProperty("formid", menuId);
		object.addProperty("formtype", type);
		object.addProperty("doccode", docCode);

		ApiClient.getApi().getFunLinks(object)
                .retryWhen(new AutoReconnector(3, 3000))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Form17LinksCallback(this));
	}
	/**
	 * Posts a grid "save" with a body built for an "update" of tempJson under the given parent;
	 * the form id is read from the intent again, and the result goes to FormType17DeleteCallback
	 * together with the row position.
	 */
	void saveDocument(String parentId, String parentPrimeKey, int position, JsonObject tempJson) {

		String menuId = getIntent().getStringExtra("formId");

		String parmasJson = PanelJsonBuilder.buildGtJson(this, menuId, formType, parentId, parentPrimeKey, tempJson, "update", "", null, "", false, null);

		ApiClient.getApi().postGridCancelSave("save", menuId, "1@p@0", "", "0", "", "", parmasJson)
				.retryWhen(new AutoReconnector(3, 3000))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new FormType17DeleteCallback(this, position));
	}

	/**
	 * Handles a chosen link: the calculator entry and report links are dealt with first. Any other
	 * link needs a target form id, and it may first ask for confirmation when it carries a warning
	 * message.
	 */
	private void onLinkClick(final FunLinksBean linksBean) {
        if (linksBean == null)
            return;

        try {
            String linkName = linksBean.getLinkdescribe();
            if (TextUtils.isEmpty(linkName))
                return;

			// The calculator is shown only when the dialog exists and is not already visible.
			if (linkName.equals("计算器")) {//打开计算器

				if (calcDialog == null)
					return;

				if (calcDialog.isVisible()) {
					return;
				}

				calcDialog.show(getSupportFragmentManager(), "");

				return;
			}

			// A report with a warning message opens only after confirmation through
			// FunLinksConfirmListener; without one it opens at once.
			if (linksBean.isReport()) {//打开报表

				String warnMessage = linksBean.getWarnmessage();
				if (!TextUtils.isEmpty(warnMessage)) {

					showMessage(warnMessage, false, new FunLinksConfirmListener(this, linksBean), true);

				} else {//直接打开
					openReport(linksBean);
				}

				return;
			}

            String linkFormId = linksBean.getLinkformid();
            int linkFormType = linksBean.getLinkformtype();

            if (!TextUtils.isEmpty(linkFormId)) {

                Map<String, String> argsMap = new HashMap<>();

                JsonArray requestData = new JsonArray();
                // The data sent is every selected row in range in multi-select mode; when that
                // gives nothing, or multi-select is off, the first row of the list is used, and an
                // empty list sends an empty array.
                if (multiSelect) {
                    if (selectedIndexes != null) {
                        for (int index: selectedIndexes) {
                            if (dataArray.size() > index) {
                                JsonElement element = dataArray.get(index);
                                if (element != null)
                                    requestData.add(element);
                            }
                        }
                    }
                }

                if (requestData.size() == 0) {
                    if (dataArray != null && dataArray.size() > 0) {
                        JsonElement selectJson = dataArray.get(0);
                        if (selectJson != null)
                            requestData.add(selectJson);
                    }
                }

                String warnMessage = linksBean.getWarnmessage();
                if (!TextUtils.isEmpty(warnMessage)) {

                    JsonObject jsonObject = null;

                    if (requestData.size() > 0) {
                        JsonElement jsonElement = requestData.get(0);
                        if (jsonElement != null && jsonElement.isJsonObject())
                            jsonObject = jsonElement.getAsJsonObject();
                    }

                    // Placeholders in the warning are filled from the first request row when it is
                    // a JSON object; otherwise the raw text is shown.
                    String message = jsonObject != null ? resolveTemplate(warnMessage, jsonObject, false) : warnMessage;
                    showMessage(message, false, new ConfirmLinkCallback(this, linksBean, linkFormId, linkFormType, argsMap, requestData, linkName), true);

                } else {//直接打开
                    openLink(linksBean, linkFormId, linkFormType, argsMap, requestData, linkName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	protected void fillFormData(JsonObject jsonObject) {

		if (listAdapter != null)
			listAdapter.setFormData(jsonObject);
	}
	@Override
	public int getLayoutId() {
		return R.layout.ac_formtype_17;
	}

	/**
	 * Binds the views and click handlers. initView uses listView5 and refreshLayout found here, so
	 * this must run before initView.
	 */
	@Override
	public void loadData() {

		((ImageView)findViewById(R.id.btn_back)).setOnClickListener(this);

		filterButton = (LinearLayout) findViewById(R.id.ll_right);
		filterButton.setOnClickListener(this);

		searchButton = (LinearLayout) findViewById(R.id.ll_search);
		searchButton.setOnClickListener(this);

		refreshButton = (LinearLayout) findViewById(R.id.ll_fuction_option);
		refreshButton.setOnClickListener(this);

		addButton = (LinearLayout) findViewById(R.id.ll_add);
		addButton.setOnClickListener(this);

		((TextView)findViewById(R.id.tv_cancel)).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_submit)).setOnClickListener(this);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		titleView = (TextView) findViewById(R.id.tv_title);
		searchDetailList = (RecyclerView) findViewById(R.id.detail_list);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		listView5 = (RecyclerView) findViewById(R.id.listView5);
		filterPanel = (LinearLayout) findViewById(R.id.layout_filter_pannel);
		emptyText = (TextView) findViewById(R.id.tv_empty);
		emptyText.setText(getResources().getString(R.string.list_no_data));

		rootLayout = (RelativeLayout) this.findViewById(R.id.rl_fmdata_root);

		normalBar = (LinearLayout) this.findViewById(R.id.ll_normal_bar);
		selectBar = (LinearLayout) this.findViewById(R.id.ll_select_bar);
		selectAllButton = (LinearLayout) this.findViewById(R.id.ll_select_all);
		cancelSelectButton = (LinearLayout) this.findViewById(R.id.ll_cancel_select);
		viewButton = (LinearLayout) this.findViewById(R.id.ll_view);
		selectAllButton.setOnClickListener(this);
		cancelSelectButton.setOnClickListener(this);
		viewButton.setOnClickListener(this);
	}

	/**
	 * Builds the long-press popup and reads the authorityList field, so it must run after
	 * bindFormData has added the permissions. Each call creates a new PopupWindow and replaces the
	 * old reference.
	 */
	public void initTipPopup(){
            View view = LayoutInflater.from(this).inflate(R.layout.popup_menu_1, null);
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(view);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);//触摸外部位置可作用
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.update();

                popupCountView = (TextView) view.findViewById(R.id.tv_item_title);
                popupCountButton = (LinearLayout) view.findViewById(R.id.ll_item);
                // The count item is shown only with FLAG_BIT_3 and the ll_item3 item only with
                // FLAG_BIT_4; the edit and share items are always shown.
                if (containsOption(authorityList, AppConfig.FLAG_BIT_3)) {
                    popupCountButton.setVisibility(View.VISIBLE);
                } else
                    popupCountButton.setVisibility(View.GONE);
                popupCountButton.setOnClickListener(new FormType17DetailClickListener(this));

                popupEditView = (TextView) view.findViewById(R.id.tv_item2_title);
                popupEditButton = (LinearLayout) view.findViewById(R.id.ll_item2);
                popupEditButton.setOnClickListener(new FormType17ClickListener(this));

                popupShareButton = (LinearLayout) view.findViewById(R.id.ll_share);
                popupShareButton.setOnClickListener(new FormType17ActionMenuClickListener(this));

                popupPrintView = (TextView) view.findViewById(R.id.tv_item3_title);
                popupPrintButton = (LinearLayout) view.findViewById(R.id.ll_item3);
                if (containsOption(authorityList, AppConfig.FLAG_BIT_4)) {
                    popupPrintButton.setVisibility(View.VISIBLE);
                } else
                    popupPrintButton.setVisibility(View.GONE);

                // The ll_item3 entry is wired to Form17DeleteRowClickListener.
                popupPrintButton.setOnClickListener(new Form17DeleteRowClickListener(this));
        // 测量View的宽高
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measuring with UNSPECIFIED specs gives the content's natural size before the popup is
        // shown; it is stored in pageHeight/pageWidth.
        pageHeight = view.getMeasuredHeight();
        pageWidth = view.getMeasuredWidth();

    }
	/**
	 * Resets every piece of per-screen state, builds the list adapter on dataArray, and starts
	 * loading when the intent carries a formId; without one nothing is requested.
	 */
	@Override
	public void initView() {

		version = "";
		searchKey = "";
		fromSearch = false;
		initialized = true;
		multiSelect = false;
		// The list objects are created here so the handlers can use them without null checks after
		// start-up.
		selectedIndexes = new ArrayList<>();
		authorityList = new ArrayList<>();
		funLinkList = new ArrayList<>();
		formId = getIntent().getStringExtra("formId");
		formType = getIntent().getIntExtra("formType", 0);

		// The list adapter is given this exact array, which is why the resets elsewhere empty it
		// in place.
		dataArray = new JsonArray();
		listAdapter = new FormListAdapter(this, dataArray);

		listAdapter.setListClick(new FormType17ItemClickListener(this));
		listAdapter.setListLongClick(new PopupItemClickListener(this));

		listView5.setLayoutManager(new LinearLayoutManager(this));
		listView5.setAdapter(listAdapter);
		listView5.setNestedScrollingEnabled(false);
		listView5.setFocusable(false);

		refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(refreshListener);
		refreshLayout.setOnLoadMoreListener(loadMoreListener);

		if (!TextUtils.isEmpty(formId))
			loadLocalData(formId);
	}

	/**
	 * Both listeners are field initializers, so they exist before initView installs them on
	 * refreshLayout.
	 */
	private OnRefreshListener refreshListener = new FormRefreshListener(this);
	
	private OnLoadMoreListener loadMoreListener = new FormType17LoadMoreListener(this);
	/**
	 * The panel adapter is created only once, with the control list and fieldList from the first
	 * call; later calls only attach it to the drawer list again, and fieldList changes reach it
	 * because initStatusBar refills the same list.
	 */
	private void bindSearchAdapter(List<FunctionSettingBean.FieldBean> controlList) {

		if (searchAdapter == null) {

			searchAdapter = new SearchDetailAdapter(this, controlList, fieldList);
			searchAdapter.setOnDataChangedListener(new SearchValueListener(this));
		}

		if (searchDetailList != null) {
			searchDetailList.setLayoutManager(new LinearLayoutManager(this));
			searchDetailList.setAdapter(searchAdapter);
			searchDetailList.setHasFixedSize(true);
			searchDetailList.setFocusable(false);
		}
	}
    /**
     * Passed to showSerialDialog as the row listener for the function menu.
     */
    ItemClickListener rowListener = new ResultCallback(this);

}
