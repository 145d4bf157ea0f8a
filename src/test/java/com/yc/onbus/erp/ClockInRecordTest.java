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
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.ui.activity.ClockInCommuteDetailActivity;
import com.yc.onbus.erp.ui.activity.ClockInDetailActivity;
import com.yc.onbus.erp.ui.activity.ClockInMainActivity;
import com.yc.onbus.erp.ui.activity.ClockInOtherRecordActivity;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * As a user does it, from 考勤打卡's "more" popup: the day's records with their times, a
 * record's remark saved with a photo, and the month report with its counts and lists: field work,
 * 迟到 (the late days of that month only), 旷工 and 缺卡 (from the rule's working days), 地点异常
 * and overtime (from the records' places and times against the rule's), each tile's list, the
 * department view's people, a colleague's 月报 from its list; the day statistic of a rest day and of
 * a working day, and the calendar's mark of an absent day.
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
    public void aPhotoPathEndingInASemicolonLeavesTheNextRecordsPhotoShown() throws Exception {
        support = ClockInTestSupport.start();
        support.clockIn.addRecord(support.companyId, support.userCode, "上班打卡", LocalDate.now().atTime(8, 55), "总部大楼")
                .addProperty("photoPath", "P1;");
        JsonObject offDuty = support.clockIn.addRecord(support.companyId, support.userCode, "下班打卡", LocalDate.now().atTime(18, 5), "总部大楼");
        ClockInMainActivity clock = support.openClockIn();
        // The off-duty record's photo, uploaded as the remark screen uploads one.
        JsonObject uploaded = ApiClient.getApi().uploadAttachment("0", "", "0", "", "", "3",
                MultipartBody.Part.createFormData("img", "off.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1})),
                "", "", "", "", "", "", "").blockingFirst();
        offDuty.addProperty("photoPath", uploaded.get("uuid").getAsString());
        ClockInRecordActivity records = ClockInTestSupport.fromMore(clock, "打卡记录", ClockInRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_view_clock_in);
        assertTrue(waitUntil(() -> texts(list).contains("下班打卡(18:05)")));
        assertTrue(waitUntil(() -> list.getChildAt(1).findViewById(R.id.clock_in_record_morning_photo).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aColleaguesPhotoPathEndingInASemicolonLeavesHisDayListed() throws Exception {
        // Every day is a working day of the rule, so the colleague's 09:10 is late today: the day's
        // list (迟到) shows him.
        support = ClockInTestSupport.start(company -> company.getAsJsonArray("rules").get(0).getAsJsonObject()
                .getAsJsonArray("t180211List").get(0).getAsJsonObject().addProperty("dutyDays", "1;2;3;4;5;6;7"));
        support.clockIn.addRecord(support.companyId, "U0002", "上班打卡", LocalDate.now().atTime(9, 10), "总部大楼")
                .addProperty("photoPath", "P1;");
        support.clockIn.addRecord(support.companyId, "U0002", "外出打卡", LocalDate.now().atTime(14, 0), "客户公司");
        ClockInMainActivity clock = support.openClockIn();
        AppDriver.tapTab(clock, "统计");
        assertTrue(waitUntil(() -> texts(screen(clock)).toString().contains("出勤 ")));
        tap(clock.findViewById(R.id.day_report_summary_layout));
        ClockInCommuteDetailActivity dayList = launch(ClockInCommuteDetailActivity.class, nextStarted(clock));
        assertTrue(waitUntil(() -> tapText(dayList.findViewById(R.id.recycler_view), "李四")));
        ClockInOtherRecordActivity other = launch(ClockInOtherRecordActivity.class, nextStarted(dayList));
        assertTrue(waitUntil(() -> texts(screen(other)).stream().anyMatch(t -> t.contains("09:10"))));
        assertTrue(texts(screen(other)).contains("客户公司"));
    }

    @Test
    public void aMissedClockInOfAnotherDayDoesNotKeepTheLabelOfTheRowBefore() throws Exception {
        LocalDate today = LocalDate.now();
        LocalDate other = today.getDayOfMonth() == 1 ? today.plusDays(1) : today.minusDays(1);
        support = ClockInTestSupport.start();
        support.clockIn.addRecord(support.companyId, support.userCode, "下班打卡", today.atTime(18, 5), "总部大楼");
        support.clockIn.addRecord(support.companyId, support.userCode, "上班打卡", other.atTime(9, 0), "总部大楼")
                .remove("checkInDateTime");
        ClockInMainActivity clock = support.openClockIn();
        ClockInRecordActivity records = ClockInTestSupport.fromMore(clock, "打卡记录", ClockInRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_view_clock_in);
        assertTrue(waitUntil(() -> texts(list).contains("下班打卡(18:05)")));
        ClockInTestSupport.tapDay(records.findViewById(R.id.calendar_view), other, true);
        assertTrue(waitUntil(() -> texts(list).contains("未打卡")));
        assertFalse(texts(list).toString(), texts(list).contains("下班"));
    }

    @Test
    public void monthReportCountsAndListsFieldWorkLateAbsentAndMissedClockIns() throws Exception {
        // Every day but the weekday of the 4th (the 4th, 11th, 18th and 25th) is a working day of
        // the rule, whose overtime goes by the clock-ins, and the month's last day is today.
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        LocalDate restDay = first.plusDays(3);
        LocalDate second = first.plusDays(1);
        LocalDate third = first.plusDays(2);
        LocalDate last = first.plusMonths(1).minusDays(1);
        support = ClockInTestSupport.start(company -> {
            JsonObject rule = company.getAsJsonArray("rules").get(0).getAsJsonObject();
            rule.addProperty("overtimeTypeId", 2);
            rule.getAsJsonArray("t180211List").get(0).getAsJsonObject()
                    .addProperty("dutyDays", "1;2;3;4;5;6;7".replace(String.valueOf(restDay.getDayOfWeek().getValue()), ""));
        });
        support.clockIn.setClock(Clock.fixed(last.atTime(20, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
        // The 1st's clock-in is made up: stored on the last day.
        support.clockIn.addRecord(support.companyId, support.userCode, "上班打卡", first.atTime(8, 50), "总部大楼")
                .addProperty("insertTime", last + " 10:00:00");
        support.clockIn.addRecord(support.companyId, support.userCode, "上班打卡", second.atTime(9, 20), "总部大楼");
        support.clockIn.addRecord(support.companyId, support.userCode, "外出打卡", second.atTime(14, 0), "客户公司");
        support.clockIn.addRecord(support.companyId, support.userCode, "上班打卡", second.minusMonths(1).atTime(9, 30), "总部大楼");
        // The 3rd: on duty late and far from the rule's place, off duty there 90 minutes after its
        // 18:00; the rest day worked 480 minutes, past the rule's on time and before its off time.
        support.clockIn.addRecord(support.companyId, support.userCode, "上班打卡", third.atTime(9, 5), "客户公司", "31.0", "121.0");
        support.clockIn.addRecord(support.companyId, support.userCode, "下班打卡", third.atTime(19, 30), "总部大楼", "30.274085", "120.155070");
        support.clockIn.addRecord(support.companyId, support.userCode, "上班打卡", restDay.atTime(9, 30), "总部大楼");
        support.clockIn.addRecord(support.companyId, support.userCode, "下班打卡", restDay.atTime(17, 30), "总部大楼");
        // The colleague 李四 (U0002) on the 3rd: late and early, both far from the rule's place.
        support.clockIn.addRecord(support.companyId, "U0002", "上班打卡", third.atTime(9, 10), "客户公司", "31.0", "121.0");
        support.clockIn.addRecord(support.companyId, "U0002", "下班打卡", third.atTime(17, 0), "客户公司", "31.0", "121.0");
        // Today, past its off time (the server's clock), on duty only.
        support.clockIn.addRecord(support.companyId, support.userCode, "上班打卡", last.atTime(8, 50), "总部大楼");
        ClockInMainActivity clock = support.openClockIn();

        // 统计, the day statistic of the rule's people: on the rest day the others are not missing;
        // on the 3rd the colleague late and early is one of the three 异常 (with the one late and the
        // one absent); on the 1st the on-duty clock-in alone is 缺卡, with the two absent.
        AppDriver.tapTab(clock, "统计");
        CalendarView days = clock.findViewById(R.id.day_report_calendar);
        assertTrue(waitUntil(() -> texts(screen(clock)).toString().contains("出勤 ")));
        ClockInTestSupport.tapDay(days, restDay, false);
        assertTrue(waitUntil(() -> texts(screen(clock)).contains("出勤 1 人，异常 0 人")));
        assertEquals(Arrays.asList("正常", "1", "迟到", "0", "早退", "0", "缺卡", "0", "外出", "0", "异常", "0"),
                texts(clock.findViewById(R.id.day_report_list)));
        ClockInTestSupport.tapDay(days, third, false);
        assertTrue(waitUntil(() -> texts(screen(clock)).contains("出勤 0 人，异常 3 人")));
        ClockInTestSupport.tapDay(days, first, false);
        assertTrue(waitUntil(() -> texts(screen(clock)).toString().contains("正常, 0, 迟到, 0, 早退, 0, 缺卡, 3, 外出, 0, 异常, 3")));
        // Its 上下班明细, 筛选 → 缺卡 (迟到 off) → 确定: the three it counts.
        tap(clock.findViewById(R.id.day_report_summary_layout));
        ClockInCommuteDetailActivity dayList = launch(ClockInCommuteDetailActivity.class, nextStarted(clock));
        assertTrue(tapText(screen(dayList), "筛选"));
        android.view.View filters = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppDriver.layout(filters);
        assertTrue(tapText(filters, "迟到") && tapText(filters, "缺卡") && tapText(filters, "确定"));
        assertTrue(waitUntil(() -> texts(dayList.findViewById(R.id.recycler_view)).containsAll(Arrays.asList("张三", "李四", "王五"))));
        // Each row reads 缺卡, the two absent all day too, and no 暂无数据 stands over them.
        assertEquals(Arrays.asList("销售部", "缺卡", "张三", "销售部", "缺卡", "李四", "采购部", "缺卡", "王五"),
                texts(dayList.findViewById(R.id.recycler_view)));
        assertFalse(texts(screen(dayList)).contains("暂无数据"));
        // The rest day's list, filtered the same way, has none: it shows 暂无数据.
        ClockInTestSupport.tapDay(days, restDay, false);
        assertTrue(waitUntil(() -> texts(screen(clock)).contains("出勤 1 人，异常 0 人")));
        tap(clock.findViewById(R.id.day_report_summary_layout));
        ClockInCommuteDetailActivity restList = launch(ClockInCommuteDetailActivity.class, nextStarted(clock));
        assertTrue(tapText(screen(restList), "筛选"));
        filters = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppDriver.layout(filters);
        assertTrue(tapText(filters, "迟到") && tapText(filters, "缺卡") && tapText(filters, "确定"));
        assertTrue(waitUntil(() -> texts(screen(restList)).contains("暂无数据")));

        ClockInRecordActivity records = ClockInTestSupport.fromMore(clock, "打卡记录", ClockInRecordActivity.class);
        assertTrue(waitUntil(() -> texts(screen(records)).contains("打卡规则：总部考勤")));
        // The 5th, a working day without a clock-in (旷工), is marked on the calendar.
        CalendarView calendar = records.findViewById(R.id.calendar_view);
        ClockInTestSupport.tapDay(calendar, first.plusDays(4), true);
        assertTrue(waitUntil(() -> calendar.getCurrentWeekCalendars().stream().anyMatch(d -> d.getDay() == 5 && "假".equals(d.getScheme()))));

        ClockInStatisticMonthActivity month = tapToOpen(records, "月报", ClockInStatisticMonthActivity.class);
        // The late ones are counted each; the worked rest day is neither late nor early.
        assertTrue(waitUntil(() -> "2".contentEquals(((android.widget.TextView) month.findViewById(R.id.tv_late_num)).getText())));
        assertEquals("0", ((android.widget.TextView) month.findViewById(R.id.tv_leave_early_num)).getText().toString());
        assertEquals("1", ((android.widget.TextView) month.findViewById(R.id.tv_field_work_num)).getText().toString());
        assertEquals("1", ((android.widget.TextView) month.findViewById(R.id.tv_abnormal_location_num)).getText().toString());
        assertEquals("90", ((android.widget.TextView) month.findViewById(R.id.tv_workday_overtime_num)).getText().toString());
        assertEquals("480", ((android.widget.TextView) month.findViewById(R.id.tv_restday_overtime_num)).getText().toString());
        assertTrue(tapText(screen(month), "迟到"));
        ClockInCommuteDetailActivity late = launch(ClockInCommuteDetailActivity.class, nextStarted(month));
        // Only the month's late days: not its normal day, nor last month's late one.
        assertTrue(waitUntil(() -> texts(screen(late)).contains(second + " 09:20")));
        assertEquals(Arrays.asList(second + " 09:20", "迟到", third + " 09:05", "迟到"), texts(late.findViewById(R.id.recycler_view)));

        // The working days before today without a clock-in are absent; the first two and today miss
        // their off-duty one.
        assertEquals(String.valueOf(last.getDayOfMonth() - 8),
                ((android.widget.TextView) month.findViewById(R.id.tv_absent_num)).getText().toString());
        assertEquals("3", ((android.widget.TextView) month.findViewById(R.id.tv_miss_check_num)).getText().toString());
        assertTrue(tapText(screen(month), "缺卡"));
        ClockInCommuteDetailActivity missed = launch(ClockInCommuteDetailActivity.class, nextStarted(month));
        assertTrue(waitUntil(() -> texts(missed.findViewById(R.id.recycler_view)).equals(
                Arrays.asList(first + " 下班打卡", "缺卡", second + " 下班打卡", "缺卡", last + " 下班打卡", "缺卡"))));
        // The 外勤 of the leave statistic lists the outdoor clock-in.
        assertTrue(tapText(month.findViewById(R.id.rv_rest_list), "外勤"));
        ClockInCommuteDetailActivity fieldWork = launch(ClockInCommuteDetailActivity.class, nextStarted(month));
        assertTrue(waitUntil(() -> texts(fieldWork.findViewById(R.id.recycler_view)).equals(Arrays.asList(second + " 14:00", "正常"))));
        // 地点异常, the overtime tiles and 打卡补卡 list the records they count.
        for (String[] tile : new String[][]{{"地点异常", third + " 09:05", "迟到"}, {"工作日加班", third + " 19:30", "正常"},
                {"休息日加班", restDay + " 17:30", "正常"}, {"打卡补卡", first + " 08:50", "正常"}}) {
            assertTrue(tapText(screen(month), tile[0]));
            ClockInCommuteDetailActivity list = launch(ClockInCommuteDetailActivity.class, nextStarted(month));
            assertTrue(tile[0], waitUntil(() -> texts(list.findViewById(R.id.recycler_view)).equals(Arrays.asList(tile[1], tile[2]))));
        }

        // The department view (报表 → 团队月统计, tapped until its rule has loaded) counts the rule's
        // people (not 赵六 of the other rule): the one late twice once, the three absent, and two
        // far from the place (in three clock-ins).
        assertTrue(tapText(screen(clock), "报表"));
        Intent[] started = new Intent[1];
        assertTrue(waitUntil(() -> tapText(screen(clock), "团队月统计") && (started[0] = shadowOf(clock).getNextStartedActivity()) != null));
        ClockInStatisticMonthActivity team = launch(ClockInStatisticMonthActivity.class, started[0]);
        assertTrue(waitUntil(() -> "3".contentEquals(((android.widget.TextView) team.findViewById(R.id.tv_absent_num)).getText())));
        assertEquals("2", ((android.widget.TextView) team.findViewById(R.id.tv_late_num)).getText().toString());
        assertEquals("1", ((android.widget.TextView) team.findViewById(R.id.tv_miss_check_num)).getText().toString());
        assertEquals("2", ((android.widget.TextView) team.findViewById(R.id.tv_abnormal_location_num)).getText().toString());
        // Its 旷工 list, 部门 → 采购部 → 确定: 王五's days only.
        assertTrue(tapText(screen(team), "旷工"));
        ClockInCommuteDetailActivity absent = launch(ClockInCommuteDetailActivity.class, nextStarted(team));
        assertTrue(waitUntil(() -> texts(absent.findViewById(R.id.recycler_view)).contains("张三")));
        assertTrue(tapText(screen(absent), "部门"));
        android.view.View departments = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppDriver.layout(departments);
        assertTrue(tapText(departments, "采购部") && tapText(departments, "确定"));
        assertTrue(waitUntil(() -> texts(absent.findViewById(R.id.recycler_view)).contains("王五")
                && !texts(absent.findViewById(R.id.recycler_view)).contains("张三")));
        assertTrue(texts(absent.findViewById(R.id.recycler_view)).contains("旷工"));

        // From its 地点异常 list, the colleague's records and their 月报: his own figures.
        assertTrue(tapText(screen(team), "地点异常"));
        ClockInCommuteDetailActivity placed = launch(ClockInCommuteDetailActivity.class, nextStarted(team));
        // His calendar marks his days: the 3rd, not the 2nd, when he (unlike oneself) came and left on time.
        support.clockIn.addRecord(support.companyId, "U0002", "上班打卡", second.atTime(8, 55), "总部大楼");
        support.clockIn.addRecord(support.companyId, "U0002", "下班打卡", second.atTime(18, 5), "总部大楼");
        assertTrue(waitUntil(() -> tapText(screen(placed), "李四")));
        ClockInOtherRecordActivity other = launch(ClockInOtherRecordActivity.class, nextStarted(placed));
        CalendarView hisDays = other.findViewById(R.id.cv_calendar);
        ClockInTestSupport.tapDay(hisDays, third, true);
        assertTrue(waitUntil(() -> hisDays.getCurrentWeekCalendars().stream().anyMatch(d -> d.getDay() == third.getDayOfMonth() && "假".equals(d.getScheme()))));
        assertTrue(waitUntil(() -> texts(screen(other)).stream().anyMatch(t -> t.contains("09:10"))));
        // A day without his records shows only 暂无数据; his next day with records, only its rows.
        ClockInTestSupport.tapDay(hisDays, first, true);
        assertTrue(waitUntil(() -> texts(screen(other)).contains("暂无数据")));
        assertTrue(texts(screen(other)).stream().noneMatch(t -> t.contains("09:10") || t.contains("17:00")));
        ClockInTestSupport.tapDay(hisDays, second, true);
        assertTrue(waitUntil(() -> texts(screen(other)).stream().anyMatch(t -> t.contains("08:55"))));
        assertFalse(texts(screen(other)).contains("暂无数据"));
        assertTrue(hisDays.getCurrentWeekCalendars().stream().noneMatch(d -> d.getDay() == second.getDayOfMonth() && d.getScheme() != null));
        assertTrue(waitUntil(() -> tapText(screen(other), "月报") && (started[0] = shadowOf(other).getNextStartedActivity()) != null));
        ClockInStatisticMonthActivity his = launch(ClockInStatisticMonthActivity.class, started[0]);
        assertTrue(waitUntil(() -> "2".contentEquals(((android.widget.TextView) his.findViewById(R.id.tv_abnormal_location_num)).getText())));
        assertEquals("1", ((android.widget.TextView) his.findViewById(R.id.tv_leave_early_num)).getText().toString());
    }

    @Test
    public void monthReportOtherLeaveTileListsOtherLeave() throws Exception {
        support = ClockInTestSupport.start();
        ClockInMainActivity clock = support.openClockIn();
        ClockInRecordActivity records = ClockInTestSupport.fromMore(clock, "打卡记录", ClockInRecordActivity.class);
        assertTrue(waitUntil(() -> texts(screen(records)).contains("打卡规则：总部考勤")));
        ClockInStatisticMonthActivity month = tapToOpen(records, "月报", ClockInStatisticMonthActivity.class);
        assertTrue(waitUntil(() -> texts(screen(month)).contains("其他")));
        assertTrue(tapText(month.findViewById(R.id.rv_rest_list), "其他"));
        assertEquals("其他", nextStarted(month).getStringExtra("filter_action_tag"));
    }
}
