package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType01Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;
import java.nio.file.Path;
import java.util.List;

import stubs.server.ErpStubServer;

/**
 * J06 as a user goes through it: the form "客户资料" opened from its menu item shows the documents
 * the server holds; a search narrows the list to the matching ones.
 */
@RunWith(RobolectricTestRunner.class)
public class FormListSearchTest {

    private static final Path SEED = ErpStubServer.defaultDataDir();
    private static final String FORM_ID = "110203";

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
        Application app = RuntimeEnvironment.getApplication();
        String companyId = FormTestSupport.logIn(app, SEED, true);
        JsonObject form = FormTestSupport.seedForm(SEED, companyId, FORM_ID);
        List<String> names = FormTestSupport.seedColumn(form, "cltname");

        // The menu item opens the type 1 list, which loads the setting, then the first page.
        Intent intent = FormTestSupport.menuIntent(app, FORM_ID, form);
        assertEquals(FormType01Activity.class.getName(), intent.getComponent().getClassName());
        FormType01Activity list = launch(FormType01Activity.class, intent);
        assertTrue("rows of the server shown", waitUntil(() -> texts(screen(list)).containsAll(names)));
        assertTrue(texts(screen(list)).contains(form.get("menuname").getAsString()));

        // The search button opens the search screen for this form.
        list.findViewById(2131298274).performClick();
        ShadowActivity.IntentForResult search = shadowOf(list).getNextStartedActivityForResult();
        assertNotNull("search opened", search);
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(FORM_ID, search.intent.getStringExtra("formId"));

        // The search screen answers with its condition (as SearchActivity builds it); the list then
        // holds only the matching customer.
        String match = names.get(0);
        String condition = URLEncoder.encode("cltname like '@~" + match.substring(0, 2) + "@~' ", "UTF-8");
        shadowOf(list).receiveResult(search.intent, 2, new Intent().putExtra("searchKey", condition));
        assertTrue("search result shown", waitUntil(() -> {
            List<String> shown = texts(screen(list));
            return shown.contains(match) && !shown.contains(names.get(1));
        }));
        assertFalse(texts(screen(list)).contains(names.get(2)));
    }
}
