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

import com.yc.onbus.erp.radar.activity.AIChartActivity;
import com.yc.onbus.erp.radar.activity.AIChartAddUpListActivity;
import com.yc.onbus.erp.radar.activity.ClientDetailRadarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J24: the radar screens (static data, no server): the AI report tiles, a tile's client list, and
 * a client's detail with its four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class RadarScreensTest {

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
