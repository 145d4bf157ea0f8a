/*
 * Drives the app from its launcher activity to the main menu and prints the visible texts of each
 * screen on the way. ErpStubServer is started on the default seed data, and the account typed at
 * login comes from that same data. The run builds the launcher activity, taps agree on the privacy
 * dialog, logs in with the seed account, picks the account's first company when the screen after
 * login is not MainActivity, and prints the main menu once it has loaded. Whenever a step opens
 * nothing, the run prints what the app showed instead and returns early. The server is stopped in
 * every case.
 */
package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.util.List;

import stubs.server.ErpStubServer;

/**
 * The start command (README): starts the stand-in server, runs the app under Robolectric from
 * OnbusApplication and the launcher activity of the manifest, and prints what each screen shows
 * (the texts of its visible TextViews), going on with the account of the seed data through the
 * privacy consent, the login and the company to the main menu.
 * <p>
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        Path seed = ErpStubServer.defaultDataDir();
        ErpStubServer server = AppDriver.startServer(seed);
        // The finally block stops the server on every early return and on any exception.
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("== stand-in ERP server: " + server.baseUrl());
            System.out.println("== application: " + app.getClass().getName());
            // Both location permissions are granted before any activity is built, so the run goes
            // on as if the user had already allowed them.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

            // The MAIN/LAUNCHER intent limited to the app's package resolves to the launcher
            // activity of the manifest. setClassName then makes the intent explicit for that
            // component.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
            launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            // Class.forName returns Class<?>; the name comes from a resolved activity, so the cast
            // holds.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            Activity start = Robolectric.buildActivity(launcherClass, launcher).setup().get();
            show(start);
            // A null dialog means the launcher showed no privacy dialog, and the run stops after
            // printing the start screen.
            Dialog privacy = AppDriver.latestDialog();
            if (privacy == null) {
                System.out.println("(no privacy dialog)");
                return;
            }
            print("privacy dialog", texts(AppDriver.dialogView(privacy)));
            System.out.println("-> tap " + app.getString(R.string.agree));
            tapText(AppDriver.dialogView(privacy), app.getString(R.string.agree));

            // The tap's result is not checked here; if agree opened nothing, this intent is null
            // and the run ends.
            Intent next = nextStarted(start);
            if (next == null) {
                System.out.println("(nothing opened)");
                return;
            }
            // The class comes from the intent's component, so whichever screen the app chose is
            // the one launched.
            Activity login = launch(activityClass(next), next);
            show(login);
            JsonObject account = AppDriver.seedAccount(seed);
            System.out.println("-> type account " + account.get("account").getAsString() + " and its password, tap login");
            ((EditText) login.findViewById(R.id.userName_edt)).setText(account.get("account").getAsString());
            ((EditText) login.findViewById(R.id.passWord_edt)).setText(account.get("password").getAsString());
            tapText(screen(login), "登录");
            // A null intent means the login opened nothing; showMessages prints the dialog or
            // toast that explains why.
            next = nextStarted(login);
            if (next == null) {
                showMessages(login);
                return;
            }
            Activity screen = launch(activityClass(next), next);
            show(screen);
            // Any screen other than MainActivity is treated as the company list. The account's
            // first company is tapped by the name the seed data gives it.
            if (!(screen instanceof MainActivity)) {
                // The company list: the first company of the account.
                String companyId = account.getAsJsonArray("companies").get(0).getAsJsonObject().get("companyId").getAsString();
                String name = AppDriver.companyName(seed, companyId);
                System.out.println("-> tap " + name);
                tapText(screen(screen), name);
                next = nextStarted(screen);
                if (next == null) {
                    showMessages(screen);
                    return;
                }
                screen = launch(activityClass(next), next);
            }
            Activity main = screen;
            // The main menu fills in asynchronously, and more than two texts is taken as loaded.
            // The wait's result is ignored, so the screen is printed either way.
            waitUntil(() -> texts(screen(main)).size() > 2);
            show(main);
        } finally {
            server.stop();
        }
    }

    /**
     * Needs an explicit intent, because getComponent() is null on an implicit one.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void show(Activity activity) {
        print(activity.getClass().getSimpleName(), texts(screen(activity)));
    }

    /**
     * Used when a tap opened nothing. The toast printed is the latest of the whole run, so it may
     * come from an earlier step.
     */
    private static void showMessages(Activity activity) {
        Dialog dialog = AppDriver.latestDialog();
        if (dialog != null) {
            print("dialog", texts(AppDriver.dialogView(dialog)));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        show(activity);
    }

    /**
     * Newlines are replaced with spaces so each text stays on one indented line.
     */
    private static void print(String title, List<String> texts) {
        System.out.println("== " + title);
        for (String text : texts) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
