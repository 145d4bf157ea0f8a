/*
 * Lets the user pick a clock-in location on an AMap map and send it back, with a check-in range,
 * to the screen that opened it. loadData reads the intent, builds the range labels, and sets up
 * the map, a nearby POI search and the location list. The first position fix starts the nearby
 * search, and its callback lists only POIs within rangeMetre of the current position. A keyword
 * search dialog and a city picker are each built once and then reused; a keyword result becomes
 * the new centre and restarts the nearby search. The confirm button returns selectedLocation under
 * "select_data" with the current rangeId and rangeMetre.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInLocationBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.adapter.DialogCitySelectAdapter;
import com.yc.onbus.erp.ui.adapter.AdapterOnItemClick;
import com.yc.onbus.erp.ui.adapter.LocationListAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 打卡位置详情
 */
public class ClockInLocationDetailActivity extends BaseActivity {
    private LinearLayout rootLayout;

    private LinearLayout llLocation;
    private ImageView ivLocateIcon;
    TextView tvEmpty;
    TextView tvRange;
    private FrameLayout flRange;

    private MapView mapView;

    RecyclerView rvList;
    SmartRefreshLayout refreshLayout;

    List<Marker> locationMarkers; //位置标记集合
    List<Marker> rangeMarkers; //范围标记集合
    /**
     * Holds the nearby POIs that passed the distance filter. Each page from load-more is appended,
     * and the list is cleared only when a pick in the search dialog moves the centre.
     */
    ArrayList<ClockInLocationBean> locationList; //位置集合
    LocationListAdapter locationAdapter;
    /**
     * The page of the nearby search, counted from 1. It goes back to 1 when the centre moves, and
     * loadMoreListener adds one per request.
     */
    int locationPage; //位置页
    /**
     * The location the confirm button returns. loadData sets it to a fresh bean, then to the
     * edited location if one was passed, and a list click replaces it.
     */
    ClockInLocationBean selectedLocation; //选中的位置
    ArrayList<ClockInSettingBean.CheckInRangeBean> rangeList; //范围列表
    private List<String> rangeLabels; //范围标签集合
    private ClockInSettingBean settingBean; //打卡设置
    List<PoiItem> poiItems; //Poi集合
    /**
     * The centre used for distance checks and search bounds. Each position fix sets it, and a
     * picked search result overwrites it; outside types 2 and 3, the selected location's
     * coordinates also overwrite it.
     */
    LatLng currentLatLng; //当前经纬度
    boolean locationEnabled; //位置是否可用
    boolean cameraReady; //相机是否准备好
    /**
     * Cleared after the first non-null position fix, so in types 2 and 3 a position update starts
     * the automatic nearby search only once.
     */
    boolean firstLoad; //是否是第一次加载
    List<Circle> rangeCircles; //范围圆集合
    int rangeId; //范围ID
    /**
     * The radius in metres of the chosen range. It stays 300 until a range from the setting bean
     * replaces it. It also sets the search radius, which never goes below 300.
     */
    int rangeMetre; //范围米
    /**
     * Read from the intent. The list screen passes 2 when it adds a location and 3 when it edits
     * one; type 1 hides the location row.
     */
    int type; //类型
    boolean rangeChanged; //范围是否有改变
    PoiSearch.Query locationQuery;
    PoiSearch keywordPoiSearch;
    MyLocationStyle locationStyle;
    Dialog searchDialog; //搜索弹窗
    EditText etSearch; //搜索框
    SmartRefreshLayout refreshLayout2; //刷新布局
    private RecyclerView rvList2; //列表
    LocationListAdapter adapter2; //列表适配器
    boolean searchStarted; //搜索是否开始
    String searchKeyword; //搜索关键字
    /**
     * The page of the keyword search. searchPoi resets it to 1, and cityLoadMoreListener adds one
     * per request.
     */
    int searchPage; //搜索页
    /**
     * Holds the keyword results. searchPoi clears it and each callback appends to it, so pages
     * from load-more accumulate.
     */
    ArrayList<ClockInLocationBean> searchResults; //搜索结果集合
    PoiSearch.Query searchQuery;
    /**
     * Set from a picked suggestion city as its name followed directly by its adCode, with no
     * separator. Later keyword searches reuse it until another city is picked.
     */
    String searchCity; //搜索城市
    List<SuggestionCity> suggestionCities;
    PoiSearch searchPoiSearch;
    boolean searchingMore; //是否搜索更多
    boolean cityPicked; //是否选择城市
    AlertDialog cityDialog; //城市弹窗
    DialogCitySelectAdapter cityAdapter;

