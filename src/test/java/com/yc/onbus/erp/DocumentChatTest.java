package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J10: on the open document the user opens the online messages, types a message and sends it; the
 * message is then in the chat list of the document (and on the server).
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentChatTest {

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
    public void aSentMessageAppearsInTheList() {
        FormTypeDetailActivity document = launch(FormTypeDetailActivity.class, support.documentIntent());
        View messages = document.findViewById(R.id.online_msg_layout);
        assertTrue("the document is loaded", waitUntil(() -> texts(AppDriver.screen(document))
                .contains(support.seedValue("cltcode"))));

        messages.performClick();
        PopupWindow chat = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the chat opens", chat);
        View content = chat.getContentView();
        EditText input = content.findViewById(R.id.im_oa_searchv2);
        input.setText("请今天发货");
        content.findViewById(R.id.im_oa_send).performClick();

        assertTrue("the message is in the list", waitUntil(() -> {
            AppDriver.layout(content);
            return texts(content).contains("请今天发货");
        }));
        assertEquals("请今天发货", support.documents.messages(support.companyId, DocumentTestSupport.FORM_ID,
                DocumentTestSupport.DOC_CODE).get(0).getAsJsonObject().get("msg").getAsString());
    }
}
