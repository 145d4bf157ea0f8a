/*
 * Each test gets a logged-in DocumentTestSupport in @Before, which supplies the running stub
 * server, the main screen, the seeded form and its document, and stops it in @After. The tests
 * drive FormTypeDetailActivity by taps and typed text and check the outcome on the server through
 * support.serverRow() and support.documents. Expected statuses are read from the form's own
 * settings, not fixed in the test, and status() reduces the server row to its docstatus. A missing
 * row gives a value no status can equal.
 */
package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType17Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * On the document FH20240001 (status 0, the form's predocstatus) the user types a 备注 and
 * taps 确认: the server holds the typed value and the confirmed status (postdocstatus), and the
 * approval track shows the step; the button then offers 取消确认, which (after its question) sets
 * the status back, and 确认 confirms again. 更多 opens the document's function links, and its
 * 下一单 the next document of the form. Deleted from another list meanwhile, 确认 fails and the
 * document stays deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentConfirmTest {

    /**
     * Replaced for every test by logIn.
     */
    private DocumentTestSupport support;

    @Before
    public void logIn() throws Exception {
        support = DocumentTestSupport.loggedIn();
    }

    @After
    public void stopServer() {
        // Null when loggedIn threw before returning.
        if (support != null) {
            support.stop();
        }
    }

    @Test
    public void confirmCancelAndConfirmAgainWithTheirSteps() {
        FormTypeDetailActivity document = support.openDocument();
        // The "9801" entry of the form's settings holds the before and after statuses of 确认, so
        // the test follows whatever the seed defines.
        JsonObject formInfo = support.form.getAsJsonObject("setting").getAsJsonObject("9801");
        int draft = formInfo.get("predocstatus").getAsInt();
        int confirmed = formInfo.get("postdocstatus").getAsInt();
        TextView button = document.findViewById(R.id.confirm_text);
        // The tap below waits for both the label and the click listener on its layout.
        assertTrue("确认 offered", waitUntil(() -> "确认".contentEquals(button.getText())
                && document.findViewById(R.id.confirm_layout).hasOnClickListeners()));

        // Typed but not saved: the server row checked after 确认 shows that confirming sends the
        // unsaved edit.
        DocumentTestSupport.type(screen(document), "备注", "加急发货");
        assertTrue(tapText(screen(document), "确认"));
        assertTrue("confirmed on the server", waitUntil(() -> status() == confirmed));
        assertEquals("the typed value confirmed with it", "加急发货", support.serverRow().get("memo").getAsString());
        // With draft 0, a track line such as "确认  张三 …" must end in "状态 0 → " followed by the
        // confirmed status.
        assertTrue("the track shows the step and the cancel button is offered", waitUntil(() ->
                texts(screen(document)).stream().anyMatch(t -> t.startsWith("确认  张三") && t.endsWith("状态 " + draft + " → " + confirmed))
                        && "取消确认".contentEquals(button.getText())));

        assertTrue(tapText(screen(document), "取消确认"));
        // 取消确认 first asks in a dialog, so that dialog's own 确认 is tapped, not the screen's.
        assertTrue(tapText(AppDriver.dialogView(DocumentTestSupport.shownDialog()), "确认"));
        assertTrue("cancelled on the server", waitUntil(() -> status() == draft));
        assertTrue("确认 offered again", waitUntil(() -> "确认".contentEquals(button.getText())
                && texts(screen(document)).stream().anyMatch(t -> t.startsWith("取消确认  张三"))));

        assertTrue(tapText(screen(document), "确认"));
        assertTrue("confirmed again, not cancelled again", waitUntil(() -> status() == confirmed));
        // Three steps are expected: the first confirm, the cancel and the second confirm.
        assertEquals(3, support.documents.steps(support.companyId, DocumentTestSupport.FORM_ID,
                DocumentTestSupport.DOC_CODE).size());
    }

    @Test
    public void moreOpensTheFunctionLinksAndTheNextDocument() {
        FormTypeDetailActivity document = support.openDocument();
        String link = support.form.getAsJsonArray("links").get(0).getAsJsonObject().get("linkdescribe").getAsString();
        assertTrue("更多 offered", waitUntil(() -> texts(screen(document)).contains("更多")));
        // showLinks opens the 更多 menu and returns its content once the first link's text is in it.
        android.view.View links = FormTestSupport.showLinks(document, "更多", link);
        assertTrue(texts(links).contains(link));

        // 下一单 opens the document after this one in the form's rows.
        String following = support.form.getAsJsonArray("rows").get(1).getAsJsonObject().get("doccode").getAsString();
        FormTypeDetailActivity next = FormTestSupport.tapToOpen(document, links, "下一单", FormTypeDetailActivity.class);
        // The next document is chosen by the docCode extra of the Intent that opens it.
        assertEquals(following, next.getIntent().getStringExtra("docCode"));
        assertTrue("the next document shows", waitUntil(() -> texts(screen(next)).contains(following)));
    }

    @Test
    public void aDocumentDeletedFromAnotherListStaysDeletedOnConfirm() {
        FormTypeDetailActivity document = support.openDocument();
        assertTrue(waitUntil(() -> document.findViewById(R.id.confirm_layout).hasOnClickListeners()));
        // The list is opened from the main menu while the document screen stays open with its
        // stale data.
        FormType17Activity list = FormTestSupport.openMenu(support.main, "销售管理", support.form.get("menuname").getAsString(), FormType17Activity.class);
        assertTrue(waitUntil(() -> texts(screen(list)).contains(DocumentTestSupport.DOC_CODE)));
        View row = AppDriver.findText(screen(list), DocumentTestSupport.DOC_CODE);
        // The code's text view is not the one that takes the long press, so the loop climbs to the
        // ancestor that does.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        assertTrue(tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除"));
        // Deleting asks in a dialog, and its 确定 is what deletes on the server.
        assertTrue(tapText(AppDriver.dialogView(DocumentTestSupport.shownDialog()), "确定"));
        assertTrue("deleted on the server", waitUntil(() -> support.serverRow() == null));

        DocumentTestSupport.type(screen(document), "备注", "加急发货");
        assertTrue(tapText(screen(document), "确认"));
        // The failure is awaited as a dialog whose texts contain 确认失败.
        assertTrue(waitUntil(() -> AppDriver.latestDialog() != null
                && texts(AppDriver.dialogView(AppDriver.latestDialog())).toString().contains("确认失败")));
        assertNull("not stored again", support.serverRow());
    }

    @Test
    public void theDocumentComesBackWithItsFunctionLinksShown() {
        FormTypeDetailActivity document = support.openDocument();
        String link = support.form.getAsJsonArray("links").get(0).getAsJsonObject().get("linkdescribe").getAsString();
        assertTrue("更多 offered", waitUntil(() -> texts(screen(document)).contains("更多")));
        FormTestSupport.showLinks(document, "更多", link);
        // Turned or brought back by the system: the screen is built again from its saved state.
        android.os.Bundle state = new android.os.Bundle();
        // Saving the state into a Bundle does what the system does before it destroys the screen.
        new android.app.Instrumentation().callActivityOnSaveInstanceState(document, state);
        // setup(state) runs the new activity's create, start, restore and resume with that Bundle
        // and the same Intent.
        FormTypeDetailActivity again = org.robolectric.Robolectric.buildActivity(FormTypeDetailActivity.class,
                document.getIntent()).setup(state).get();
        assertTrue("the document shows again", waitUntil(() -> texts(screen(again)).contains(DocumentTestSupport.DOC_CODE)));
    }

    private int status() {
        JsonObject row = support.serverRow();
        // Integer.MIN_VALUE for a missing row makes every comparison with a real status fail while
        // the document is deleted.
        return row == null ? Integer.MIN_VALUE : row.get("docstatus").getAsInt();
    }
}
