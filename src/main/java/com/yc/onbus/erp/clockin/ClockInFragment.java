/*
 * Drives a map-based attendance screen. It takes rule data as JSON, either from EventBus string
 * events or from direct parseResponse calls, and follows the device position through
 * LocationHelper and AMap. From these it decides whether the user is inside any configured
 * check-in circle or on a listed WiFi, and it submits clock-in requests through ApiClient.
 * parseResponse and onLocationChanged can arrive in either order; each sets a flag (dataLoaded,
 * locationReady), so the later of the two runs updateRangeMarkers, which, like checkWifiMatch,
 * ends in updateViewState and possibly tryAutoCheckIn. clockIn keeps its arguments in params so
 * the permission callback can replay it. The last successful record is saved per account and read
 * back for status text and crew choice on later clock-outs.
 */
package com.yc.onbus.erp.clockin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.DistanceSearch;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.walkermanx.photopicker.PhotoPicker;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseFragment;
import com.yc.onbus.erp.bean.clockInBean.ClockInLocationBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInPersonalSettingBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInWiFiBean;
import com.yc.onbus.erp.bean.clockInBean.ClockOutRuleBean;
import com.yc.onbus.erp.bean.clockInBean.InfoBean;
import com.yc.onbus.erp.tools.BitmapUtil;
import com.yc.onbus.erp.tools.CryptoUtils;
import com.yc.onbus.erp.tools.DeviceUtils;
import com.yc.onbus.erp.tools.FingerPrintUtils;
import com.yc.onbus.erp.tools.LocationHelper;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.ClockInMainActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;

public class ClockInFragment extends BaseFragment {

    private static final String TAG = ClockInFragment.class.getSimpleName();

    /**
     * Hosts the AMap map; the lifecycle overrides forward onResume, onPause, onSaveInstanceState
     * and onDestroy to it, which MapView needs to manage its rendering and resources.
     */
    private MapView mapView;

    /**
     * Set true only when a fine-location permission result is granted, and set false in
     * onCreateView when a location permission is missing and a rationale should be shown;
     * onLocationChanged reads it to decide whether a (0, 0) position should still dismiss the
     * progress indicator.
     */
    boolean locationPermitted;
    /**
     * True between a clockIn call that had to request the phone-state permission and the matching
     * result, so a result with the same request code but nothing pending does not replay a
     * clock-in.
     */
    private boolean permissionRequestPending;
    /**
     * When true, updateRangeMarkers moves the camera once to frame the last check-in place
     * together with the current position and then clears the flag.
     */
    private boolean cameraFitPending;
    /**
     * Created in initViews; updateRangeMarkers sends it a route distance query from the current
     * position to the first check-in place when that place is out of range, and the answer goes to
     * the DistanceListener registered on it.
     */
    private DistanceSearch distanceSearch;

    // 外观
    private LinearLayout ruleLayout, statusLayout, clockedInLayout;//打卡规则区域，打卡状态区域，范围内状态区域
    private FrameLayout noRuleLayout, mainButtonLayout;
    private ImageView noRuleIcon, statusIcon, clockedInIcon;
    private TextView reloadText, crewChangeText, crewNameText, updateText/*更新打卡*/, ruleNameText, onDutyText, tipsText, statusTitle, statusTips, lastTimeText, addressText, blinkHintText;
    View contentView;
    /**
     * positionMarkers holds the marker for the current position and rangeMarkers the markers for
     * check-in places; each list is emptied and its markers removed from the map before new ones
     * are added, so repeated updates or rule reloads do not stack markers.
     */
    private List<Marker> positionMarkers, rangeMarkers;
    //初始化时隐藏的状态提示
    TextView hintText;

    // 当前数据
    InfoBean infoBean;
    ClockInRuleBean ruleBean;
    /**
     * Arguments of the last clockIn call under the keys docCode, latitude, longitude,
     * locationName, locationAddress and photoPath, so onRequestPermissionsResult can rebuild the
     * same call once the phone-state permission is granted.
     */
    Map<String, String> params;
    private ClockOutRuleBean clockOutRule;
    private ClockInPersonalSettingBean personalSetting;
    /**
     * Index into the rule's getT180211List entries chosen by the user, or -1 when none is chosen;
     * it comes back through onActivityResult and is checked against the list size wherever it is
     * read.
     */
    int selectedCrewIndex;

    /**
     * fromPushMessage is false for EventBus events and otherwise takes the push argument given to
     * parseResponse.
     */
    boolean inCheckInMode, fromPushMessage;

    // 定位/地图
    AMap aMap;
    private UiSettings uiSettings;
    private LocationHelper locationHelper;
    LatLng currentLatLng;
    String currentAddress, currentLocationName;
    /**
     * locationReady and dataLoaded record that a usable position and a rule response have each
     * arrived. needWifiCheck is true when the rule lists WiFi networks. clockedIn is set true by
     * updateViewState once the device is inside a check-in circle or on a listed WiFi.
     */
    boolean locationReady, dataLoaded, needWifiCheck, clockedIn;
    /**
     * pendingAutoCheck marks an automatic clock-in that could not run yet (no crew chosen or no
     * position), so onLocationChanged retries it; inRange holds the last result of
     * updateRangeMarkers and wifiMatched is set by checkWifiMatch.
     */
    private boolean pendingAutoCheck, inRange, wifiMatched;
    /**
     * The check-in place whose circle contained the current position in updateRangeMarkers;
     * tryAutoCheckIn sends its name and address, and showErrorDialog uses its presence to choose
     * between the WiFi and the location error title.
     */
    ClockInLocationBean matchedLocation;
    /**
     * Read by uploadPhoto as the path sent with the attachment; null or empty is sent as an empty
     * string.
     */
    String pendingPhotoPath;
    MyLocationStyle locationStyle;
    //状态外观是否已刷新
    boolean statusKeep;

    /**
     * nearestAddress takes the address of the first check-in place when the device is outside that
     * place's circle.
     */
    String cachedDocCode, nearestAddress;
    int searchRadius = 10;

    GeocodeSearch geocodeSearch;

    //----------------------------------------------------外部方法----------------------------------------------------

