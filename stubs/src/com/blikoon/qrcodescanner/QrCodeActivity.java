// Stand-in for the QR scanner library's screen, which needs a camera: it takes a picture instead (an
// image chosen with a picker) and decodes it with QrImageUtils.
package com.blikoon.qrcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.blikoon.qrcodescanner.decode.QrImageUtils;
import com.google.zxing.Result;

import java.io.IOException;
import java.io.InputStream;

public class QrCodeActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the library's screen, which scans from a live camera preview, this stub opens the
        // image picker as soon as it is created. It does so only on first creation, because a
        // screen recreated with saved state already has the picker's result on its way.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
        } else {
            String text = decode(data.getData());
            if (text != null) {
                setResult(RESULT_OK, new Intent().putExtra("com.blikoon.qrcodescanner.got_qr_scan_relult", text));
            } else {
                setResult(RESULT_CANCELED, new Intent().putExtra("com.blikoon.qrcodescanner.error_decoding_image", "No QR code in the picture"));
            }
        }
        finish();
    }

    /** The text of the QR code in the picture, or null. */
    private String decode(Uri picture) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(picture)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = QrImageUtils.computeSampleSize(options);
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(picture)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] argb = new int[width * height];
            bitmap.getPixels(argb, 0, width, 0, 0, width, height);
            QrImageUtils.buffer = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
            QrImageUtils.encodeYuv(QrImageUtils.buffer, argb, width, height);
            Result result = QrImageUtils.decodeQr(QrImageUtils.buffer, width, height);
            return result == null ? null : result.getText();
        } catch (IOException e) {
            return null;
        }
    }
}
