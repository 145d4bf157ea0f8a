package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J08: on the open document FH20240001 (status 0, the form's predocstatus) the user taps 确认; the
 * server confirms it (gtGrid m=tran) and the document's status becomes the form's postdocstatus,
 * with a step in its approval track.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentConfirmTest {

    private DocumentTestSupport support;

    @Before
    public void logIn() throws Exception {
        support = DocumentTestSupport.loggedIn();
    }

    @After
    public void stopServer() {
        if (support != null) {
            support.stop();
        }
    }

    @Test
    public void confirmChangesTheStatusOnTheServer() {
        FormTypeDetailActivity document = launch(FormTypeDetailActivity.class, support.documentIntent());
        View confirm = document.findViewById(R.id.confirm_layout);
        assertTrue("the confirm button is offered",
                waitUntil(() -> confirm.getVisibility() == View.VISIBLE && confirm.hasOnClickListeners()
                        && texts(screen(document)).contains("确认")));

        confirm.performClick();
        JsonObject formInfo = support.form.getAsJsonObject("setting").getAsJsonObject("9801");
        int confirmed = formInfo.get("postdocstatus").getAsInt();
        assertTrue("the server holds the confirmed status", waitUntil(() -> {
            JsonObject row = support.serverRow();
            return row != null && row.get("docstatus").getAsInt() == confirmed;
        }));
        assertEquals(1, support.documents.steps(support.companyId, DocumentTestSupport.FORM_ID,
                DocumentTestSupport.DOC_CODE).size());
    }
}
