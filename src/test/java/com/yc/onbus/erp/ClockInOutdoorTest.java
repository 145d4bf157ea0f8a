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

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.activity.ClockInMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J12 as a user does it: opens "打卡" from the menu, the rules of the server arrive, switches to
 * the outdoor page and clocks in there; the server holds the clock-in and the page shows its time.
 * (The on-site page needs a live map position to decide the range, which the test host has not.)
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInOutdoorTest {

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
    public void outdoorClockInIsSavedAndShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClockInMainActivity.class);
        intent.putExtra("menuName", "打卡");
        ClockInMainActivity main = launch(ClockInMainActivity.class, intent);
        assertTrue(texts(screen(main)).contains("打卡"));

        // The tabs are built once the rules are in; the outdoor page is the second tab.
        assertTrue(waitUntil(() -> main.findViewById(R.id.fragment_outdoor_clock_in_button) != null));
        View outdoorTab = main.findViewById(R.id.clock_in_tab_outdoor);
        assertNotNull(outdoorTab);
        outdoorTab.performClick();
        AppDriver.idle();

        main.findViewById(R.id.fragment_outdoor_clock_in_button).performClick();
        Dialog confirm = AppDriver.latestDialog();
        assertNotNull("the outdoor clock-in asks for confirmation", confirm);
        assertTrue(texts(AppDriver.dialogView(confirm)).contains("确定外出打卡吗？"));
        assertTrue(tapText(AppDriver.dialogView(confirm), "确定"));

        assertTrue(waitUntil(() -> support.clockIn.records(support.companyId).size() == 1));
        List<JsonObject> records = support.clockIn.records(support.companyId);
        JsonObject record = records.get(0);
        assertEquals("外出打卡", record.get("checkinType").getAsString());
        assertEquals(support.userCode, record.get("usercode").getAsString());
        assertEquals("KQ0001", record.get("rulesDocCode").getAsString());

        String time = record.get("checkInDateTime").getAsString().substring(11, 16);
        assertTrue(waitUntil(() -> {
            View result = main.findViewById(R.id.fragment_outdoor_clock_in_result_layout);
            return result != null && result.getVisibility() == View.VISIBLE && texts(screen(main)).contains(time);
        }));
    }
}
