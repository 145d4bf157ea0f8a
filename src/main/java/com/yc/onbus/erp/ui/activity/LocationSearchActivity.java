/*
 * Lets the user search for a place by keyword on an AMap map, with paged POI results listed under
 * the map. loadData reads the keyword, range id, search type and clock-in setting from the intent,
 * builds the views and the map, prepares a PoiSearch, and attaches helper listeners that are each
 * constructed with this activity. Searches run asynchronously: searchPoi resets the result lists
 * and the page number, then PoiSearchListener receives the pages. The activity forwards its
 * lifecycle callbacks to the MapView, and the check-in range choice comes from the setting's
 * ranges through an options picker.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInLocationBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.ui.adapter.DialogCitySelectAdapter;
import com.yc.onbus.erp.ui.adapter.LocationListAdapter;
import com.yc.onbus.erp.ui.dialog.SelectMapDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocationSearchActivity extends BaseActivity {
    private LinearLayout rootLayout4;
    private ImageView clearIcon;
    private TextView searchTitle;
    private LinearLayout rangeSelector;
    TextView rangeText;
    private LinearLayout distanceLayout;
    LinearLayout listContainer;
    RecyclerView locationRecycler;
    DialogCitySelectAdapter cityAdapter;
    SmartRefreshLayout refreshLayout;
    SmartRefreshLayout secondRefreshLayout;
    EditText searchInput;
    ImageView clearButton;
    private TextView cancelButton;
    private UiSettings uiSettings;
    LocationListAdapter locationAdapter;
    SelectMapDialog mapDialog;
    /**
     * Built once by initTipPopup and reused on every later call.
     */
    AlertDialog cityDialog;
    private MapView mapView;
    AMap aMap;
    MyLocationStyle locationStyle;
    /**
     * Current POI query. It holds the page size and page number and is replaced by each searchPoi
     * call.
     */
    PoiSearch.Query query;
    PoiSearch poiSearch;
    PoiSearch secondaryPoiSearch;
    PoiSearch.Query pendingQuery;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectData, boolean isReset) {

    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.control_menu_black_back:
                finish();
                break;
            case R.id.rl_range:
                showRangePicker();
                break;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_sign_in_setting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lazily builds the city selection dialog, a two-column grid of cities driven by
     * DialogCitySelectAdapter, and returns the cached instance on every later call. City clicks go
     * to CityItemClickListener.
     */
    final Dialog initTipPopup() {
        if (this.cityDialog == null) {
            this.cityDialog = new AlertDialog.Builder(this).create();
            // rootLayout4 is passed as the parent only so the inflated layout gets proper layout
            // params; attachToRoot false keeps it out of the map layout.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dailog, this.rootLayout4, false);
            this.cityDialog.setView(dialogView);
            this.cityDialog.setTitle("请选择所属城市");
            this.cityAdapter = new DialogCitySelectAdapter(this);
            RecyclerView recyclerView = dialogView.findViewById(R.id.dialog_list);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setAdapter(this.cityAdapter);
            this.cityAdapter.setOnItemClickListener(new CityItemClickListener(this));
        }

        return this.cityDialog;
    }

    /**
     * Creates a fresh SelectMapDialog on each call, replacing any earlier one held in mapDialog,
     * and routes its clicks to MapDialogClickListener.
     */
    final void adjustDialogWidth() {
        this.mapDialog = new SelectMapDialog(this, this);
        this.mapDialog.setOnSelectMapDialogClickListener(new MapDialogClickListener(this));
    }

    /**
     * Sizes the result list to its rows and shows its container. It does nothing when the list or
     * its first row is missing or not yet measured, and any exception is only printed.
     */
    final void adjustListHeight() {
        try {
            if (this.locationRecycler == null) {
                return;
            }

            View firstChild = this.locationRecycler.getChildAt(0);
            // Counts the rows currently laid out as child views, not the adapter's item count.
            int childCount = this.locationRecycler.getChildCount();
            if (firstChild != null) {
                int itemHeight = firstChild.getMeasuredHeight();
                // Fit the list to its rows when it holds six or fewer
                if (itemHeight > 0 && childCount <= 6) {
                    ViewGroup.LayoutParams layoutParams = this.locationRecycler.getLayoutParams();
                    // For example, 4 rows of 120 px give a height of 480 px. With seven or more
                    // rows the height is left as it was and the container is not shown here.
                    layoutParams.height = itemHeight * childCount;
                    this.locationRecycler.setLayoutParams(layoutParams);
                    this.listContainer.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These are created when the field is initialised, so they exist before loadData runs. Only
     * loadMoreListener is attached in loadData.
     */
    private OnRefreshListener refreshListener = new LocationRefreshListener(this);
    private OnLoadMoreListener loadMoreListener = new LocationLoadMoreListener(this);
    private OnLoadMoreListener secondaryLoadMoreListener = new SecondaryLoadMoreListener(this);
    List<Marker> centerMarkers;
    List<Marker> locationMarkers;
    ArrayList<ClockInLocationBean> locationBeans;
    ClockInLocationBean selectedLocation;
    LatLng centerLatLng;
    LatLng myLatLng;
    private ArrayList<ClockInLocationBean> selectedLocations;
    /**
     * Page of the current query. Both loadData and searchPoi start it at 1.
     */
    int pageNumber;
    int searchPage;
    List<PoiItem> poiItems;
    /**
     * Results per POI page, used by the queries built in loadData and searchPoi.
     */
    private static final int PAGE_SIZE = 10;

    @Override
    public void loadData() {
        // The whole setup is wrapped in one catch, so a failure part way through leaves the later
        // views and the map unbound and only prints the stack trace.
        try {
            this.locationBeans = new ArrayList<>();
            this.poiItems = new ArrayList<>();
            this.selectedLocations = new ArrayList<>();
            this.shouldRefreshList = true;
            this.pendingReload = true;
            this.centerMarkers = new ArrayList<>();
            this.locationMarkers = new ArrayList<>();
            this.myLatLng = null;
            this.centerLatLng = null;
            this.rangeCircles = new ArrayList<>();
            this.selectedLocation = new ClockInLocationBean();
            this.settingBean = null;
            this.checkInRanges = new ArrayList<>();
            this.rangeLabels = new ArrayList<>();
            this.rangeId = 0;
            this.rangeMetre = 300;
            this.isSearching = false;
            this.isFirstLoad = true;
            this.isLoadingMore = false;
            this.hasMoreData = false;
            this.query = null;
            this.pendingQuery = null;
            this.mapMoved = false;
            this.currentCity = "";
            this.lastKeyword = "";
            this.suggestedCities = new ArrayList<>();
            this.searchKeyword = "";
            this.initialKeyword = "";
            // Both keywords come from the name extra. The earlier empty assignments are
            // overwritten, and both become null when the extra is absent.
            this.searchKeyword = this.getIntent().getStringExtra("name");
            this.initialKeyword = this.getIntent().getStringExtra("name");
            this.selectedIndex = -1;
            this.rootLayout4 = this.findViewById(R.id.map_root);
            this.findViewById(R.id.control_menu_black_back).setVisibility(View.VISIBLE);
            this.findViewById(R.id.control_menu_black_back).setOnClickListener(this);
            ((TextView) this.findViewById(R.id.control_rl_rightlayoutTitle)).setText("导航");
            ((TextView) this.findViewById(R.id.control_rl_rightlayoutTitle)).setVisibility(View.GONE);
            this.findViewById(2131296572).setOnClickListener(new LocationSearchClickListener(this));
            this.clearIcon = this.findViewById(R.id.clearImageView);
            this.searchTitle = this.findViewById(R.id.title_second_text_view);
            this.rangeSelector = this.findViewById(R.id.rl_range);
            this.rangeSelector.setOnClickListener(this);
            this.rangeText = this.findViewById(R.id.tv_range);
            this.distanceLayout = this.findViewById(R.id.rl_distance);
            this.clearButton = this.findViewById(R.id.clear_drawable);
            this.clearButton.setOnClickListener(new ClearClickListener(this));
            this.cancelButton = this.findViewById(R.id.cancelTextView);
            this.cancelButton.setOnClickListener(new LocationSearchClickListener2(this));
            this.searchInput = this.findViewById(R.id.et_note_search);
            this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
            // A range id of 0 from the intent means no preset range. The loop below then adopts
            // the first range's id.
            this.rangeId = this.getIntent().getIntExtra("range_id", 0);
            this.searchType = this.getIntent().getIntExtra("type", 0);
            this.settingBean = this.getIntent().getParcelableExtra("clock_in_setting_bean");
            if (this.settingBean != null) {
                this.checkInRanges = this.settingBean.getCheckInRangeID();
                if (this.checkInRanges != null && this.checkInRanges.size() > 0) {
                    int i;
                    ClockInSettingBean.CheckInRangeBean rangeBean;
                    // Example: with rangeId 0 and ranges {id 5, 300 m} and {id 7, 500 m}, index 0
                    // sets rangeId 5, rangeMetre 300 and the text "300米". Index 1 does not match
                    // 5, and the labels become "300米" and "500米".
                    for (i = 0; i < this.checkInRanges.size(); ++i) {
                        rangeBean = this.checkInRanges.get(i);
                        if (rangeBean != null) {
                            if (i == 0 && this.rangeId == 0) {
                                this.rangeId = rangeBean.getCheckInRangeId();
                                this.rangeMetre = rangeBean.getCheckInRangeMetre();
                                this.rangeText.setText(rangeBean.getCheckInRangeMetre() + "米");
                            } else if (this.rangeId == rangeBean.getCheckInRangeId()) {
                                this.rangeMetre = rangeBean.getCheckInRangeMetre();
                                this.rangeText.setText(rangeBean.getCheckInRangeMetre() + "米");
                            }

                            if (rangeBean == null) {
                                this.rangeLabels.add("");
                            } else {
                                String label = rangeBean.getCheckInRangeMetre() + "米";
                                this.rangeLabels.add(label);
                            }
                        }
                    }
                }
            }
            // The range selector is set up above but hidden here, so its onClick branch cannot
            // fire while it stays hidden.
            this.rangeSelector.setVisibility(View.GONE);
            ((TextView)this.findViewById(R.id.title_text_view)).setText("查找位置");
            this.clearIcon.setVisibility(View.GONE);
            this.listContainer = this.findViewById(R.id.ll_list);
            this.listContainer.setOnClickListener(new RangeClickListener(this));
            this.locationRecycler = this.findViewById(R.id.search_list);
            this.locationRecycler.setLayoutManager(new LinearLayoutManager(this));
            this.locationAdapter = new LocationListAdapter(this);
            this.locationRecycler.setAdapter(this.locationAdapter);
            this.locationAdapter.setListClick(new LocationItemClickListener(this));
            this.refreshLayout = this.findViewById(R.id.city_list_refresh);
            this.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
            // Pull-to-refresh is turned off; only load-more paging is wired to this layout.
            this.refreshLayout.setEnableRefresh(false);
            this.refreshLayout.setOnLoadMoreListener(this.loadMoreListener);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.set_anim_list);
            this.locationRecycler.setAnimation(animation);
            this.locationRecycler.addOnScrollListener(new ListScrollListener(this));
            // View.setOnScrollChangeListener exists only from API 23, hence the version check. The
            // RecyclerView scroll listener above is added on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.locationRecycler.setOnScrollChangeListener(new LocationScrollListener(this));
            }

            this.mapView = this.findViewById(R.id.map);
            // The MapView has to receive onCreate before getMap is called, and it then gets the
            // activity's onResume, onPause, onSaveInstanceState and onDestroy forwarded below.
            this.mapView.onCreate(this.savedExtras);
            if (this.aMap == null) {
                this.aMap = this.mapView.getMap();
            }

            this.locationStyle = new MyLocationStyle();
            this.locationStyle.myLocationType(1);
            // Location updates are requested every 5000 ms. The accuracy area uses the
            // location_area colour for both its stroke and its fill.
            this.locationStyle.interval(5000L);
            this.locationStyle.strokeColor(this.getResources().getColor(R.color.location_area));
            this.locationStyle.radiusFillColor(this.getResources().getColor(R.color.location_area));
            this.aMap.setMyLocationStyle(this.locationStyle);
            this.aMap.setMyLocationEnabled(true);
            this.aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
            // The first query is only prepared here, using the intent keyword with no category or
            // city and page 1 of PAGE_SIZE results. Results of any search on poiSearch arrive in
            // PoiSearchListener.
            this.query = new PoiSearch.Query(this.searchKeyword, "", "");
            this.query.setPageSize(PAGE_SIZE);
            this.pageNumber = 1;
            this.query.setPageNum(this.pageNumber);
            this.poiSearch = new PoiSearch(this, this.query);
            this.poiSearch.setOnPoiSearchListener(new PoiSearchListener(this));
            // Location fixes and camera moves go to helper listeners that are each constructed
            // with this activity.
            this.aMap.setOnMyLocationChangeListener(new MyLocationChangeListener(this));
            this.aMap.setOnCameraChangeListener(new LocationCameraListener(this));
            this.uiSettings = this.aMap.getUiSettings();
            this.uiSettings.setZoomControlsEnabled(false);
            // This runs after SearchTextWatcher is attached, so the prefilled keyword passes
            // through the same text-change handling as typed text.
            if (!TextUtils.isEmpty(this.searchKeyword)) {
                this.searchInput.setText(this.searchKeyword);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Each lifecycle callback calls super first and then forwards to mapView. Exceptions,
            // for example when loadData failed before mapView was assigned, are printed and
            // swallowed.
            super.onDestroy();
            this.mapView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            this.mapView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            this.mapView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            this.mapView.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a new asynchronous POI search for keyword within city from page 1. The old results
     * are dropped first, so pages from an earlier keyword do not mix with the new ones.
     */
    void searchPoi(String keyword, String city) {
        try {
            if (this.poiItems == null) {
                this.poiItems = new ArrayList<>();
            }

            this.poiItems.clear();
            if (this.locationBeans == null) {
                this.locationBeans = new ArrayList<>();
            }

            this.locationBeans.clear();
            this.query = new PoiSearch.Query(keyword, "", city);
            this.query.setPageSize(PAGE_SIZE);
            this.pageNumber = 1;
            this.query.setPageNum(this.pageNumber);
            // Reuses the PoiSearch created in loadData, so its PoiSearchListener still receives
            // the results. If loadData never created it, the call throws and the exception is only
            // printed.
            this.poiSearch.setQuery(this.query);
            this.poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a wheel picker over the range labels, preselecting the entry whose id equals rangeId.
     * Null ranges are skipped while searching for that entry.
     */
    private void showRangePicker() {
        if (this.selectedLocation == null) {
            this.selectedLocation = new ClockInLocationBean();
        }

        int selectIndex = 0;
        if (this.checkInRanges != null && this.checkInRanges.size() > 0) {
            boolean found;
            ClockInSettingBean.CheckInRangeBean rangeBean;
            for (found = false; selectIndex < this.checkInRanges.size(); ++selectIndex) {
                rangeBean = this.checkInRanges.get(selectIndex);
                if (rangeBean != null) {
                    int checkInRangeId = rangeBean.getCheckInRangeId();
                    if (this.rangeId == checkInRangeId) {
                        found = true;
                        break;
                    }
                }
            }

            // Unknown range id: preselect and fall back to the first range
            if (!found) {
                selectIndex = 0;
            }

            // Example: rangeId 9 with range ids 5 and 7 selects index 0 and sets both rangeId and
            // the selected location's range to 5. A null first range leaves rangeId unchanged.
            if (!found && this.checkInRanges.get(0) != null) {
                this.rangeId = this.checkInRanges.get(0).getCheckInRangeId();
                this.selectedLocation.setCheckInRangeID(this.checkInRanges.get(0).getCheckInRangeId());
            }
        }

        // The picked option is handled by RangeSelectListener, and a tap outside the picker
        // cancels it.
        com.bigkoo.pickerview.builder.OptionsPickerBuilder pickerBuilder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new RangeSelectListener(this));
        pickerBuilder.setOutSideCancelable(true);
        pickerBuilder.setSubmitText("确定");
        pickerBuilder.setCancelText("取消");
        pickerBuilder.setTextColorOut(-7829368);
        pickerBuilder.setTextColorCenter(-16777216);
        pickerBuilder.setContentTextSize(21);
        pickerBuilder.isCenterLabel(false);
        com.bigkoo.pickerview.view.OptionsPickerView<String> pickerView = pickerBuilder.build();
        // The labels are the "N米" strings built in loadData, and selectIndex places the wheel on
        // the current range. With no ranges, index 0 is used.
        pickerView.setPicker(this.rangeLabels);
        pickerView.setSelectOptions(selectIndex);
        pickerView.show();
    }

    boolean isScrollPending;

    /**
     * Sets the list to exactly two rows high and, when asked, schedules a scroll to the selected
     * entry. Missing or unmeasured rows leave the height unchanged, and exceptions are only
     * printed.
     */
    private void resizeList(boolean shouldScroll) {
        try {
            if (this.locationRecycler == null) {
                return;
            }

            View firstChild = this.locationRecycler.getChildAt(0);
            if (firstChild != null) {
                int itemHeight = firstChild.getMeasuredHeight();
                if (itemHeight > 0) {
                    ViewGroup.LayoutParams layoutParams = this.locationRecycler.getLayoutParams();
                    // For example, rows of 120 px give a height of 240 px whatever the item count.
                    layoutParams.height = itemHeight * 2;
                    this.locationRecycler.setLayoutParams(layoutParams);
                }
            }

            if (shouldScroll) {
                // The pending flag is raised before ScrollToSelectionRunnable is posted on the
                // list to run 200 ms later.
                this.isScrollPending = true;
                this.locationRecycler.postDelayed(new ScrollToSelectionRunnable(this), 200L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    boolean shouldRefreshList;
    String initialKeyword;
    String currentCity;
    int rangeId;
    /**
     * Metres of the chosen range. It stays 300 unless a check-in range from the setting matches.
     */
    private int rangeMetre;
    private boolean isSearching;
    boolean isFirstLoad;
    boolean isLoadingMore;
    boolean hasMoreData;
    boolean mapMoved;
    private String searchKeyword;
    boolean pendingReload;
    String lastKeyword;
    private int searchType;
    List<SuggestionCity> suggestedCities;
    /**
     * Starts at -1, which is not a valid list position.
     */
    int selectedIndex;
    private ClockInSettingBean settingBean;
    ArrayList<ClockInSettingBean.CheckInRangeBean> checkInRanges;
    /**
     * One "N米" label for each non-null check-in range, filled in loadData and shown by the range
     * picker.
     */
    private List<String> rangeLabels;
    List<Circle> rangeCircles;
}