    private UiSettings uiSettings;
    AMap aMap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in_location_detail;
    }

    /**
     * Resets all state and binds the views. It then works out the starting range and selection
     * from the intent and sets up the map, its position style, the nearby search and the map
     * listeners. Only Resources.NotFoundException is caught here.
     */
    @Override
    public void loadData() {
        try {
            locationList = new ArrayList<>();
            poiItems = new ArrayList<>();
            searchResults = new ArrayList<>();
            firstLoad = true;
            // cameraReady starts true, so the first position fix can start the nearby search
            // before any camera move has finished.
            cameraReady = true;
            locationMarkers = new ArrayList<>();
            rangeMarkers = new ArrayList<>();
            currentLatLng = null;
            rangeCircles = new ArrayList<>();
            selectedLocation = new ClockInLocationBean();
            settingBean = null;
            rangeList = new ArrayList<>();
            rangeLabels = new ArrayList<>();
            rangeId = 0;
            rangeMetre = 300;
            rangeChanged = false;
            locationEnabled = true;
            searchingMore = false;
            cityPicked = false;
            locationQuery = null;
            searchQuery = null;
            searchStarted = false;
            searchKeyword = "";
            searchCity = "";
            suggestionCities = new ArrayList<>();
            rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
            ((ImageView) findViewById(R.id.btnBack)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.btnBack)).setOnClickListener(this);
            ((TextView) findViewById(R.id.btnRight)).setText("确定");
            ((TextView) findViewById(R.id.btnRight)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.btnRight)).setOnClickListener(this);
            ivLocateIcon = findViewById(R.id.ivLocateIcon);
            tvEmpty = findViewById(R.id.tvEmpty);
            llLocation = findViewById(R.id.llLocation);
            llLocation.setOnClickListener(this);
            tvRange = findViewById(R.id.tvRange);
            flRange = findViewById(R.id.flRange);
            flRange.setOnClickListener(this);

            //获取前一个页面的打开范围ID
            rangeId = getIntent().getIntExtra("range_id", 0);
            type = getIntent().getIntExtra("type", 0);
            settingBean = getIntent().getParcelableExtra("clock_in_setting_bean");
            //编辑时传递的打卡位置（打卡位置列表）
            ClockInLocationBean editLocation = getIntent().getParcelableExtra("clock_in_bean");
            // An edited location replaces the blank selection, and its own range id overrides the
            // one passed as range_id.
            if(editLocation != null) {
                selectedLocation = editLocation;
                rangeId = editLocation.getCheckInRangeID();
            }
            if(settingBean != null) {
                // rangeList comes straight from the setting bean; a null or empty list skips the
                // loop and leaves rangeMetre at 300.
                rangeList = settingBean.getCheckInRangeID();
                if(rangeList != null && rangeList.size() > 0) {
                    //初始化打卡范围
                    for(int i = 0; i < rangeList.size(); i++) {
                        ClockInSettingBean.CheckInRangeBean bean = rangeList.get(i);
                        if(bean == null)
                            continue;
                        // A rangeId of 0 means no range was given, so the first entry becomes the
                        // default. Otherwise the entry with the matching id sets rangeMetre and
                        // the label. Example: ranges with ids 5 (300 m) and 7 (500 m) and rangeId
                        // 7 give rangeMetre 500 and the text "500米".
                        if(i == 0 && rangeId == 0){
                            rangeId = bean.getCheckInRangeId();
                            rangeMetre = bean.getCheckInRangeMetre();
                            tvRange.setText(bean.getCheckInRangeMetre() + "米");
                        } else {
                            if(rangeId == bean.getCheckInRangeId()) {
                                rangeMetre = bean.getCheckInRangeMetre();
                                tvRange.setText(bean.getCheckInRangeMetre() + "米");
                            }
                        }

                        if(bean == null) {
                            rangeLabels.add("");
                        } else {
                            // Adds one label for each non-null range, in list order. The picker in
                            // initStatusBar shows these labels.
                            String range = bean.getCheckInRangeMetre() + "米";
                            rangeLabels.add(range);
                        }
                    }
                }
            }

            // Types 2 and 3 show the location row and the locate icon and hide the empty text.
            // Type 1 does the opposite and titles the screen "位置". Any other value keeps the
            // layout defaults.
            if(type == 3 || type == 2) {
                llLocation.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tvTitle)).setText("打卡位置");
                tvEmpty.setVisibility(View.GONE);
                ivLocateIcon.setVisibility(View.VISIBLE);
            } else if(type == 1) {
                llLocation.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tvTitle)).setText("位置");
                tvEmpty.setVisibility(View.VISIBLE);
                ivLocateIcon.setVisibility(View.GONE);
            }

            //编辑传递的数据
            if(type == 1 || type == 3) {
                String address = getIntent().getStringExtra("name");
                String lat = getIntent().getStringExtra("latitude");
                String lng = getIntent().getStringExtra("longitude");
                // The passed name, latitude and longitude are used only when all three are
                // non-empty. The bean is then marked selected and given the current rangeId.
                if(!TextUtils.isEmpty(address) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                    selectedLocation.setCheckInLocation(address);
                    selectedLocation.setLatitude(lat);
                    selectedLocation.setLongitude(lng);
                    selectedLocation.setSelect(true);
                    selectedLocation.setCheckInRangeID(rangeId);
                }
            }

            rvList = findViewById(R.id.rvList);
            rvList.setLayoutManager(new LinearLayoutManager(this));
            locationAdapter = new LocationListAdapter(this);
            rvList.setAdapter(locationAdapter);
            // Allows one selection at a time: every other row is deselected and the clicked row is
            // toggled. selectedLocation changes only when the row becomes selected, so deselecting
            // a row still leaves it as the value to return.
            locationAdapter.setListClick(new AdapterOnItemClick() {
                @Override
                public void onItemClick(View v, int position) {
                    ArrayList<ClockInLocationBean> locations = locationAdapter.getLocations();
                    if(locations == null || locations.size() == 0)
                        return;
                    for(int i = 0; i < locations.size(); i++) {
                        ClockInLocationBean bean = locations.get(i);
                        if(bean == null)
                            continue;
                        if(i != position) {
                            bean.setSelect(false);
                        }
                    }
                    ClockInLocationBean bean = locations.get(position);
                    boolean select = bean.isSelect();
                    bean.setSelect(!select);
                    if(!select)
                        selectedLocation = bean;
                    locationAdapter.setLocations(locations);

                    // For ranges under 1000 m, the distance from the current position to the
                    // picked point is checked against the range, and any excess is shown. Example:
                    // rangeMetre 300 and a point 450.7 m away truncate to 450 and show "范围超出150米".
                    // A range of 1000 m or more skips the check.
                    float fRange = rangeMetre;
                    if(fRange < 1000) {
                       // The bean stores coordinates as strings, so they are parsed with
                       // Double.valueOf before the distance is measured.
                       double distance = AMapUtils.calculateLineDistance(new LatLng(Double.valueOf(bean.getLatitude()), Double.valueOf(bean.getLongitude())), currentLatLng);
                       int range = Double.valueOf(distance).intValue();
                       if(range > rangeMetre) {
                           ToastUtils.showShort("范围超出" + (range - rangeMetre) + "米");
                       }
                    }
                }
            });

            // Pull-to-refresh is turned off. loadMoreListener pages the nearby search, and the
            // search callback turns load-more on once there are results.
            refreshLayout = findViewById(R.id.refreshLayout);
            refreshLayout.setRefreshHeader(new ClassicsHeader(this));
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setOnLoadMoreListener(loadMoreListener);


            mapView = (MapView) findViewById(R.id.map);
            // The MapView needs its lifecycle calls to render and free its resources: onCreate
            // here, and onResume, onPause, onSaveInstanceState and onDestroy further down.
            mapView.onCreate(savedExtras);
            if (aMap == null) {
                aMap = mapView.getMap();
            }

            // This style refreshes the user's position every 5000 ms, and each fix reaches
            // MyLocationListener.
            locationStyle = new MyLocationStyle();
            locationStyle.myLocationType(1);
            locationStyle.interval(5000);
            locationStyle.strokeColor(getResources().getColor(R.color.white));
            locationStyle.radiusFillColor(getResources().getColor(R.color.white));
            aMap.setMyLocationStyle(locationStyle);
            aMap.setMyLocationEnabled(true);
            // Starts the camera at zoom 16. Picking a keyword result later moves it to zoom 17.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            //初始化周边搜索
            locationQuery = new PoiSearch.Query("", "", "");
            // Asks for ten results per page, starting at page 1. The search bound is set later,
            // once a centre is known, and load-more keeps that bound.
            locationQuery.setPageSize(10);
            locationPage = 1;
            locationQuery.setPageNum(locationPage);
            try {
                keywordPoiSearch = new PoiSearch(this, locationQuery);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Callback for the nearby search. On success, each POI farther than rangeMetre from
            // currentLatLng is removed from poiItems, and the rest are turned into beans and
            // appended to locationList. A failure code or a null result always shows the "no
            // location" toast. A successful page shows it only while locationList is still empty.
            keywordPoiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    if (i == AMapException.CODE_AMAP_SUCCESS) {
                        if (poiResult != null && poiResult.getQuery() != null) {
                            poiItems = poiResult.getPois();
                            if(poiItems != null && poiItems.size() > 0) {
                               for(int j = 0; j < poiItems.size(); j++) {
                                   PoiItem poiItem = poiItems.get(j);
                                   LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                                   //使用纬经度计算当前位置的距离, 默认取米(m)
                                   double distance = AMapUtils.calculateLineDistance(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()), currentLatLng);
                                   int d = Double.valueOf(distance).intValue();
                                   // Example: with rangeMetre 200 the search bound is 300 m, so a
                                   // POI 250 m away is returned by the search but dropped here.
                                   int metre = rangeMetre;
                                   if(d > metre) {
                                       // Removing an item moves each later item down one place, so
                                       // j steps back to visit the item that has moved into slot
                                       // j.
                                       poiItems.remove(j);
                                       j--;
                                       continue;
                                   }

                                   ClockInLocationBean location = new ClockInLocationBean();
                                   // Builds the address from the city code, city name, district
                                   // and title, joined with spaces. Keyword results below leave
                                   // out the city code.
                                   location.setCheckInAddress(poiItem.getCityCode() + " " + poiItem.getCityName() + " " + poiItem.getAdName() + " " + poiItem.getTitle());
                                   location.setLatitude(latLonPoint.getLatitude() + "");
                                   location.setLongitude(latLonPoint.getLongitude() + "");
                                   location.setCheckInRangeID(rangeId);
                                   location.setSelect(false);
                                   // Every POI kept here is already within range, so the distance
                                   // text is the same for all of them.
                                   location.setDistance("在范围内");
                                   locationList.add(location);
                               }
                            }

                            if (locationList != null && locationList.size() > 0) {
                                refreshLayout.setEnableLoadMore(true);
                                // Load-more stops once the loaded page reaches the page count this
                                // result reports.
                                if(locationPage >= poiResult.getPageCount()) {
                                    refreshLayout.setNoMoreData(true);
                                    refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                                }
                                locationAdapter.setLocations(locationList);
                            } else {
                                ToastUtils.showShort("暂无位置，请切换");
                            }

                        } else {
                            ToastUtils.showShort("暂无位置，请切换");
                        }
                    } else {
                        ToastUtils.showShort("暂无位置，请切换");
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });

            // Both listeners reach the activity through a WeakReference and do nothing once it is
            // gone.
            aMap.setOnMyLocationChangeListener(new MyLocationListener(this));
            aMap.setOnCameraChangeListener(new CameraChangeHandler(this));

            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false); //false:地图上不显示缩放按钮。true:地图上显示缩放按钮。
            uiSettings.setScaleControlsEnabled(true); //此方法设置为true。表示启动显示比例尺控件，反之则隐藏
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * flRange opens the keyword search dialog from adjustDialogWidth, and llLocation opens the
     * range picker from initStatusBar.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.flRange:
                adjustDialogWidth().show();
                break;
            case R.id.llLocation:
                initStatusBar();
                break;
            // Copies the current rangeId and its metres onto the returned location, plus docCode and rowId when
            // the caller passed them. The caller reads the result under "select_data".
            case R.id.btnRight:
                if(selectedLocation != null) {
                    Intent intent = new Intent();
                    ClockInLocationBean locationBean = selectedLocation;
                    if(locationBean != null) {
                        locationBean.setCheckInRangeID(rangeId);
                        locationBean.setCheckInRangeMetre(rangeMetre);
                        String docCode = getIntent().getStringExtra("docCode");
                        if(!TextUtils.isEmpty(docCode))
                            selectedLocation.setDocCode(docCode);
                        String rowId = getIntent().getStringExtra("rowId");
                        if(!TextUtils.isEmpty(rowId))
                            selectedLocation.setRowId(rowId);
                        intent.putExtra("select_data", selectedLocation);
                    }
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Requests the next nearby page with the same query and bound, and the search callback appends
     * it to locationList. The footer closes after 500 ms whether or not the response has arrived.
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            locationPage += 1;
            locationQuery.setPageNum(locationPage);
            keywordPoiSearch.searchPOIAsyn();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //处理完成需要手动结束加载
                    try {
                        refreshLayout.finishLoadMore();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    };

    /**
     * Receives each position fix. A null location, or one without extras, marks the position as
     * unavailable and clears currentLatLng. Otherwise currentLatLng follows the fix.
     */
    private class MyLocationListener implements AMap.OnMyLocationChangeListener {
        WeakReference<ClockInLocationDetailActivity> refs;
        MyLocationListener(ClockInLocationDetailActivity activity) {
            refs = new WeakReference<>(activity);
        }
        @Override
        public void onMyLocationChange(Location location) {
            // 定位回调监听
            ClockInLocationDetailActivity activity = refs.get();
            if(activity == null)
                return;
            if(location == null || location.getExtras() == null) {
                activity.locationEnabled = false;
                activity.currentLatLng = null;
            } else {
                activity.locationEnabled = true;
                activity.currentLatLng = new LatLng(location.getLatitude(),location.getLongitude());
                if(activity.type == 3 || activity.type == 2) {
                    //首次定位后搜索周边位置
                    if (activity.firstLoad && activity.cameraReady && activity.keywordPoiSearch != null) {
                        // Centres the search circle on the fix, with a radius of the larger of 300
                        // and rangeMetre: a range of 200 gives 300, and 500 gives 500.
                        activity.keywordPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(activity.currentLatLng.latitude, activity.currentLatLng.longitude), activity.rangeMetre <= 300 ? 300 : activity.rangeMetre));
                        activity.keywordPoiSearch.searchPOIAsyn();
                    }
                }
                else if (!TextUtils.isEmpty(activity.selectedLocation.getLatitude()) && !TextUtils.isEmpty(activity.selectedLocation.getLongitude())) {
                    activity.currentLatLng = new LatLng(Double.valueOf(activity.selectedLocation.getLatitude()), Double.valueOf(activity.selectedLocation.getLongitude()));
                    activity.searchPoi(activity.selectedLocation.getCheckInAddress(), "");
                }

                // Only a non-null fix clears firstLoad, so the search for types 2 and 3 waits for
                // the first real position.
                activity.firstLoad = false;
            }
        }
    }

    /**
     * Sets cameraReady to true each time a camera move finishes. The automatic nearby search and
     * the restart after a keyword pick both require it.
     */
    private class CameraChangeHandler implements AMap.OnCameraChangeListener {
        WeakReference<ClockInLocationDetailActivity> refs;
        CameraChangeHandler(ClockInLocationDetailActivity activity) {
            refs = new WeakReference<>(activity);
        }
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            ClockInLocationDetailActivity activity = refs.get();
            if(activity == null)
                return;

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            ClockInLocationDetailActivity activity = refs.get();
            if(activity == null)
                return;
            activity.cameraReady = true;
        }
    }

    //城市选择弹窗
    final Dialog initTipPopup() {
        // Creates the city dialog and cityAdapter on the first call and returns the same dialog
        // afterwards. Picking a city closes the dialog, stores the name and adCode in searchCity,
        // and reruns the last keyword there. A null city only closes the dialog.
        if(cityDialog == null) {
            cityDialog = new AlertDialog.Builder(this).create();
            View cityView = LayoutInflater.from(this).inflate(R.layout.dialog_select_city_common, rootLayout, false);
            cityDialog.setView(cityView);
            cityDialog.setTitle("请选择所属城市");

            cityAdapter = new DialogCitySelectAdapter(this);
            RecyclerView rvCity = (RecyclerView) cityView.findViewById(R.id.rvCity);
            rvCity.setLayoutManager(new GridLayoutManager(this, 2));
            rvCity.setAdapter(cityAdapter);
            cityAdapter.setOnItemClickListener(new DialogCitySelectAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(SuggestionCity checkInCity) {
                    cityDialog.dismiss();
                    if(checkInCity == null)
                        return;
                    if(!cityPicked)
                        cityPicked = true;

                    StringBuilder sbCity = new StringBuilder();
                    String cityName = checkInCity.getCityName();
                    if(!TextUtils.isEmpty(cityName))
                        sbCity.append(cityName);
                    String adCode = checkInCity.getAdCode();
                    if(!TextUtils.isEmpty(adCode))
                        sbCity.append(adCode);
                    searchCity = sbCity.toString();
                    searchPoi(searchKeyword, searchCity);
                }
            });
        }
        return cityDialog;
    }

    /**
     * Callback for the keyword search. It reads the POIs without checking the result code. Items
     * that have a position are appended to searchResults and shown in the dialog list. With no
     * POIs, suggested cities open the city picker; otherwise the "not found" toast appears.
     */
    private class PoiSearchListenerHandler implements PoiSearch.OnPoiSearchListener {
        WeakReference<ClockInLocationDetailActivity> refs;
        PoiSearchListenerHandler(ClockInLocationDetailActivity activity) {
            refs = new WeakReference<>(activity);
        }
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
            ClockInLocationDetailActivity activity = refs.get();
            if(activity == null)
                return;
            List<PoiItem> searchItems = poiResult == null ? null : poiResult.getPois();
            if(searchItems != null && searchItems.size() > 0) {
                for (PoiItem searchItem : searchItems) {
                    if(searchItem == null || searchItem.getLatLonPoint() == null)
                        continue;
                    ClockInLocationBean bean = new ClockInLocationBean();
                    bean.setCheckInAddress(searchItem.getCityName() + " " + searchItem.getAdName() + " " + searchItem.getTitle());
                    bean.setLatitude(searchItem.getLatLonPoint().getLatitude() + "");
                    bean.setLongitude(searchItem.getLatLonPoint().getLongitude() + "");
                    bean.setCheckInRangeID(activity.rangeId);
                    bean.setSelect(false);
                    activity.searchResults.add(bean);
                }
                if(activity.adapter2 != null)
                    activity.adapter2.setLocations(activity.searchResults);
            } else if(poiResult != null && poiResult.getSearchSuggestionCitys() != null
                    && poiResult.getSearchSuggestionCitys().size() > 0) {
                //没有结果时让用户选择城市
                activity.suggestionCities = poiResult.getSearchSuggestionCitys();
                // show comes before setCityList because initTipPopup creates cityAdapter on its
                // first call.
                activity.initTipPopup().show();
                activity.cityAdapter.setCityList(activity.suggestionCities);
            } else {
                ToastUtils.showShort("未找到相关位置");
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    }

    /**
     * Starts a new keyword search: it clears searchResults, builds a new query and PoiSearch for
     * page 1, and sends the request asynchronously. Only type 1 adds a circle around currentLatLng
     * with a radius of the larger of 300 and rangeMetre. Exceptions, including those from the
     * PoiSearch constructor, are caught and logged.
     */
    private void searchPoi(String keyword, String cityName) {
        try {
            if(searchResults == null)
                searchResults = new ArrayList<>();
            searchResults.clear();
            searchQuery = new PoiSearch.Query(keyword, "", cityName);
            searchQuery.setPageSize(10);
            searchPage = 1;
            searchQuery.setPageNum(searchPage);
            searchPoiSearch = new PoiSearch(this, searchQuery);
            searchPoiSearch.setOnPoiSearchListener(new PoiSearchListenerHandler(this));
            searchStarted = true;
            if (type == 1) {
                int radius = rangeMetre <= 300 ? 300 : rangeMetre;
                // Without a current position, the bound is left unset even for type 1.
                if (currentLatLng != null) {
                    searchPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude), radius));
                }
            }
            searchPoiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //搜索位置弹窗
    private Dialog adjustDialogWidth() {
        // Builds the full-screen search dialog once, with its own list, adapter and load-more.
        // Later calls return the same dialog with its previous contents.
        if(searchDialog == null) {
            searchDialog = new Dialog(this, R.style.round_dialog);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_search_location, rootLayout, false);
            searchDialog.setContentView(dialogView);
            searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            searchDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
            etSearch = (EditText) dialogView.findViewById(R.id.etSearch);
            refreshLayout2 = (SmartRefreshLayout) dialogView.findViewById(R.id.searchRefreshLayout);
            refreshLayout2.setEnableRefresh(false);
            // Load-more in this dialog pages the keyword search through cityLoadMoreListener, not
            // the nearby search.
            refreshLayout2.setOnLoadMoreListener(cityLoadMoreListener);
            rvList2 = (RecyclerView) dialogView.findViewById(R.id.searchRvList);
            rvList2.setLayoutManager(new LinearLayoutManager(this));
            adapter2 = new LocationListAdapter(this);
            adapter2.setSelectable(true);
            rvList2.setAdapter(adapter2);

            ImageView ivClose = (ImageView) dialogView.findViewById(R.id.ivClose);
            // Closing clears the selection flags in the result list before dismissing, so a
            // reopened dialog shows nothing selected.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(adapter2 != null) {
                        ArrayList<ClockInLocationBean> locationList = adapter2.getLocations();
                        if(locationList != null && locationList.size() > 0) {
                            for(int i = 0; i < locationList.size(); i++) {
                                ClockInLocationBean bean = locationList.get(i);
                                if(bean == null)
                                    continue;
                                bean.setSelect(false);
                            }
                            adapter2.setLocations(locationList);
                        }
                    }
                    searchDialog.dismiss();
                }
            });
            TextView tvSearch = (TextView) dialogView.findViewById(R.id.tvSearch);
            tvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // searchResults is cleared even when the input is empty. A non-empty keyword
                    // is stored for later city picks and searched in the last picked city.
                    searchResults.clear();
                    String searchKey = etSearch.getText().toString();
                    if(TextUtils.isEmpty(searchKey)) {
                        ToastUtils.showShort("请输入搜索内容");
                        return;
                    }
                    //开始搜索
                    searchKeyword = searchKey;
                    searchPoi(searchKeyword, searchCity);
                }
            });
            // Picking a result closes the dialog and moves the map to that point at zoom 17. The
            // point becomes the centre: currentLatLng and selectedLocation take its coordinates,
            // and only the coordinates are copied into selectedLocation.
            adapter2.setListClick(new AdapterOnItemClick() {
                @Override
                public void onItemClick(View v, int position) {
                    if(adapter2 == null){
                        searchDialog.dismiss();
                        return;
                    }
                    ArrayList<ClockInLocationBean> locations = adapter2.getLocations();
                    if(locations == null || locations.size() == 0) {
                        searchDialog.dismiss();
                        return;
                    }
                    for(int i = 0; i < locations.size(); i++) {
                        ClockInLocationBean bean = locations.get(i);
                        if(bean == null)
                            continue;
                        if(i != position) {
                            bean.setSelect(false);
                        }
                    }
                    ClockInLocationBean bean = locations.get(position);
                    boolean select = bean.isSelect();
                    bean.setSelect(!select);
                    adapter2.setLocations(locations);
                    searchDialog.dismiss();
                    LatLng latLng = new LatLng(Double.valueOf(bean.getLatitude()), Double
                    .valueOf(bean.getLongitude()));
                    currentLatLng = latLng;
                    selectedLocation.setLatitude(bean.getLatitude());
                    selectedLocation.setLongitude(bean.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));

                    //以选中的位置为中心搜索周边
                    if (cameraReady && keywordPoiSearch != null) {
                        // Restarts the nearby list at page 1 around the picked point.
                        // setNoMoreData(false) reopens load-more if an earlier search had reached
                        // its last page.
                        locationList.clear();
                        locationPage = 1;
                        locationQuery.setPageNum(locationPage);
                        refreshLayout.setNoMoreData(false);
                        keywordPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), rangeMetre <= 300 ? 300 : rangeMetre));
                        keywordPoiSearch.searchPOIAsyn();
                    }
                }
            });
        }

        return searchDialog;
    }

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        // SmartRefreshLayout 2.x has no getter for it: the listener keeps the state it sets
        private boolean loadMoreEnabled;

        @Override
        public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    //处理完成需要手动结束刷新
                    try {
                        loadMoreEnabled = !loadMoreEnabled;
                        refreshLayout.setEnableLoadMore(loadMoreEnabled);
                        refreshLayout.finishRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    };

    //打卡范围选择
    private void initStatusBar() {
        // Shows the range picker, opened at the range whose id matches rangeId. If no range has
        // that id, the first range's id becomes rangeId and the picker opens at index 0.
        if(selectedLocation == null)
            selectedLocation = new ClockInLocationBean();
        int position = 0;
        if (rangeList != null && rangeList.size() > 0) {
            boolean find = false;
            for(int i = 0; i < rangeList.size(); i++) {
                ClockInSettingBean.CheckInRangeBean bean = rangeList.get(i);
                if(bean == null)
                    continue;
                int id = bean.getCheckInRangeId();
                if(rangeId == id) {
                    find = true;
                    position = i;
                    break;
                }
            }
            //如果没有则使用默认数据
            if(!find) {
                ClockInSettingBean.CheckInRangeBean selectRange = rangeList.get(0);
                if(selectRange != null) {
                    rangeId = selectRange.getCheckInRangeId();
                    selectedLocation.setCheckInRangeID(selectRange.getCheckInRangeId());
                }
            }
        }
        // On confirm, the picked index chooses both the label and the entry at that index in
        // rangeList. That entry updates rangeId, rangeMetre and the selection's range id, and then
        // any range markers are removed from the map.
        com.bigkoo.pickerview.builder.OptionsPickerBuilder builder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String tx = rangeLabels.get(options1);
            tvRange.setText(tx);
            //更新打卡范围ID
            if(rangeList != null && rangeList.size() > 0 && options1 < rangeList.size()) {
                rangeId = rangeList.get(options1).getCheckInRangeId();
                selectedLocation.setCheckInRangeID(rangeList.get(options1).getCheckInRangeId());
                rangeMetre = rangeList.get(options1).getCheckInRangeMetre();
            }

            if(rangeMarkers != null && rangeMarkers.size() > 0) {
                for(int i = 0; i < rangeMarkers.size(); i++) {
                    Marker marker = rangeMarkers.get(i);
                    if(marker == null)
                        continue;
                    marker.remove();
                }
                rangeMarkers.clear();
            }
        });
        builder.setOutSideCancelable(true);
        builder.setSubmitText("确定");
        builder.setCancelText("取消");
        builder.setTextColorOut(Color.GRAY);
        builder.setTextColorCenter(Color.BLACK);
        builder.setContentTextSize(21);
        builder.isCenterLabel(false);
        com.bigkoo.pickerview.view.OptionsPickerView<String> pickerView = builder.build();

        pickerView.setPicker(rangeLabels);
        pickerView.setSelectOptions(position);
        pickerView.show();
    }

    private OnLoadMoreListener cityLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Advances the page of the current keyword query, if a keyword search has been started.
            if(searchQuery == null || searchPoiSearch == null) {
                refreshLayout.finishLoadMore();
                return;
            }
            searchPage += 1;
            searchQuery.setPageNum(searchPage);
            searchPoiSearch.searchPOIAsyn();

            // Closes the footer after 500 ms, as loadMoreListener does. Each new page is appended,
            // because only searchPoi clears the result list.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    //处理完成需要手动结束加载
                    try {
                        refreshLayout.finishLoadMore();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    };

    @Override
    public void initView() {
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean merge) {

    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }

    /**
     * Each lifecycle method calls the base class and then the MapView inside a try, so a map
     * failure is only logged.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            mapView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            mapView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            mapView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            mapView.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
