package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType17Activity;

import java.io.IOException;
import java.nio.file.Path;

import stubs.server.DocumentHandlers;
import stubs.server.ErpStubServer;

/**
 * What the document tests share: the stand-in server with its form and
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

    /** The EditText under view that shows value (null if none). */
    static EditText editTextWith(View view, String value) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof EditText && value.contentEquals(((EditText) view).getText())) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = editTextWith(group.getChildAt(i), value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The input of the field whose caption is label: the first EditText around the caption. */
    static EditText field(View root, String label) {
        View caption = AppDriver.findText(root, label);
        assertNotNull("a field " + label, caption);
        for (android.view.ViewParent parent = caption.getParent(); parent instanceof ViewGroup; parent = parent.getParent()) {
            EditText found = firstEditText((ViewGroup) parent);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no input for " + label);
    }

    private static EditText firstEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            EditText found = child instanceof EditText ? (EditText) child
                    : child instanceof ViewGroup ? firstEditText((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types text into the field of the caption label as a user does: it takes the focus and the keys. */
    static EditText type(View root, String label, String text) {
        EditText field = field(root, label);
        assertTrue("the user can type into " + label, field.onCheckIsTextEditor() && field.requestFocus());
        field.setText(text);
        AppDriver.idle();
        return field;
    }

    /** Types text into the field that shows value, as a user replaces it; returns the field. */
    static EditText retype(View root, String value, String text) {
        EditText field = editTextWith(root, value);
        assertNotNull("a field shows " + value, field);
        field.setText(text);
        AppDriver.idle();
        return field;
    }

    /**
     * Lets a second pass as between two taps of a user: the save button takes no second tap
     * within 800 ms (DebouncedClickListener, on the clock the main looper advances).
     */
    static void pauseBetweenTaps() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Lets the app finish what it loads without a sign on the screen (two seconds). */
    static void settle() {
        long end = System.currentTimeMillis() + 2000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Taps the row of a list (an AdapterView) that shows text. */
    static void tapListRow(View root, String text) {
        View row = AppDriver.findText(root, text);
        while (row != null && !(row.getParent() instanceof AdapterView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        assertNotNull("a list row shows " + text, row);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppDriver.idle();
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
