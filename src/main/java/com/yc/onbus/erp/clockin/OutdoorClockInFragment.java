/*
 * Drives the outdoor clock-in screen: an AMap view that follows the device location, a chosen
 * check-in place, a note-and-photo popup, and posting the clock-in record to the server.
 * parseRules supplies the rule document code and whether a photo is required. submitClockIn first
 * secures the phone-state permission, then either opens the camera picker or posts the record
 * through saveAttendance. Photos coming back through onActivityResult are added to pictures and
 * picturePaths, and while cameraPending is set they are handed one by one to Luban compression;
 * uploadPhotos and uploadPhoto send files as multipart uploads with encrypted session values. The
 * view is inflated and initialized once and reused, and the map view is given each lifecycle call
 * the fragment receives.
 */
package com.yc.onbus.erp.clockin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.poisearch.PoiSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseFragment;
import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInLocationBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.bean.clockInBean.ClockOutRuleBean;
import com.yc.onbus.erp.bean.clockInBean.InfoBean;
import com.yc.onbus.erp.tools.CryptoUtils;
import com.yc.onbus.erp.tools.DeviceUtils;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.ClockInMainActivity;
import com.yc.onbus.erp.ui.adapter.ClockInOutRemarkPictureAdapter;
import com.yc.onbus.erp.ui.dialog.ClockInNoteDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;

/**
 * 外出打卡主页面
 */
public class OutdoorClockInFragment extends BaseFragment {

    private static final String TAG = OutdoorClockInFragment.class.getSimpleName();

    TextView outdoorButton;
    TextView locationText, addressText,noteText,tipText;
    private LinearLayout rootLayout, loadingLayout, resultLayout;
    LinearLayout remarkLayout;
    private FrameLayout clockInButton;
    private TextClock clockTimeView;
    private ImageView avatarView;
    ImageView avatarImage, photoIcon;
    private TextView resultTimeText, resultLocationText, offDutyText;
    TextView timeLabel;
    private MapView mapView;
    private TextView blinkingView;
    /**
     * Obtained once from mapView in initViews; every camera move, the location style and both
     * listeners go through this object.
     */
    AMap aMap;
    private UiSettings uiSettings;
    private MyLocationStyle locationStyle;
    private PoiSearch.Query poiQuery;
    PoiSearch poiSearch;
    /**
     * Place sent with the clock-in. initViews creates it empty, a request-1 result fills it, and
     * showCheckInTime uses its name when the server reply has no location.
     */
    ClockInLocationBean checkInLocation;
    /**
     * Doc code of the t180210 rule found by parseRules, sent as rulesDocCode; it stays empty until
     * such a rule has been parsed.
     */
    private String rulesDocCode;
    private ClockInRuleBean clockInRule;
    ClockInSettingBean clockInSetting;
    /**
     * The t180216 rule. getIsCheckInOfPhoto() equal to 1 makes submitClockIn demand a photo, and
     * getIsNotePhotoForCheckIn() decides how notePhotoDialog is built.
     */
    private ClockOutRuleBean clockOutRule;
    /**
     * permissionPending is set when submitClockIn stops for the phone-state permission, so the
     * 11006 result replays the submission once and then clears it.
     */
    private boolean isFromRules, permissionPending;
    private String avatarUrl;
    LatLng latLng;
    private int locationTimeout;
    private View mView;
    PopupWindow remarkPopup;
    EditText remarkEdit;
    private TextView remarkOkText, remarkCancelText;
    private RecyclerView pictureRecycler;
    ClockInOutRemarkPictureAdapter pictureAdapter;//笔记图片适配器
    /**
     * Holds the same paths as pictures, in the same order; every branch here clears or appends
     * both lists together.
     */
    ArrayList<String> picturePaths;
    List<PictureBean> pictures;
    int pictureMode;//图片模式：1 时追加选择的照片
    /**
     * True from the moment submitClockIn opens the camera until the returned photo has been passed
     * to compressPhotos, or until a result handler fails. Photos that arrive while it is false are
     * only shown, not compressed.
     */
    private boolean cameraPending;
    ClockInNoteDialog notePhotoDialog;

    /**
     * Collects the output of the current compression run; compressPhotos empties it at the start
     * of each run so earlier results do not mix in.
     */
    List<File> compressedFiles;
    int uploadIndex;
    /**
     * Sent as the uuid of uploadPhotos, and passed as picPath when the phone-permission result
     * replays submitClockIn.
     */
    String uploadPath;

