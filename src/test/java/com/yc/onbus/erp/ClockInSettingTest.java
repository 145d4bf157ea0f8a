package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.dialogView;
import static com.yc.onbus.erp.AppDriver.latestDialog;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tap;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.ClockInMainActivity;
import com.yc.onbus.erp.ui.activity.ClockInSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * As a user does it: from 考勤打卡's "more" popup opens 打卡设置, turns on "优先外勤打卡",
 * saves and confirms; the server keeps the personal setting, and going back opens the clock-in
 * screen again on its outdoor page.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInSettingTest {

    private ClockInTestSupport support;

    @After
    public void stopServer() {
        if (support != null) {
            support.stop();
        }
    }

    @Test
    public void priorityOutdoorClockInIsSavedAndTakesEffect() throws Exception {
        support = ClockInTestSupport.start();
        ClockInMainActivity clock = support.openClockIn();
        ClockInSettingActivity settings = ClockInTestSupport.fromMore(clock, "打卡设置", ClockInSettingActivity.class);
        // The setting of the server arrives: nothing is on, no receivers are set.
        assertTrue(waitUntil(() -> texts(screen(settings)).contains("未设置")));
        View priorityOut = settings.findViewById(R.id.clock_setting_btn_priority_out);
        assertFalse(priorityOut.isSelected());
        assertTrue(tapText(screen(settings), "优先外勤打卡"));
        assertTrue(tapText(screen(settings), "保存"));
        assertTrue(texts(dialogView(latestDialog())).contains("确认保存吗？"));
        assertTrue(tapText(dialogView(latestDialog()), "确定"));

        assertTrue(waitUntil(() -> support.clockIn.personalSetting(support.companyId, support.userCode)
                .get("isPriorityOutAttendance").getAsInt() == 1));
        assertTrue(waitUntil(() -> latestDialog() != null && texts(dialogView(latestDialog())).contains("保存成功")));
        assertEquals(0, support.clockIn.personalSetting(support.companyId, support.userCode)
                .get("isQuickAttendanceOnDuty").getAsInt());

        latestDialog().dismiss();
        // The back arrow is an image without a word: tapped by id.
        tap(settings.findViewById(R.id.clock_main_top_back));
        assertTrue(clock.isFinishing());
        Intent reopened = nextStarted(settings);
        assertEquals(ClockInMainActivity.class.getName(), reopened.getComponent().getClassName());
        ClockInMainActivity again = AppDriver.launch(ClockInMainActivity.class, reopened);
        assertTrue(waitUntil(() -> again.findViewById(R.id.fragment_outdoor_clock_in_button) != null));
        assertEquals("the outdoor page comes first", 1f, again.findViewById(R.id.clock_in_tab_outdoor).getAlpha(), 0f);
    }
}