    @Subscribe
    public void getEvent(String jsonStr) {
        // Empty payloads are ignored; anything else is handled as a non-push rule response.
        // Delivery rests on the EventBus registration made in onCreate and removed in onDestroy.
        if (!TextUtils.isEmpty(jsonStr)) {
            parseResponse(jsonStr, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request and result pair is consumed with no action, so it cannot fall through to
        // the later branches.
        if (resultCode == 66 && requestCode == 0x41) {
        } else if (resultCode == Activity.RESULT_OK && (requestCode == 0xe9 || requestCode == 0x29a)) {
            // Picked photos are acted on only while tab 0 of ClockInMainActivity is showing, and
            // only the first non-empty path in SELECTED_PHOTOS is compressed; the loop breaks
            // after it.
            if (data != null && ClockInMainActivity.sTabIndex == 0) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (photos != null && photos.size() > 0) {
                    for (int i = 0; i < photos.size(); i++) {
                        String path = photos.get(i);
                        if (!TextUtils.isEmpty(path)) {
                            compressPhoto(path);
                            break;
                        }
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 0x65) {
            // The camera branch checks the same tab and reads the captured file path from the
            // extra keyed exactly CAMEAR_PATH.
            if (ClockInMainActivity.sTabIndex != 0) {
                return;
            }
            String cameraPath = data.getStringExtra("CAMEAR_PATH");
            LogUtils.log(TAG, "------take photo path--------:" + cameraPath);
            if (!TextUtils.isEmpty(cameraPath)) {
                compressPhoto(cameraPath);
            }
        } else if (requestCode == 18319 && resultCode == Activity.RESULT_OK)//重新选择排班回调
        {
            if (data == null) {
                return;
            }
            // A missing extra yields -1, which showCrewName turns into the prompt to choose a
            // crew.
            selectedCrewIndex = data.getIntExtra("result_class_select_position", -1);
            showCrewName();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mView, so when the fragment's view is created again the
        // same hierarchy is returned and initViews, with its state reset and location start, runs
        // once per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_clock_in, container, false);
            initViews(mView, savedInstanceState);
        }
        // Clears locationPermitted only when a location permission is missing and the system says
        // a rationale should be shown; in every other case the flag keeps its value.
        if ((ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            locationPermitted = false;
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        // Each lifecycle override wraps its calls in a try block that only prints exceptions, so a
        // failure in the map teardown does not propagate out of the callback.
        try {
            super.onDestroy();
            mapView.onDestroy();
            blinkHintText.clearAnimation();
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            mapView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 11006 is the request code checkPhoneStatePermission uses. A grant replays the stored
        // clock-in from params only if a request is pending; a missing docCode, latitude or
        // longitude aborts with a retry message instead of sending an incomplete request.
        if (requestCode == 11006) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!permissionRequestPending) {
                    return;
                }
                permissionRequestPending = false;
                //继续处理打卡
                if (params == null) {
                    ToastUtils.show("参数有误，请重新打卡！");
                    return;
                }
                String docCode = params.get("docCode");
                String latitude = params.get("latitude");
                String longitude = params.get("longitude");
                String locationName = params.get("locationName");
                String locationAddress = params.get("locationAddress");
                String photoPath = params.get("photoPath");
                boolean emptyParam = TextUtils.isEmpty(docCode) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude);
                if (emptyParam) {
                    ToastUtils.show("参数有误，请重新打卡！");
                    return;
                }
                // The replay goes through the six-argument clockIn, so the empty-address
                // confirmation and the photo requirement are checked again.
                clockIn(docCode, latitude, longitude, locationName, locationAddress, photoPath);
            } else {
                // A denial clears the pending flag and tells the user to enable the phone
                // permission; a denial with nothing pending stays silent.
                if (permissionRequestPending) {
                    permissionRequestPending = false;
                    ToastUtils.show("请到权限中心，打开本应用的“电话”权限后重试！");
                }
            }
        }
        // Runs for any request code: when the first permission in the result is fine location, a
        // grant sets locationPermitted and a denial warns that some clock-in features will not
        // work.
        if (permissions != null && permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationPermitted = true;
            } else {
                showMessage("禁止本应用的位置访问权限后，部分打卡功能将无法正常使用！如需使用，请自行到系统设置打开相应权限", true);
            }
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            mapView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves map state into the bundle that, on re-creation, initViews passes to mapView.onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            mapView.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //----------------------------------------------------内部方法----------------------------------------------------

    private void compressPhoto(String path)//压缩图片
    {
        // Luban writes the compressed copy into the app's internal files directory and reports
        // progress and the result to a ProcessObserver bound to this fragment.
        Luban.with(getContext()).load(path).setTargetDir(getActivity().getFilesDir().getPath()).setCompressListener(new ProcessObserver(this)).launch();
    }

    /**
     * Runs an automatic clock-in only when info reports autoCheck 1 and updateViewState has set
     * clockedIn. Status 1 never clocks in automatically; status 3 needs a crew, taken from the
     * selected index for an on-duty check and from the saved record for an off-duty one. Without a
     * crew it warns and sets pendingAutoCheck, so the next position update retries.
     */
    private void tryAutoCheckIn() {
        if (infoBean == null) {
            return;
        }
        if (infoBean.getAutoCheck() != 1) {//如果不是自动签到，直接返回
            pendingAutoCheck = false;
            return;
        }
        //必须是在范围内/连接上了WiFi
        if (clockedIn) {
            // The rule's docCode is required; when it is empty the method returns with
            // pendingAutoCheck unchanged.
            String docCode = ruleBean.getDocCode();
            if (TextUtils.isEmpty(docCode)) {
                return;
            }
            //如果是排班打卡，而没有选择班次，则不给打卡
            if (infoBean != null) {
                int status = infoBean.getStatus();
                if (status == 1) {
                    pendingAutoCheck = false;
                    return;
                } else if (status == 3) {//班次打卡，需要确认是否已选择班次
                    String onDuty = infoBean.getOnDuty();
                    if (TextUtils.isEmpty(onDuty)) {
                        // A blank on-duty text counts as 上班打卡, the same default clockIn sends as
                        // checkinType.
                        onDuty = "上班打卡";
                    }
                    boolean crewSelected = false;
                    if (onDuty.contains("上班打卡")) {
                        if (ruleBean != null) {
                            ArrayList<ClockInTimeBean> times = ruleBean.getT180211List();
                            if (times != null && selectedCrewIndex > -1 && times.size() > selectedCrewIndex) {
                                ClockInTimeBean time = times.get(selectedCrewIndex);
                                if (time == null) {
                                    return;
                                }
                                crewSelected = !TextUtils.isEmpty(time.getCrewName());
                            }
                        }
                    } else if (onDuty.contains("下班打卡")) {//以上班打卡记录中的班次进行下班打卡
                        // For 下班打卡 the crew comes from the saved last record, and it counts only
                        // if that record was a 上班打卡 and carries a class name.
                        InfoBean resetInfo = getResetInfo();
                        if (resetInfo != null) {
                            String irOnDuty = resetInfo.getOnDuty();
                            String subject = resetInfo.getClassName();
                            crewSelected = !TextUtils.isEmpty(irOnDuty) && irOnDuty.contains("上班打卡") && !TextUtils.isEmpty(subject);
                        }
                    }
                    if (!crewSelected) {//如果没有选择班次，直接返回
                        showMessage("当前为班次打卡状态，请先点击页面下方选择打卡班次！", true);
                        pendingAutoCheck = true;
                        return;
                    }
                }
            }
            // With a matched place, its name and address are sent but the live coordinates are
            // preferred over the place's own, which are used only when no position exists. Without
            // a match, for example when only WiFi matched, the current name and address are sent;
            // with neither, the attempt waits for the next position update.
            if (matchedLocation != null) {
                String latitude, longitude;
                if (currentLatLng != null) {
                    latitude = currentLatLng.latitude + "";
                    longitude = currentLatLng.longitude + "";
                } else {
                    latitude = matchedLocation.getLatitude();
                    longitude = matchedLocation.getLongitude();
                }
                clockIn(docCode, latitude, longitude, matchedLocation.getCheckInLocation(), matchedLocation.getCheckInAddress(), "");
                pendingAutoCheck = false;
            } else if (currentLatLng != null) {
                String latitude = currentLatLng.latitude + "";
                String longitude = currentLatLng.longitude + "";
                clockIn(docCode, latitude, longitude, currentLocationName, currentAddress, "");
                pendingAutoCheck = false;
            } else {
                pendingAutoCheck = true;
            }
        }
    }

    private boolean isGpsEnabled() {
        // Only the GPS provider is consulted; other location providers being on does not count as
        // enabled.
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }

    final void checkWifiMatch()//判断是否连接上WiFi
    {
        if (ruleBean == null) {
            return;
        }
        // Compares the current BSSID case-insensitively with each listed entry, skipping null
        // entries and empty values. It only ever sets wifiMatched to true, calling updateViewState
        // once per matching entry; wifiMatched is cleared only in initViews.
        ArrayList<ClockInWiFiBean> mWiFiList = ruleBean.getT180214List();
        String currentBSSID = DeviceUtils.getWifiBSSID(getActivity());
        if (mWiFiList != null && mWiFiList.size() > 0) {
            for (int i = 0; i < mWiFiList.size(); i++) {
                ClockInWiFiBean bean = mWiFiList.get(i);
                if (bean == null) {
                    continue;
                }
                String bssid = bean.getWifiBSSID();
                if (!TextUtils.isEmpty(currentBSSID) && !TextUtils.isEmpty(bssid)) {
                    if (currentBSSID.equalsIgnoreCase(bssid)) {
                        wifiMatched = true;
                        updateViewState();
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the status panel from infoBean, falling back to the saved last record for on-duty
     * text, last time and address. Status 1 and 2 hide the rule area, the in-range panel and the
     * map; any other status leaves the layout as it is. Every path returns true, so the statusKeep
     * checks in updateViewState always pass.
     */
    private boolean refreshStatusView() {
        if (infoBean == null) {
            return true;
        }
        InfoBean resetInfo = getResetInfo();//获取保存的打卡记录
        if (resetInfo == null) {
            resetInfo = infoBean;
        }
        String tips = infoBean.getTips();
        int status = infoBean.getStatus();
        if (status == 1) {
            ruleLayout.setVisibility(View.GONE);
            clockedInLayout.setVisibility(View.GONE);
            mapView.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            statusIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_status_update_on_duty));
            boolean cof = false;
            if (resetInfo != null) {
                // The live on-duty text wins; the saved record's value is used only when the live
                // one is empty.
                String onDuty = infoBean.getOnDuty();
                if (TextUtils.isEmpty(onDuty)) {
                    onDuty = resetInfo.getOnDuty();
                }
                if (!TextUtils.isEmpty(onDuty)) {
                    cof = true;
                    statusTitle.setText(onDuty);
                    if (!TextUtils.isEmpty(tips)) {
                        updateText.setText(tips);
                    } else {
                        updateText.setText("更新" + onDuty);
                    }
                }
            }
            if (!TextUtils.isEmpty(tips)) {
                // With no on-duty text known, the tips decide the title. Example: tips 请更新上班打卡
                // contains neither 前打卡 nor 后打卡, and 更新 sits at index 1, so substring(3) gives 上班打卡
                // as the title while the button shows the full tips.
                if (!cof) {//没有打卡类型时，根据提示信息显示
                    if (tips.contains("前打卡")) {
                        statusTitle.setText("下班打卡");
                        updateText.setText("更新下班打卡");
                    } else if (tips.contains("后打卡")) {
                        statusTitle.setText("上班打卡");
                        updateText.setText("更新上班打卡");
                    } else if (tips.contains("更新")) {
                        try {
                            String ot = tips.substring(tips.indexOf("更新") + 2);
                            statusTitle.setText(ot);
                        } catch (Exception ee) {
                            statusTitle.setText(tips);
                            ee.printStackTrace();
                        }
                        updateText.setText(tips);
                    }
                }
            } else {
                // Empty tips become a placeholder, so the tip line is never blank for status 1.
                tips = "暂无提示信息";
            }
            statusTitle.setTextColor(getContext().getResources().getColor(R.color.color_theme));
            statusTips.setText(tips);
            statusTips.setTextColor(getContext().getResources().getColor(R.color.color_theme));
            statusTips.setVisibility(View.VISIBLE);
            String lastClockInTime = "";
            if (resetInfo != null && !TextUtils.isEmpty(resetInfo.getLastClockInTime())) {
                lastClockInTime = resetInfo.getLastClockInTime();
            }
            String clockInAddress = "";
            if (resetInfo != null && !TextUtils.isEmpty(resetInfo.getClockInAddress())) {
                clockInAddress = resetInfo.getClockInAddress();
            }
            lastTimeText.setText(lastClockInTime);
            addressText.setText(clockInAddress);
            addressText.setTextColor(getContext().getResources().getColor(R.color.color_text));
        } else if (status == 2)//需要更新下班打卡
        {
            // Status 2 always titles the panel 下班打卡 and shows the tips as given, even when empty,
            // unlike status 1.
            ruleLayout.setVisibility(View.GONE);
            clockedInLayout.setVisibility(View.GONE);
            mapView.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            updateText.setText("更新下班打卡");
            statusIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_status_update_off_duty));
            statusTitle.setText("下班打卡");
            statusTitle.setTextColor(getContext().getResources().getColor(R.color.color_theme));
            statusTips.setText(tips);
            statusTips.setTextColor(getContext().getResources().getColor(R.color.color_theme));
            statusTips.setVisibility(View.VISIBLE);
            String lastClockInTime = "";
            if (resetInfo != null && !TextUtils.isEmpty(resetInfo.getLastClockInTime())) {
                lastClockInTime = resetInfo.getLastClockInTime();
            }
            String clockInAddress = "";
            if (resetInfo != null && !TextUtils.isEmpty(resetInfo.getClockInAddress())) {
                clockInAddress = resetInfo.getClockInAddress();
            }
            lastTimeText.setText(lastClockInTime);
            addressText.setText(clockInAddress);
            addressText.setTextColor(getContext().getResources().getColor(R.color.color_text));
        }

        return true;
    }

    /**
     * Requests READ_PHONE_STATE with code 11006 when it is missing; both branches make the same
     * request and return false, so the caller must wait for onRequestPermissionsResult. Returns
     * true when the permission is held or when the check throws.
     */
    private boolean checkPhoneStatePermission() {
        try {
            int permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 11006);
                    return false;
                } else {//应该显示一个额外的解释
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 11006);
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void startLocating() {
        try {
            // Builds a LocationHelper with its default settings and hands it locationListener, a
            // field initialised when the fragment is constructed, so the callback is in place
            // before locating starts. Failures are only printed and the screen then gets no
            // position updates.
            LocationHelper.Builder builder = new LocationHelper.Builder();
            builder.setDefaults();
            locationHelper = builder.build();
            locationHelper.setLocationCallback(locationListener);
            locationHelper.startLocation(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View createMarkerView() {
        View inflate = getLayoutInflater().inflate(R.layout.marker_background_layout, null);
        return inflate;
    }

    /**
     * LocationHelper callback bound to this fragment when the fragment is constructed.
     */
    private LocationHelper.LocationCallback locationListener = new LocationListenerImpl(this);

    private void loadDailyInfo() {
        // Builds the query date without zero padding, so a month or day below 10 is written with a
        // single digit.
        Calendar cal = Calendar.getInstance();//使用日历类
        int year = cal.get(Calendar.YEAR);//得到年
        int month = cal.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
        int day = cal.get(Calendar.DAY_OF_MONTH);//得到天
        String date = year + "-" + month + "-" + day;
        String userId = UserUtils.getUserId(getContext());
        // No request is made without a stored user id. The call runs on the io scheduler, is
        // wrapped by retryWhen with AutoReconnector(3, 3000), and delivers to SubmitObserver on
        // the main thread.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        ApiClient.getApi().get180251List(date, userId)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubmitObserver(this));
    }

    /**
     * Returns the crew name at selectedCrewIndex, or an empty string, never null, whenever the
     * rule, the index, the list, the entry or the name is missing.
     */
    private String getCrewName() {
        if (ruleBean == null) {
            return "";
        }
        if (selectedCrewIndex <= -1) {
            return "";
        }
        ArrayList<ClockInTimeBean> times = ruleBean.getT180211List();
        if (times == null) {
            return "";
        }
        if (times.size() <= selectedCrewIndex) {
            return "";
        }
        ClockInTimeBean timeBean = times.get(selectedCrewIndex);
        if (timeBean == null) {
            return "";
        }
        String crewName = timeBean.getCrewName();
        if (TextUtils.isEmpty(crewName)) {
            return "";
        }
        return crewName;
    }

    //获取保存的最后一次打卡记录，没有则返回null
    final InfoBean getResetInfo() {
        // The key is the stored account followed by _last_clock_in_info, e.g. account u01 gives
        // u01_last_clock_in_info; with no account it is the bare suffix, keeping records of
        // different accounts apart. saveLastClockInInfo builds the same key, and the instanceof
        // test returns null for anything under it that is not an InfoBean.
        String account = SpUtils.getString("app_setting", "key_user_account", "");
        String keyName = "_last_clock_in_info";
        if (!TextUtils.isEmpty(account)) {
            keyName = account + keyName;
        } else {
            keyName = "" + keyName;
        }
        Object or = FingerPrintUtils.FingerprintStore.readObject(getContext(), "app_setting", keyName);
        if (or != null && or instanceof InfoBean) {
            InfoBean bean = (InfoBean) or;
            return bean;
        }
        return null;
    }

    private void checkLocationSetting()//查看系统定位是否打开
    {
        try {
            // Only a disabled GPS provider acts: a dialog asks the user to turn on location, and
            // the progress indicator is dismissed so it does not wait for a position.
            if (isGpsEnabled()) {

            } else {
                showDialogInternal("当前应用需要打开定位功能。请点击\"设置\"-\"定位服务\"-打开定位功能。", false, new CancelClickListener(this), "确定", true, "取消", new SerialNumberAdapter(this));
                dismissProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCrewName() {
        // A negative index shows only the prompt to choose a crew. An index out of range, a null
        // entry or an empty name leaves both text views as they were.
        if (selectedCrewIndex < 0) {
            crewNameText.setVisibility(View.GONE);
            crewChangeText.setVisibility(View.VISIBLE);
            crewChangeText.setText("选班次打卡");
            return;
        }
        if (ruleBean == null) {
            return;
        }
        ArrayList<ClockInTimeBean> times = ruleBean.getT180211List();
        if (times == null) {
            return;
        }
        if (times.size() <= selectedCrewIndex) {
            return;
        }
        ClockInTimeBean timeBean = times.get(selectedCrewIndex);
        if (timeBean == null) {
            return;
        }
        String crewName = timeBean.getCrewName();
        if (!TextUtils.isEmpty(crewName)) {
            crewNameText.setVisibility(View.VISIBLE);
            crewNameText.setText("今日排班：" + crewName);
            crewChangeText.setVisibility(View.VISIBLE);
            crewChangeText.setText("更换");
        }
    }

    /**
     * Replaces the check-in place markers and tests the current position against each place's
     * circle in list order. The first hit sets matchedLocation and stops the loop, so that place
     * and later ones get no marker. Example: places A (out) and B (in) give a marker for A,
     * matchedLocation B and inRange true; if every place is out, inRange is false. The result
     * feeds updateViewState.
     */
    final void updateRangeMarkers()//显示所有打卡点在地图上，并判断是否在打卡范围内
    {
        try {
            if (ruleBean == null) {
                return;
            }
            ArrayList<ClockInLocationBean> places = ruleBean.getT180213List();//打卡地址
            boolean in = false;
            if (places != null && places.size() > 0) {
                if (rangeMarkers == null) {
                    rangeMarkers = new ArrayList<>();
                }
                if (rangeMarkers.size() > 0) {
                    if (rangeMarkers != null) {
                        Iterator<Marker> iterator = rangeMarkers.iterator();
                        if (iterator != null) {
                            while (iterator.hasNext()) {
                                try {
                                    Marker m = iterator.next();
                                    if (m != null) {
                                        m.remove();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        rangeMarkers.clear();
                    }
                }
                for (int i = 0; i < places.size(); i++) {
                    ClockInLocationBean location = places.get(i);
                    if (location == null) {
                        continue;
                    }
                    String latitude = location.getLatitude();
                    String longitude = location.getLongitude();
                    int range = location.getCheckInRangeMetre();
                    // Places with a non-positive radius or missing coordinates are skipped without
                    // a marker; a value Double.valueOf cannot parse throws, and the outer catch
                    // then leaves inRange and the view state unchanged.
                    if (range <= 0 || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                        continue;
                    }
                    double lat = Double.valueOf(latitude), lng = Double.valueOf(longitude);
                    // A place whose latitude or longitude is exactly 0 is skipped without a range
                    // test or marker.
                    if (lat != 0 && lng != 0) {
                        in = isInRange(lat, lng, range);
                        if (in) {
                            matchedLocation = location;
                            break;
                        } else {
                            // Only the first place, when outside its circle, starts the
                            // asynchronous route distance query and sets nearestAddress; the
                            // DistanceListener handles the answer later.
                            if (i == 0) {

                                // 定义 一个 路径规划的 Query 对象。
                                DistanceSearch.DistanceQuery query = new DistanceSearch.DistanceQuery();

                                ArrayList<LatLonPoint> list = new ArrayList<>();

                                LatLonPoint point2 = new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude);//原点

                                list.add(point2);
                                // 设置起点和终点。
                                query.setOrigins(list);

                                LatLonPoint point1 = new LatLonPoint(lat, lng);//目的地

                                query.setDestination(point1);


                                // 执行距离测量。
                                if (distanceSearch != null) {
                                    distanceSearch.calculateRouteDistanceAsyn(query);
                                }

                                String address = location.getCheckInAddress();
                                if (!TextUtils.isEmpty(address)) {
                                    nearestAddress = address;
                                }
                            }
                        }
                        if (aMap != null) {
                            // Range markers carry the same fixed title and snippet as the position
                            // marker and use a view inflated from marker_background_layout as
                            // their icon.
                            MarkerOptions markerOption = new MarkerOptions();
                            markerOption.position(new LatLng(lat, lng));
                            markerOption.title("提示").snippet("不在打卡范围内");
                            markerOption.draggable(false);
                            markerOption.icon(BitmapDescriptorFactory.fromView(createMarkerView()));
                            Marker marker = aMap.addMarker(markerOption);
                            marker.setVisible(true);
                            rangeMarkers.add(marker);
                            // On the last place the camera is fitted once, with padding 80, to the
                            // bounds spanning that place and the current position.
                            if (i == places.size() - 1) {
                                try {
                                    if (cameraFitPending) {
                                        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(buildBounds(lat, lng, currentLatLng.latitude, currentLatLng.longitude), 80));
                                        cameraFitPending = false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            inRange = in;
            updateViewState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the status panel, then, unless clockedIn is already true, shows the map when the
     * position is outside every circle and no WiFi matched, or the in-range panel otherwise. Once
     * clockedIn becomes true every later call returns early, so it stays true and tryAutoCheckIn
     * runs only at that switch or from pendingAutoCheck retries.
     */
    private void updateViewState() {
        statusKeep = refreshStatusView();//此处更改外观状态
        if (clockedIn) {
            return;
        }
        if (!inRange && !wifiMatched) {
            if (statusKeep) {
                clockedInLayout.setVisibility(View.GONE);
                mapView.setVisibility(View.VISIBLE);
            }
            clockedIn = false;
        } else {
            if (statusKeep) {
                clockedInLayout.setVisibility(View.VISIBLE);
                mapView.setVisibility(View.GONE);
            }
            clockedIn = true;
            tryAutoCheckIn();//尝试自动打卡
        }
    }

    /**
     * Shows the current time as 24-hour HH:mm, e.g. 08:05, in a full-width dialog that back
     * presses and outside taps cannot dismiss; TimeConfirmClickListener and
     * TimeCancelClickListener each receive the dialog.
     */
    final void showTimeDialog() {
        Dialog timeDialog = new Dialog(getContext());
        View timeContent = LayoutInflater.from(getContext()).inflate(R.layout.dialog_clock_in_time, null);
        timeDialog.setContentView(timeContent);
        TextView timeText = timeContent.findViewById(R.id.text_clock_time);
        SimpleDateFormat data = new SimpleDateFormat("HH:mm");
        String date = "";
        try {
            date = data.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        timeText.setText(date);
        TextView confirmText = timeContent.findViewById(R.id.text_confirm);
        TextView cancelText = timeContent.findViewById(R.id.text_cancel);
        confirmText.setOnClickListener(new TimeConfirmClickListener(this, timeDialog));
        cancelText.setOnClickListener(new TimeCancelClickListener(this, timeDialog));
        Window window = timeDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        timeDialog.setCancelable(false);
        timeDialog.show();
    }

    /**
     * The title depends only on matchedLocation: null gives the WiFi error title, otherwise the
     * location error title. Unlike the time dialog this one keeps the default cancelable
     * behaviour.
     */
    final void showErrorDialog() {
        Dialog errorDialog = new Dialog(getContext());
        View errorContent = LayoutInflater.from(getContext()).inflate(R.layout.dialog_clock_in_error, null);
        errorDialog.setContentView(errorContent);
        TextView info = errorContent.findViewById(R.id.text_title);
        if (matchedLocation == null) {
            info.setText("WiFi错误");
        } else {
            info.setText("地理位置错误");
        }
        TextView confirmText = errorContent.findViewById(R.id.text_confirm);
        TextView cancelText = errorContent.findViewById(R.id.text_cancel);
        confirmText.setOnClickListener(new HeaderFoldClickListener(this, errorDialog));
        cancelText.setOnClickListener(new SectionWebViewClient(this, errorDialog));
        Window window = errorDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        errorDialog.show();
    }

    /**
     * Marks data as loaded before any check, so even an empty or unparsable response lets a later
     * position update run updateRangeMarkers. A top-level msg key is treated as an error: it is
     * shown and nothing else in the object is read. Otherwise each known key is parsed on its own;
     * t180210 is read before info, so showCrewName in the info step sees the rule from the same
     * response.
     */
    public void parseResponse(String json, boolean push) {
        dataLoaded = true;//加载过数据，标记
        fromPushMessage = push;
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JsonElement root = JsonUtils.parse(json);
        if (root == null) {
            return;
        }
        try {
            if (root.isJsonObject()) {
                JsonObject object = root.getAsJsonObject();
                if (object != null && !object.isJsonNull()) {
                    if (object.has("msg")) {
                        JsonElement ms = object.get("msg");
                        String ss = "获取规则信息失败";
                        if (ms != null && !ms.isJsonNull()) {
                            ss += ("：" + ms.getAsString());
                        }
                        ToastUtils.show(ss);
                        return;
                    }
                    //获取打卡规则相关数据
                    if (object.has("t180210")) {
                        JsonElement jRule = object.get("t180210");
                        if (jRule != null && jRule.isJsonObject()) {
                            // The type given to JsonUtils.fromJson comes from getType() of a
                            // helper object, the pattern used for every key below. A null rule
                            // shows the no-rule area instead of the rule area.
                            ruleBean = (ClockInRuleBean) JsonUtils.fromJson(jRule.toString(), new ItemFoldClickListener(this).getType());
                            if (ruleBean != null) {
                                // A rule that lists WiFi networks lets a listed WiFi stand for the range.
                                needWifiCheck = ruleBean.getT180214List() != null && ruleBean.getT180214List().size() > 0;
                                // Only a non-empty rule name replaces the title text.
                                String title = ruleBean.getRulesName();
                                if (!TextUtils.isEmpty(title)) {
                                    ruleNameText.setText(title);
                                }
                                ruleLayout.setVisibility(View.VISIBLE);
                                noRuleLayout.setVisibility(View.GONE);
                            } else {
                                ruleLayout.setVisibility(View.GONE);
                                noRuleLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ruleLayout.setVisibility(View.GONE);
                            noRuleLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    //获取打卡规则info相关数据
                    if (object.has("info")) {
                        JsonElement jInfo = object.get("info");
                        if (jInfo != null && jInfo.isJsonObject()) {
                            infoBean = (InfoBean) JsonUtils.fromJson(jInfo.toString(), new ItemWebViewClient(this).getType());
                            if (infoBean != null) {
                                // An empty on-duty text shows the default 上班打卡.
                                String onDuty = infoBean.getOnDuty();
                                if (!TextUtils.isEmpty(onDuty)) {
                                    onDutyText.setText(onDuty);
                                } else {
                                    onDutyText.setText("上班打卡");
                                }
                                String tips = infoBean.getTips();
                                if (!TextUtils.isEmpty(tips)) {
                                    tipsText.setText(tips);
                                }
                                // Each parsed info object starts a fetch of today's daily list.
                                loadDailyInfo();
                                int status = infoBean.getStatus();
                                if (status == 3) {
                                    showCrewName();
                                } else {
                                    crewNameText.setVisibility(View.GONE);
                                    crewChangeText.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    //获取打卡规则t180216相关数据
                    if (object.has("t180216"))//下班打卡规则
                    {
                        JsonElement jOutRule = object.get("t180216");
                        if (jOutRule != null && jOutRule.isJsonObject()) {
                            clockOutRule = (ClockOutRuleBean) JsonUtils.fromJson(jOutRule.toString(), new RemindItemForwarder(this).getType());
                        }
                    }
                    //获取打卡规则t180217相关数据
                    if (object.has("t180217"))//获取用户个人设置
                    {
                        JsonElement jPersonalSetting = object.get("t180217");
                        if (jPersonalSetting != null && jPersonalSetting.isJsonObject()) {
                            personalSetting = (ClockInPersonalSettingBean) JsonUtils.fromJson(jPersonalSetting.toString(), new SectionFoldClickListener(this).getType());
                        }
                    }
                    //获取打卡规则reportReceiver相关数据
                    if (object.has("reportReceiver"))//获取汇报接收人员
                    {
                        JsonElement jReceiver = object.get("reportReceiver");
                        if (jReceiver != null && jReceiver.isJsonArray()) {
                            // Report receivers are attached only to a personalSetting already
                            // parsed from t180217, in this or an earlier response; otherwise they
                            // are dropped.
                            ArrayList reportReceivers = (ArrayList) JsonUtils.fromJson(jReceiver.toString(), new QuadFieldClickListener(this).getType());
                            if (personalSetting != null && reportReceivers != null) {
                                personalSetting.setReportReceiver(reportReceivers);
                            }
                        }
                    }
                }
            }

            // After all keys, the range is recomputed when a position already exists and WiFi is
            // checked when the rule lists networks; either can end in updateViewState and an
            // automatic clock-in.
            if (locationReady) {
                updateRangeMarkers();//显示所有打卡点在地图上，并判断是否在打卡范围内
            }

            if (needWifiCheck) {
                checkWifiMatch();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets all per-screen state, looks up views and wires their listeners, configures the map,
     * location style, geocoder and distance search, starts the blinking hint and begins locating.
     * Everything sits in one try block, so an exception leaves every later step undone.
     */
    private void initViews(View contentView, Bundle savedInstanceState) {
        try {
            fromPushMessage = false;
            selectedCrewIndex = -1;
            permissionRequestPending = false;
            params = new HashMap<>();
            ruleBean = null;
            infoBean = null;
            clockOutRule = null;
            personalSetting = null;
            currentLatLng = null;
            currentAddress = "";
            currentLocationName = "";
            locationReady = false;
            dataLoaded = false;
            cachedDocCode = "";
            nearestAddress = "";
            needWifiCheck = false;
            pendingAutoCheck = false;
            clockedIn = false;
            inRange = false;
            wifiMatched = false;
            matchedLocation = null;
            statusKeep = true;

            mainButtonLayout = contentView.findViewById(R.id.layout_main_bottom_area);
            mainButtonLayout.setOnClickListener(new CallbackTextClickListener(this));

            positionMarkers = new ArrayList<>();
            rangeMarkers = new ArrayList<>();

            ruleLayout = contentView.findViewById(R.id.layout_rule);
            statusLayout = contentView.findViewById(R.id.layout_status);
            statusIcon = contentView.findViewById(R.id.image_status);
            statusIcon.setColorFilter(getContext().getResources().getColor(R.color.color_theme));
            statusTitle = contentView.findViewById(R.id.text_status_title);
            statusTips = contentView.findViewById(R.id.text_hint);
            statusTips.setVisibility(View.VISIBLE);
            lastTimeText = contentView.findViewById(R.id.text_time);
            addressText = contentView.findViewById(R.id.text_address);

            hintText = contentView.findViewById(R.id.text_state_hint);
            hintText.setVisibility(View.GONE);

            updateText = contentView.findViewById(R.id.text_update);
            updateText.setOnClickListener(new RevokeClickListener(this));

            noRuleLayout = contentView.findViewById(R.id.layout_no_rule);
            noRuleIcon = contentView.findViewById(R.id.image_no_rule_icon);
            noRuleIcon.setColorFilter(getContext().getResources().getColor(R.color.color_theme));

            reloadText = contentView.findViewById(R.id.text_reload);
            reloadText.setOnClickListener(new ReloadTextClickListener(this));

            clockedInLayout = contentView.findViewById(R.id.layout_clocked_in_state);
            clockedInIcon = contentView.findViewById(R.id.image_clocked_in_icon);
            clockedInIcon.setColorFilter(getContext().getResources().getColor(R.color.color_theme));
            ruleNameText = contentView.findViewById(R.id.text_rule_title);
            onDutyText = contentView.findViewById(R.id.text_on_duty);
            tipsText = contentView.findViewById(R.id.text_comfort);

            crewChangeText = contentView.findViewById(R.id.text_crew_change);
            crewChangeText.setOnClickListener(new CrewChangeClickListener(this));
            crewNameText = contentView.findViewById(R.id.text_crew_name);

            mapView = contentView.findViewById(R.id.map);
            mapView.onCreate(savedInstanceState);// 此方法必须重写
            // aMap is fetched once per fragment instance and reused by every later map call.
            if (aMap == null) {
                aMap = mapView.getMap();
            }

            locationStyle = new MyLocationStyle();

            // myLocationType(2) is handed to AMap as given; the custom icon and the
            // header_transparent stroke and fill colours are applied before the style is set on
            // the map.
            locationStyle.myLocationType(2);

            locationStyle.interval(3000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_indicator_user_location);
            bitmap = BitmapUtil.scaleBitmap(bitmap, 1, 1);
            locationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            locationStyle.strokeColor(getResources().getColor(R.color.header_transparent));
            locationStyle.radiusFillColor(getResources().getColor(R.color.header_transparent));
            aMap.setMyLocationStyle(locationStyle);

            aMap.setMyLocationEnabled(true);
            // Zoom 17 is the starting level; updateRangeMarkers may later refit the camera to the
            // check-in bounds.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));

            geocodeSearch = new GeocodeSearch(getContext());
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearchListenerImpl(this));

            aMap.setOnMyLocationChangeListener(new MapLocationChangedListener(this));

            aMap.setInfoWindowAdapter(new InfoWindowAdapterImpl(this));
            aMap.setOnInfoWindowClickListener(new InfoWindowClickListener(this));//设置 infowindow 点击事件监听
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);//去掉地图右下角缩放功能
            uiSettings.setScaleControlsEnabled(true);

            distanceSearch = new DistanceSearch(getContext());
            distanceSearch.setDistanceSearchListener(new DistanceListener(this));

            blinkHintText = contentView.findViewById(R.id.text_blink);
            // Alpha runs from 1 to 0 in 500 ms and back in reverse mode without end, so one full
            // blink takes 1000 ms; onDestroy clears it.
            Animation animation = new AlphaAnimation(1.0f, 0.0f);//透明度动画效果
            animation.setDuration(500);//时间
            animation.setInterpolator(new LinearInterpolator());//设置插值器
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            blinkHintText.startAnimation(animation);

            // The GPS check runs after locating has started; it only shows a dialog and does not
            // stop locating.
            startLocating();//开始定位
            checkLocationSetting();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ignores null updates and the (0, 0) value; for (0, 0) the progress indicator is dismissed
     * only when locationPermitted is false. A real position sets currentLatLng before anything
     * reads it, replaces the position marker with its info window open, then reruns the range
     * check if rules are loaded and retries a pending automatic clock-in.
     */
    void onLocationChanged(Location location) {//定位成功
        if (location == null) {
            return;
        }
        try {
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {//出现0 , 0
                if (!locationPermitted) {
                    dismissProgress();
                }
                return;
            }
            dismissProgress();

            locationReady = true;
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // The position marker carries the out-of-range title and snippet whatever the actual
            // range state is.
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(currentLatLng);
            markerOption.title("提示").snippet("不在打卡范围内");
            markerOption.draggable(false);
            if (positionMarkers == null) {
                positionMarkers = new ArrayList<Marker>();
            }
            if (positionMarkers.size() > 0) {
                if (positionMarkers != null) {
                    Iterator<Marker> iterator = positionMarkers.iterator();
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            Marker m = iterator.next();
                            if (m != null) {
                                m.remove();
                            }
                        }
                    }
                    positionMarkers.clear();
                }
            }
            Marker marker = aMap.addMarker(markerOption);
            marker.setVisible(true);
            marker.showInfoWindow();
            positionMarkers.add(marker);
            if (dataLoaded) {
                updateRangeMarkers();
            }
            if (pendingAutoCheck) {
                tryAutoCheckIn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests containment by adding an invisible circle of the given radius in metres around the
     * place, asking whether currentLatLng is inside, and removing it at once. Example: range 200
     * gives true for a position 150 m from the centre. Returns false when the map or position is
     * missing or the map call throws.
     */
    private boolean isInRange(double lat, double lng, int range)//范围强制为圆形
    {

        if (aMap == null || currentLatLng == null) {
            return false;
        }
        try {
            boolean res = false;
            LatLng center = new LatLng(lat, lng);
            Circle circle = aMap.addCircle(new CircleOptions()
                    .center(center)
                    .radius(range)
                    .fillColor(Color.argb(50, 65, 105, 225))
                    .strokeColor(Color.argb(255, 65, 105, 225))
                    .strokeWidth(2)
                    .visible(false));
            if (circle != null) {
                res = circle.contains(currentLatLng);
                circle.remove();
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * Orders two corners into south-west and north-east whatever the argument order. Example:
     * (30.2, 120.1) and (30.5, 120.0) give top 30.5 and right 120.1, so south-west is (30.2,
     * 120.0) and north-east (30.5, 120.1). Returns null if LatLngBounds rejects the corners; a
     * null argument throws when unboxed.
     */
    public static LatLngBounds buildBounds(Double lat1, Double lng1, Double lat2, Double lng2) {
        LatLngBounds result = null;
        Double right;
        Double top;
        if (lat1 >= lat2)
            top = lat1;
        else {
            Double temp = lat2;
            lat2 = lat1;
            top = temp;
        }
        if (lng1 >= lng2)
            right = lng1;
        else {
            Double temp = lng2;
            lng2 = lng1;
            right = temp;
        }
        LatLng northeast = new LatLng(top, right);
        LatLng southwest = new LatLng(lat2, lng2);
        try {
            result = new LatLngBounds(southwest, northeast);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    void handleClockInResult(JsonElement response, String address, boolean classCheckIn, String crewName)//classCheckIn：是否为班次打卡
    {
        // Reads describe, time, location and checkInTime from the save response, keeping the
        // passed address when location is missing and clearing it when the response is not an
        // object. A checkInTime of 0, or one that fails to parse, leaves the stored value.
        String describe = "", time = "", location = address;
        int checkInTime = 0;
        JsonObject object;
        if (response != null && response.isJsonObject() && (object = response.getAsJsonObject()) != null) {
            JsonElement jDescribe = object.get("describe");
            if (jDescribe != null && !jDescribe.isJsonNull()) {
                String name = jDescribe.getAsString();
                if (!TextUtils.isEmpty(name)) {
                    describe = name;
                }
            }
            JsonElement jTime = object.get("time");
            if (jTime != null && !jTime.isJsonNull()) {
                String t = jTime.getAsString();
                if (!TextUtils.isEmpty(t)) {
                    time = t;
                }
            }
            JsonElement jLocation = object.get("location");
            if (jLocation != null && !jLocation.isJsonNull()) {
                String l = jLocation.getAsString();
                if (!TextUtils.isEmpty(l)) {
                    location = l;
                }
            }
            JsonElement jCheckInTime = object.get("checkInTime");
            if (jCheckInTime != null && !jCheckInTime.isJsonNull()) {
                try {
                    checkInTime = jCheckInTime.getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            location = "";
        }
        if (infoBean != null) {
            infoBean.setLastClockInTime(time);
            infoBean.setClockInAddress(location);
            if (checkInTime != 0) {
                infoBean.setCheckInTime(checkInTime);
            }
            if (classCheckIn)//是班次打卡，并且用户选择了班次
            {
                infoBean.setClassClockIn(true);
                infoBean.setClassName(crewName);
            }
        }
        // The updated infoBean is saved under the account key before the panel is styled, so later
        // getResetInfo calls see this clock-in.
        saveLastClockInInfo(infoBean);//保存打卡记录

        // In range the panel shows the server's location in accent colours; out of range it shows
        // currentAddress in the plain text colour and a value-coloured address.
        if (clockedIn) {
            ruleLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);

            statusIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_status_clocked));
            statusTitle.setText(describe);
            statusTitle.setTextColor(getContext().getResources().getColor(R.color.color_accent));
            statusTips.setVisibility(View.INVISIBLE);
            statusTips.setTextColor(getContext().getResources().getColor(R.color.color_accent));

            lastTimeText.setText(time);
            addressText.setText(location);
            addressText.setTextColor(getContext().getResources().getColor(R.color.color_text));
        } else {
            ruleLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);

            statusIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_status_un_clock_in));
            statusTitle.setText(describe);
            statusTitle.setTextColor(getContext().getResources().getColor(R.color.color_text));
            statusTips.setVisibility(View.INVISIBLE);
            statusTips.setTextColor(getContext().getResources().getColor(R.color.color_text));

            lastTimeText.setText(time);
            addressText.setText(currentAddress);
            addressText.setTextColor(getContext().getResources().getColor(R.color.color_value));
        }
    }

    /**
     * Defaults forceClockIn to false, so the empty-address confirmation is shown when name and
     * address are both empty.
     */
    void clockIn(String docCode, String latitude, String longitude, String locationName, String locationAddress, String photoPath) {
        clockIn(docCode, latitude, longitude, locationName, locationAddress, photoPath, false);
    }

    /**
     * Steps run in a fixed order and each may stop the call: store params, confirm an empty
     * address unless forced, obtain the phone-state permission, require a photo when the rule
     * asks, and for status 3 resolve a crew. Only then is progress shown and saveAttendance sent;
     * a later call with a non-empty photoPath passes the photo step.
     */
    void clockIn(String docCode, String latitude, String longitude, String locationName, String locationAddress, String photoPath, boolean forceClockIn) {
        if (params == null) {
            params = new HashMap<>();
        }
        // params is cleared first, so keys from an earlier call never mix with this one.
        params.clear();
        params.put("docCode", docCode);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("locationName", locationName);
        params.put("locationAddress", locationAddress);
        params.put("photoPath", photoPath);

        //地址信息为空时，先让用户确认是否继续打卡
        boolean emptyAddress = TextUtils.isEmpty(locationName) && TextUtils.isEmpty(locationAddress);
        if (emptyAddress && !forceClockIn) {
            // QuadFieldTapListener carries all six arguments, so the confirmation can continue the
            // same clock-in.
            showDialogInternal("当前地址信息尚未获取成功，确认继续打卡吗？", false, new QuadFieldTapListener(this, docCode, latitude, longitude, locationName, locationAddress, photoPath), "继续打卡", true, "取消", null);
            return;
        }
        //电话状态权限判断
        if (!checkPhoneStatePermission()) {
            // The pending flag lets onRequestPermissionsResult replay this call from params once
            // the permission is granted.
            permissionRequestPending = true;
            return;
        }
        //判断是否需要拍照
        if (ruleBean != null) {
            int checkPhoto = ruleBean.getIsCheckInOfPhoto();
            if (checkPhoto == 1) {
                boolean empty = TextUtils.isEmpty(photoPath);
                if (empty) {
                    // With no photo the picker opens with the camera enabled and nothing is sent;
                    // clockIn has to be called again with a photo path.
                    PhotoPicker.PhotoPickerBuilder config = PhotoPicker.builder();
                    config.setOpenCamera(true);
                    config.setPreviewEnabled(false);
                    config.setToolbarColor(R.color.color_top, R.color.color_top_dark, R.color.top_window);
                    config.setCheckSize(R.dimen.photo_picker_apply_check);
                    config.start(getActivity());
                    return;
                }
            }
        }
        JsonObject requestParams = new JsonObject();

        String equipmentType = "Android";
        String equipmentCode = DeviceUtils.getEquipmentCode();

        String wifiName = "";
        String wifiBSSID = "";
        // WiFi name and BSSID are sent only when the rule lists networks; otherwise both stay
        // empty.
        if (needWifiCheck) {
            wifiName = DeviceUtils.getWifiName(getActivity());
            wifiBSSID = DeviceUtils.getWifiBSSID(getActivity());
        }
        if (TextUtils.isEmpty(photoPath)) {
            photoPath = "";
        }
        boolean onlyclassCheckIn = false;//是否已确定打卡班次
        boolean classCheckIn = false;//是否为班次打卡
        String crewName = "";
        if (infoBean != null) {
            int status = infoBean.getStatus();
            // Status 3 needs a crew: the selected one if it has a name, else the class name of a
            // saved 上班打卡 record; with neither, the user is told to choose and nothing is sent.
            // classCheckIn is true for every status-3 request that is sent.
            if (status == 3) {
                classCheckIn = true;//用来保存
                if (ruleBean != null && selectedCrewIndex > -1) {
                    ArrayList<ClockInTimeBean> times = ruleBean.getT180211List();
                    if (times != null && times.size() > selectedCrewIndex) {
                        ClockInTimeBean timeBean = times.get(selectedCrewIndex);
                        // A null entry at the selected index ends the call silently, before
                        // progress is shown.
                        if (timeBean == null) {
                            return;
                        }
                        String cName = timeBean.getCrewName();
                        if (!TextUtils.isEmpty(cName)) {
                            crewName = getCrewName();
                            onlyclassCheckIn = true;
                        }
                    }
                }
                if (!onlyclassCheckIn) {//用户没有选择班次时，查看缓存的上班打卡记录，决定是否为班次打卡
                    InfoBean resetInfo = getResetInfo();
                    if (resetInfo != null) {
                        String irOnDuty = resetInfo.getOnDuty();
                        String irClassName = resetInfo.getClassName();
                        if (!TextUtils.isEmpty(irOnDuty) && irOnDuty.contains("上班打卡") && !TextUtils.isEmpty(irClassName)) {
                            crewName = irClassName;
                            onlyclassCheckIn = true;
                        }
                    }
                }
                if (!onlyclassCheckIn) {
                    showMessage("当前为班次打卡状态，请先点击页面下方选择打卡班次！", true);
                    return;
                }
            }
        }
        showProgress("处理中，请稍后...");
        // checkinType falls back to 上班打卡 when info has no on-duty text.
        String checkinType = "上班打卡";
        if (infoBean != null && !TextUtils.isEmpty(infoBean.getOnDuty())) {
            checkinType = infoBean.getOnDuty();
        }
        requestParams.addProperty("rulesDocCode", docCode);
        requestParams.addProperty("checkinType", checkinType);
        requestParams.addProperty("locationTitle", locationName);
        requestParams.addProperty("locationDetail", locationAddress);
        requestParams.addProperty("latitude", latitude);
        requestParams.addProperty("longitude", longitude);
        requestParams.addProperty("wifiName", wifiName);
        requestParams.addProperty("wifiMac", wifiBSSID);
        requestParams.addProperty("notes", "");
        requestParams.addProperty("photoPath", photoPath);
        requestParams.addProperty("equipmentType", equipmentType);
        requestParams.addProperty("equipmentCode", equipmentCode);
        String equipmentUnid = DeviceUtils.getDeviceId(getContext());
        // An empty device id is sent as an empty string.
        requestParams.addProperty("equipmentUnid", (TextUtils.isEmpty(equipmentUnid) ? "" : equipmentUnid));

        // crewName is sent only when non-empty, so requests without a crew omit the field.
        if (!TextUtils.isEmpty(crewName)) {
            requestParams.addProperty("crewName", crewName);
        }
        // AuditLogObserver receives the address, the classCheckIn flag and the crew name, the same
        // three values handleClockInResult takes after the response.
        ApiClient.getApi().saveAttendance(requestParams)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuditLogObserver(this, locationAddress, classCheckIn, crewName));
    }

    private void saveLastClockInInfo(InfoBean bean)//保存打卡记录
    {
        // Uses the same account-scoped key as getResetInfo, so the record written here is the one
        // read back for crew and status decisions.
        String account = SpUtils.getString("app_setting", "key_user_account", "");
        String keyName = "_last_clock_in_info";
        if (!TextUtils.isEmpty(account)) {
            keyName = account + keyName;
        } else {
            keyName = "" + keyName;
        }
        FingerPrintUtils.FingerprintStore.saveObject(getContext(), "app_setting", keyName, bean);
    }

    void uploadPhoto(File photo) {
        // A null file returns without touching the progress indicator; a missing file shows a
        // message and dismisses it.
        if (photo == null) {
            return;
        }
        try {
            if (!photo.exists()) {
                ToastUtils.show("图片不存在，请重新选择");
                dismissProgress();
                return;
            }
            showProgress("上传中...");
            RequestBody requestFile = RequestBody.create(MultipartBody.FORM, photo);
            // The file goes as multipart form part img, named after the file itself.
            MultipartBody.Part body = MultipartBody.Part.createFormData("img", photo.getName(), requestFile);
            String realPath = pendingPhotoPath;
            if (TextUtils.isEmpty(realPath)) {
                realPath = "";
            }
            String userId = UserUtils.getUserId(getContext());
            String userCode = UserUtils.getUserCode(getContext());
            String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");

            String key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB";
            // Each identifier below is encrypted with this embedded public key through
            // CryptoUtils.encryptByPublicKey and Base64-encoded with NO_WRAP, so the value has no
            // line breaks; an empty identifier or a null result is sent as an empty string.
            byte[] b;
            String ut = "";
            if (!TextUtils.isEmpty(userId)) {
                b = CryptoUtils.encryptByPublicKey(userId.getBytes(), key);
                if (b != null) {
                    ut = Base64.encodeToString(b, Base64.NO_WRAP);
                }
            }
            String ca = "";
            if (!TextUtils.isEmpty(userCode)) {
                b = CryptoUtils.encryptByPublicKey(userCode.getBytes(), key);
                if (b != null) {
                    ca = Base64.encodeToString(b, Base64.NO_WRAP);
                }
            }
            String co = "";
            if (!TextUtils.isEmpty(companyId)) {
                b = CryptoUtils.encryptByPublicKey(companyId.getBytes(), key);
                if (b != null) {
                    co = Base64.encodeToString(b, Base64.NO_WRAP);
                }
            }

            // photoExist records whether a path accompanies the upload and is handed to
            // ConfirmClickListener along with the server's reply.
            boolean photoExist = !TextUtils.isEmpty(realPath);
            ApiClient.getApi().uploadAttachment("0", "", "0", "", realPath, "3", body, co, ut, ca, "", "", "", "")
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ConfirmClickListener(this, photoExist));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
