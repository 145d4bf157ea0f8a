/*
 * Lets the user redo an attendance clock-in on an AMap map. loadData resets all state, wires the
 * views and map, starts location through LocationHelper and requests the clock-in rules. Each rule
 * point is then tested against currentLocation, and each configured BSSID against the current
 * Wi-Fi. Either match switches the screen once, through updateMapVisibility, from the map to the
 * clock-in layout. submitClockIn builds the update request: coordinates, an optional photo, Wi-Fi
 * details, a shift name and a checkInTime taken from the activity, the intent or a per-account
 * cache. handleClockInResponse writes the reply back to that cache and shows the result.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.DistanceSearch;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInLocationBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInWiFiBean;
import com.yc.onbus.erp.bean.clockInBean.InfoBean;
import com.yc.onbus.erp.tools.CryptoUtils;
import com.yc.onbus.erp.tools.DeviceUtils;
import com.yc.onbus.erp.tools.FingerPrintUtils.FingerprintStore;
import com.yc.onbus.erp.tools.LocationHelper;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;

public class UpdateClockInActivity extends BaseActivity {

    /**
     * onActivityResult compares against this code; the returned intent carries
     * "result_class_select_position", which becomes shiftIndex.
     */
    static final int REQUEST_SELECT_SHIFT = 18319;  // 选择班次请求码

    // 上传参数加密所用的 RSA 公钥
    private static final String RSA_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB";

    private LocationHelper locationHelper;                 // 定位辅助类
    AMap aMap;                                             // 高德地图对象
    private MapView mapView;                               // 地图视图
    private MyLocationStyle locationStyle;                 // 地图定位样式
    private UiSettings uiSettings;                         // 地图UI设置
    GeocodeSearch geocodeSearch;                           // 地理编码搜索（地址反解析）
    private DistanceSearch distanceSearch;                 // 距离计算搜索

    /** 当前定位回调 */
    private LocationHelper.LocationCallback locationListener = new LocationResultListener(this);

    String rulesDocCode;         // 规则文档编码
    InfoBean infoBean;           // 用户信息（包含上下班状态等）
    ClockInRuleBean ruleBean;    // 打卡规则（含各打卡点坐标、WiFi 等）
    LatLng currentLocation;      // 当前定位坐标
    String savedAddress;         // 当前地址
    String savedLocationName;    // 当前位置名称
    /**
     * Cleared and refilled in the order latitude, longitude, title, detail on every submitClockIn
     * call, including one that stops early to open the photo picker.
     */
    List<String> photoPaths;     // 提交参数缓存（纬度、经度、位置标题、位置详情）
    /**
     * Read by uploadPhoto; an empty or null value is sent as "" and makes hasReason false.
     */
    String pendingUploadId;
    /**
     * Read from the intent in initView; when it is not empty it takes priority over
     * infoBean.getOnDuty() as the request's checkinType.
     */
    private String clockInType;  // 打卡类型：上班/下班
    boolean wifiInfoEnabled;     // 是否上传 WiFi 信息
    private boolean inRange;     // 是否在打卡范围内
    private boolean wifiMatched; // WiFi 是否匹配
    /**
     * When true, both the return text and the hardware back key set result code 66 before the
     * screen closes.
     */
    boolean resultChanged;       // 结果是否已变动
    /**
     * Once set, updateMapVisibility stops changing the layout. handleClockInResponse also uses it
     * to choose between its two result styles.
     */
    boolean mapShown;            // 是否已切换到可打卡布局
    boolean checkPending;
    boolean locked;
    String pendingNote;
    String checkInAddress;       // 打卡地址
    ClockInLocationBean matchedLocation; // 匹配到的打卡点
    private LinearLayout mapLayout;
    private LinearLayout resultLayout;
    private LinearLayout emptyLayout;
    private LinearLayout loadingLayout;
    private ImageView resultIcon;
    private ImageView mapMarkerIcon;
    private TextView blinkingText;

    private TextView companyNameView;
    TextView onDutyView;
    TextView statusView;
    TextView shiftLabel;
    TextView shiftButton;
    private TextView resultTitle;
    private TextView resultHint;
    private TextView resultTime;
    private TextView resultAddress;
    TextView locationNameView;
    TextView addressView;
    private FrameLayout locateContainer;
    View infoWindowView;
    /**
     * -1 means no shift chosen. Otherwise it indexes ruleBean.getT180211List(), and every reader
     * bounds-checks it against that list first.
     */
    int shiftIndex;              // 当前班次索引

    /**
     * 更新班次显示
     *
     * 根据 shiftIndex 更新界面上的班次名称和按钮文字
     */
    void updateShiftDisplay() {
        // No shift selected: hide the name and turn the button into a prompt to pick a shift.
        if (shiftIndex < 0) {
            shiftLabel.setVisibility(View.GONE);
            shiftButton.setVisibility(View.VISIBLE);
            shiftButton.setText("选班次打卡");
            return;
        }

        if (ruleBean == null) {
            return;
        }

        ArrayList<ClockInTimeBean> classes = ruleBean.getT180211List();
        // An index past the end of the list, or a missing list, leaves the views as they were.
        if (classes == null || classes.size() <= shiftIndex) {
            return;
        }

        ClockInTimeBean bean = classes.get(shiftIndex);
        if (bean == null) {
            return;
        }
        String name = bean.getCrewName();
        // A shift with an empty crew name also leaves the views unchanged.
        if (!TextUtils.isEmpty(name)) {
            shiftLabel.setVisibility(View.VISIBLE);
            shiftLabel.setText("今日排班：" + name);
            shiftButton.setVisibility(View.VISIBLE);
            shiftButton.setText("更换");
        }
    }

    /**
     * 自动匹配班次
     *
     * 当规则开启"班次"功能时，根据缓存中的班次名称自动匹配对应的班次索引
     */
    final void autoSelectShift() {
        if (ruleBean == null) {
            return;
        }

        // 仅在规则名称包含"班次"时自动选择
        if (!TextUtils.isEmpty(ruleBean.getRulesName())) {
            // Auto-selection runs only when the rule name contains the shift keyword; otherwise
            // the shift views are not touched here.
            boolean hasClassOn = ruleBean.getRulesName().contains("班次");
            if (hasClassOn) {
                InfoBean cached = loadCachedInfo();
                String className = "";
                if (cached != null) {
                    className = cached.getClassName();
                }
                // With no cached class name, shiftIndex is still -1 on first load, so
                // updateShiftDisplay shows the pick-a-shift prompt.
                if (TextUtils.isEmpty(className)) {
                    updateShiftDisplay();
                    return;
                }
                ArrayList<ClockInTimeBean> classes = ruleBean.getT180211List();
                // A shift that is already chosen is never overridden. For example, a cached name
                // "B" with crews [A, B] sets shiftIndex to 1 and stops at the first match.
                if (classes != null && classes.size() > 0 && shiftIndex < 0) {
                    for (int i = 0; i < classes.size(); i++) {
                        ClockInTimeBean bean = classes.get(i);
                        if (bean == null) {
                            continue;
                        }
                        String name = bean.getCrewName();
                        if (TextUtils.isEmpty(name) || !className.equals(name)) {
                            continue;
                        }
                        shiftIndex = i;
                        shiftLabel.setVisibility(View.VISIBLE);
                        shiftLabel.setText("今日排班：" + name);
                        shiftButton.setVisibility(View.VISIBLE);
                        shiftButton.setText("更换");
                        break;
                    }
                }
                // No crew name matched the cached one, so the user is asked to pick a shift.
                if (shiftIndex < 0) {
                    shiftLabel.setVisibility(View.GONE);
                    shiftButton.setVisibility(View.VISIBLE);
                    shiftButton.setText("选班次打卡");
                }
            }
        }
    }

    /**
     * 读取传递过来的用户信息
     */
    final void readInfoFromIntent() {
        // The extra is fetched again for each check and cast. A missing or non-InfoBean extra
        // leaves infoBean null and the label unchanged.
        if (getIntent().getSerializableExtra("info_bean") == null) {
            return;
        }

        if (getIntent().getSerializableExtra("info_bean") instanceof InfoBean) {
            infoBean = (InfoBean) getIntent().getSerializableExtra("info_bean");
            if (infoBean != null) {
                String onDuty = infoBean.getOnDuty();
                if (TextUtils.isEmpty(onDuty)) {
                    // A missing status falls back to the clock-on label, so the title always reads
                    // "更新" plus some status text.
                    onDuty = "上班打卡";
                }
                if (onDutyView != null) {
                    onDutyView.setText("更新" + onDuty);
                }
            }
        }
    }

    /**
     * 检查是否在可打卡范围内
     */
    final void checkLocationRange() {
        // Only the last tested point decides the result: the loop stops on the first hit,
        // otherwise the flag holds the last point's false result.
        boolean inRangeFlag = false;
        try {
            // Without rules the empty layout is shown with the last address and both map views are
            // hidden. inRange is not updated and the layout latch is not called.
            if (ruleBean == null) {
                emptyLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(savedAddress)) {
                    addressView.setText(savedAddress);
                }
                if (!TextUtils.isEmpty(savedLocationName)) {
                    locationNameView.setText(savedLocationName);
                }
                mapView.setVisibility(View.GONE);
                mapLayout.setVisibility(View.GONE);
                return;
            }
            emptyLayout.setVisibility(View.GONE);
            ArrayList<ClockInLocationBean> locations = ruleBean.getT180213List();
            if (locations != null && locations.size() > 0) {
                for (int i = 0; i < locations.size(); i++) {
                    try {
                        ClockInLocationBean loc = locations.get(i);
                        if (loc == null) {
                            continue;
                        }
                        String latStr = loc.getLatitude();
                        String lngStr = loc.getLongitude();
                        int range = loc.getCheckInRangeMetre();
                        // Points with a radius of zero or less, or a missing coordinate, are
                        // skipped before any parsing.
                        if (range <= 0 || TextUtils.isEmpty(latStr) || TextUtils.isEmpty(lngStr)) {
                            continue;
                        }
                        // A value that does not parse throws NumberFormatException; the inner
                        // catch skips just this point and the loop goes on.
                        double lat = Double.valueOf(latStr);
                        double lng = Double.valueOf(lngStr);
                        // A zero latitude or longitude is treated as unset and the point is
                        // skipped.
                        if (lat == 0 || lng == 0) {
                            continue;
                        }
                        // 判断当前定位是否在打卡范围内
                        inRangeFlag = isInRange(lat, lng, range);
                        if (inRangeFlag) {
                            matchedLocation = loc;
                            break;
                        }
                        // Only the point at index 0 starts a route-distance query, and only when
                        // the user is outside it. If that point was skipped above, no distance is
                        // requested.
                        if (i == 0) {
                            // 首次计算：计算当前位置到规则点位的路径距离
                            DistanceSearch.DistanceQuery query = new DistanceSearch.DistanceQuery();
                            List<LatLonPoint> list = new ArrayList<>();
                            double curLat = currentLocation.latitude;
                            double curLng = currentLocation.longitude;
                            list.add(new LatLonPoint(curLat, curLng));
                            query.setOrigins(list);
                            query.setDestination(new LatLonPoint(lat, lng));
                            // Asynchronous; the result arrives in the DistanceListener registered
                            // in loadData. That is why the check-in address is saved here for
                            // later display.
                            distanceSearch.calculateRouteDistanceAsyn(query);
                            String address = loc.getCheckInAddress();
                            if (!TextUtils.isEmpty(address)) {
                                checkInAddress = address;
                            }
                        }
                        // Each point the user is outside gets a marker whose icon is a freshly
                        // inflated view from initStatusBar.
                        if (aMap != null) {
                            MarkerOptions options = new MarkerOptions();
                            options.position(new LatLng(lat, lng));
                            options.title("提示").snippet("不在打卡范围内");
                            options.draggable(false);
                            options.icon(BitmapDescriptorFactory.fromView(initStatusBar()));
                            aMap.addMarker(options).setVisible(true);
                            // The camera is fitted only while handling the last point, to bounds
                            // covering that point and the current location with 80 pixels of
                            // padding. If the last point is skipped, the camera stays where it
                            // was.
                            if (i == locations.size() - 1) {
                                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                                        buildBounds(lat, lng, currentLocation.latitude, currentLocation.longitude), 80));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Saved only after the whole loop, so updateMapVisibility sees the final result.
            inRange = inRangeFlag;
            updateMapVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One-way latch: the first positive result (location or Wi-Fi) swaps the map for the clock-in
     * layout, and later calls return at once. The else branch keeps the map visible and leaves the
     * latch open for a later Wi-Fi or location match.
     */
    private void updateMapVisibility() {
        if (mapShown) {
            return;
        }
        if (inRange || wifiMatched) {
            mapLayout.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.GONE);
            mapShown = true;
        } else {
            mapLayout.setVisibility(View.GONE);
            mapView.setVisibility(View.VISIBLE);
            mapShown = false;
        }
    }

    @Override
    public int getLayoutId() {
        return 2131493040;
    }

    @Override
    public void loadData() {
        try {
            // All state is reset on each load. shiftIndex -1 means no shift, and empty strings
            // mean nothing is known yet.
            shiftIndex = -1;
            resultChanged = false;
            rulesDocCode = "";
            ruleBean = null;
            infoBean = null;
            currentLocation = null;
            savedAddress = "";
            checkPending = false;
            locked = false;
            pendingNote = "";
            checkInAddress = "";
            wifiInfoEnabled = false;
            mapShown = false;
            inRange = false;
            wifiMatched = false;
            matchedLocation = null;
            clockInType = "";

            TextView returnBtn = findViewById(R.id.common_return_text);
            returnBtn.setOnClickListener(this);

            locateContainer = findViewById(R.id.locate_container);
            locateContainer.setOnClickListener(new BackClickListener(this));

            loadingLayout = findViewById(R.id.lay_loading);
            resultLayout = findViewById(R.id.lay_result);
            resultIcon = findViewById(R.id.img_result);
            resultTitle = findViewById(R.id.tv_result_title);
            resultHint = findViewById(R.id.tv_result_hint);
            // Hidden from the start; handleClockInResponse sets its text but never its visibility.
            resultHint.setVisibility(View.GONE);
            resultTime = findViewById(R.id.tv_result_time);
            resultAddress = findViewById(R.id.tv_result_addr);
            mapLayout = findViewById(R.id.lay_map);

            companyNameView = findViewById(R.id.tv_company_name);
            try {
                // The company name comes from the "app_setting" store; a failure here is logged
                // and does not stop the rest of the set-up.
                String companyName = SpUtils.getString("app_setting", "key_company_select_name", "");
                if (!TextUtils.isEmpty(companyName)) {
                    companyNameView.setText(companyName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            onDutyView = findViewById(R.id.tv_on_work);
            statusView = findViewById(R.id.tv_status);

            shiftButton = findViewById(R.id.tv_shift_btn);
            shiftButton.setOnClickListener(new ShiftClickListener(this));
            shiftLabel = findViewById(R.id.tv_shift_name);

            emptyLayout = findViewById(R.id.lay_empty);
            mapMarkerIcon = findViewById(R.id.img_map_pin);
            mapMarkerIcon.setColorFilter(getResources().getColor(2131099686));
            locationNameView = findViewById(R.id.tv_loc_name);
            addressView = findViewById(R.id.tv_loc_address);

            mapView = findViewById(R.id.map);
            // MapView must get onCreate before getMap is used; the matching onDestroy call is in
            // onDestroy.
            mapView.onCreate(savedExtras);

            if (aMap == null) {
                aMap = mapView.getMap();
            }

            locationStyle = new MyLocationStyle();
            // 定位一次，且将视角移动到地图中心点
            locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
            // 设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒
            locationStyle.interval(5000L);
            locationStyle.strokeColor(getResources().getColor(2131099964));
            locationStyle.radiusFillColor(getResources().getColor(2131099964));
            // 设置定位蓝点的Style
            aMap.setMyLocationStyle(locationStyle);
            // 启用定位蓝点
            aMap.setMyLocationEnabled(true);
            // Zoom level 17 is applied right after the location layer is turned on.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17.0f));

            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeListener(this));

            // My-location changes, info-window rendering and info-window clicks are each handled
            // by a separate listener object that holds this activity.
            aMap.setOnMyLocationChangeListener(new UpdateClockInLocationListener(this));
            aMap.setInfoWindowAdapter(new InfoWindowAdapter(this));
            aMap.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
            uiSettings = aMap.getUiSettings();
            // 不显示缩放按钮
            uiSettings.setZoomControlsEnabled(false);

            distanceSearch = new DistanceSearch(this);
            distanceSearch.setDistanceSearchListener(new DistanceListener(this));

            blinkingText = findViewById(R.id.tv_blink);

            // The text fades from fully visible to invisible in 500 ms and then back again,
            // without end, so one full blink takes 1 second.
            Animation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setDuration(500);
            alpha.setInterpolator(new LinearInterpolator());
            alpha.setRepeatCount(Animation.INFINITE);
            alpha.setRepeatMode(Animation.REVERSE);
            blinkingText.startAnimation(alpha);

            // Starts the location helper before the rule request, so the location fix and the
            // rules load at the same time.
            adjustDialogWidth();
            loadRules();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // Read once from the intent; an absent extra gives null, which submitClockIn treats like
        // empty.
        clockInType = getIntent().getStringExtra("clock_in_type");
    }

    @Override
    protected void onDestroy() {
        // Null-checked because loadData catches its own exceptions and may fail before mapView is
        // assigned.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    private void adjustDialogWidth() {
        // Builds a LocationHelper with the builder's configure() settings, attaches
        // locationListener and starts locating with this activity as context.
        LocationHelper.Builder builder = new LocationHelper.Builder();
        builder.configure();
        locationHelper = builder.build();
        locationHelper.setLocationCallback(locationListener);
        locationHelper.startLocation(this);
    }

    private View initStatusBar() {
        // Inflates a new, unattached view on each call; checkLocationRange turns each one into a
        // marker bitmap, so markers never share a view.
        return getLayoutInflater().inflate(2131493298, null);
    }

    /**
     * Returns the selected shift's crew name, or "" when there are no rules, no selection, an
     * out-of-range index, a null entry or an empty name.
     */
    private String getCurrentCrewName() {
        if (ruleBean != null && shiftIndex > -1) {
            ArrayList<ClockInTimeBean> classes = ruleBean.getT180211List();
            if (classes != null && classes.size() > shiftIndex) {
                ClockInTimeBean bean = classes.get(shiftIndex);
                if (bean != null) {
                    String crew = bean.getCrewName();
                    if (!TextUtils.isEmpty(crew)) {
                        return crew;
                    }
                }
            }
        }
        return "";
    }

    private void loadRules() {
        // The progress message stays open until it is dismissed elsewhere. The request runs on the
        // io scheduler, and ClockInRuleCallback receives the reply on the main thread so it can
        // update views.
        showMessageNoDismiss("正在加载，请稍后...");
        ApiClient.getApi().getAttendance180210()
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClockInRuleCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for 233 or 666 carry a SELECTED_PHOTOS list; only the first non-empty path is
        // compressed, and the rest are ignored.
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            if (data != null) {
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        String path = selectedPhotos.get(i);
                        if (!TextUtils.isEmpty(path)) {
                            compressPhoto(path);
                            break;
                        }
                    }
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 101) {
            // Result 101 carries a single path under the "CAMEAR_PATH" key, spelled as shown.
            String path = data.getStringExtra("CAMEAR_PATH");
            LogUtils.log(className, "------take photo path--------:" + path);
            if (!TextUtils.isEmpty(path)) {
                compressPhoto(path);
            }
        } else if (requestCode == REQUEST_SELECT_SHIFT && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // A missing extra gives -1, which updateShiftDisplay shows as the pick-a-shift prompt.
            shiftIndex = data.getIntExtra("result_class_select_position", -1);
            updateShiftDisplay();
        }
    }

    private void compressPhoto(String path) {
        // Luban compresses the image into the app's private files directory; CompressListener
        // receives the compressed file.
        Luban.with(this)
                .load(path)
                .setTargetDir(getFilesDir().getPath())
                .setCompressListener(new CompressListener(this))
                .launch();
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {

    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isAnim) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_return_text) {
            // Result code 66 is set only after a change, so the caller can tell an unchanged exit
            // from an updated one.
            if (resultChanged) {
                setResult(66);
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only sets the result; the key is still passed to super, so back navigation works as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && resultChanged) {
            setResult(66);
        }
        return super.onKeyDown(keyCode, event);
    }

    final void initTipPopup() {
        if (ruleBean == null) {
            return;
        }
        ArrayList<ClockInWiFiBean> wifiList = ruleBean.getT180214List();
        // The device's current BSSID is compared with each configured BSSID. Any match sets
        // wifiMatched, which is never cleared here, and runs the layout latch.
        String currentBssid = DeviceUtils.getWifiMac(this);
        if (wifiList != null && wifiList.size() > 0) {
            for (ClockInWiFiBean wifi : wifiList) {
                if (wifi == null) {
                    continue;
                }
                String bssid = wifi.getWifiBSSID();
                if (!TextUtils.isEmpty(currentBssid)
                        && !TextUtils.isEmpty(bssid)
                        && currentBssid.equals(bssid)) {
                    wifiMatched = true;
                    updateMapVisibility();
                }
            }
        }
    }

    /**
     * Containment is tested with a hidden temporary circle of the given radius in metres, which is
     * removed straight away. For example, a 300 m circle with the user 250 m from its centre
     * returns true. A missing map or location, or any exception, returns false.
     */
    private boolean isInRange(double lat, double lng, int radiusMetres) {
        if (aMap == null || currentLocation == null) {
            return false;
        }
        boolean result = false;
        try {
            LatLng center = new LatLng(lat, lng);
            Circle circle = aMap.addCircle(new CircleOptions()
                    .center(center)
                    .radius(radiusMetres)
                    .fillColor(Color.argb(50, 65, 105, 225))
                    .strokeColor(Color.argb(255, 65, 105, 225))
                    .strokeWidth(2)
                    .visible(false));
            if (circle != null) {
                result = circle.contains(currentLocation);
                circle.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static LatLngBounds buildBounds(Double lat1, Double lng1, Double lat2, Double lng2) {
        // Swaps values so that lat1 and lng1 hold the larger values. For example, (30.1, 120.3)
        // and (30.2, 120.1) give a north-east corner of (30.2, 120.3) and a south-west corner of
        // (30.1, 120.1).
        if (!(lat1 >= lat2)) {
            Double temp = lat1;
            lat1 = lat2;
            lat2 = temp;
        }
        if (!(lng1 >= lng2)) {
            Double temp = lng1;
            lng1 = lng2;
            lng2 = temp;
        }
        LatLng ne = new LatLng(lat1, lng1);
        LatLng sw = new LatLng(lat2, lng2);
        LatLngBounds bounds = null;
        try {
            // Returns null if the LatLngBounds constructor throws.
            bounds = new LatLngBounds(sw, ne);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bounds;
    }

    void submitClockIn(String latitude, String longitude, String address, String desc, String photoPath) {
        if (photoPaths == null) {
            photoPaths = new ArrayList<>();
        }
        // Cleared on every attempt, so only values from the latest call are kept.
        photoPaths.clear();
        photoPaths.add(latitude);
        photoPaths.add(longitude);
        photoPaths.add(address);
        photoPaths.add(desc);

        // 规则要求拍照且尚无照片时，先打开照片选择
        if (ruleBean != null && ruleBean.getIsCheckInOfPhoto() == 1 && TextUtils.isEmpty(photoPath)) {
            com.walkermanx.photopicker.PhotoPicker.PhotoPickerBuilder pickerBuilder = com.walkermanx.photopicker.PhotoPicker.builder();
            pickerBuilder.setOpenCamera(true);
            pickerBuilder.setPreviewEnabled(false);
            pickerBuilder.setToolbarColor(2131099716, 2131099717, 2131099695);
            pickerBuilder.setCheckSize(2131165188);
            pickerBuilder.start(this);
            return;
        }

        JsonObject jsonObject = new JsonObject();
        String equipmentCode = DeviceUtils.getDeviceId();
        String wifiName = "";
        String wifiMac = "";
        // Wi-Fi name and MAC are sent only when wifiInfoEnabled is set; otherwise both fields are
        // empty strings.
        if (wifiInfoEnabled) {
            wifiName = DeviceUtils.getWifiName(this);
            wifiMac = DeviceUtils.getWifiMac(this);
        }
        if (TextUtils.isEmpty(photoPath)) {
            photoPath = "";
        }

        // The status comes from clockInType first, then from infoBean. With neither, a toast is
        // shown and no request is made.
        String onDuty = clockInType;
        if (TextUtils.isEmpty(onDuty) && infoBean != null) {
            onDuty = infoBean.getOnDuty();
        }

        if (TextUtils.isEmpty(onDuty)) {
            ToastUtils.show("无法确定当前打卡状态");
            return;
        }

        jsonObject.addProperty("rulesDocCode", rulesDocCode);
        jsonObject.addProperty("checkinType", onDuty);
        jsonObject.addProperty("locationTitle", address);
        jsonObject.addProperty("locationDetail", desc);
        jsonObject.addProperty("latitude", latitude);
        jsonObject.addProperty("longitude", longitude);
        jsonObject.addProperty("wifiName", wifiName);
        jsonObject.addProperty("wifiMac", wifiMac);
        jsonObject.addProperty("photoPath", photoPath);
        jsonObject.addProperty("equipmentType", "Android");
        jsonObject.addProperty("equipmentCode", equipmentCode);

        boolean hasCheckTime = false;
        // checkInTime identifies the record being updated. It is taken from infoBean, then the
        // intent extra, then the per-account cache, and 0 counts as missing. For example, 0 in the
        // first two and 42 in the cache sends "42".
        if (infoBean != null && infoBean.getCheckInTime() != 0) {
            jsonObject.addProperty("checkInTime", infoBean.getCheckInTime() + "");
            hasCheckTime = true;
        }

        if (!hasCheckTime && getIntent().getSerializableExtra("info_bean") != null
                && getIntent().getSerializableExtra("info_bean") instanceof InfoBean) {
            InfoBean passedInfo = (InfoBean) getIntent().getSerializableExtra("info_bean");
            if (passedInfo != null && passedInfo.getCheckInTime() != 0) {
                jsonObject.addProperty("checkInTime", passedInfo.getCheckInTime() + "");
                hasCheckTime = true;
            }
        }

        if (!hasCheckTime) {
            InfoBean cached = loadCachedInfo();
            if (cached != null && cached.getCheckInTime() != 0) {
                jsonObject.addProperty("checkInTime", cached.getCheckInTime() + "");
                hasCheckTime = true;
            }
        }

        // With no identifier from any source the update is refused and a message is shown.
        if (!hasCheckTime) {
            showMessage("获取更新打卡标识（checkInTime）为空，更新打卡失败！");
            return;
        }

        boolean isClassClock = false;
        String className = "";
        if (infoBean != null) {
            int statusCode = infoBean.getStatus();
            boolean shouldCheckClass = false;
            // A shift name is looked up only when the status is 3, or when it is 1 and the rules
            // type is 1.
            if (statusCode == 3) {
                shouldCheckClass = true;
            } else if (statusCode == 1 && ruleBean != null && ruleBean.getRulesType() == 1) {
                shouldCheckClass = true;
            }
            if (shouldCheckClass) {
                boolean hasCrew = false;
                if (ruleBean != null && shiftIndex > -1) {
                    ArrayList<ClockInTimeBean> classes = ruleBean.getT180211List();
                    if (classes != null && classes.size() > shiftIndex) {
                        ClockInTimeBean bean = classes.get(shiftIndex);
                        // A null entry at the selected index ends the submission without a message
                        // or a request.
                        if (bean == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(bean.getCrewName())) {
                            hasCrew = true;
                        }
                    }
                }
                // The selected shift wins over the cached class name; the cache is used only when
                // it marks a shift clock-in and has a non-empty name.
                if (hasCrew) {
                    className = getCurrentCrewName();
                    isClassClock = true;
                }
                if (!hasCrew) {
                    InfoBean cached = loadCachedInfo();
                    if (cached != null && cached.isClassClockIn() && !TextUtils.isEmpty(cached.getClassName())) {
                        className = cached.getClassName();
                        isClassClock = true;
                    }
                }
            }
        }

        // crewName is left out of the request entirely when no shift name was found.
        if (!TextUtils.isEmpty(className)) {
            jsonObject.addProperty("crewName", className);
        }

        showMessageNoDismiss("处理中，请稍后...");
        ApiClient.getApi().update180251(jsonObject)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClockInSubscriber(this, desc, isClassClock, className));
    }

    void handleClockInResponse(JsonElement response, boolean isClassClock, String className) {
        String describe = "";
        String timeStr = "";
        String locationStr = "";
        int checkInTime = 0;

        // Each field stays at its default ("" or 0) when the reply is not an object or when that
        // key is missing or JSON null.
        if (response != null && response.isJsonObject()) {
            JsonObject reply = response.getAsJsonObject();
            if (reply != null) {
                JsonElement descEl = reply.get("describe");
                if (descEl != null && !descEl.isJsonNull()) {
                    describe = descEl.getAsString();
                    if (TextUtils.isEmpty(describe)) {
                        describe = "";
                    }
                }

                JsonElement timeEl = reply.get("time");
                if (timeEl != null && !timeEl.isJsonNull()) {
                    timeStr = timeEl.getAsString();
                    if (TextUtils.isEmpty(timeStr)) {
                        timeStr = "";
                    }
                }

                // The key is lowercase "checkintime"; a value that cannot be read as an int is
                // logged and leaves 0.
                JsonElement checkTimeEl = reply.get("checkintime");
                if (checkTimeEl != null && !checkTimeEl.isJsonNull()) {
                    try {
                        checkInTime = checkTimeEl.getAsInt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                JsonElement locEl = reply.get("location");
                if (locEl != null && !locEl.isJsonNull()) {
                    locationStr = locEl.getAsString();
                    if (TextUtils.isEmpty(locationStr)) {
                        locationStr = "";
                    }
                }
            }
        }

        // The cache is updated only when both rules and info are loaded. checkInTime is replaced
        // only by a non-zero value, so a reply without one keeps the old identifier for the next
        // update.
        if (ruleBean != null && infoBean != null) {
            infoBean.setLastClockInTime(timeStr);
            infoBean.setClockInAddress(locationStr);
            if (checkInTime != 0) {
                infoBean.setCheckInTime(checkInTime);
            }
            if (isClassClock) {
                infoBean.setClassClockIn(true);
                infoBean.setClassName(className);
            }
            // Saved under the current account's key, which is where loadCachedInfo and
            // submitClockIn look next time.
            saveCachedInfo(infoBean);
        }

        // In the clock-in layout the server's location text is shown with the hint text; otherwise
        // savedAddress replaces it and the hint text is not set.
        if (mapShown) {
            loadingLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            resultIcon.setImageDrawable(getResources().getDrawable(2131230999));
            resultTitle.setText(describe);
            resultTitle.setTextColor(getResources().getColor(2131099786));
            resultHint.setText("18:00之后可以打下班卡");
            resultHint.setTextColor(getResources().getColor(2131099786));
            resultTime.setText(timeStr);
            resultAddress.setText(locationStr);
            resultAddress.setTextColor(getResources().getColor(2131099692));
        } else {
            loadingLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            resultIcon.setImageDrawable(getResources().getDrawable(2131231076));
            resultTitle.setText(describe);
            resultTitle.setTextColor(getResources().getColor(2131099692));
            resultTime.setText(timeStr);
            resultAddress.setText(savedAddress);
            resultAddress.setTextColor(getResources().getColor(2131099937));
        }
    }

    private InfoBean loadCachedInfo() {
        // The key is the account plus "_last_clock_in_info" in "app_setting". An empty account
        // gives the bare suffix, so all accounts without a name share one entry.
        String account = SpUtils.getString("app_setting", "key_user_account", "");
        if (TextUtils.isEmpty(account)) {
            account = "";
        }
        Object cached = FingerprintStore.readObject(this, "app_setting", account + "_last_clock_in_info");
        // Anything stored that is not an InfoBean is treated as no cache.
        if (cached != null && cached instanceof InfoBean) {
            return (InfoBean) cached;
        }
        return null;
    }

    private void saveCachedInfo(InfoBean info) {
        String account = SpUtils.getString("app_setting", "key_user_account", "");
        if (TextUtils.isEmpty(account)) {
            account = "";
        }
        // Uses the same account-based key as loadCachedInfo; the two must stay in step or cached
        // data will not be found.
        FingerprintStore.saveObject(this, "app_setting", account + "_last_clock_in_info", info);
    }

    void uploadPhoto(File photo) {
        // A null file returns quietly. A path with no file behind it shows a toast and closes the
        // progress dialog.
        if (photo == null) {
            return;
        }
        try {
            if (photo.exists()) {
                showMessageNoDismiss("上传中...");
                RequestBody body = RequestBody.create(MultipartBody.FORM, photo);
                // The file is sent as a form part named "img" with its own file name.
                MultipartBody.Part file = MultipartBody.Part.createFormData("img", photo.getName(), body);
                String uploadId = pendingUploadId;
                if (TextUtils.isEmpty(uploadId)) {
                    uploadId = "";
                }
                String account = UserUtils.getAccount(this);
                byte[] encrypted = null;
                String accountEn = "";
                String token = UserUtils.getToken(this);
                String tokenEn = "";
                String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
                String companyEn = "";
                // Account, token and company id are each encrypted separately with the RSA public
                // key. They are then Base64 encoded with NO_WRAP (no line breaks). An
                // empty value or a failed encryption sends an empty string. The shared buffer is
                // reassigned before each use.
                if (!TextUtils.isEmpty(account) && (encrypted = CryptoUtils.encryptByPublicKey(account.getBytes(), RSA_PUBLIC_KEY)) != null) {
                    accountEn = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                }
                if (!TextUtils.isEmpty(token) && (encrypted = CryptoUtils.encryptByPublicKey(token.getBytes(), RSA_PUBLIC_KEY)) != null) {
                    tokenEn = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                }
                if (!TextUtils.isEmpty(companyId) && (encrypted = CryptoUtils.encryptByPublicKey(companyId.getBytes(), RSA_PUBLIC_KEY)) != null) {
                    companyEn = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                }
                // hasReason is true only when pendingUploadId is non-empty; UploadSubscriber gets
                // it together with the reply.
                boolean hasReason = !TextUtils.isEmpty(uploadId);
                // Arguments are positional; the encrypted company id, account and token go after
                // the file part, with empty strings where encryption was skipped or failed.
                ApiClient.getApi().uploadAttachment("0", "", "0", "", uploadId, "3", file, companyEn, accountEn, tokenEn, "", "", "", "")
                        .retryWhen(new AutoReconnector(3, 3000))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new UploadSubscriber(this, hasReason));
            } else {
                ToastUtils.show("图片不存在，请重新选择");
                dismissProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
