package com.yc.onbus.erp;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.tools.FormNavigator;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import stubs.server.DocumentHandlers;
import stubs.server.ErpStubServer;

/**
 * What the document tests (J07, J08, J10) share: the stand-in server with its form and document
 * endpoints, a user logged in to the first company of the seed account (FormTestSupport.logIn), and
 * the document "销售发货单" FH20240001 (form 110120, type 17) of forms.json, opened with the
 * Intent the app builds for a document of a list (FormNavigator: formId, formType, menuName,
 * docCode).
 */
final class DocumentTestSupport {

    static final Path SEED = ErpStubServer.defaultDataDir();
    static final String FORM_ID = "110120";
    static final String DOC_CODE = "FH20240001";

    final ErpStubServer server;
    final DocumentHandlers documents;
    final String companyId;
    final JsonObject form;

    private DocumentTestSupport(ErpStubServer server, DocumentHandlers documents, String companyId, JsonObject form) {
        this.server = server;
        this.documents = documents;
        this.companyId = companyId;
        this.form = form;
    }

    static DocumentTestSupport loggedIn() throws IOException {
        ErpStubServer server = AppDriver.startServer(SEED);
        DocumentHandlers documents = DocumentHandlers.of(server);
        assertNotNull("the server registers DocumentHandlers", documents);
        Application app = RuntimeEnvironment.getApplication();
        String companyId = FormTestSupport.logIn(app, SEED, true);
        JsonObject form = FormTestSupport.seedForm(SEED, companyId, FORM_ID);
        return new DocumentTestSupport(server, documents, companyId, form);
    }

    /** The Intent the app builds to open the document from its list. */
    Intent documentIntent() {
        Map<String, Object> params = new HashMap<>();
        params.put("formId", FORM_ID);
        params.put("formType", form.get("formType").getAsInt());
        params.put("menuName", form.get("menuname").getAsString());
        params.put("docCode", DOC_CODE);
        return FormNavigator.buildIntent(RuntimeEnvironment.getApplication(), params);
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
