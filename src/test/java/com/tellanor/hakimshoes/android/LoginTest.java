/*
 * Walks the login screen through its outcomes. Choosing a saved id or scanning a QR code opens a
 * national-code dialog. Its button turns green on success, red on a mismatch, and back to blue for
 * a retry, and a success starts ActivityMain and fills G. The offline test repeats the lookup and
 * the code send with the connection cut. scan feeds a generated picture through QrCodeActivity's
 * image picker and hands the result back to the login screen.
 */
package com.tellanor.hakimshoes.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.blikoon.qrcodescanner.QrCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tellanor.hakimshoes.android.Activities.ActivityLogin;
import com.tellanor.hakimshoes.android.Activities.ActivityMain;
import com.tellanor.hakimshoes.android.Main.G;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

    /**
     * Reads the app's Settings preferences; the result is null when the key was never written.
     */
    private static String setting(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * getCurrent picks the background's drawable for the button's current state, which must be a
     * GradientDrawable. Its default colour is the one the tests compare.
     */
    private static int buttonColour(Dialog dialog) {
        View button = dialog.findViewById(R.id.btn_dialog_ok_account_data);
        return ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    private static int colour(int res) {
        return RuntimeEnvironment.getApplication().getColor(res);
    }

    private static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void savedIdWithRightNationalCodeOpensMain() {
        Store.saveIds("1001", "1002");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        Spinner spinner = login.findViewById(R.id.login_spinner);
        // Two saved ids give three entries: the prompt, then the ids in the order saved.
        assertEquals(3, spinner.getCount());
        assertEquals("select id", spinner.getItemAtPosition(0));
        assertEquals("1002", spinner.getItemAtPosition(2));

        Dialog dialog = Store.chooseSavedId(login, 1);
        assertEquals("1001", ((TextView) dialog.findViewById(R.id.txt_dialog_id_code)).getText().toString());
        // The progress bar stays hidden while the dialog waits for the code.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.progress_bar_login).getVisibility());
        Store.sendNationalCode(dialog, Store.NATIONAL_CODE);

        // The start of ActivityMain is peeked, not taken, so the assertions below can still read
        // it.
        Store.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The account name from the reply fills the dialog, and its row becomes visible.
        assertEquals("Sara Ahmadi", ((TextView) dialog.findViewById(R.id.txt_dialog_name)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_account_name).getVisibility());
        assertEquals(colour(R.color.mb_green), buttonColour(dialog));
        assertEquals(ActivityMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // A success leaves the chosen id and a token in G, and fills the slider list from the
        // reply with four images.
        assertEquals("1001", G.deviceId);
        assertFalse(G.apiToken.isEmpty());
        assertEquals("http://www.store.example/slider/slide1.png", G.sliderImages.get(0));
        assertEquals(4, G.sliderImages.size());
        // With two ids saved, index_id is expected to read 2.
        assertEquals("2", setting("index_id"));
    }

    @Test
    public void unknownIdShowsTheServersMessage() {
        Store.saveIds("9999");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((Spinner) login.findViewById(R.id.login_spinner)).setSelection(1);
        // After the one saved id is selected, the server's message for an unknown id arrives in an
        // alert, and the progress bar is hidden again.
        Store.waitForAlert();
        assertEquals("No device has this id.", shadowOf(latestAlert()).getMessage().toString());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.progress_bar_login).getVisibility());
    }

    @Test
    public void wrongNationalCodeShowsMessageThenRetryLogsIn() {
        Store.saveIds("1001");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        Dialog dialog = Store.chooseSavedId(login, 1);
        // A ten-digit code that doesn't belong to the device gets the mismatch alert, a red button
        // and no new activity.
        Store.sendNationalCode(dialog, "1111111111");
        Store.waitForAlert();
        assertEquals("The national code does not match this device.", shadowOf(latestAlert()).getMessage().toString());
        assertEquals(colour(R.color.mb_red), buttonColour(dialog));
        assertNull(shadowOf(login).peekNextStartedActivity());

        // Pressing the alert's OK returns the button to blue with the login label. The same dialog
        // then accepts the right code.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Store.waitFor(() -> buttonColour(dialog) == colour(R.color.mb_blue));
        assertEquals(login.getString(R.string.btn_login), ((TextView) dialog.findViewById(R.id.btn_dialog_ok_account_data)).getText().toString());
        Store.sendNationalCode(dialog, Store.NATIONAL_CODE);
        Store.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ActivityMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineRequestsShowTheConnectivityToastAndLetTheUserRetry() {
        Store.saveIds("1001", "1002");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // Work queued during setup runs first, before the connection is cut for the selection.
        shadowOf(Looper.getMainLooper()).idle();
        // A lookup made offline must leave the progress bar hidden.
        Store.offline(() -> ((Spinner) login.findViewById(R.id.login_spinner)).setSelection(2));
        assertEquals(View.INVISIBLE, login.findViewById(R.id.progress_bar_login).getVisibility());

        Dialog dialog = Store.chooseSavedId(login, 1);
        Store.offline(() -> Store.sendNationalCode(dialog, Store.NATIONAL_CODE));
        // An offline code send ends with the button back to blue, and a later send while online
        // logs in.
        Store.waitFor(() -> buttonColour(dialog) == colour(R.color.mb_blue));
        Store.sendNationalCode(dialog, Store.NATIONAL_CODE);
        Store.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ActivityMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Grants the scanner's permissions, presses btn_qr_code and lets the scanner's stand-in take a picture of text (null: no QR code). */
    private static ActivityLogin scan(String text) throws Exception {
        // Permissions are granted up front, so the click opens the scanner rather than asking for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.btn_qr_code).performClick();
        Intent scanner = shadowOf(login).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), scanner.getComponent().getClassName());

        // A 300-pixel white square, with the QR matrix's set modules painted black when there is
        // text.
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (matrix.get(x, y)) {
                        picture.setPixel(x, y, Color.BLACK);
                    }
                }
            }
        }
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, scanner).setup().get();
        Intent picker = shadowOf(qr).getNextStartedActivity();
        // The picture's file is returned as the picker's result. QrCodeActivity then finishes with
        // its own result, which is handed to the login screen as the answer to its scanner
        // request.
        shadowOf(qr).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(qr.isFinishing());
        shadowOf(login).receiveResult(scanner, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        return login;
    }

    @Test
    public void qrCodeLogsInAndSavesTheNewId() throws Exception {
        Store.saveIds("1001");
        // The scanned id 1002 becomes the second saved id and index_id reads 2. The code dialog
        // opens for 1002, which takes its own national code.
        ActivityLogin login = scan("1002");
        Store.waitFor(() -> Store.latestDialogHas(R.id.edt_national_code));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1002", ((TextView) dialog.findViewById(R.id.txt_dialog_id_code)).getText().toString());
        assertEquals("2", setting("index_id"));
        assertEquals("1002", setting("id2"));
        Store.sendNationalCode(dialog, "0098765432");
        Store.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("1002", G.deviceId);
    }

    @Test
    public void qrCodeThatIsNoNumberShowsInvalidIdToast() throws Exception {
        ActivityLogin login = scan("hello");
        // Text that is not a number gives the invalid-id toast and no progress bar.
        assertEquals("شناسه نامعتبر است", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.progress_bar_login).getVisibility());
    }

    @Test
    public void pictureWithoutQrCodeShowsScanError() throws Exception {
        scan(null);
        // A picture without a QR code ends in the scan-error alert.
        assertEquals("Scan Error", shadowOf(latestAlert()).getTitle().toString());
        assertEquals("QR Code could not be scanned", shadowOf(latestAlert()).getMessage().toString());
    }

    @Test
    public void refusedPermissionsShowToastAndNoScanner() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.btn_qr_code).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        // Without granted permissions, the click asks for them, camera first.
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Both answers are denials.
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("شما دسترسی"));
        // The permission request itself appears as a started activity with the request-permissions
        // action. Nothing follows it, so no scanner was opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(login).getNextStartedActivity().getAction());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
