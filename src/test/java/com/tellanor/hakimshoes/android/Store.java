/*
 * Shared helpers for the Robolectric tests. They start StoreServer, pump the main looper until
 * asynchronous answers land, preload the saved ids the login screen reads, drive the login and its
 * national-code dialog, and probe drawn views and logs. login chains saveIds, chooseSavedId,
 * sendNationalCode and waitFor, so it must run before any screen that needs a token. offline
 * changes JVM-wide proxy properties and restores them in finally, so later requests reach the
 * server directly.
 */
package com.tellanor.hakimshoes.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.tellanor.hakimshoes.android.Activities.ActivityLogin;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.store.StoreServer;

/** Test helpers: the store stand-in server, waiting for its answers, and a login through the login screen. */
final class Store {
    /**
     * The device id and national code that login sends and loginElsewhere repeats; both logins use
     * the same pair.
     */
    static final String ID = "1001";
    static final String NATIONAL_CODE = "0012345678";
    /** The toast ApiClient shows when a request gets no response. */
    static final String NO_CONNECTION = "اتصال به اینترنت خود را بررسی کنید";

    /** Runs the main looper, advancing its clock, until done holds (the server answers on Volley's threads). */
    static void waitFor(BooleanSupplier done) {
        // Starting the server here means any test that waits on a request has the server up before
        // the looper runs.
        StoreServer.start();
        // The limit is 20 seconds of wall-clock time, because the looper's clock is fake and
        // advances only when idled.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass advances the fake clock 50 ms to run due callbacks, then sleeps 10 ms of
            // real time so worker threads can post their responses to the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Saves the ids as an earlier login would have. */
    static void saveIds(String... ids) {
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        // Ids are stored as id1, id2 and so on, with index_id holding the count. For example,
        // saveIds("1001") writes id1=1001 and index_id=1.
        for (int i = 0; i < ids.length; i++) {
            editor.putString("id" + (i + 1), ids[i]);
        }
        // commit writes synchronously, so a login screen built right after sees the values.
        editor.putString("index_id", String.valueOf(ids.length)).commit();
    }

    /** Opens the login screen with the saved id chosen in its spinner, and waits for the national-code dialog. */
    static Dialog chooseSavedId(ActivityLogin login, int position) {
        // Flushes work posted during the activity's setup before the selection is made.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) login.findViewById(R.id.login_spinner)).setSelection(position);
        // The dialog appears only after the server answers, so the wait looks for the
        // national-code field rather than for any dialog.
        waitFor(() -> latestDialogHas(R.id.edt_national_code));
        return ShadowDialog.getLatestDialog();
    }

    static boolean latestDialogHas(int view) {
        // Returns false when no dialog has shown yet, instead of failing on null.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(view) != null;
    }

    /** Types the national code in the dialog and presses its button. */
    static void sendNationalCode(Dialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.edt_national_code)).setText(code);
        dialog.findViewById(R.id.btn_dialog_ok_account_data).performClick();
    }

    /** Logs device 1001 in through the login screen and opens the main screen as the login does. */
    static Intent login() {
        saveIds(ID);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        sendNationalCode(chooseSavedId(login, 1), NATIONAL_CODE);
        // peek leaves the intent queued, so the get below still returns it; that intent opens the
        // main screen.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs device 1001 in from another phone, straight to the server: the app's token goes stale. */
    static void loginElsewhere() throws Exception {
        // Uses the platform's own HTTPS connection rather than the app's client. A 200 shows the
        // server accepted this second login for the same device.
        HttpURLConnection connection = (HttpURLConnection) new URL("https://www.store.example/api/v1/login").openConnection();
        connection.setDoOutput(true);
        // The body holds only ASCII characters, so the platform's default charset encodes it the
        // same way.
        connection.getOutputStream().write(("{\"code1\":\"" + ID + "\",\"national_code\":\"" + NATIONAL_CODE + "\"}").getBytes());
        assertEquals(200, connection.getResponseCode());
    }

    /**
     * Builds the screen with the given intent through create, start and resume, and returns the
     * live instance.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Whether the indicator's dot at index is filled (the dots are 34 px apart, centred on the screen). */
    static boolean dotFilled(View indicator, int index, int count) {
        // Renders the indicator into an off-screen bitmap so the dot colours can be read as
        // pixels.
        Bitmap picture = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(picture));
        // For example, on a 480 px wide display with 4 dots, startX = (480 - 136) / 2 = 172, so
        // dot 1 is sampled at x 206, y 30. Any non-transparent pixel counts as filled.
        int startX = (indicator.getResources().getDisplayMetrics().widthPixels - count * 34) / 2;
        return picture.getPixel(startX + index * 34, 30) != 0;
    }

    static void swipe(View pager, float fromX, float toX) {
        // All four events share one down time and are 50 ms apart. The midway move gives the pager
        // two movement steps before the finger lifts.
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    /** Whether the image view shows a picture from the server: 320 px wide, where the placeholders are 48. */
    static boolean showsServerImage(ImageView image) {
        // Non-bitmap drawables fail the instanceof test, and bitmap placeholders fail the width
        // test.
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 320;
    }

    /**
     * Takes the step as on a phone that is offline (requests go to a proxy on port 81 of this machine, where nothing
     * listens), and waits for the NO_CONNECTION toast.
     */
    static void offline(Runnable step) {
        // Both schemes get the proxy properties, because a request may go out over either one.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "localhost");
            System.setProperty(scheme + ".proxyPort", "81");
        }
        try {
            // The toast count is taken before the step, so an earlier connectivity toast cannot
            // satisfy the wait.
            int shown = ShadowToast.shownToastCount();
            step.run();
            waitFor(() -> ShadowToast.shownToastCount() > shown && NO_CONNECTION.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The properties are cleared even when the wait times out, so later tests are not left
            // offline.
            for (String scheme : new String[]{"http", "https"}) {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            }
        }
    }

    /** Fails when a request that ApiClient logged went out without TLS. */
    static void assertRequestsUseTls() {
        // Scans ApiClient's log lines under its tag. Lines that do not start with getData are
        // ignored, and an empty log passes.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("***mss")) {
            if (item.msg.startsWith("getData: url=")) {
                assertTrue(item.msg, item.msg.startsWith("getData: url=https://"));
            }
        }
    }

    /** Waits until an alert dialog shows, and returns it. */
    static AlertDialog waitForAlert() {
        // A dismissed dialog can still be the latest one, so isShowing is checked as well as null.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
