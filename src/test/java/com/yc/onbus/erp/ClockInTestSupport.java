package com.yc.onbus.erp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
import com.yc.onbus.erp.ui.activity.ClockInMainActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.stream.Stream;

import stubs.server.ClockInHandlers;
import stubs.server.ErpStubServer;

/**
 * What the clock-in tests share: the stand-in server on data of the test's own (the seed data,
 * its clock-in part changed by the test), the way in as a user goes (log in through the screens,
 * tap 考勤打卡 on the main menu), the clock-in page's "more" popup, and a photo as the camera would
 * give it.
 */
final class ClockInTestSupport {

    final Path data;
    final ErpStubServer server;
    final ClockInHandlers clockIn;
    final String companyId;
    final String userCode;

    private ClockInTestSupport(Path data, ErpStubServer server, String companyId, String userCode) {
        this.data = data;
        this.server = server;
        this.clockIn = ClockInHandlers.of(server);
        this.companyId = companyId;
        this.userCode = userCode;
        assertNotNull("the server registers the clock-in endpoints", clockIn);
    }

    /**
     * Copies the seed data to a folder of the test's own, lets edit change the clock-in data of the
     * seed account's first company, and starts the server on that folder.
     */
    static ClockInTestSupport start(Consumer<JsonObject> edit) throws IOException {
        Path seed = ErpStubServer.defaultDataDir();
        Path data = Files.createTempDirectory("clockin-data");
        try (Stream<Path> files = Files.list(seed)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        JsonObject membership = AppDriver.seedAccount(data).getAsJsonArray("companies").get(0).getAsJsonObject();
        String companyId = membership.get("companyId").getAsString();
        JsonObject clockIn = AppDriver.readSeed(data, "clockin.json").getAsJsonObject();
        edit.accept(clockIn.getAsJsonObject(companyId));
        Files.write(data.resolve("clockin.json"), clockIn.toString().getBytes(StandardCharsets.UTF_8));
        ErpStubServer server = AppDriver.startServer(data);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return new ClockInTestSupport(data, server, companyId, membership.get("usercode").getAsString());
    }

    static ClockInTestSupport start() throws IOException {
        return start(company -> {
        });
    }

    /** Logs in through the screens, taps 考勤打卡 on the main menu and waits for the clock-in pages. */
    ClockInMainActivity openClockIn() throws IOException {
        return openClockIn(AppDriver.logInToMain(data));
    }

    /** Taps 考勤打卡 on the main menu and waits for the clock-in pages. */
    static ClockInMainActivity openClockIn(MainActivity main) {
        ClockInMainActivity clock = AppDriver.tapToOpen(main, "考勤打卡", ClockInMainActivity.class);
        assertTrue("the rules arrive and the pages are built",
                AppDriver.waitUntil(() -> clock.findViewById(R.id.fragment_outdoor_clock_in_button) != null));
        return clock;
    }

    /** Opens the clock-in page's 更多 popup, taps the entry and launches the screen it started. */
    static <T extends Activity> T fromMore(ClockInMainActivity clock, String entry, Class<T> screen) {
        assertTrue("no 更多 on the clock-in page", AppDriver.tapText(AppDriver.screen(clock), "更多"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the more popup shows", popup != null && popup.isShowing());
        View content = popup.getContentView();
        AppDriver.layout(content);
        if (!AppDriver.tapText(content, entry)) {
            throw new AssertionError("no \"" + entry + "\" in the more popup: " + AppDriver.texts(content));
        }
        return launchStarted(clock, screen);
    }

    private static <T extends Activity> T launchStarted(ClockInMainActivity clock, Class<T> screen) {
        Intent started = AppDriver.nextStarted(clock);
        assertNotNull("the entry opens a screen", started);
        assertTrue(started.getComponent().getClassName().equals(screen.getName()));
        return AppDriver.launch(screen, started);
    }

    /**
     * Taps a day of the month a calendar shows (weeks from Monday or Sunday) where the calendar
     * draws it: under a 48dp row of weekday names, one 48dp row per week, seven cells across.
     */
    static void tapDay(CalendarView calendar, LocalDate day, boolean fromMonday) {
        int cell = (day.withDayOfMonth(1).getDayOfWeek().getValue() - (fromMonday ? 1 : 0)) % 7 + day.getDayOfMonth() - 1;
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, calendar.getResources().getDisplayMetrics());
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7f;
        float y = (cell / 7 + 1.5f) * row;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        AppDriver.idle();
    }

    /** Hands the result that child finished with to parent, which started it with started. */
    static void returnTo(Activity parent, Intent started, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " closes", child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.idle();
    }

    /** A JPEG in the app's files, as the camera leaves a photo; its path as the picker returns it. */
    static Intent photoTaken(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        return new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths);
    }

    void stop() {
        server.stop();
    }
}
