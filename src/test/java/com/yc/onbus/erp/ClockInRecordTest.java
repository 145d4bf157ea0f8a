package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.yc.onbus.erp.ui.activity.ClockInRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * J13 as a user does it: opens "打卡记录" from the clock-in page and sees today's clock-ins the
 * server holds, under the name of the rule.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInRecordTest {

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
    public void todaysClockInsAreListed() {
        LocalDateTime morning = LocalDate.now().atTime(8, 55);
        support.clockIn.addRecord(support.companyId, support.userCode, "上班打卡", morning, "总部大楼");

        // The Intent the clock-in page builds for "打卡记录".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClockInRecordActivity.class);
        intent.putExtra("is_from_clock_in_fragment", true);
        intent.putExtra("is_other", false);
        ClockInRecordActivity records = launch(ClockInRecordActivity.class, intent);

        assertTrue(waitUntil(() -> texts(screen(records)).contains("08:55")));
        assertTrue(texts(screen(records)).contains("打卡规则：总部考勤"));
    }
}
