package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.dialogView;
import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.latestDialog;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tap;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.tapToOpen;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.ui.activity.ClockInCommuteDetailActivity;
import com.yc.onbus.erp.ui.activity.ClockInDetailActivity;
import com.yc.onbus.erp.ui.activity.ClockInMainActivity;
import com.yc.onbus.erp.ui.activity.ClockInRecordActivity;
import com.yc.onbus.erp.ui.activity.ClockInRemarkActivity;
import com.yc.onbus.erp.ui.activity.ClockInStatisticMonthActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;

/**
 * J13 as a user does it, from 考勤打卡's "more" popup: the day's records with their times, a
 * record's remark saved with a photo, and the month report with its counts and lists: field work,
 * 迟到 (the late days of that month only), 旷工 and 缺卡 (from the rule's working days), 地点异常
 * and overtime (from the records' places and times against the rule's).
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInRecordTest {

    private ClockInTestSupport support;

    @After
    public void stopServer() {
        if (support != null) {
            support.stop();
        }
    }

    @Test
    public void recordShowsItsTimeAndItsRemarkIsSavedWithAPhoto() throws Exception {
        support = ClockInTestSupport.start();
        support.clockIn.addRecord(support.companyId, support.userCode, "上班打卡", LocalDate.now().atTime(8, 55), "总部大楼");
        ClockInMainActivity clock = support.openClockIn();
        ClockInRecordActivity records = ClockInTestSupport.fromMore(clock, "打卡记录", ClockInRecordActivity.class);
        assertTrue(waitUntil(() -> texts(screen(records)).contains("上班打卡(08:55)")));

        assertTrue(tapText(screen(records), "上班打卡(08:55)"));
        ClockInDetailActivity detail = launch(ClockInDetailActivity.class, nextStarted(records));
        assertTrue(waitUntil(() -> texts(screen(detail)).contains("08:55")));
        assertTrue(tapText(screen(detail), "拍照"));
        ClockInRemarkActivity remark = launch(ClockInRemarkActivity.class, nextStarted(detail));
        ((EditText) remark.findViewById(R.id.tv_remark)).setText("客户现场");
        // The photo list's add tile is an image without a word: tapped as the list's only cell.
        tap(((androidx.recyclerview.widget.RecyclerView) remark.findViewById(R.id.recyclerView)).getChildAt(0));
        assertTrue(tapText(dialogView(latestDialog()), "拍照"));
        Intent camera = nextStarted(remark);
        assertNotNull("the camera opens", camera);
        shadowOf(remark).receiveResult(camera, Activity.RESULT_OK, ClockInTestSupport.photoTaken("remark"));
        assertTrue(tapText(screen(remark), "确定"));

        assertTrue(waitUntil(remark::isFinishing));
        JsonObject record = support.clockIn.records(support.companyId).get(0);
        assertEquals("客户现场", record.get("notes").getAsString());
        JsonArray files = ApiClient.getApi().getAttachmentList("{\"unid\":\"" + record.get("photoPath").getAsString() + "\"}")
                .blockingFirst().getAsJsonArray();
        assertEquals("the remark's photo is stored under the record's photoPath", 1, files.size());
    }

    @Test
    public void monthReportCountsAndListsFieldWorkLateAbsentAndMissedClockIns() throws Exception {
        // Every day but the weekday of the 4th (the 4th, 11th, 18th and 25th) is a working day of
        // the rule, and the month's last day is today.
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        LocalDate restDay = first.plusDays(3);
        support = ClockInTestSupport.start(company -> company.getAsJsonArray("rules").get(0).getAsJsonObject()
                .getAsJsonArray("t180211List").get(0).getAsJsonObject()
                .addProperty("dutyDays", "1;2;3;4;5;6;7".replace(String.valueOf(restDay.getDayOfWeek().getValue()), "")));
        LocalDate second = first.plusDays(1);
        LocalDate last = first.plusMonths(1).minusDays(1);
        support.clockIn.setClock(Clock.fixed(last.atTime(20, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
        support.clockIn.addRecord(support.companyId, support.userCode, "上班打卡", first.atTime(8, 50), "总部大楼");
        support.clockIn.addRecord(support.companyId, support.userCode, "上班打卡", second.atTime(9, 20), "总部大楼");
        support.clockIn.addRecord(support.companyId, support.userCode, "外出打卡", second.atTime(14, 0), "客户公司");
        support.clockIn.addRecord(support.companyId, support.userCode, "上班打卡", second.minusMonths(1).atTime(9, 30), "总部大楼");
        // The 3rd: on duty far from the rule's place, off duty there 90 minutes after its 18:00;
        // the rest day worked 600 minutes.
        support.clockIn.addRecord(support.companyId, support.userCode, "上班打卡", first.plusDays(2).atTime(8, 55), "客户公司", "31.0", "121.0");
        support.clockIn.addRecord(support.companyId, support.userCode, "下班打卡", first.plusDays(2).atTime(19, 30), "总部大楼", "30.274085", "120.155070");
        support.clockIn.addRecord(support.companyId, support.userCode, "上班打卡", restDay.atTime(8, 30), "总部大楼");
        support.clockIn.addRecord(support.companyId, support.userCode, "下班打卡", restDay.atTime(18, 30), "总部大楼");
        ClockInMainActivity clock = support.openClockIn();
        ClockInRecordActivity records = ClockInTestSupport.fromMore(clock, "打卡记录", ClockInRecordActivity.class);
        assertTrue(waitUntil(() -> texts(screen(records)).contains("打卡规则：总部考勤")));

        ClockInStatisticMonthActivity month = tapToOpen(records, "月报", ClockInStatisticMonthActivity.class);
        assertTrue(waitUntil(() -> "1".contentEquals(((android.widget.TextView) month.findViewById(R.id.tv_late_num)).getText())));
        assertEquals("1", ((android.widget.TextView) month.findViewById(R.id.tv_field_work_num)).getText().toString());
        assertEquals("1", ((android.widget.TextView) month.findViewById(R.id.tv_abnormal_location_num)).getText().toString());
        assertEquals("90", ((android.widget.TextView) month.findViewById(R.id.tv_workday_overtime_num)).getText().toString());
        assertEquals("600", ((android.widget.TextView) month.findViewById(R.id.tv_restday_overtime_num)).getText().toString());
        assertTrue(tapText(screen(month), "迟到"));
        ClockInCommuteDetailActivity late = launch(ClockInCommuteDetailActivity.class, nextStarted(month));
        // Only the month's late day: not its normal day, nor last month's late one.
        assertTrue(waitUntil(() -> texts(screen(late)).contains(second + " 09:20")));
        assertEquals(Arrays.asList(second + " 09:20", "迟到"), texts(late.findViewById(R.id.recycler_view)));

        // The working days before today without a clock-in are absent; the first two miss their
        // off-duty one.
        assertEquals(String.valueOf(last.getDayOfMonth() - 8),
                ((android.widget.TextView) month.findViewById(R.id.tv_absent_num)).getText().toString());
        assertEquals("2", ((android.widget.TextView) month.findViewById(R.id.tv_miss_check_num)).getText().toString());
        assertTrue(tapText(screen(month), "缺卡"));
        ClockInCommuteDetailActivity missed = launch(ClockInCommuteDetailActivity.class, nextStarted(month));
        assertTrue(waitUntil(() -> texts(missed.findViewById(R.id.recycler_view)).equals(
                Arrays.asList(first + " 下班打卡", "缺卡", second + " 下班打卡", "缺卡"))));
        // The 外勤 of the leave statistic lists the outdoor clock-in.
        assertTrue(tapText(month.findViewById(R.id.rv_rest_list), "外勤"));
        ClockInCommuteDetailActivity fieldWork = launch(ClockInCommuteDetailActivity.class, nextStarted(month));
        assertTrue(waitUntil(() -> texts(fieldWork.findViewById(R.id.recycler_view)).equals(Arrays.asList(second + " 14:00", "正常"))));
    }
}
