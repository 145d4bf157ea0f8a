package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.ClockInSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J15 as a user does it: opens "打卡设置", turns on "优先外勤打卡", saves and confirms; the server
 * keeps the personal setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInSettingTest {

    private ClockInTestSupport support;

    @Before
    public void logIn() throws Exception {
        support = ClockInTestSupport.loggedIn();
    }

    @After
    public void stopServer() {
        if (support != null) {
            support.stop();
        }
    }

    @Test
    public void priorityOutdoorClockInIsSaved() {
        ClockInSettingActivity settings = launch(ClockInSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClockInSettingActivity.class));
        View priorityOut = settings.findViewById(R.id.clock_setting_btn_priority_out);
        // The setting of the server arrives: nothing is on, no receivers are set.
        assertTrue(waitUntil(() -> texts(screen(settings)).contains("未设置")));
        assertTrue(!priorityOut.isSelected());

        priorityOut.performClick();
        assertTrue(priorityOut.isSelected());
        settings.findViewById(R.id.clock_main_top_save).performClick();
        Dialog confirm = AppDriver.latestDialog();
        assertNotNull("save asks for confirmation", confirm);
        assertTrue(texts(AppDriver.dialogView(confirm)).contains("确认保存吗？"));
        assertTrue(tapText(AppDriver.dialogView(confirm), "确定"));

        assertTrue(waitUntil(() -> support.clockIn.personalSetting(support.companyId, support.userCode)
                .get("isPriorityOutAttendance").getAsInt() == 1));
        assertTrue(waitUntil(() -> {
            Dialog done = AppDriver.latestDialog();
            return done != null && texts(AppDriver.dialogView(done)).contains("保存成功");
        }));
        assertEquals(0, support.clockIn.personalSetting(support.companyId, support.userCode)
                .get("isQuickAttendanceOnDuty").getAsInt());
    }
}
