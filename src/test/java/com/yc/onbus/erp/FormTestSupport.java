package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.ui.activity.SecondMenuActivity;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * What the form tests and the document tests share: a form opened from the main
 * screen's menu as a user opens it (group, then item), a form linked from another form's function
 * dialog, and the seed forms of forms.json.
 */
final class FormTestSupport {

    private FormTestSupport() {
    }

    /** Taps the menu group, then its item, and launches the screen the item opens. */
    static <T extends Activity> T openMenu(MainActivity main, String group, String item, Class<T> screen) {
        SecondMenuActivity second = AppDriver.tapToOpen(main, group, SecondMenuActivity.class);
        assertTrue("menu items shown", waitUntil(() -> texts(screen(second)).contains(item)));
        return AppDriver.tapToOpen(second, item, screen);
    }

    /**
     * Opens the function dialog of a form screen with the word of its function button (打印,
     * 功能, 更多) and taps the link with this text; launches the screen it opens.
     */
    static <T extends Activity> T openLink(BaseActivity from, String functionButton, String link, Class<T> screen) {
        return tapToOpen(from, showLinks(from, functionButton, link), link, screen);
    }

    /**
     * Opens the function dialog of a form screen until it offers the link; returns the dialog. The
     * links come with the screen's answers: a dialog opened before them is closed and opened again.
     */
    static View showLinks(BaseActivity from, String functionButton, String link) {
        assertTrue("links offered", waitUntil(() -> {
            View dialog = functionDialog(from);
            if (dialog != null && texts(dialog).contains(link)) {
                return true;
            }
            if (dialog != null) {
                from.funcDialog.dismiss();
                AppDriver.idle();
            }
            AppDriver.tapText(screen(from), functionButton);
            return false;
        }));
        return functionDialog(from);
    }

    /**
     * Taps the visible text under root (a dialog or popup of the activity) and launches the screen
     * that the tap started, from the Intent that the app built.
     */
    static <T extends Activity> T tapToOpen(Activity from, View root, String text, Class<T> screen) {
        assertTrue("tappable \"" + text + "\"", AppDriver.tapText(root, text));
        android.content.Intent started = AppDriver.nextStarted(from);
        org.junit.Assert.assertNotNull("\"" + text + "\" opened a screen", started);
        org.junit.Assert.assertEquals(screen.getName(), started.getComponent().getClassName());
        return AppDriver.launch(screen, started);
    }

    /** The function dialog of a form screen while it is shown, else null. */
    static View functionDialog(BaseActivity screen) {
        Dialog dialog = screen.funcDialog == null ? null : screen.funcDialog.getDialog();
        return dialog == null || !dialog.isShowing() ? null : AppDriver.dialogView(dialog);
    }

    /** The form of forms.json with this id, of the company. */
    static JsonObject seedForm(Path seed, String companyId, String formId) throws IOException {
        return AppDriver.readSeed(seed, "forms.json").getAsJsonObject()
                .getAsJsonObject(companyId).getAsJsonObject(formId);
    }

    /** The values of one field in the seed rows of a form, in row order. */
    static List<String> seedColumn(JsonObject form, String field) {
        List<String> values = new ArrayList<>();
        JsonArray rows = form.getAsJsonArray("rows");
        for (JsonElement row : rows) {
            values.add(row.getAsJsonObject().get(field).getAsString());
        }
        return values;
    }
}
