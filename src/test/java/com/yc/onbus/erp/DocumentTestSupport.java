package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType17Activity;

import java.io.IOException;
import java.nio.file.Path;

import stubs.server.DocumentHandlers;
import stubs.server.ErpStubServer;

/**
 * What the document tests (J07, J08, J10, J20) share: the stand-in server with its form and
 * document endpoints, the user logged in through the screens (AppDriver.logInToMain), and the
 * document "销售发货单" FH20240001 (form 110120, type 17) of forms.json, opened as a user opens it:
 * 销售管理, 销售发货单, then the document's row of the list.
 */
final class DocumentTestSupport {

    static final Path SEED = ErpStubServer.defaultDataDir();
    static final String FORM_ID = "110120";
    static final String DOC_CODE = "FH20240001";

    final ErpStubServer server;
    final DocumentHandlers documents;
    final MainActivity main;
    final String companyId;
    final JsonObject form;

    private DocumentTestSupport(ErpStubServer server, MainActivity main, String companyId, JsonObject form) {
        this.server = server;
        this.documents = DocumentHandlers.of(server);
        this.main = main;
        this.companyId = companyId;
        this.form = form;
    }

    static DocumentTestSupport loggedIn() throws IOException {
        ErpStubServer server = AppDriver.startServer(SEED);
        MainActivity main = AppDriver.logInToMain(SEED);
        String companyId = AppDriver.seedAccount(SEED).getAsJsonArray("companies").get(0).getAsJsonObject()
                .get("companyId").getAsString();
        return new DocumentTestSupport(server, main, companyId, FormTestSupport.seedForm(SEED, companyId, FORM_ID));
    }

    /** The document FH20240001 opened from its list, with its values shown. */
    FormTypeDetailActivity openDocument() {
        FormType17Activity list = FormTestSupport.openMenu(main, "销售管理", form.get("menuname").getAsString(), FormType17Activity.class);
        assertTrue("the list shows the document", waitUntil(() -> texts(screen(list)).contains(DOC_CODE)));
        FormTypeDetailActivity document = AppDriver.tapToOpen(list, DOC_CODE, FormTypeDetailActivity.class);
        assertTrue("the document shows its values", waitUntil(() -> texts(screen(document)).contains(seedValue("memo"))));
        return document;
    }

    /** The dialog shown now, with its texts laid out. */
    static Dialog shownDialog() {
        assertTrue("a dialog is shown", waitUntil(() -> AppDriver.latestDialog() != null));
        Dialog dialog = AppDriver.latestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** The document as the server holds it now. */
    JsonObject serverRow() {
        return documents.document(companyId, FORM_ID, DOC_CODE);
    }

    /** A value of the document's seed row. */
    String seedValue(String field) {
        return form.getAsJsonArray("rows").get(0).getAsJsonObject().get(field).getAsString();
    }

    void stop() {
        server.stop();
    }
}
