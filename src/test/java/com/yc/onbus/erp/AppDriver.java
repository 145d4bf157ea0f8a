package com.yc.onbus.erp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.ui.activity.CompanyListActivity;
import com.yc.onbus.erp.ui.activity.LoginActivity;
import com.yc.onbus.erp.ui.activity.StartPageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.ErpStubServer;

/**
 * What the tests and the start command do as a user: start the stand-in server in this JVM and
 * point the app's hosts at it, start screens from the Intents the app builds, read what a screen
 * shows, tap what carries a text, and let the main looper run until the app has answered.
 */
final class AppDriver {

    private AppDriver() {
    }

    /**
     * Starts the stand-in server on the seed data in dataDir and points the central host (the
     * company list), the company host and the picture host at it. Each company's domain in the company list is the
     * server itself.
     */
    static ErpStubServer startServer(Path dataDir) throws IOException {
        ErpStubServer server = ErpStubServer.fromData(dataDir).start();
        AppConfig.apiHost = server.baseUrl();
        AppConfig.apiBaseUrl = server.baseUrl();
        AppConfig.imageBaseUrl = server.baseUrl();
        return server;
    }

    /**
     * Goes from the launcher to the main screen as a user does, with the first seed account: the
     * start page's privacy consent, the login page, the first company of the account. Returns the
     * main screen with its home menu loaded.
     */
    static MainActivity logInToMain(Path dataDir) throws IOException {
        return logInToMain(dataDir, seedAccount(dataDir).getAsJsonArray("companies").get(0)
                .getAsJsonObject().get("companyId").getAsString());
    }

    /**
     * As logInToMain, choosing the company companyId of the first seed account (the second side
     * of a job between two companies, in the same app).
     */
    static MainActivity logInToMain(Path dataDir, String companyId) throws IOException {
        JsonObject account = seedAccount(dataDir);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CAMERA);
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.userName_edt)).setText(account.get("account").getAsString());
        ((EditText) login.findViewById(R.id.passWord_edt)).setText(account.get("password").getAsString());
        tapText(screen(login), "登录");
        CompanyListActivity companies = launch(CompanyListActivity.class, nextStarted(login));
        String companyName = companyName(dataDir, companyId);
        waitUntil(() -> findText(screen(companies), companyName) != null);
        tapText(screen(companies), companyName);
        MainActivity main = launch(MainActivity.class, nextStarted(companies));
        List<String> topLevel = seedMenuNames(dataDir, companyId, "");
        waitUntil(() -> texts(screen(main)).containsAll(topLevel));
        return main;
    }

    /**
     * Taps the visible text on the activity's screen and launches the screen that the tap
     * started, from the Intent that the app built.
     */
    static <T extends Activity> T tapToOpen(Activity from, String text, Class<T> screen) {
        if (!tapText(screen(from), text)) {
            throw new AssertionError("no tappable \"" + text + "\" on " + from.getClass().getSimpleName() + ": " + texts(screen(from)));
        }
        Intent started = nextStarted(from);
        if (started == null || !screen.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("\"" + text + "\" opened " + (started == null ? "nothing" : started.getComponent().getClassName()));
        }
        return launch(screen, started);
    }

    static JsonElement readSeed(Path dataDir, String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8));
    }

    /** The first account of the seed data: {account, password, companies[]}. */
    static JsonObject seedAccount(Path dataDir) throws IOException {
        return readSeed(dataDir, "accounts.json").getAsJsonArray().get(0).getAsJsonObject();
    }

    /** Names of the company's menus under parentId ("" for the top level), from the seed data. */
    static List<String> seedMenuNames(Path dataDir, String companyId, String parentId) throws IOException {
        List<String> names = new ArrayList<>();
        JsonArray menus = readSeed(dataDir, "menus.json").getAsJsonObject().getAsJsonArray(companyId);
        for (JsonElement element : menus) {
            JsonObject menu = element.getAsJsonObject();
            String parent = menu.has("parentid") ? menu.get("parentid").getAsString() : "";
            if (parent.equals(parentId)) {
                names.add(menu.get("menuname").getAsString());
            }
        }
        return names;
    }

    static String companyName(Path dataDir, String companyId) throws IOException {
        for (JsonElement element : readSeed(dataDir, "companies.json").getAsJsonArray()) {
            JsonObject company = element.getAsJsonObject();
            if (company.get("id").getAsString().equals(companyId)) {
                return company.get("name").getAsString();
            }
        }
        return null;
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        enableClicks();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * ButterKnife lets one click through and blocks the next until a message it posts to the main
     * looper has run; that flag is static, so a test that ends right after a click would leave it
     * blocked for the next test in the same JVM. A new screen starts with clicks let through.
     */
    static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main looper (replies posted by the io threads, layout passes). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets the app work (network on io threads, results on the main looper) until done. */
    static boolean waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        idle();
        return done.getAsBoolean();
    }

    /** Waits for the next screen the activity starts and returns its Intent (null if none). */
    static Intent nextStarted(Activity activity) {
        final Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    /** The content view of an activity, laid out at a phone's size so lists have their rows. */
    static View screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        layout(root);
        return root;
    }

    static View dialogView(Dialog dialog) {
        View root = dialog.getWindow().getDecorView();
        layout(root);
        return root;
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The texts of the visible TextViews under root, in screen order. */
    static List<String> texts(View root) {
        List<String> result = new ArrayList<>();
        collect(root, result);
        return result;
    }

    private static void collect(View view, List<String> result) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                result.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), result);
            }
        }
    }

    /**
     * Taps a view and lets the main looper run, as between two taps of a user (ButterKnife's
     * click debouncing, for one, is lifted by a message posted to the looper).
     */
    static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Taps the visible text: the nearest view holding it that reacts to a tap. */
    static boolean tapText(View root, String text) {
        return tapNearest(findText(root, text));
    }

    /** Taps the nearest of view and its parents that reacts to a tap; false when none does. */
    private static boolean tapNearest(View target) {
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            return false;
        }
        target.performClick();
        idle();
        return true;
    }

    /** What a TextView shows: its text, or its hint while it has none. */
    private static CharSequence shown(TextView view) {
        CharSequence text = view.getText();
        return text == null || text.length() == 0 ? String.valueOf(view.getHint()) : text;
    }

    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(shown((TextView) view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Starts the app from the launcher as a user does and returns the login page that it opens
     * (the privacy terms agreed to on a first start).
     */
    static LoginActivity openLogin() {
        enableClicks();
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        Dialog privacy = latestDialog();
        if (privacy != null) {
            tapText(dialogView(privacy), org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.agree));
        }
        return launch(LoginActivity.class, nextStarted(start));
    }

    /** Taps the tab that shows the text: a TabLayout tab reacts to a tap without a click listener. */
    static void tapTab(Activity activity, String name) {
        View target = findText(screen(activity), name);
        while (target != null && !target.isClickable()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            throw new AssertionError("no tab \"" + name + "\" on " + activity.getClass().getSimpleName());
        }
        target.performClick();
        idle();
    }

    /** Taps the row of a list (a menu or a dialog's items) that shows text: the list's item click. */
    static boolean tapListItem(View root, String text) {
        layout(root);
        View found = findText(root, text);
        for (View row = found; row != null && row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof android.widget.ListView) {
                android.widget.ListView list = (android.widget.ListView) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                idle();
                return true;
            }
        }
        return false;
    }

    /**
     * Taps the image a control shows with no word of its own, by what the image says it is (its
     * content description): the nearest view holding it that reacts to a tap.
     */
    static boolean tapImage(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return tapNearest(found.isEmpty() ? null : found.get(0));
    }
}
