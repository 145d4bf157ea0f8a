package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J07: the user opens the document FH20240001 from its list, changes its 备注 and taps 保存; the
 * server then holds the new value.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentEditSaveTest {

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
    public void anEditedFieldIsSavedOnTheServer() {
        Intent intent = support.documentIntent();
        assertEquals(FormTypeDetailActivity.class.getName(), intent.getComponent().getClassName());
        FormTypeDetailActivity document = launch(FormTypeDetailActivity.class, intent);

        String oldMemo = support.seedValue("memo");
        assertTrue("the document shows its values", waitUntil(() -> editTextWith(screen(document), oldMemo) != null));
        EditText memo = editTextWith(screen(document), oldMemo);
        assertNotNull(memo);
        memo.setText("加急发货");
        AppDriver.idle();

        document.findViewById(R.id.tv_commit).performClick();
        assertTrue("the server holds the saved value",
                waitUntil(() -> "加急发货".equals(text(support.serverRow(), "memo"))));
    }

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

    static String text(com.google.gson.JsonObject row, String field) {
        return row == null || !row.has(field) || row.get(field).isJsonNull() ? null : row.get(field).getAsString();
    }
}
