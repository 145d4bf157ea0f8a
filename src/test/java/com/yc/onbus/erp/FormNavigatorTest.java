/*
 * Checks which screen FormNavigator.buildIntent picks from a params map of formId, formType,
 * menuName and an optional docCode, using Robolectric's application as the context. Each test goes
 * through intentFor, which builds the map and the Intent, and screenOf, which reduces that Intent
 * to its component class name or null. The tests cover list types, document types with or without
 * a code, how the type is read when given as text, and unknown types. The last test also calls
 * openForm and checks the toast it shows and that no activity was started.
 */
package com.yc.onbus.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.windows.FormTreeActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType01Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType02Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType05Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType07Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType09Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType10Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType15DetailActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType15ListActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType17Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType18Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType20Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType30Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType38Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType497DetailActivityNew;
import com.yc.onbus.erp.ui.activity.windows.FormType497ListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * FormNavigator's choice of screen per form type, as the Intent it starts: the list screens, the
 * document screen of a list type given a document code, the extras as the screens read them.
 */
@RunWith(RobolectricTestRunner.class)
public class FormNavigatorTest {

    /**
     * Serves as the context for buildIntent and openForm, and its shadow reports whether openForm
     * started any activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * formId and menuName are the same for every case. docCode is put in only when it is non-null,
     * so null tests a missing key while "" tests an empty value.
     */
    private Intent intentFor(Object formType, String docCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("formId", "110203");
        params.put("formType", formType);
        params.put("menuName", "客户资料");
        if (docCode != null) {
            params.put("docCode", docCode);
        }
        return FormNavigator.buildIntent(app, params);
    }

    /**
     * A null Intent becomes null rather than throwing, so unknown types can be checked with
     * assertNull.
     */
    private String screenOf(Object formType, String docCode) {
        Intent intent = intentFor(formType, docCode);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void listTypesOpenTheirListScreens() {
        assertEquals(FormType01Activity.class.getName(), screenOf(1, null));
        assertEquals(FormType02Activity.class.getName(), screenOf(2, null));
        assertEquals(FormTreeActivity.class.getName(), screenOf(3, null));
        assertEquals(FormType07Activity.class.getName(), screenOf(7, null));
        assertEquals(FormType09Activity.class.getName(), screenOf(9, null));
        assertEquals(FormType10Activity.class.getName(), screenOf(10, null));
        assertEquals(FormType15ListActivity.class.getName(), screenOf(15, null));
        assertEquals(FormType17Activity.class.getName(), screenOf(17, null));
        assertEquals(FormType18Activity.class.getName(), screenOf(18, null));
        assertEquals(FormType20Activity.class.getName(), screenOf(20, null));
        assertEquals(FormType30Activity.class.getName(), screenOf(30, null));
        assertEquals(FormType38Activity.class.getName(), screenOf(38, null));
        assertEquals(FormType497ListActivity.class.getName(), screenOf(497, null));
    }

    @Test
    public void aDocumentCodeOpensTheDocumentScreenOfTheListType() {
        // Types 5, 8, 16 and 496 open a document screen without any code. List types 9, 15, 17 and
        // 497 open one only when given a code. For example, type 9 gives FormType09Activity with
        // no code but FormType05Activity with "SO20240001".
        assertEquals(FormType05Activity.class.getName(), screenOf(5, null));
        assertEquals(FormType05Activity.class.getName(), screenOf(9, "SO20240001"));
        assertEquals(FormType15DetailActivity.class.getName(), screenOf(8, null));
        assertEquals(FormType15DetailActivity.class.getName(), screenOf(15, "SO20240001"));
        assertEquals(FormTypeDetailActivity.class.getName(), screenOf(17, "SO20240001"));
        assertEquals(FormTypeDetailActivity.class.getName(), screenOf(16, null));
        assertEquals(FormType497DetailActivityNew.class.getName(), screenOf(497, "SO20240001"));
        assertEquals(FormType497DetailActivityNew.class.getName(), screenOf(496, null));
        // Types without a document screen keep their list screen.
        assertEquals(FormType01Activity.class.getName(), screenOf(1, "SO20240001"));
    }

    @Test
    public void extrasAreWhatTheScreensRead() {
        // The server sends the type as text ("18" or "18.0"); the screens read it with getIntExtra.
        Intent intent = intentFor("18.0", "");
        // Even with a docCode of "", type 18 keeps its list screen.
        assertEquals(FormType18Activity.class.getName(), intent.getComponent().getClassName());
        // getIntExtra falls back to the default 0 when the extra is missing or is not an int, so
        // getting 18 shows that the text "18.0" was stored as an int.
        assertEquals(18, intent.getIntExtra("formType", 0));
        assertEquals("110203", intent.getStringExtra("formId"));
        assertEquals("客户资料", intent.getStringExtra("menuName"));
        // An empty docCode is no document.
        assertEquals(FormType18Activity.class.getName(), screenOf(18, ""));
    }

    @Test
    public void anUnknownTypeOpensNothing() {
        // Both an unlisted number and text that is not a number give no Intent.
        assertNull(screenOf(99, null));
        assertNull(screenOf("abc", null));
        // The map has no menuName and has a type that no screen handles, so openForm takes its
        // failure path.
        FormNavigator.openForm(app, new HashMap<String, Object>() {{
            put("formId", "1");
            put("formType", 99);
        }});
        assertEquals("不能打开对应功能号！", ShadowToast.getTextOfLatestToast());
        // If any activity had been started, the application's shadow would have queued its Intent,
        // so null here means none was started.
        assertNull(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
    }
}
