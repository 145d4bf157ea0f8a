package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.dialogView;
import static com.yc.onbus.erp.AppDriver.latestDialog;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.ui.activity.ClockInMainActivity;
import com.yc.onbus.erp.ui.activity.UpdateClockInActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.LocalDate;

/**
 * As a user does it, from the main menu's 考勤打卡: the outdoor clock-in with a note and the
 * photo that the rule asks for, saved on the server with both; the on-site clock-out on the rule's
 * Wi-Fi, away from the rule's place (the device's position comes from its location manager), with
 * its photo, and its update, checked on the same Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInOutdoorTest {

    private ClockInTestSupport support;

    @After
    public void stopServer() {
        if (support != null) {
            support.stop();
        }
    }

    @Test
    public void outdoorClockInKeepsItsNoteAndStoresItsPhoto() throws Exception {
        support = ClockInTestSupport.start(company -> company.getAsJsonObject("outRule").addProperty("isCheckInOfPhoto", 1));
        ClockInMainActivity clock = support.openClockIn();
        assertTrue(tapText(screen(clock), "外勤打卡"));
        assertTrue(tapText(screen(clock), "添加备注"));
        PopupWindow notePopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) notePopup.getContentView().findViewById(R.id.include_clock_in_note_edit)).setText("拜访客户");
        assertTrue(tapText(notePopup.getContentView(), "确定"));
        assertTrue("ok keeps the note", texts(screen(clock)).contains("拜访客户"));

        assertTrue(tapText(screen(clock), "外出打卡"));
        assertTrue(texts(dialogView(latestDialog())).contains("确定外出打卡吗？"));
        assertTrue(tapText(dialogView(latestDialog()), "确定"));
        // The rule asks for a photo: the camera opens, and the photo it takes comes back.
        Intent camera = nextStarted(clock);
        assertNotNull("the camera opens for the rule's photo", camera);
        shadowOf(clock).receiveResult(camera, Activity.RESULT_OK, ClockInTestSupport.photoTaken("outdoor"));

        assertTrue(waitUntil(() -> support.clockIn.records(support.companyId).size() == 1));
        JsonObject record = support.clockIn.records(support.companyId).get(0);
        assertEquals("外出打卡", record.get("checkinType").getAsString());
        assertEquals("拜访客户", record.get("notes").getAsString());
        String photo = record.get("photoPath").getAsString();
        JsonArray files = ApiClient.getApi().getAttachmentList("{\"unid\":\"" + photo + "\"}").blockingFirst().getAsJsonArray();
        assertEquals("the photo is stored under the clock-in's photoPath", 1, files.size());
        String time = record.get("checkInDateTime").getAsString().substring(0, 5);
        assertTrue(waitUntil(() -> texts(screen(clock)).contains(time)));
    }

    @Test
    public void onSiteClockOutOnTheRulesWifiWithAPhotoAndItsUpdate() throws Exception {
        support = ClockInTestSupport.start(company -> company.getAsJsonArray("rules").get(0).getAsJsonObject()
                .addProperty("isCheckInOfPhoto", 1));
        support.clockIn.addRecord(support.companyId, support.userCode, "上班打卡", LocalDate.now().atTime(8, 55), "总部大楼");
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("office-wifi");
        shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        MainActivity main = AppDriver.logInToMain(support.data);
        ClockInMainActivity clock = ClockInTestSupport.openClockIn(main);

        // The device's position, far from the rule's place: only the Wi-Fi lets the user clock in.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.0);
        here.setLongitude(121.0);
        here.setAccuracy(5);
        // The Wi-Fi check runs once the rule is in: the page offers the clock-in though the user
        // is out of the rule's range.
        assertEquals(View.VISIBLE, clock.findViewById(R.id.layout_clocked_in_state).getVisibility());
        assertEquals(View.GONE, clock.findViewById(R.id.map).getVisibility());
        AMap map = ((MapView) clock.findViewById(R.id.map)).getMap();
        assertTrue("the map gets the device's position", waitUntil(() -> {
            here.setTime(System.currentTimeMillis());
            here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(here);
            return map.getMyLocation() != null;
        }));

        assertTrue(tapText(screen(clock), "下班打卡"));
        assertTrue(tapText(dialogView(latestDialog()), "确定"));
        // The address lookup needs the map maker's server: the app asks to go on without it,
        // once; the photo that the rule asks for follows.
        assertTrue(tapText(dialogView(latestDialog()), "继续打卡"));
        shadowOf(clock).receiveResult(nextStarted(clock), Activity.RESULT_OK, ClockInTestSupport.photoTaken("onsite"));
        assertTrue(waitUntil(() -> support.clockIn.records(support.companyId).size() == 2));
        JsonObject record = support.clockIn.records(support.companyId).get(1);
        assertEquals("下班打卡", record.get("checkinType").getAsString());
        assertEquals("office-wifi", record.get("wifiName").getAsString());
        assertEquals("aa:bb:cc:dd:ee:ff", record.get("wifiMac").getAsString());
        String photo = record.get("photoPath").getAsString();
        assertFalse(photo.isEmpty());

        // Opened again, the page offers 更新下班打卡: checked on the rule's Wi-Fi too, and the
        // update keeps it.
        assertTrue(tapText(screen(clock), "返回"));
        ClockInMainActivity again = ClockInTestSupport.openClockIn(main);
        UpdateClockInActivity update = AppDriver.tapToOpen(again, "更新下班打卡", UpdateClockInActivity.class);
        assertTrue(waitUntil(() -> update.findViewById(R.id.lay_map).getVisibility() == View.VISIBLE));
        assertTrue(tapText(screen(update), "更新打卡"));
        shadowOf(update).receiveResult(nextStarted(update), Activity.RESULT_OK, ClockInTestSupport.photoTaken("update"));
        assertTrue(waitUntil(() -> !photo.equals(support.clockIn.records(support.companyId).get(1).get("photoPath").getAsString())));
        record = support.clockIn.records(support.companyId).get(1);
        assertEquals("office-wifi", record.get("wifiName").getAsString());
        assertEquals("aa:bb:cc:dd:ee:ff", record.get("wifiMac").getAsString());
    }
}
