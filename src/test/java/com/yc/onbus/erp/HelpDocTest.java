/*
 * Logs in against the stub server's default data before each test and stops that server
 * afterwards. The test taps the 我的 tab and opens 帮助, then waits for the nodes that load from the
 * server. It taps a node, then an entry, and checks the title and content extras of the Intent
 * built for HelpDocDetailActivity. It then launches that screen by hand from the same Intent.
 */
package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.yc.onbus.erp.ui.activity.help.HelpDocActivity;
import com.yc.onbus.erp.ui.activity.help.HelpDocDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ErpStubServer;

import java.util.ArrayList;

/**
 * 我的 → 帮助. The home tab shows the help tree of the server; opening a node loads its entries,
 * and an entry opens its text in HelpDocDetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpDocTest {

    private ErpStubServer server;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        server = AppDriver.startServer(ErpStubServer.defaultDataDir());
        main = AppDriver.logInToMain(ErpStubServer.defaultDataDir());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void openANodeAndReadAnEntry() {
        AppDriver.tapTab(main, "我的");
        HelpDocActivity help = AppDriver.tapToOpen(main, "帮助", HelpDocActivity.class);
        // The 帮助 title is on screen at once, but the nodes come from the server, which is why the
        // next checks wait for them.
        assertTrue(texts(screen(help)).contains("帮助"));
        assertTrue(waitUntil(() -> texts(screen(help)).contains("快速入门")));
        assertTrue(texts(screen(help)).contains("单据操作"));

        assertTrue(tapText(screen(help), "快速入门"));
        assertTrue(waitUntil(() -> texts(screen(help)).contains("登录与切换企业")));

        assertTrue(tapText(screen(help), "登录与切换企业"));
        // The tapped entry's screen is not launched automatically, so the test takes the Intent
        // the tap produced and launches it itself at the next launch call.
        Intent detail = nextStarted(help);
        assertNotNull(detail);
        assertEquals(HelpDocDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("登录与切换企业", detail.getStringExtra("title"));
        ArrayList<String> content = detail.getStringArrayListExtra("content");
        assertNotNull(content);
        assertEquals(2, content.size());

        HelpDocDetailActivity page = launch(HelpDocDetailActivity.class, detail);
        assertTrue(texts(screen(page)).contains("登录与切换企业"));
        // Finding the first content line on the page shows that the detail screen displays the
        // extra it was given.
        assertTrue(texts(screen(page)).contains(content.get(0)));
    }
}
