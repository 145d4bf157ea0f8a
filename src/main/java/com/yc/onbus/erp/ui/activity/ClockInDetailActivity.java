/*
 * Shows the details of one attendance clock record and lets the user open a remark/photo screen
 * for it. loadData binds the views, resets per-record state and sets up a non-interactive AMap
 * map. initView then reads the record and rule beans from the launching Intent, fills the text
 * fields, drops a marker at the recorded position and starts photo loading; it dereferences views
 * bound in loadData, so loadData must run first. Photo loading splits the record's photo path into
 * a main unid and extra unids, then issues one attachment query per photo. The remark screen's
 * result replaces the record and redraws notes and photos.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRecordBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockOutRuleBean;
import com.yc.onbus.erp.tools.BitmapUtil;
import com.yc.onbus.erp.ui.adapter.SmallPictureAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Also routes the MapView lifecycle calls, which the map widget needs to draw, pause and free its
 * resources.
 */
public class ClockInDetailActivity extends BaseActivity {

    private TextView tvCheckInTime;

    /**
     * Read from the "type" extra: 1 selects the clock-in rule and shows the remark layout, 2 hides
     * the remark layout and empty notes; any other value reads the clock-out rule but leaves note
     * visibility as the layout defines it.
     */
    private int type;
    /**
     * 考勤打卡规则对象
     */
    private ClockInRuleBean clockInRule;
    /**
     * Filled only when type is not 1; when it is null the remark screen is opened in photo-only
     * mode.
     */
    private ClockOutRuleBean clockOutRule;

    /**
     * 考勤记录对象
     */
    private ClockInRecordBean clockInRecord;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private MapView mapView;// 地图控件
    private AMap aMap;// 地图对象
    private MyLocationStyle myLocationStyle;//定位风格
    //比例尺控制器，缩放控制器、指南针、定位也使能等手势控制器设置时添加
    private UiSettings uiSettings;
    /**
     * From the "is_other" extra; when true, tapping the photo layout does nothing, so the remark
     * screen cannot be opened.
     */
    private boolean isOther;

    private LinearLayout layoutNotes, layoutRemark;
    private TextView tvNotes;

    private LinearLayout layoutCheckInInfo;

    /**
     * 拍照布局
     */
    private LinearLayout layoutTakePhoto;

    private TextView tvWifiName;//wifi名称
    private TextView tvLocationTitle;//定位标题

    private TextView tvLocationDetail;//详细地址

    private TextView tvEquipmentCode;//设备号

    private TextView tvPlaceholder;


    /**
     * 照片
     */
    private RecyclerView recyclerView;
    /**
     * Horizontal thumbnail strip; loadData creates it, and initStatusBar clears it before each
     * reload.
     */
    SmallPictureAdapter photoAdapter;
    List<PictureBean> photoList;

    /**
     * First unid in the record's photo path; loadImage sends it together with each extra unid.
     */
    private String mainPhotoUnid;
    /**
     * Unids after the first ';' in the photo path, with empty pieces dropped.
     */
    private List<String> photoUnidList;


