package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yc.onbus.erp.radar.activity.AIChartActivity;
import com.yc.onbus.erp.radar.activity.AIChartAddUpListActivity;
import com.yc.onbus.erp.radar.activity.ClientDetailRadarActivity;
import com.yc.onbus.erp.radar.activity.RadarMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ErpStubServer;

/**
 * J24: the radar screens (static data): 我的 → 雷达 opens the radar home, whose bottom tabs switch
 * its pages; the AI report tiles, a tile's client list, and a client's detail with its four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class RadarScreensTest {

    @Test
    public void theRadarHomeOpensFromMineAndItsTabsSwitchPages() throws Exception {
        ErpStubServer server = AppDriver.startServer(ErpStubServer.defaultDataDir());
        try {
            MainActivity main = AppDriver.logInToMain(ErpStubServer.defaultDataDir());
            AppDriver.tapTab(main, "我的");
            RadarMainActivity radar = AppDriver.tapToOpen(main, "雷达", RadarMainActivity.class);
            for (String tab : new String[]{"雷达", "数据", "更多", "报表", "设置"}) {
                assertTrue(tab, texts(screen(radar)).contains(tab));
            }
            assertTrue(AppDriver.tapText(screen(radar), "报表"));
            ViewPager pager = radar.findViewById(R.id.radar_view_pager);
            assertEquals(3, pager.getCurrentItem());
            assertTrue(AppDriver.tapText(screen(radar), "数据"));
            assertEquals(1, pager.getCurrentItem());
        } finally {
            server.stop();
        }
    }

    @Test
    public void tileToClientListToClientDetail() {
        AIChartActivity chart = launch(AIChartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AIChartActivity.class));
        assertTrue(texts(screen(chart)).contains("累计线索（人）"));

        RecyclerView tiles = chart.findViewById(R.id.recyclerData);
        screen(chart);
        RecyclerView.ViewHolder firstTile = tiles.findViewHolderForAdapterPosition(0);
        assertNotNull(firstTile);
        firstTile.itemView.findViewById(R.id.item_data_summary_sub_ll).performClick();
        Intent listIntent = nextStarted(chart);
        assertNotNull(listIntent);
        assertEquals(AIChartAddUpListActivity.class.getName(), listIntent.getComponent().getClassName());

        AIChartAddUpListActivity list = launch(AIChartAddUpListActivity.class, listIntent);
        assertTrue(texts(screen(list)).contains("BOSS雷达"));
        RecyclerView clients = list.findViewById(R.id.aiChartAddUpListRecyclerView);
        screen(list);
        RecyclerView.ViewHolder firstClient = clients.findViewHolderForAdapterPosition(0);
        assertNotNull(firstClient);
        firstClient.itemView.findViewById(R.id.item_aichart_addup_ll).performClick();
        Intent detailIntent = nextStarted(list);
        assertNotNull(detailIntent);
        assertEquals(ClientDetailRadarActivity.class.getName(), detailIntent.getComponent().getClassName());

        ClientDetailRadarActivity detail = launch(ClientDetailRadarActivity.class, detailIntent);
        assertTrue(waitUntil(() -> texts(screen(detail)).contains("客户详情")));
        for (String tab : new String[]{"互动", "资料", "相关", "AI分析"}) {
            assertTrue(tab, texts(screen(detail)).contains(tab));
        }
        assertTrue(texts(screen(detail)).contains("标签0"));
    }
}