    /**
     * 接收活动结果
     *
     * @param requestCode  请求码
     * @param resultCode   结果码
     * @param data Intent
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 判断结果码
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Request 1 returns a chosen place as a ClockInLocationBean under the select_data
            // extra.
            try {
                if (null == data) {
                    return;
                }
                // 获取地点信息
                Parcelable parcelable = data.getParcelableExtra("select_data");
                // The instanceof test already rejects null, so a missing or foreign extra is
                // silently ignored.
                if (parcelable != null && parcelable instanceof ClockInLocationBean) {
                    ClockInLocationBean clockInLocationBean = (ClockInLocationBean) parcelable;
                    if (clockInLocationBean != null) {
                        // Created here when absent so that the setters below always have a target.
                        if (checkInLocation == null) {
                            checkInLocation = new ClockInLocationBean();
                        }
                        // 获取打卡名称
                        String checkInLocationName = clockInLocationBean.getCheckInLocation();
                        if (!TextUtils.isEmpty(checkInLocationName)) {
                            // The shown name gets two spaces and ">" appended; an empty name or
                            // address leaves the previous text on screen.
                            locationText.setText(checkInLocationName + "  >");
                        }
                        // 获取打卡地址
                        String checkInAddress = clockInLocationBean.getCheckInAddress();
                        if (!TextUtils.isEmpty(checkInAddress)) {
                            addressText.setText(checkInAddress);
                        }
                        // 获取打卡地点经纬度
                        String latitude = clockInLocationBean.getLatitude();
                        String longitude = clockInLocationBean.getLongitude();
                        // A null or non-numeric coordinate throws here; the catch below then skips
                        // the camera move and leaves checkInLocation unfilled.
                        double latitudeValue = Double.valueOf(latitude);
                        double longitudeValue = Double.valueOf(longitude);
                        // The stored place is replaced only when the name and both coordinates are
                        // non-empty. An absent address is stored as an empty string, so this place
                        // never sends a null address.
                        if (!TextUtils.isEmpty(checkInLocationName) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                            checkInLocation.setCheckInLocation(checkInLocationName);
                            if (!TextUtils.isEmpty(checkInAddress)) {
                                checkInLocation.setCheckInAddress(checkInAddress);
                            } else {
                                checkInLocation.setCheckInAddress("");
                            }
                            checkInLocation.setLatitude(latitude);
                            checkInLocation.setLongitude(longitude);
                        }
                        // 更新地图
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitudeValue, longitudeValue), 17, 0, 0));
                        // Example: latitude "31.2" and longitude "121.5" move the camera at once,
                        // without animation, to (31.2, 121.5) at zoom 17 with tilt 0 and bearing
                        // 0.
                        aMap.moveCamera(cameraUpdate);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // cameraPending is cleared on any failure, so a later unrelated photo result does
                // not start compression.
                if (cameraPending) {
                    cameraPending = false;
                }
            }
        } else if (resultCode == Activity.RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            //选择照片返回
            try {
                // Picker results (233 or 666) are only taken while ClockInMainActivity.sTabIndex
                // is 1; in any other case the data is ignored.
                if (null != data && ClockInMainActivity.sTabIndex == 1) {
                    ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (null != selectedPhotos) {
                        if (pictures == null) {
                            pictures = new ArrayList<>();
                        }
                        if (picturePaths == null) {
                            picturePaths = new ArrayList<>();
                        }
                        //非追加模式时清空已选照片
                        if (pictureMode != 1) {
                            // getRemarkPopup sets pictureMode to 1, so selections normally append.
                            // Any other mode replaces the lists. Example: with two photos held and
                            // three chosen, mode 1 leaves five and mode 0 leaves three.
                            pictures.clear();
                            picturePaths.clear();
                        }
                        // An empty selection adds nothing, but the adapter is still refreshed and
                        // a pending compression still starts.
                        if (selectedPhotos.size() > 0) {
                            picturePaths.addAll(selectedPhotos);
                            for (int i = 0; i < selectedPhotos.size(); i++) {

                                String photoPath = selectedPhotos.get(i);
                                PictureBean pictureBean = new PictureBean();
                                pictureBean.setPhotoPath(photoPath);
                                pictures.add(pictureBean);

                                LogUtils.log(TAG, "------select photo path + " + i + "--------:" + photoPath);
                            }
                        }
                        // The adapter is given the whole list, including photos appended earlier,
                        // not only the new selection.
                        pictureAdapter.setPhotos(pictures);
                        // The photo that submitClockIn asked for goes on to compression, upload
                        // and the clock-in itself, as a request-101 camera result does.
                        if (cameraPending) {
                            compressPhotos();
                            cameraPending = false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cameraPending) {
                    cameraPending = false;
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101) {//拍照返回

            try {
                // A camera result is ignored unless sTabIndex is 1, the same rule as the picker
                // branch.
                if (ClockInMainActivity.sTabIndex != 1) {
                    return;
                }
                // A null Intent throws here; the catch absorbs it and clears cameraPending.
                String photoPath = data.getStringExtra("CAMEAR_PATH");
                LogUtils.log(TAG, "------take photo path--------:" + photoPath);
                if (!TextUtils.isEmpty(photoPath)) {
                    if (pictures == null) {
                        pictures = new ArrayList<>();
                    }
                    if (picturePaths == null) {
                        picturePaths = new ArrayList<>();
                    }
                    //追加照片
                    PictureBean pictureBean = new PictureBean();
                    // The camera branch always appends, whatever value pictureMode holds.
                    pictureBean.setPhotoPath(photoPath);
                    pictures.add(pictureBean);
                    picturePaths.add(photoPath);

                    if (pictureAdapter != null) {
                        pictureAdapter.setPhotos(pictures);
                    }
                    if (cameraPending) {
                        // Compression covers every photo in pictures, not just the one taken now.
                        compressPhotos();
                        cameraPending = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cameraPending) {
                    cameraPending = false;
                }
            }
        }
    }

    /**
     * 视图单击事件
     *
     * @param v 用户点击的视图
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The outdoor text and the note layout toggle the remark popup in exactly the same
            // way.
            case R.id.include_clock_popup_out_door_text:
                if (getRemarkPopup().isShowing()) {
                    dismissRemarkPopup();
                } else {
                    // The popup is centered over rootLayout. The edit box gets focus and the
                    // cursor moves to the end of any existing text before the keyboard is toggled.
                    getRemarkPopup().showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                    remarkEdit.requestFocus();
                    String content = remarkEdit.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        remarkEdit.setSelection(content.length());
                    }
                    toggleInputMethod();
                }
                break;
            case R.id.fragment_outdoor_clock_in_note_layout:
                if (getRemarkPopup().isShowing()) {
                    dismissRemarkPopup();
                } else {
                    getRemarkPopup().showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                    remarkEdit.requestFocus();
                    String content = remarkEdit.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        remarkEdit.setSelection(content.length());
                    }
                    toggleInputMethod();
                }
                break;
            case R.id.fragment_outdoor_clock_in_button:
                // Clock-in asks for confirmation first; a DialogConfirmListener bound to this
                // fragment receives the answer.
                showConfirmDialog("确定外出打卡吗？", true,
                        new DialogConfirmListener(this), true);
                break;
            default:
                break;
        }
    }

    /**
     * 创建视图
     *
     * @param inflater           布局加载器
     * @param container          容器
     * @param savedInstanceState 保存的实例状态
     * @return 加载出来的布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once, and later calls return the same view, so initViews and
        // its state reset run once per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.f_clock_outdoor, container, false);
            // 初始化视图
            initViews(mView, savedInstanceState);
        }
        return mView;
    }

    /**
     * 销毁响应
     */
    @Override
    public void onDestroy() {
        // AMap's MapView must be told of destroy, pause, resume and state saving. Each forwarding
        // call is wrapped in a try block, so a failure there is only logged.
        try {
            super.onDestroy();
            //销毁地图
            mapView.onDestroy();
            // Stops the endlessly repeating blink animation started in initViews.
            blinkingView.clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 活动不在前台
     */
    @Override
    public void onPause() {
        try {
            super.onPause();
            //暂停地图
            mapView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理权限申请结果
     *
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 11006, the READ_PHONE_STATE request sent by checkPhonePermission, is
        // handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 电话权限
        if (requestCode == 11006) {
            // On a grant the paused submission is replayed with uploadPath; on a denial a toast
            // points to the permission settings. Both happen only if a submission was waiting, and
            // the flag is then cleared.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (permissionPending) {
                    submitClockIn(uploadPath);
                }
            } else {
                if (permissionPending) {
                    ToastUtils.show("请到权限中心，打开本应用的“电话”权限后重试！");
                }
            }
            if (permissionPending) {
                permissionPending = false;
            }
        }
    }

    /**
     * 恢复响应
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            //恢复地图
            mapView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 重写保存方法
     *
     * @param outState 保存的实例状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            //保存地图当前的状态
            mapView.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交打卡
     */
    final void submitClockIn(String picPath) {
        // The phone-state permission is checked before anything else. When it is missing, the
        // request goes out and the submission resumes from onRequestPermissionsResult.
        if (!checkPhonePermission()) {
            permissionPending = true;
            return;
        }
        // A photo is needed when clockOutRule.getIsCheckInOfPhoto() is 1 and picPath is empty.
        // Without the camera permission, it is requested with code 11003 and the submission stops.
        // With a null rule or a non-empty picPath, the record is posted at once.
        if (clockOutRule != null && clockOutRule.getIsCheckInOfPhoto() == 1 && TextUtils.isEmpty(picPath)) {
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.CAMERA)) {
                    Toast.makeText(getContext(), "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG)
                            .show();
                }
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA}, 11003);
            } else {
                // Set before the camera opens so that the photo's result in onActivityResult (the
                // picker's request 233, or a camera's 101) knows it belongs to a submission.
                cameraPending=true;
                // The picker opens straight into the camera with preview disabled.
                com.walkermanx.photopicker.PhotoPicker.PhotoPickerBuilder photoPickerBuilder = com.walkermanx.photopicker.PhotoPicker.builder();
                photoPickerBuilder.setOpenCamera(true);
                photoPickerBuilder.setPreviewEnabled(false);
                photoPickerBuilder.setToolbarColor(2131099716, 2131099717, 2131099695);
                photoPickerBuilder.setCheckSize(2131165188);
                photoPickerBuilder.start(getActivity());
            }
            // Nothing is posted on this pass; both permission branches end here.
            return;
        } else {
            JsonObject params = new JsonObject();
            //获取设备CODE
            String deviceCode = DeviceUtils.getDeviceCode();
            String latitude = "";
            String longitude = "";
            String checkInLocationName = "";
            String checkInAddress = "";
            // With a null checkInLocation all four place fields are sent as empty strings;
            // otherwise the getters' values are sent as they are.
            if (checkInLocation != null) {
                latitude = checkInLocation.getLatitude();
                longitude = checkInLocation.getLongitude();
                checkInLocationName = checkInLocation.getCheckInLocation();
                checkInAddress = checkInLocation.getCheckInAddress();
            }
            String notes = "";
            // The note is the trimmed text of noteText; blank text or a missing view sends an
            // empty string.
            if (noteText != null && !TextUtils.isEmpty(noteText.getText().toString().trim())) {
                notes = noteText.getText().toString().trim();
            }
            String photoPath = picPath;
            if (TextUtils.isEmpty(photoPath)) {
                photoPath = "";
            }

            // rulesDocCode stays empty until parseRules has read a t180210 rule.
            params.addProperty("rulesDocCode", rulesDocCode);
            params.addProperty("checkinType", "外出打卡");
            params.addProperty("locationTitle", checkInLocationName);
            params.addProperty("locationDetail", checkInAddress);
            params.addProperty("latitude", latitude);
            params.addProperty("longitude", longitude);
            params.addProperty("notes", notes);
            params.addProperty("photoPath", photoPath);

            params.addProperty("equipmentType", "Android");
            params.addProperty("equipmentCode", deviceCode);
            //设备IMEI
            String imei = DeviceUtils.getImei(getContext());
            // A missing IMEI is sent as an empty equipmentUnid rather than left out.
            if (!TextUtils.isEmpty(imei)) {
                params.addProperty("equipmentUnid", imei);
            } else {
                params.addProperty("equipmentUnid", "");
            }
            // A progress dialog is shown before the request is made.
            showProgress("处理中，请稍后...");
            // retryWhen with AutoReconnector(3, 3000) decides whether a failed call is
            // resubscribed. The call runs on the IO scheduler, and the result reaches a
            // SubmitCallback bound to this fragment on the main thread.
            ApiClient.getApi().saveAttendance(params)
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubmitCallback(this));
        }
    }

    /**
     * 检查是否有电话权限
     *
     * @return 如果有电话权限，则为true。如果没有电话权限，则为false。
     */
    private boolean checkPhonePermission() {
        try {
            // Returns false only after asking for READ_PHONE_STATE with code 11006. If the check
            // throws, the permission counts as granted.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.READ_PHONE_STATE);
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_PHONE_STATE}, 11006);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 获取打卡笔记弹窗对象
     *
     * @return 打卡笔记弹窗对象
     */
    private PopupWindow getRemarkPopup() {
        // Built once, on first use. initViews calls this early, so remarkEdit, pictureAdapter,
        // pictures and picturePaths exist before any photo result arrives.
        if (remarkPopup == null) {
            View content = LayoutInflater.from(getContext()).inflate(R.layout.include_clock_in_note_layout, null);
            // Full-screen and focusable so the edit box inside can take keyboard input.
            remarkPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            remarkPopup.setContentView(content);
            remarkPopup.setBackgroundDrawable(new ColorDrawable());
            remarkPopup.setFocusable(true);
            // The close, OK and cancel views each get a listener object bound to this fragment.
            content.findViewById(R.id.custom_alert_cross_text).setOnClickListener(new ReloadClickListener(this));
            remarkEdit = content.findViewById(R.id.include_clock_in_note_edit);
            remarkOkText = content.findViewById(R.id.include_clock_in_note_ok_text);
            remarkOkText.setOnClickListener(new RefreshViewClickListener(this));
            remarkCancelText = content.findViewById(R.id.include_clock_in_note_cancel_text);
            remarkCancelText.setOnClickListener(new RetryClickListener(this));
            pictureRecycler = content.findViewById(R.id.include_clock_in_note_picture_recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            // Selected photos are laid out in a single horizontal row.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            pictureRecycler.setLayoutManager(layoutManager);
            pictureAdapter = new ClockInOutRemarkPictureAdapter(getContext());
            // The photo lists are reset only when the popup is first built. Setting pictureMode to
            // 1 makes later picker results append.
            pictures = new ArrayList<>();
            picturePaths = new ArrayList<>();
            pictureMode = 1;
            pictureAdapter.setPhotos(pictures);
            pictureRecycler.setAdapter(pictureAdapter);
            pictureAdapter.setListClick(new RemarkPictureClickListener(this));
        }
        return remarkPopup;
    }

    /**
     * 加载打卡配置
     */
    private void loadClockInSetting() {
        // Fetches the clock-in setting list with the same retry and scheduler setup as the
        // submission; LoadSettingObserver receives the result on the main thread.
        ApiClient.getApi()
                .get180210List()
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadSettingObserver(this));
    }

    final void dismissRemarkPopup() {
        // The keyboard is hidden only when the popup exists; a popup that was never built is left
        // alone.
        if (remarkPopup != null) {
            remarkPopup.dismiss();
            hideInputMethod();
        }
    }

    final boolean compressPhotos() {
        boolean compressed = false;
        // Returns true when at least one photo was queued. Each photo starts its own asynchronous
        // Luban run carrying its index and the total; three photos give calls (p0, 0, 3), (p1, 1,
        // 3) and (p2, 2, 3).
        if (pictures.size() > 0) {
            if (null == compressedFiles) {
                compressedFiles = new ArrayList<>();
            }
            // Emptied before the new run so results from an earlier submission are not counted
            // again.
            compressedFiles.clear();
            for (int i = 0; i < pictures.size(); i++) {
                compressed = true;
                compressPhoto(pictures.get(i).getPhotoPath(), i, pictures.size());
            }
        }
        return compressed;
    }

    /**
     * 解析规则
     *
     * @param eventToken 规则数据（JSON字符串）
     * @param isFromRule 是否来自规则页面
     */
    public void parseRules(String eventToken, boolean isFromRule) {
        // isFromRules is stored even when the token is empty and nothing else changes.
        isFromRules = isFromRule;
        if (TextUtils.isEmpty(eventToken)) {
            return;
        }
        // Expected shape: an object with optional "info", "t180210" and "t180216" objects; each
        // key is read only when present and only when its value is an object.
        JsonElement element = JsonUtils.parse(eventToken);
        try {
            if (element != null && element.isJsonObject()) {
                JsonObject overall = element.getAsJsonObject();
                if (overall != null && !overall.isJsonNull()) {
                    if (overall.has("info")) {
                        JsonElement infoEle = overall.get("info");
                        if (infoEle != null && infoEle.isJsonObject()) {
                            InfoBean infoBean = JsonUtils.fromJson(infoEle.toString(),
                                    new TypeToken<InfoBean>() {
                                    }.getType());
                            if (infoBean != null) {
                                // A non-empty offDuty value replaces the off-duty time text; an
                                // empty one leaves it unchanged.
                                String offDuty = infoBean.getOffDuty();
                                if (!TextUtils.isEmpty(offDuty)) {
                                    offDutyText.setText(offDuty);
                                }
                            }
                        }
                    }
                    //获取打卡规则对象
                    if (overall.has("t180210")) {
                        JsonElement clockInRuleEle = overall.get("t180210");
                        if (clockInRuleEle != null && clockInRuleEle.isJsonObject()) {
                            clockInRule = JsonUtils.fromJson(clockInRuleEle.toString(),
                                    new TypeToken<ClockInRuleBean>() {
                                    }.getType());
                            if (clockInRule != null) {
                                // The document code of the clock-in rule becomes the rulesDocCode
                                // sent by submitClockIn.
                                rulesDocCode = clockInRule.getDocCode();
                            }
                        }
                    }
                    //获取外出打卡规则对象
                    if (overall.has("t180216")) {
                        JsonElement outdoorRuleEle = overall.get("t180216");
                        if (outdoorRuleEle != null && outdoorRuleEle.isJsonObject()) {
                            // The outdoor rule decides later whether a photo is required before
                            // submitting.
                            clockOutRule = JsonUtils.fromJson(outdoorRuleEle.toString(),
                                    new TypeToken<ClockOutRuleBean>() {
                                    }.getType());
                        }
                    }
                }
            }
            // A rule from an earlier call is kept when the new token has no t180216, and the
            // dialog is rebuilt from it. The dialog's flag is true only when
            // getIsNotePhotoForCheckIn() is 1.
            if (clockOutRule != null) {

                //创建打卡笔记和照片弹窗
                if (clockOutRule.getIsNotePhotoForCheckIn() == 1) {
                    notePhotoDialog = new ClockInNoteDialog(getContext(), getActivity(), true);
                } else {
                    notePhotoDialog = new ClockInNoteDialog(getContext(), getActivity(), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initViews(View view, Bundle savedInstanceState) {
        try {
            // State is reset here because this runs only once per inflated view, before any rules
            // or results arrive.
            isFromRules = false;
            rulesDocCode = "";
            clockInRule = null;
            clockOutRule = null;
            clockInSetting = null;
            checkInLocation = new ClockInLocationBean();
            avatarUrl = "";
            permissionPending = false;
            latLng = null;
            locationTimeout = 300;
            avatarView = view.findViewById(R.id.ic_zhapian_fragment_outdoor_clock_in_image);
            // The avatar is loaded circle-cropped and made visible only when both the stored
            // avatar and the built URL are non-empty.
            if (!TextUtils.isEmpty(UserUtils.getAvatar())) {
                avatarUrl = buildFileUrl(UserUtils.getAvatar());
                if (!TextUtils.isEmpty(avatarUrl)) {
                    Glide.with(getContext())
                            .load(avatarUrl)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(avatarView);
                    avatarView.setVisibility(View.VISIBLE);
                }
            }
            rootLayout = view.findViewById(R.id.fragment_outdoor_clock_in_layout);
            mapView = view.findViewById(R.id.fragment_outdoor_clock_in_map);
            locationText = view.findViewById(R.id.fragment_outdoor_clock_in_location_text);
            locationText.setOnClickListener(new LocationDetailClickHandler(this));
            addressText = view.findViewById(R.id.fragment_outdoor_clock_in_location_address_text);
            loadingLayout = view.findViewById(R.id.fragment_outdoor_clock_in_loading_layout);
            clockInButton = view.findViewById(R.id.fragment_outdoor_clock_in_button);
            clockInButton.setOnClickListener(this);
            clockTimeView = view.findViewById(R.id.fragment_outdoor_clock_in_time);
            resultLayout = view.findViewById(R.id.fragment_outdoor_clock_in_result_layout);
            resultTimeText = view.findViewById(R.id.fragment_outdoor_clock_in_result_time_text);
            resultLocationText = view.findViewById(R.id.fragment_outdoor_clock_in_result_location_text);
            timeLabel = view.findViewById(R.id.fragment_outdoor_clock_in_time_label);
            avatarImage = view.findViewById(R.id.fragment_outdoor_clock_in_result_image);
            outdoorButton = view.findViewById(R.id.include_clock_popup_out_door_text);
            outdoorButton.setOnClickListener(this);
            remarkLayout = view.findViewById(R.id.fragment_outdoor_clock_in_note_layout);
            remarkLayout.setOnClickListener(this);
            noteText = view.findViewById(R.id.fragment_outdoor_clock_in_note_text);
            photoIcon = view.findViewById(R.id.fragment_outdoor_clock_in_photo_image);
            tipText = view.findViewById(R.id.fragment_outdoor_clock_in_limit_text);
            offDutyText = view.findViewById(R.id.fragment_outdoor_clock_in_off_duty_time_text);
            // mapView.onCreate must run before getMap and before every other map call below.
            mapView.onCreate(savedInstanceState);
            if (aMap == null) {
                aMap = mapView.getMap();
            }
            locationStyle = new MyLocationStyle();
            // The location dot refreshes every 5000 ms, and its stroke and fill use the same
            // color.
            locationStyle.interval(5000);
            locationStyle.strokeColor(getResources().getColor(R.color.map_location_marker_color));
            locationStyle.radiusFillColor(getResources().getColor(R.color.map_location_marker_color));
            aMap.setMyLocationStyle(locationStyle);
            aMap.setMyLocationEnabled(true);
            // Zoom 17, the same level used when a place is chosen.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            // POI query with an empty keyword, the type argument "170000" and an empty city,
            // asking for page 1 of 10 results; PoiSearchListener receives the results.
            poiQuery = new PoiSearch.Query("", "170000", "");
            poiQuery.setPageSize(10);
            poiQuery.setPageNum(1);
            poiSearch = new PoiSearch(getContext(), poiQuery);
            poiSearch.setOnPoiSearchListener(new PoiSearchListener(this));
            // Each change of the device location goes to MyLocationChangeListener bound to this
            // fragment.
            aMap.setOnMyLocationChangeListener(new MyLocationChangeListener(this));
            uiSettings = aMap.getUiSettings();
            // Zoom buttons, pinch zoom and panning are all turned off, so the map moves only when
            // the code moves it.
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setZoomGesturesEnabled(false);
            uiSettings.setScrollGesturesEnabled(false);
            blinkingView = view.findViewById(R.id.fragment_outdoor_clock_in_blinking_text);
            // Alpha fades from 1 to 0 over 500 ms, then reverses and repeats forever, so a full
            // fade-out-and-in cycle takes 1 s; onDestroy clears it.
            Animation blinkingAnim = new AlphaAnimation(1, 0);
            blinkingAnim.setDuration(500);
            blinkingAnim.setInterpolator(new LinearInterpolator());
            blinkingAnim.setRepeatCount(Animation.INFINITE);
            blinkingAnim.setRepeatMode(Animation.REVERSE);
            blinkingView.startAnimation(blinkingAnim);
            // The setting is requested once per view creation, right after the map is set up.
            loadClockInSetting();
            //加载打卡备注弹窗
            getRemarkPopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示打卡时间和地点
     */
    void showCheckInTime(JsonElement data) {
        try {
            // The local checkInLocation hides the field of the same name; the field is reached
            // through this.checkInLocation.
            String checkInTime = "", checkInLocation = "";
            if (data != null && data.isJsonObject()) {
                JsonObject object = data.getAsJsonObject();
                if (object != null) {
                    // A non-string value under "time" or "location" throws in getAsString. The
                    // outer catch then leaves the loading layout showing and the result layout
                    // hidden.
                    JsonElement time = object.get("time");
                    if (time != null && !time.isJsonNull()) {
                        checkInTime = time.getAsString();
                        if (TextUtils.isEmpty(checkInTime)) {
                            checkInTime = "";
                        }
                    }
                    JsonElement location = object.get("location");
                    if (location != null && !location.isJsonNull()) {
                        checkInLocation = location.getAsString();
                        if (TextUtils.isEmpty(checkInLocation)) {
                            checkInLocation = "";
                        }
                    }
                }
            }
            // The result layout replaces the loading layout once the reply has been read.
            loadingLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            // A missing or empty time falls back to the device clock, formatted as HH:mm, for
            // example 09:05.
            if (TextUtils.isEmpty(checkInTime)) {
                try {
                    //获取当前时间
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    String timeStr = simpleDateFormat.format(date);
                    if (!TextUtils.isEmpty(timeStr)) {
                        checkInTime = timeStr;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            resultTimeText.setText(checkInTime);
            // With no location in the reply, the chosen place's name is shown instead.
            if (TextUtils.isEmpty(checkInLocation) && this.checkInLocation != null) {
                checkInLocation = this.checkInLocation.getCheckInLocation();
            }
            resultLocationText.setText(checkInLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传列表中的第一张照片
     *
     * @param uploadFiles 上传文件列表
     */
    void uploadPhotos(List<File> uploadFiles) {
        try {
            // Works on a copy, so the list handed to FileUploadCallback is separate from the
            // caller's list.
            List<File> files = new ArrayList<>();
            files.addAll(uploadFiles);
            int size = files.size();
            // Only the first file is sent per call. An empty list does nothing and shows no
            // progress.
            if (size > 0) {
                File file = files.get(0);
                if (file.exists()) {
                    showProgress("上传中...");
                    RequestBody requestFile = RequestBody.create(MultipartBody.FORM, file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("img", file.getName(), requestFile);
                    String fileSourceLocation = "";
                    // uuid is uploadPath or an empty string, and refreshAdapter is true only when
                    // uuid is non-empty.
                    String uuid = TextUtils.isEmpty(uploadPath) ? "" : uploadPath;
                    String foldervalue = "";
                    //当前登录用户信息
                    String loginUserKey = UserUtils.getLoginUserKey(getContext());
                    String sessionTokenKey = UserUtils.getSessionTokenKey(getContext());
                    //选择的企业信息
                    String companySelectKey = SpUtils.getString("app_setting", "key_company_select_id", "");
                    byte[] companySelectEncodeData = null;
                    // companySelectEncodeData holds the encrypted login user key, which is sent as
                    // loginUserBase64Encrypt.
                    if (!TextUtils.isEmpty(loginUserKey)) {
                        companySelectEncodeData = CryptoUtils.encryptByPublicKey(loginUserKey.getBytes(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB");
                    }
                    String loginUserBase64Encrypt = "";
                    if (companySelectEncodeData != null) {
                        loginUserBase64Encrypt = Base64.encodeToString(companySelectEncodeData, Base64.NO_WRAP);
                    }
                    byte[] sessionTokenKeyEncodeData = null;
                    if (!TextUtils.isEmpty(sessionTokenKey)) {
                        sessionTokenKeyEncodeData = CryptoUtils.encryptByPublicKey(sessionTokenKey.getBytes(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB");
                    }
                    String sessionTokenKeyBase64Encrypt = "";
                    if (sessionTokenKeyEncodeData != null) {
                        sessionTokenKeyBase64Encrypt = Base64.encodeToString(sessionTokenKeyEncodeData, Base64.NO_WRAP);
                    }
                    String companySelectBase64Encrypt = "";
                    byte[] companySelectKeyEncodeData = null;
                    if (!TextUtils.isEmpty(companySelectKey)) {
                        companySelectKeyEncodeData = CryptoUtils.encryptByPublicKey(companySelectKey.getBytes(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB");
                    }
                    if (companySelectKeyEncodeData != null) {
                        companySelectBase64Encrypt = Base64.encodeToString(companySelectKeyEncodeData, Base64.NO_WRAP);
                    }
                    boolean refreshAdapter = !TextUtils.isEmpty(uuid);
                    // Positional arguments: "0", the empty source location, "0", the empty folder
                    // value, uuid, "3", the multipart part, the three encoded values, then four
                    // empty strings.
                    ApiClient.getApi()
                            .uploadAttachment("0",
                                    fileSourceLocation,
                                    "0",
                                    foldervalue,
                                    uuid,
                                    "3",
                                    body,
                                    companySelectBase64Encrypt,
                                    loginUserBase64Encrypt,
                                    sessionTokenKeyBase64Encrypt,
                                    "",
                                    "",
                                    "",
                                    "")
                            .retryWhen(new AutoReconnector(3, 3000))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new FileUploadCallback(this, files, refreshAdapter, "0", "0"));
                } else {
                    // A missing file shows a toast and closes any open progress dialog.
                    ToastUtils.show("图片不存在，请重新选择");
                    dismissProgress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void compressPhoto(String path, int i, int length) {
        // Compressed output goes to the app's internal files directory, and the result for photo i
        // of length reaches a CompressListener bound to this fragment.
        Luban.with(getContext())
                .load(path)
                .setTargetDir(getActivity().getFilesDir().getPath())
                .setCompressListener(new CompressListener(this, i, length))
                .launch();
    }

    /**
     * Single-file upload with recordFunc, folderValue and the uuid chosen by the caller. It shows
     * no progress, a missing file is skipped silently, and refreshViews is passed on to
     * UploadResultCallback.
     */
    void uploadPhoto(File file, String recordFunc, String folderValue, String fileName, boolean refreshViews) {
        try {
            if (file.exists()) {
                RequestBody requestFile = RequestBody.create(MultipartBody.FORM, file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("img", file.getName(), requestFile);
                // Session values are encrypted and encoded the same way as in uploadPhotos; an
                // empty source value sends an empty string.
                String fileSourceLocation = "";
                String uuid = fileName;
                //当前登录用户信息
                String loginUserKey = UserUtils.getLoginUserKey(getContext());
                String sessionTokenKey = UserUtils.getSessionTokenKey(getContext());
                //选择的企业信息
                String companySelectKey = SpUtils.getString("app_setting", "key_company_select_id", "");
                byte[] companySelectEncodeData = null;
                if (!TextUtils.isEmpty(loginUserKey)) {
                    companySelectEncodeData = CryptoUtils.encryptByPublicKey(loginUserKey.getBytes(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB");
                }
                String loginUserBase64Encrypt = "";
                if (companySelectEncodeData != null) {
                    loginUserBase64Encrypt = Base64.encodeToString(companySelectEncodeData, Base64.NO_WRAP);
                }
                byte[] sessionTokenKeyEncodeData = null;
                if (!TextUtils.isEmpty(sessionTokenKey)) {
                    sessionTokenKeyEncodeData = CryptoUtils.encryptByPublicKey(sessionTokenKey.getBytes(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB");
                }
                String sessionTokenKeyBase64Encrypt = "";
                if (sessionTokenKeyEncodeData != null) {
                    sessionTokenKeyBase64Encrypt = Base64.encodeToString(sessionTokenKeyEncodeData, Base64.NO_WRAP);
                }
                String companySelectBase64Encrypt = "";
                byte[] companySelectKeyEncodeData = null;
                if (!TextUtils.isEmpty(companySelectKey)) {
                    companySelectKeyEncodeData = CryptoUtils.encryptByPublicKey(companySelectKey.getBytes(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB");
                }
                if (companySelectKeyEncodeData != null) {
                    companySelectBase64Encrypt = Base64.encodeToString(companySelectKeyEncodeData, Base64.NO_WRAP);
                }
                // Compared with uploadPhotos, recordFunc takes the first position, folderValue the
                // third, an empty string the fourth, and fileName goes in as the uuid.
                ApiClient.getApi()
                        .uploadAttachment(recordFunc,
                                fileSourceLocation,
                                folderValue,
                                "",
                                uuid,
                                "3",
                                body,
                                companySelectBase64Encrypt,
                                loginUserBase64Encrypt,
                                sessionTokenKeyBase64Encrypt,
                                "",
                                "",
                                "",
                                "")
                        .retryWhen(new AutoReconnector(3, 3000))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new UploadResultCallback(this, refreshViews));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