    /**
     * 打开备注页面
     */
    private void initTipPopup() {
        try {
            Intent intent = new Intent();
            intent.setClass(this, ClockInRemarkActivity.class);
            // Without a record only the photo-only flag is sent, so the remark screen gets no
            // notes, unid or time.
            if (clockInRecord != null) {
                intent.putExtra("clock_in_record_bean", clockInRecord);
                String notes = clockInRecord.getNotes();

                if (!TextUtils.isEmpty(notes)) {
                    intent.putExtra("remark", notes);
                }

                String photoUnid = clockInRecord.getPhotoPath();
                if (!TextUtils.isEmpty(photoUnid)) {
                    intent.putExtra("unid", photoUnid);
                }

                intent.putExtra("check_in_time", clockInRecord.getCheckInTime());

            }

            // Photo-only mode is on when the matching rule is missing or its flag equals 1; e.g.
            // type 2 with clockOutRule null gives true.
            boolean onlyTakePhoto;
            if (type == 1) {
                if (clockInRule == null) {
                    onlyTakePhoto = true;
                } else {
                    onlyTakePhoto = clockInRule.getIsNotePhotoForCheckIn() == 1;
                }
            } else {
                if (clockOutRule == null) {
                    onlyTakePhoto = true;
                } else {
                    onlyTakePhoto = clockOutRule.getIsNotePhotoForCheckIn() == 1;
                }
            }
            intent.putExtra("only_take_photo", onlyTakePhoto);

            // Request code 1 is what onActivityResult checks to accept the updated record.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新备注显示
     */
    private void adjustDialogWidth() {
        if (clockInRecord == null) {
            return;
        }


        // Null or empty notes become "" so the view is always cleared rather than keeping older
        // text.
        String remark = clockInRecord.getNotes();

        if (TextUtils.isEmpty(remark)) {
            remark = "";
        }
        tvNotes.setText(remark);
        if (type == 1) {
            tvNotes.setVisibility(View.VISIBLE);
        } else if (type == 2) {

            // Reads back the text just set, so the view is hidden exactly when the record has no
            // notes.
            if (TextUtils.isEmpty(tvNotes.getText().toString())) {
                tvNotes.setVisibility(View.GONE);
            } else {
                tvNotes.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 解析并加载打卡照片
     */
    private void initStatusBar() {
        if (clockInRecord == null) {
            return;
        }


        //初始化图片
        if (photoAdapter != null) {
            // Clearing the adapter first stops thumbnails from a previous record staying on screen
            // while the new ones load.
            if (photoList == null) {
                photoList = new ArrayList<>();
            }
            photoList.clear();
            photoAdapter.setData(photoList);
        }

        if (photoUnidList == null) {
            photoUnidList = new ArrayList<>();
        }
        photoUnidList.clear();

        String zlunid = clockInRecord.getPhotoPath();
        if (!TextUtils.isEmpty(zlunid)) {

            //多个
            if (zlunid.contains(";")) {

                int end = zlunid.indexOf(";");

                mainPhotoUnid = zlunid.substring(0, end);
                String imgInfo = zlunid.substring(zlunid.indexOf(";") + 1);

                if (imgInfo.contains(";")) {

                    String[] pArr = imgInfo.split(";");
                    if (pArr != null && pArr.length > 0) {


                        for (String pInfo : pArr) {

                            if (TextUtils.isEmpty(pInfo)) {
                                continue;
                            }

                            photoUnidList.add(pInfo);

                        }
                    }
                } else {
                    photoUnidList.add(imgInfo);
                }
            } else {
                mainPhotoUnid = zlunid;
            }
        }


        // With extras, one request is sent per extra (main and extra paired); with none, a single
        // request pairs the main unid with "".
        if (!TextUtils.isEmpty(mainPhotoUnid)) {

            if (photoUnidList != null && photoUnidList.size() > 0) {
                for (String unid : photoUnidList) {
                    if (TextUtils.isEmpty(unid)) {
                        continue;
                    }
                    loadImage(mainPhotoUnid, unid);
                }
            } else {
                loadImage(mainPhotoUnid, "");
            }

        }
    }

    /**
     * 读取传入的打卡数据并显示
     */
    @Override
    public void initView() {

        // Defaults to 0 when the extra is absent, which takes the clock-out branch below.
        type = getIntent().getIntExtra("type", 0);

        if (type == 1) {
            clockInRule = getIntent().getParcelableExtra("clock_in_rule_bean");
        } else {
            clockOutRule = getIntent().getParcelableExtra("clock_out_rule_bean");
        }


        // Without this bean the screen keeps the layout's default texts and the map stays
        // unconfigured.
        clockInRecord = getIntent().getParcelableExtra("clock_in_record_bean");

        if (clockInRecord != null) {

            String timeStr = clockInRecord.getCheckInDateTime();
            boolean needHdCd = true;
            if (!TextUtils.isEmpty(timeStr)) {
                // Keeps the first five characters, e.g. "08:30:00" becomes "08:30"; a
                // five-character value is left as is.
                if (timeStr.length() >= 6) {
                    timeStr = timeStr.substring(0, 5);
                }
                tvCheckInTime.setText(timeStr);

                String type = clockInRecord.getExceptionType();
                if (!TextUtils.isEmpty(type)) {
                    // Only late or early-leave exception types turn the time red; the local String
                    // here hides the int field type inside this block.
                    if (type.contains("迟到") || type.contains("早退")) {
                        tvCheckInTime.setTextColor(getResources().getColor(R.color.red_255));
                    }
                }

                // The clock-in info block is shown only when the record has a time.
                needHdCd = false;
            } else {
                tvCheckInTime.setText("无记录");
            }

            String wifiName = clockInRecord.getWifiName();
            if (!TextUtils.isEmpty(wifiName)) {
                tvWifiName.setText(wifiName);
            } else {
                tvWifiName.setText("无记录");
            }

            String eqCode = clockInRecord.getEquipmentCode();
            if (!TextUtils.isEmpty(eqCode)) {
                tvEquipmentCode.setText(eqCode);
            }


            if (needHdCd) {
                layoutCheckInInfo.setVisibility(View.GONE);
            } else {
                layoutCheckInInfo.setVisibility(View.VISIBLE);
            }


            String remark = clockInRecord.getNotes();
            if (!TextUtils.isEmpty(remark)) {
                tvNotes.setText(remark);
            }


            String title = clockInRecord.getLocationTitle();
            if (!TextUtils.isEmpty(title)) {
                tvLocationTitle.setText(title);
            } else {
                tvLocationTitle.setText("无记录");
            }

            String locDetail = clockInRecord.getLocationDetail();
            if (!TextUtils.isEmpty(locDetail)) {
                tvLocationDetail.setText(locDetail);
            }

            //定位
            double longitude = 0.0, latitude = 0.0;
            String lat = clockInRecord.getLatitude();
            if (!TextUtils.isEmpty(lat)) {
                try {
                    latitude = Double.valueOf(lat);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }


            String lon = clockInRecord.getLongitude();
            if (!TextUtils.isEmpty(lon)) {
                try {
                    longitude = Double.valueOf(lon);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // A coordinate of exactly 0.0 in either axis hides the map instead of marking that
            // point.
            if (latitude == 0.0 || longitude == 0.0) {
                mapView.setVisibility(View.GONE);
            } else {
                mapView.setVisibility(View.VISIBLE);
                // Zoom 15 with no tilt or bearing, centred on the recorded point.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 15, 0, 0));

                if (aMap != null) {

                    try {
                        aMap.moveCamera(cameraUpdate);
                        MarkerOptions markerOptions = new MarkerOptions();

                        markerOptions.position(new LatLng(latitude, longitude));

                        markerOptions.draggable(false);
                        // The drawable is scaled to 80 by 80 before use as the marker icon.
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_location_img), 80, 80)));

                        aMap.addMarker(markerOptions);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Runs after the notes text is set above, so the type 2 check sees the record's notes.
            if (type == 1) {
                tvNotes.setVisibility(View.VISIBLE);
                layoutNotes.setVisibility(View.VISIBLE);
                layoutRemark.setVisibility(View.VISIBLE);

            } else if (type == 2) {

                if (TextUtils.isEmpty(tvNotes.getText().toString())) {
                    tvNotes.setVisibility(View.GONE);
                } else {
                    tvNotes.setVisibility(View.VISIBLE);
                }
                layoutNotes.setVisibility(View.VISIBLE);
                layoutRemark.setVisibility(View.GONE);
            }
            //加载照片
            initStatusBar();
        }
    }

    /**
     * 初始化控件与地图
     */
    @Override
    public void loadData() {

        try {
            // Resets all per-record state so that initView starts from empty values.
            mainPhotoUnid = "";
            photoUnidList = new ArrayList<>();

            clockInRecord = null;
            photoList = new ArrayList<>();
            isOther = false;
            clockInRule = null;
            clockOutRule = null;

            isOther = getIntent().getBooleanExtra("is_other", false);

            ImageView img_back = findViewById(R.id.img_back);
            img_back.setVisibility(View.VISIBLE);
            // The back button and the photo layout both go through onClick.
            img_back.setOnClickListener(this);

            TextView tvTitle = findViewById(R.id.comm_title2);
            tvTitle.setText("打卡详情");

            findViewById(R.id.comm_save).setVisibility(View.GONE);

            tvCheckInTime = findViewById(R.id.tv_check_in_time);
            layoutRemark = findViewById(R.id.layout_remark);
            tvWifiName = findViewById(R.id.tv_wifi_name);
            layoutNotes = findViewById(R.id.layout_notes);
            tvLocationTitle = findViewById(R.id.tv_location_title);
            tvLocationDetail = findViewById(R.id.tv_location_detail);
            tvEquipmentCode = findViewById(R.id.tv_equipment_code);
            tvPlaceholder = findViewById(R.id.tv_placeholder);
            tvNotes = findViewById(R.id.tv_notes);
            layoutCheckInInfo = findViewById(R.id.layout_check_in_info);

            //拍照布局
            layoutTakePhoto = findViewById(R.id.layout_take_photo);
            layoutTakePhoto.setOnClickListener(this);

            //照片
            recyclerView = findViewById(R.id.rv_photo);
            LinearLayoutManager manger = new LinearLayoutManager(ClockInDetailActivity.this);
            // Thumbnails scroll sideways.
            manger.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(manger);
            photoAdapter = new SmallPictureAdapter(ClockInDetailActivity.this);

            photoAdapter.setListClick(new PictureItemClickListener(this));
            recyclerView.setAdapter(photoAdapter);

            mapView = findViewById(R.id.iv_map);
            // MapView needs onCreate before getMap and the other lifecycle forwards below;
            // savedExtras is a BaseActivity member.
            mapView.onCreate(savedExtras);

            // getMap is called only once; a later call keeps the existing AMap.
            if (aMap == null) {
                aMap = mapView.getMap();
            }

            myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
            myLocationStyle.myLocationType(1);
            // 定位间隔时间(毫秒)
            myLocationStyle.interval(5000);

            myLocationStyle.strokeColor(getResources().getColor(R.color.transparent));
            myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent));

            aMap.setMyLocationStyle(myLocationStyle);
            // 不显示定位蓝点
            aMap.setMyLocationEnabled(false);

            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            // All zoom, compass, location button and gesture controls are off, so the map only
            // shows the marker position.
            uiSettings.setAllGesturesEnabled(false);


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> mapData, boolean isSelect) {

    }

    /**
     * 加载图片
     */
    private void loadImage(String unid, String photoUnid) {
        // The unid sent is the main and extra unid joined by ';', e.g. "A;B", or "A;" when there
        // is no extra.
        String queryUnid = (unid + ";" + photoUnid);
        // Each call shows the loading indicator, so several extra photos mean several overlapping
        // requests.
        showLoading("图片加载中！", false);
        JsonObject jsquery = new JsonObject();
        jsquery.addProperty("controltype", "9");
        jsquery.addProperty("fieldid", "0");
        jsquery.addProperty("formid", "0");
        jsquery.addProperty("unid", queryUnid);
        // The request runs on the io scheduler and reaches PictureInfoCallback on the main thread;
        // failed attempts are handed to AutoReconnector through retryWhen.
        ApiClient.getApi().getAttachmentList(jsquery.toString()).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PictureInfoCallback(this, photoUnid, unid));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result, a null Intent or a missing bean leaves the current record and
        // display untouched.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            ClockInRecordBean bean = data.getParcelableExtra("result_clock_in_record_bean");
            if (bean == null) {
                return;
            }
            // The returned bean replaces the record, then notes and photos are redrawn from it in
            // that order.
            clockInRecord = bean;
            //刷新备注
            adjustDialogWidth();
            //重新加载照片
            initStatusBar();
            finishWithResult();
        }
    }

    /**
     * Only sets RESULT_OK for the caller; the activity stays open until back is pressed.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in_detail;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.img_back) {
            finish();
        } else if (viewId == R.id.layout_take_photo) {

            // Records belonging to someone else cannot be edited from this screen.
            if (!isOther) {
                initTipPopup();
            }
        }
    }

    @Override
    protected void fillFormData(JsonObject result) {

    }

    @Override
    protected void onDestroy() {
        // super runs before the MapView call; any exception, such as a null mapView, is printed
        // rather than thrown.
        try {
            super.onDestroy();
            //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
            mapView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        //在activity执行onPause时执行mapView.onPause ()，暂停地图的绘制
        try {
            super.onPause();
            // Stops map drawing while the activity is not visible.
            mapView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时执行mapView.onResume ()，重新绘制加载地图
        try {
            super.onResume();
            // Redraws the map when the activity returns to the foreground.
            mapView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，保存地图当前的状态
        try {
            super.onSaveInstanceState(outState);
            // Stores map state in the same Bundle the activity saves.
            mapView.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
