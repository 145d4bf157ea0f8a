package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.layout;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/**
 * On the document the user opens the online messages: the company's users (links.do) are
 * offered, the first one chosen; the user chooses a second one, closes and opens the messages again
 * (the choice stays, nobody twice), and sends a message to both. The message is in the list and on
 * the server, and the badge counts it at once.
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
    public void aMessageGoesToTheChosenUsersAndIsCounted() {
        FormTypeDetailActivity document = support.openDocument();
        TextView badge = document.findViewById(R.id.online_msg);

        View chat = openChat(document);
        View users = userList(chat);
        assertTrue("the company's users, the first chosen", waitUntil(() -> {
            layout(users);
            return texts(users).containsAll(List.of("张三\t\t√", "李四", "王五"));
        }));
        assertTrue(tapText(users, "李四"));

        assertTrue(tapText(users, "关闭"));
        assertTrue(tapText(chat, "关闭"));
        chat = openChat(document);
        View again = userList(chat);
        assertTrue("the choice stays, nobody twice", waitUntil(() -> {
            layout(again);
            return chosen(again).equals(List.of("张三\t\t√", "李四\t\t√"));
        }));

        EditText input = chat.findViewById(R.id.im_oa_searchv2);
        input.setText("请今天发货");
        assertTrue(tapText(chat, "发送"));
        View list = chat.findViewById(R.id.im_recycler);
        assertTrue("the message is in the list", waitUntil(() -> {
            layout(list);
            return texts(list).contains("请今天发货");
        }));
        JsonObject sent = support.documents.messages(support.companyId, DocumentTestSupport.FORM_ID,
                DocumentTestSupport.DOC_CODE).get(0).getAsJsonObject();
        assertEquals("请今天发货", sent.get("msg").getAsString());
        assertEquals("U0001,U0002", sent.get("ruc").getAsString());
        assertTrue("the badge counts the message", waitUntil(() -> badge.getVisibility() == View.VISIBLE
                && "1".contentEquals(badge.getText())));
    }

    /** Opens the messages of the document; returns the chat popup's content. */
    private static View openChat(FormTypeDetailActivity document) {
        assertTrue(tapText(screen(document), "在线沟通"));
        PopupWindow chat = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the chat opens", chat);
        assertTrue(chat.isShowing());
        return chat.getContentView();
    }

    /** Opens the list of users from the chat (its toggle); returns the list popup's content. */
    private static View userList(View chat) {
        assertTrue(AppDriver.tapImage(chat, "联系人"));
        PopupWindow users = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the users are offered", users != null && users.isShowing() && users.getContentView() != chat);
        return users.getContentView();
    }

    private static List<String> chosen(View users) {
        return texts(users).stream().filter(text -> text.endsWith("√")).collect(Collectors.toList());
    }
}
