/*
 * Drives the radar screens against the stub server. Before each test the server starts, the user
 * logs in, and the radar home is opened from the 我的 tab; after each test the server stops, so
 * neither test depends on the other. One test opens the card editor from the banner and checks
 * that the bottom tabs move the pager. The other follows the AI report to a tile's client list and
 * then to a client's detail tabs.
 */
package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.findText;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.tapToOpen;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.yc.onbus.erp.radar.activity.AIChartActivity;
import com.yc.onbus.erp.radar.activity.AIChartAddUpListActivity;
import com.yc.onbus.erp.radar.activity.CardDetailActivity;
import com.yc.onbus.erp.radar.activity.ClientDetailRadarActivity;
import com.yc.onbus.erp.radar.activity.RadarMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ErpStubServer;

/**
 * The radar screens (static data): 我的 → 雷达 opens the radar home, whose bottom tabs switch
 * its pages and whose head banner opens the card editor (名片编辑) and the AI report (AI报表); a
 * report tile opens its client list, a client its detail with four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class RadarScreensTest {

    private ErpStubServer server;
    private RadarMainActivity radar;

    @Before
    public void openRadarFromMine() throws Exception {
        server = AppDriver.startServer(ErpStubServer.defaultDataDir());
        MainActivity main = AppDriver.logInToMain(ErpStubServer.defaultDataDir());
        AppDriver.tapTab(main, "我的");
        // Both tests start from this radar home, which is opened fresh for each test.
        radar = tapToOpen(main, "雷达", RadarMainActivity.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theRadarHomeSwitchesPagesAndItsBannerOpensTheCardEditor() {
        // The radar home is still inspected after the card editor opens, so the tab checks below
        // read the radar's screen and not the card's.
        CardDetailActivity card = tapToOpen(radar, "名片编辑", CardDetailActivity.class);
        assertTrue(texts(screen(card)).contains("名片编辑"));

        for (String tab : new String[]{"雷达", "数据", "更多", "报表", "设置"}) {
            assertTrue(tab, texts(screen(radar)).contains(tab));
        }
        assertTrue(tapText(screen(radar), "报表"));
        ViewPager pager = radar.findViewById(R.id.radar_view_pager);
        // Pager indices follow the tab order listed above, counted from zero: 报表, the fourth tab,
        // is page 3, and 数据, the second, is page 1.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(tapText(screen(radar), "数据"));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theBannersAiReportLeadsToATilesClientsAndAClientsDetail() {
        // The banner turns to its second page, which holds the AI report's head button.
        assertTrue(waitUntil(() -> findText(screen(radar), "AI报表") != null));
        AIChartActivity chart = tapToOpen(radar, "AI报表", AIChartActivity.class);
        assertTrue(texts(screen(chart)).contains("累计线索（人）"));

        AIChartAddUpListActivity list = tapToOpen(chart, "累计线索（人）", AIChartAddUpListActivity.class);
        assertTrue(texts(screen(list)).contains("BOSS雷达"));
        // The list's head text is checked at once, but the client rows are waited for because they
        // may show up later.
        assertTrue(waitUntil(() -> texts(screen(list)).contains("测试人员01")));
        ClientDetailRadarActivity detail = tapToOpen(list, "测试人员01", ClientDetailRadarActivity.class);
        assertTrue(waitUntil(() -> texts(screen(detail)).contains("客户详情")));
        for (String tab : new String[]{"互动", "资料", "相关", "AI分析"}) {
            assertTrue(tab, texts(screen(detail)).contains(tab));
        }
        assertTrue(texts(screen(detail)).contains("标签0"));
    }
}
