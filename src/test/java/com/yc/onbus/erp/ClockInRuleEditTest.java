/*
 * Robolectric tests that drive the attendance-rule editor screen by screen against a stub server,
 * then read the stored rule back through the server's clock-in handlers and check its fields. Each
 * test gets its own server from ClockInTestSupport.start, optionally with a consumer that rewrites
 * the company's clock-in seed data, and stopServer shuts it down afterwards. Navigation repeats
 * one pattern: tap a row, take the Intent the screen started with nextStarted, launch the target
 * activity with it, act there, then hand its result back with returnTo, because a parent sees a
 * child's choice only once returnTo has delivered it. The private helpers wrap paths that several
 * tests share, and saveWithEffectiveDate is the only way an existing rule gets saved.
 */
package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.dialogView;
import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.latestDialog;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tap;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static com.yc.onbus.erp.ClockInTestSupport.returnTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.activity.ClockInAssistManageActivity;
import com.yc.onbus.erp.ui.activity.ClockInDateActivity;
import com.yc.onbus.erp.ui.activity.ClockInLocationDetailActivity;
import com.yc.onbus.erp.ui.activity.ClockInLocationListActivity;
import com.yc.onbus.erp.ui.activity.ClockInMainActivity;
import com.yc.onbus.erp.ui.activity.ClockInPersonListActivity;
import com.yc.onbus.erp.ui.activity.ClockInPersonSelectActivity;
import com.yc.onbus.erp.ui.activity.ClockInRuleEditActivity;
import com.yc.onbus.erp.ui.activity.ClockInRuleMoreActivity;
import com.yc.onbus.erp.ui.activity.ClockInRuleNameActivity;
import com.yc.onbus.erp.ui.activity.ClockInTimeDetailActivity;
import com.yc.onbus.erp.ui.activity.ClockInTimeListActivity;
import com.yc.onbus.erp.ui.activity.ClockInWiFiDetailActivity;
import com.yc.onbus.erp.ui.activity.ClockInWiFiListActivity;
import com.yc.onbus.erp.ui.activity.HolidayOrSpecialDayActivity;
import com.yc.onbus.erp.ui.activity.ManageAuthorityActivity;
import com.yc.onbus.erp.ui.activity.ReasonEditActivity;
import com.yc.onbus.erp.ui.activity.ScheduleEditActivity;
import com.yc.onbus.erp.ui.activity.ScheduleSettingActivity;
import com.yc.onbus.erp.ui.activity.WorkingDaysSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * As an administrator does it: from 考勤打卡's "more" popup opens 考勤规则 on the rule of the
 * page, changes it and saves it with an effective date; the server holds the changes and the
 * editor shows them when opened again. A user without a rule makes a new one there.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInRuleEditTest {

    /**
     * Set by each test, directly or through openMoreSettings or newRuleOfType, before anything
     * else runs; it stays null if a test fails before start returns.
     */
    private ClockInTestSupport support;

    /**
     * Runs after every test, failed ones included, so no server outlives its test.
     */
    @After
    public void stopServer() {
        // The null check covers a test that failed before its server was started.
        if (support != null) {
            support.stop();
        }
    }

    @Test
    public void workingDaysAreSavedAndShownAgain() throws Exception {
        support = ClockInTestSupport.start();
        ClockInMainActivity clock = support.openClockIn();
        ClockInRuleEditActivity edit = ClockInTestSupport.fromMore(clock, "考勤规则", ClockInRuleEditActivity.class);
        // waitUntil polls because the rule arrives from the server after the screen opens; 排班制 on
        // screen shows that the seed rule has been loaded.
        assertTrue(waitUntil(() -> texts(screen(edit)).contains("排班制")));
        assertTrue(tapText(screen(edit), "考勤类型"));
        // The type chooser is a PopupWindow rather than an activity, so it is taken from the
        // application shadow's latest popup.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View typeList = types.getContentView();
        // The popup's content is laid out before it is searched by text, as fromMore also does for
        // the more popup.
        AppDriver.layout(typeList);
        assertTrue(tapText(typeList, "自由工时"));
        // The working days of the rule are the days of its time row.
        assertTrue(texts(screen(edit)).contains("周一、周二、周三、周四、周五"));

        // The working-day row opens a separate picker; the edit screen changes only after returnTo
        // hands that picker's result back.
        assertTrue(tapText(screen(edit), "工作日"));
        Intent toDays = nextStarted(edit);
        WorkingDaysSelectActivity days = launch(WorkingDaysSelectActivity.class, toDays);
        // Tapping a day toggles it: 周六 is added and 周三, already chosen, is removed.
        assertTrue(tapText(screen(days), "周六"));
        assertTrue(tapText(screen(days), "周三"));
        assertTrue(tapText(screen(days), "确定"));
        returnTo(edit, toDays, days);
        // The summary lists days in weekday order, not tap order: 周六 was tapped first yet comes
        // last.
        assertTrue(texts(screen(edit)).contains("周一、周二、周四、周五、周六"));

        saveWithEffectiveDate(edit);
        JsonObject rule = support.clockIn.rules(support.companyId).get(0);
        // The stored type is 2 for 自由工时; the new-rule test below shows 0 for 固定班制.
        assertEquals(2, rule.get("rulesType").getAsInt());
        // Days are stored as weekday numbers joined by semicolons, Monday being 1: Mon, Tue, Thu,
        // Fri, Sat gives 1;2;4;5;6, read from the first time row.
        assertEquals("1;2;4;5;6", rule.getAsJsonArray("t180211List").get(0).getAsJsonObject().get("dutyDays").getAsString());

        // Opening the editor again from the same clock-in page loads the rule anew, so this checks
        // what the server kept, not the old screen.
        ClockInRuleEditActivity again = ClockInTestSupport.fromMore(clock, "考勤规则", ClockInRuleEditActivity.class);
        assertTrue(waitUntil(() -> texts(screen(again)).contains("周一、周二、周四、周五、周六")));
        assertTrue(texts(screen(again)).contains("自由工时"));
    }

    @Test
    public void holidaysAndAssistantRightsAreSaved() throws Exception {
        support = ClockInTestSupport.start();
        ClockInMainActivity clock = support.openClockIn();
        ClockInRuleEditActivity edit = ClockInTestSupport.fromMore(clock, "考勤规则", ClockInRuleEditActivity.class);
        assertTrue(waitUntil(() -> texts(screen(edit)).contains("总部考勤")));
        assertTrue(tapText(screen(edit), "更多设置"));
        Intent toMore = nextStarted(edit);
        ClockInRuleMoreActivity more = launch(ClockInRuleMoreActivity.class, toMore);

        assertTrue(tapText(screen(more), "节假日法定节日"));
        Intent toHolidays = nextStarted(more);
        HolidayOrSpecialDayActivity holidays = launch(HolidayOrSpecialDayActivity.class, toHolidays);
        // This tap toggles syncing of statutory holidays, and the saved rule reads 0 for it below.
        assertTrue(tapText(screen(holidays), "同步法定节假日"));
        assertTrue(tapText(screen(holidays), "不用打卡的日期"));
        Intent toDate = nextStarted(holidays);
        ClockInDateActivity date = launch(ClockInDateActivity.class, toDate);
        assertTrue(tapText(screen(date), "日期"));
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // DatePicker months count from zero, so 0 is January and the chosen date is 2027-01-04.
        picker.updateDate(2027, 0, 4);
        // The picker's confirm button carries the platform's OK label, so the text is looked up
        // from android.R.string.ok rather than written out.
        assertTrue(tapText(dialogView(picker), picker.getContext().getString(android.R.string.ok)));
        assertTrue(tapText(screen(date), "确定"));
        returnTo(holidays, toDate, date);
        // 1天 is the count of dates without clock-in once the one chosen date has come back.
        assertTrue(texts(screen(holidays)).contains("1天"));
        // The back arrows of these screens are images without a word: tapped by id.
        tap(holidays.findViewById(R.id.holiday_back));
        // Each child must already be finishing when returnTo is called, so screens are closed and
        // returned innermost first.
        returnTo(more, toHolidays, holidays);

        assertTrue(tapText(screen(more), "打卡助手"));
        Intent toAssist = nextStarted(more);
        ClockInAssistManageActivity assist = launch(ClockInAssistManageActivity.class, toAssist);
        assertTrue(tapText(screen(assist), "管理权限"));
        Intent toRights = nextStarted(assist);
        ManageAuthorityActivity rights = launch(ManageAuthorityActivity.class, toRights);
        // Granting the assistant the right 修改其他设置 is stored as isModificationOthers = 1.
        assertTrue(tapText(screen(rights), "修改其他设置"));
        tap(rights.findViewById(R.id.manage_authority_back));
        returnTo(assist, toRights, rights);
        assertTrue(tapText(screen(assist), "确定"));
        returnTo(more, toAssist, assist);
        tap(more.findViewById(R.id.iv_clock_in_setting_back));
        // Only the edit screen holds the whole rule, so it must have every child's result before
        // saving.
        returnTo(edit, toMore, more);

        saveWithEffectiveDate(edit);
        JsonObject rule = support.clockIn.rules(support.companyId).get(0);
        assertEquals(0, rule.get("jsSynchronousChineseHolidays").getAsInt());
        JsonObject day = rule.getAsJsonArray("t180215List").get(0).getAsJsonObject();
        // 2 is the special type this screen stores for a date on which no clock-in is needed.
        assertEquals("2", day.get("specialType").getAsString());
        // startsWith accepts anything stored after the date itself, such as a time part.
        assertTrue(day.get("specialDate").getAsString().startsWith("2027-01-04"));
        assertEquals(1, rule.get("isModificationOthers").getAsInt());
    }

    @Test
    public void anAddedAssistantStaysWhenTapped() throws Exception {
        // openMoreSettings starts the server itself, so this test must not call start as well.
        ClockInRuleMoreActivity more = openMoreSettings();
        assertTrue(tapText(screen(more), "打卡助手"));
        ClockInAssistManageActivity assist = launch(ClockInAssistManageActivity.class, nextStarted(more));
        // The add cell comes first while there is no assistant.
        ViewGroup cells = assist.findViewById(R.id.clock_in_recycler_view);
        // screen is called for its side effect: the list has to be laid out before getChildAt(0)
        // returns a cell.
        screen(assist);
        tap(cells.getChildAt(0));
        Intent toPick = nextStarted(assist);
        ClockInPersonSelectActivity pick = launch(ClockInPersonSelectActivity.class, toPick);
        assertTrue(tapText(screen(pick), "张三"));
        // The confirm label carries the number of people chosen, here one.
        assertTrue(tapText(screen(pick), "确定(1)"));
        returnTo(assist, toPick, pick);
        assertTrue(texts(screen(assist)).contains("张三"));
        // Tapping the assistant's cell (not its delete mark) keeps the assistant.
        tapText(screen(assist), "张三");
        assertTrue("the assistant stays", texts(screen(assist)).contains("张三"));
    }

    @Test
    public void aClearedReasonOfASpecialDateStaysCleared() throws Exception {
        ClockInRuleMoreActivity more = openMoreSettings();
        assertTrue(tapText(screen(more), "节假日法定节日"));
        HolidayOrSpecialDayActivity holidays = launch(HolidayOrSpecialDayActivity.class, nextStarted(more));
        assertTrue(tapText(screen(holidays), "不用打卡的日期"));
        ClockInDateActivity date = launch(ClockInDateActivity.class, nextStarted(holidays));
        // The reason is first set to 春节 and then emptied, so the second pass checks that clearing
        // a value brings back 未设置 instead of keeping the old one.
        for (String reason : new String[]{"春节", ""}) {
            assertTrue(tapText(screen(date), "原因"));
            Intent toReason = nextStarted(date);
            ReasonEditActivity edit2 = launch(ReasonEditActivity.class, toReason);
            ((EditText) edit2.findViewById(R.id.edit_text)).setText(reason);
            // Leaving through text_back is what sets the result that returnTo hands to the date
            // screen.
            tap(edit2.findViewById(R.id.text_back));
            returnTo(date, toReason, edit2);
        }
        assertTrue(texts(screen(date)).contains("未设置"));
        assertFalse(texts(screen(date)).contains("春节"));
    }

    @Test
    public void aNewRuleOffersTheRuleTypesAndSavesItsStaffAndTimes() throws Exception {
        // newRuleOfType empties the stored rules, so this save creates a rule rather than changing
        // one.
        ClockInRuleEditActivity edit = newRuleOfType("固定班制");

        assertTrue(tapText(screen(edit), "规则名称"));
        Intent toName = nextStarted(edit);
        ClockInRuleNameActivity name = launch(ClockInRuleNameActivity.class, toName);
        ((EditText) name.findViewById(R.id.rule_name_edit)).setText("门店考勤");
        assertTrue(tapText(screen(name), "确定"));
        returnTo(edit, toName, name);

        // 张三 and 王五 are stored below by their user codes as U0001;U0003, in the order they were
        // picked.
        pickStaff(edit, "张三", "王五");

        assertTrue(tapText(screen(edit), "打卡时间"));
        Intent toTimes = nextStarted(edit);
        ClockInTimeListActivity times = launch(ClockInTimeListActivity.class, toTimes);
        assertTrue(tapText(screen(times), "添加"));
        Intent toTime = nextStarted(times);
        ClockInTimeDetailActivity time = launch(ClockInTimeDetailActivity.class, toTime);
        assertTrue(tapText(screen(time), "工作日"));
        Intent toDays = nextStarted(time);
        WorkingDaysSelectActivity days = launch(WorkingDaysSelectActivity.class, toDays);
        assertTrue(tapText(screen(days), "周一"));
        assertTrue(tapText(screen(days), "周二"));
        assertTrue(tapText(screen(days), "确定"));
        returnTo(time, toDays, days);
        assertTrue(tapText(screen(time), "确定"));
        returnTo(times, toTime, time);
        assertTrue(tapText(screen(times), "返回"));
        returnTo(edit, toTimes, times);
        // A new time row defaults to 09:00-17:00 and is summarised as days, a comma, the period,
        // then a semicolon.
        assertTrue(texts(screen(edit)).contains("周一、周二,09:00-17:00;"));

        // A new rule is saved with a plain 保存 and no effective-date dialog, unlike
        // saveWithEffectiveDate.
        assertTrue(tapText(screen(edit), "保存"));
        // A count of one is enough to wait on because the rule list starts out empty.
        assertTrue(waitUntil(() -> support.clockIn.rules(support.companyId).size() == 1));
        JsonObject rule = support.clockIn.rules(support.companyId).get(0);
        assertEquals("门店考勤", rule.get("rulesName").getAsString());
        assertEquals(0, rule.get("rulesType").getAsInt());
        assertEquals("U0001;U0003", rule.get("checkInStaffList").getAsString());
        assertEquals("1;2", rule.getAsJsonArray("t180211List").get(0).getAsJsonObject().get("dutyDays").getAsString());
        JsonObject period = rule.getAsJsonArray("t180212List").get(0).getAsJsonObject();
        assertEquals("09:00", period.get("startWorkingTime").getAsString());
        assertEquals("17:00", period.get("endWorkingTime").getAsString());
    }

    @Test
    public void aNewShiftRuleListsItsStaffInTheSchedule() throws Exception {
        // 排班制 makes the rule shift-based, which is what brings up the 班次设置 row used below.
        ClockInRuleEditActivity edit = newRuleOfType("排班制");

        pickStaff(edit, "张三");

        // A new rule has no schedule yet: the 排班 page still lists the rule's staff.
        assertTrue(tapText(screen(edit), "班次设置"));
        ScheduleSettingActivity setting = launch(ScheduleSettingActivity.class, nextStarted(edit));
        assertTrue(tapText(screen(setting), "排班"));
        ScheduleEditActivity schedule = launch(ScheduleEditActivity.class, nextStarted(setting));
        assertTrue(texts(screen(schedule)).contains("张三"));
    }

    @Test
    public void aScheduledDayWithoutAShiftNameStillShowsTheNextEntryOfTheRow() throws Exception {
        // 张三 has two entries for today: the first without a shift name, the second 夜班.
        String today = java.time.LocalDate.now().toString();
        // The consumer appends two entries for the same rule, user and date to the first rule's
        // t180231List before the server starts.
        support = ClockInTestSupport.start(company -> {
            JsonArray edits = company.getAsJsonArray("rules").get(0).getAsJsonObject().getAsJsonArray("t180231List");
            JsonObject unnamed = new JsonObject();
            unnamed.addProperty("docCode", "KQ0001");
            unnamed.addProperty("userCode", "U0001");
            unnamed.addProperty("crewDate", today);
            edits.add(unnamed);
            // deepCopy keeps the crewName added next off the unnamed entry already in the list.
            JsonObject night = unnamed.deepCopy();
            night.addProperty("crewName", "夜班");
            edits.add(night);
        });
        ClockInMainActivity clock = support.openClockIn();
        ClockInRuleEditActivity edit = ClockInTestSupport.fromMore(clock, "考勤规则", ClockInRuleEditActivity.class);
        assertTrue(waitUntil(() -> texts(screen(edit)).contains("排班制")));
        assertTrue(tapText(screen(edit), "班次设置"));
        ScheduleSettingActivity setting = launch(ScheduleSettingActivity.class, nextStarted(edit));
        assertTrue(tapText(screen(setting), "排班"));
        ScheduleEditActivity schedule = launch(ScheduleEditActivity.class, nextStarted(setting));
        // texts must hold exactly 夜, so the unnamed first entry did not blank the day and the
        // named second entry is what the cell shows.
        assertTrue(texts(screen(schedule)).contains("夜"));
    }

    @Test
    public void anEditedTimeIsKeptWhenTheRuleIsOpenedAgain() throws Exception {
        // Setting rulesType to 0 turns the seed rule into a fixed one, whose editor shows time
        // rows as day-and-period summaries.
        support = ClockInTestSupport.start(company -> company.getAsJsonArray("rules").get(0).getAsJsonObject()
                .addProperty("rulesType", 0));
        ClockInMainActivity clock = support.openClockIn();
        ClockInRuleEditActivity edit = ClockInTestSupport.fromMore(clock, "考勤规则", ClockInRuleEditActivity.class);
        String shown = "周一、周二、周三、周四、周五,09:00-18:00;";
        assertTrue(waitUntil(() -> texts(screen(edit)).contains(shown)));
        // Tapping the summary itself opens the list of time rows.
        assertTrue(tapText(screen(edit), shown));
        Intent toTimes = nextStarted(edit);
        ClockInTimeListActivity times = launch(ClockInTimeListActivity.class, toTimes);
        assertTrue(tapText(screen(times), "09:00-18:00"));
        Intent toTime = nextStarted(times);
        ClockInTimeDetailActivity time = launch(ClockInTimeDetailActivity.class, toTime);
        assertTrue(tapText(screen(time), "上班时间"));
        // The time picker is a dialog built from NumberPickers, found by walking its views.
        Dialog picker = latestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(dialogView(picker), wheels);
        // The first wheel sets the hour and the second the minutes, so 8 and 45 give the 08:45
        // checked after reopening.
        wheels.get(0).setValue(8);
        wheels.get(1).setValue(45);
        assertTrue(tapText(dialogView(picker), "确定"));
        assertTrue(tapText(screen(time), "确定"));
        returnTo(times, toTime, time);
        assertTrue(tapText(screen(times), "返回"));
        returnTo(edit, toTimes, times);
        // The seed rule already exists, so saving asks for an effective date.
        saveWithEffectiveDate(edit);

        ClockInRuleEditActivity again = ClockInTestSupport.fromMore(clock, "考勤规则", ClockInRuleEditActivity.class);
        assertTrue(waitUntil(() -> texts(screen(again)).contains("周一、周二、周三、周四、周五,08:45-18:00;")));
    }

    @Test
    public void aDeletedSavedPeriodLeavesTheTimeScreen() throws Exception {
        support = ClockInTestSupport.start(company -> company.getAsJsonArray("rules").get(0).getAsJsonObject()
                .addProperty("rulesType", 0));
        ClockInMainActivity clock = support.openClockIn();
        ClockInRuleEditActivity edit = ClockInTestSupport.fromMore(clock, "考勤规则", ClockInRuleEditActivity.class);
        String shown = "周一、周二、周三、周四、周五,09:00-18:00;";
        assertTrue(waitUntil(() -> texts(screen(edit)).contains(shown)));
        assertTrue(tapText(screen(edit), shown));
        ClockInTimeListActivity times = launch(ClockInTimeListActivity.class, nextStarted(edit));
        assertTrue(tapText(screen(times), "09:00-18:00"));
        ClockInTimeDetailActivity time = launch(ClockInTimeDetailActivity.class, nextStarted(times));
        // Adding a period puts a new one after the saved 09:00 one, and the new period shows
        // 19:00.
        assertTrue(tapText(screen(time), "增加上下班时间段"));
        assertTrue(texts(screen(time)).contains("19:00"));
        // The delete mark of the first, saved period.
        assertTrue(tapText(screen(time), "时段"));
        // Only the saved first period is gone; the added one stays on screen.
        assertFalse(texts(screen(time)).contains("09:00"));
        assertTrue(texts(screen(time)).contains("19:00"));
    }

    @Test
    public void theConnectedWifiIsOfferedOnceTheLocationPermissionIsGranted() throws Exception {
        support = ClockInTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        // The shadow WifiInfo carries the SSID and BSSID that WifiManager reports as the current
        // connection.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("office-wifi");
        shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ClockInMainActivity clock = support.openClockIn();
        ClockInRuleEditActivity edit = ClockInTestSupport.fromMore(clock, "考勤规则", ClockInRuleEditActivity.class);
        assertTrue(waitUntil(() -> texts(screen(edit)).contains("总部考勤")));
        assertTrue(tapText(screen(edit), "打卡WiFi"));
        ClockInWiFiListActivity wifis = launch(ClockInWiFiListActivity.class, nextStarted(edit));
        // First use: the location permission is not given yet, the screen asks and the user allows.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With the location permissions denied, opening the add screen makes it request them.
        assertTrue(tapText(screen(wifis), "添加WiFi"));
        ClockInWiFiDetailActivity add = launch(ClockInWiFiDetailActivity.class, nextStarted(wifis));
        // Robolectric records the request without answering it, so the test grants the permissions
        // and delivers the result itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // Once the permission result arrives, the screen reads the connected network and shows its
        // SSID.
        assertTrue(texts(screen(add)).contains("office-wifi"));
    }

    @Test
    public void aLocationGivenAnotherRangeKeepsItsPlace() throws Exception {
        support = ClockInTestSupport.start();
        ClockInMainActivity clock = support.openClockIn();
        ClockInRuleEditActivity edit = ClockInTestSupport.fromMore(clock, "考勤规则", ClockInRuleEditActivity.class);
        assertTrue(waitUntil(() -> texts(screen(edit)).contains("总部考勤")));
        assertTrue(tapText(screen(edit), "打卡地点"));
        ClockInLocationListActivity places = launch(ClockInLocationListActivity.class, nextStarted(edit));
        assertTrue(tapText(screen(places), "总部大楼"));
        Intent toPlace = nextStarted(places);
        ClockInLocationDetailActivity place = launch(ClockInLocationDetailActivity.class, toPlace);
        // The seed place has a range of 300米 before the change.
        assertTrue(texts(screen(place)).contains("300米"));
        assertTrue(tapText(screen(place), "选择位置"));
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(dialogView(latestDialog()), wheels);
        // Setting the range wheel to index 1 shows up as 200米 in the list below.
        wheels.get(0).setValue(1);
        assertTrue(tapText(dialogView(latestDialog()), "确定"));
        assertTrue(tapText(screen(place), "确定"));
        returnTo(places, toPlace, place);
        // The list must still show the place's name and address beside the new range, so changing
        // only the range kept the chosen place.
        assertTrue(texts(screen(places)).containsAll(Arrays.asList("总部大楼", "示例市示例路1号", "200米")));
    }

    /** Opens the seed rule 总部考勤 and its 更多设置. */
    private ClockInRuleMoreActivity openMoreSettings() throws Exception {
        // Starts the test's server itself and stores it in support, so callers must not start one.
        support = ClockInTestSupport.start();
        ClockInMainActivity clock = support.openClockIn();
        ClockInRuleEditActivity edit = ClockInTestSupport.fromMore(clock, "考勤规则", ClockInRuleEditActivity.class);
        assertTrue(waitUntil(() -> texts(screen(edit)).contains("总部考勤")));
        assertTrue(tapText(screen(edit), "更多设置"));
        ClockInRuleMoreActivity more = launch(ClockInRuleMoreActivity.class, nextStarted(edit));
        return more;
    }

    /** Opens 考勤规则 with no rule stored yet and picks the rule type from the offered three. */
    private ClockInRuleEditActivity newRuleOfType(String type) throws Exception {
        // Replacing the company's rules with an empty array makes the editor open on a new rule.
        support = ClockInTestSupport.start(company -> company.add("rules", new JsonArray()));
        ClockInMainActivity clock = support.openClockIn();
        ClockInRuleEditActivity edit = ClockInTestSupport.fromMore(clock, "考勤规则", ClockInRuleEditActivity.class);
        assertTrue(tapText(screen(edit), "考勤类型"));
        View typeList = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppDriver.layout(typeList);
        // All three rule types must be offered before the requested one is tapped.
        assertTrue(texts(typeList).containsAll(Arrays.asList("固定班制", "排班制", "自由工时")));
        assertTrue(tapText(typeList, type));
        return edit;
    }

    /** 打卡人员 → 添加打卡人员: taps each name, confirms and goes back to the rule. */
    private void pickStaff(ClockInRuleEditActivity edit, String... names) throws Exception {
        // Callers pass the edit screen; this walks staff list, then person picker, then back.
        assertTrue(tapText(screen(edit), "打卡人员"));
        Intent toStaff = nextStarted(edit);
        ClockInPersonListActivity staff = launch(ClockInPersonListActivity.class, toStaff);
        assertTrue(tapText(screen(staff), "添加打卡人员"));
        Intent toPick = nextStarted(staff);
        ClockInPersonSelectActivity pick = launch(ClockInPersonSelectActivity.class, toPick);
        for (String name : names) {
            assertTrue(tapText(screen(pick), name));
        }
        // The label's count must equal names.length, which holds only when nobody was picked
        // before the call.
        assertTrue(tapText(screen(pick), "确定(" + names.length + ")"));
        returnTo(staff, toPick, pick);
        // The staff list has no worded back button, so it is tapped by id; its result then reaches
        // the editor through returnTo.
        tap(staff.findViewById(R.id.iv_back));
        returnTo(edit, toStaff, staff);
    }

    /**
     * Collects NumberPickers depth-first in child order, so wheels come out in the order the
     * dialog lays them out; a picker's own children are not searched.
     */
    private static void collectWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /** 保存 of an existing rule asks for the date the change takes effect; today is taken. */
    private void saveWithEffectiveDate(ClockInRuleEditActivity edit) {
        // The first stored rule's JSON text is kept so the wait below can tell when the save has
        // reached the server.
        String before = support.clockIn.rules(support.companyId).get(0).toString();
        assertTrue(tapText(screen(edit), "保存"));
        // The effective-date dialog opens with today, and 确定 accepts it.
        assertTrue(tapText(dialogView(latestDialog()), "确定"));
        // The rule already exists, so the count does not change; the wait is on its JSON text
        // differing instead.
        assertTrue(waitUntil(() -> !support.clockIn.rules(support.companyId).get(0).toString().equals(before)));
        // The editor finishes once the save has gone through; a test that opens it again relies on
        // that.
        assertTrue(waitUntil(edit::isFinishing));
    }
}
