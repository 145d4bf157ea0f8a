package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.yc.onbus.erp.base.BaseActivity;

/**
 * What the tests of the jobs started from a document (serial numbers, logistics) share: the
 * entries of a document screen's 更多.
 */
final class MiscTestSupport {

    private MiscTestSupport() {
    }

    /**
     * Taps the document screen's 更多 until its function dialog offers the entry (the entries come
     * with the screen's answers: a dialog opened before them is closed and opened again), taps the
     * entry and launches the screen that it started, from the Intent that the app built.
     */
    static <T extends Activity> T openFromMore(BaseActivity document, String entry, Class<T> screen) {
        assertTrue("更多 offers " + entry, waitUntil(() -> {
            View dialog = FormTestSupport.functionDialog(document);
            if (dialog != null && texts(dialog).contains(entry)) {
                return true;
            }
            if (dialog != null) {
                document.funcDialog.dismiss();
                AppDriver.idle();
            }
            AppDriver.tapText(screen(document), "更多");
            return false;
        }));
        return FormTestSupport.tapToOpen(document, FormTestSupport.functionDialog(document), entry, screen);
    }
}
