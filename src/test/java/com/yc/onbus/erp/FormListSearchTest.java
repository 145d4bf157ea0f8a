package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType01Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType09Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Path;
import java.util.List;

import stubs.server.ErpStubServer;

/**
 * J06 as a user goes through it: the form "客户资料" opened from the main menu shows the documents
 * the server holds; its search screen (搜索, then 确定) narrows the list to the matching ones,
 * whatever the case of the typed text; a customer's document shows its fields. A type-9 list ("销售订单列表", linked from the same list) shows its documents.
 */
@RunWith(RobolectricTestRunner.class)
public class FormListSearchTest {

    private static final Path SEED = ErpStubServer.defaultDataDir();

    private ErpStubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void listShowsTheDocumentsAndSearchNarrowsThem() throws Exception {
        server = AppDriver.startServer(SEED);
        MainActivity main = AppDriver.logInToMain(SEED);
        String companyId = AppDriver.seedAccount(SEED).getAsJsonArray("companies").get(0).getAsJsonObject().get("companyId").getAsString();
        JsonObject form = FormTestSupport.seedForm(SEED, companyId, "110203");
        List<String> names = FormTestSupport.seedColumn(form, "cltname");
        List<String> codes = FormTestSupport.seedColumn(form, "cltcode");

        FormType01Activity list = FormTestSupport.openMenu(main, "销售管理", form.get("menuname").getAsString(), FormType01Activity.class);
        assertTrue("rows of the server shown", waitUntil(() -> texts(screen(list)).containsAll(names)));

        assertTrue(tapText(screen(list), "搜索"));
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), request.intent.getComponent().getClassName());
        SearchActivity search = launch(SearchActivity.class, request.intent);
        EditText input = screen(search).findViewById(2131298272);
        input.setText(codes.get(1).toLowerCase());
        assertTrue(tapText(screen(search), "确定"));
        shadowOf(list).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue("only the matching customer shown", waitUntil(() -> {
            List<String> shown = texts(screen(list));
            return shown.contains(names.get(1)) && !shown.contains(names.get(0));
        }));
        assertFalse(texts(screen(list)).contains(names.get(2)));

        // The customer's document shows its fields.
        FormTypeDetailActivity customer = AppDriver.tapToOpen(list, names.get(1), FormTypeDetailActivity.class);
        assertTrue("the document shows its fields", waitUntil(() -> texts(screen(customer)).containsAll(
                List.of("电话", FormTestSupport.seedColumn(form, "tel").get(1)))));
        customer.finish();

        FormType09Activity orders = FormTestSupport.openLink(list, "打印", "销售订单列表", FormType09Activity.class);
        assertTrue("the type-9 list shows its documents", waitUntil(() -> texts(screen(orders)).containsAll(List.of("SO20240001", "常规订单"))));
    }
}
