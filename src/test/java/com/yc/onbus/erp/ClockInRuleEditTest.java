package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.ui.activity.ClockInRuleEditActivity;
import com.yc.onbus.erp.ui.activity.ClockInRuleNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J14 as an administrator does it: starts a new clock-in rule with the rule settings of the
 * server, names it in the name screen and saves; the server holds the new rule.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInRuleEditTest {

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
    public void newRuleIsNamedAndSaved() {
        JsonObject list = ApiClient.getApi().get180210List().blockingFirst().getAsJsonObject();
        ClockInSettingBean settings = JsonUtils.gson.fromJson(list.get("settings"), ClockInSettingBean.class);
        int rulesBefore = support.clockIn.rules(support.companyId).size();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClockInRuleEditActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("clock_in_setting_bean", settings);
        ClockInRuleEditActivity edit = launch(ClockInRuleEditActivity.class, intent);

        edit.findViewById(R.id.rule_name_layout).performClick();
        Intent toName = nextStarted(edit);
        assertNotNull("the name screen opens", toName);
        assertEquals(ClockInRuleNameActivity.class.getName(), toName.getComponent().getClassName());
        Intent named = new Intent();
        named.putExtra("result_rule_name", "门店考勤");
        shadowOf(edit).receiveResult(toName, Activity.RESULT_OK, named);

        edit.findViewById(R.id.right_Txt).performClick();
        assertTrue(waitUntil(() -> support.clockIn.rules(support.companyId).size() == rulesBefore + 1));
        JsonObject saved = support.clockIn.rules(support.companyId).get(rulesBefore);
        assertEquals("门店考勤", saved.get("rulesName").getAsString());
        assertTrue(waitUntil(edit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }
}
