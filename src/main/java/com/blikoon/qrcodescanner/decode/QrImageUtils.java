package com.blikoon.qrcodescanner.decode;

import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;

public final class QrImageUtils {
    public static byte[] buffer;

    /**
     * Returns a power of two that is doubled only while both half-dimensions stay above 256 times
     * the current size. Images no larger than 256 on either side get 1. Example: 1000x800 halves
     * to 500x400, and 500/2 is 250, so the result is 2.
     */
    public static int computeSampleSize(BitmapFactory.Options options) {
        int inSampleSize = 1;
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        if (outHeight > 256 || outWidth > 256) {
            int halfHeight = outHeight / 2;
            int halfWidth = outWidth / 2;
            // Both halves must exceed the limit, so the smaller side stops the doubling.
            while ((halfHeight / inSampleSize) > 256 && (halfWidth / inSampleSize) > 256) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns null when a ReaderException is thrown. The hints ask for UTF-8 text, a harder search and the
     * QR_CODE format only.
     */
    public static Result decodeQr(byte[] data, int width, int height) {
        Result result = null;
        try {
            Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            hints.put(DecodeHintType.TRY_HARDER, true);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            BinaryBitmap bm = new BinaryBitmap(new HybridBinarizer(source));
            result = new QRCodeReader().decode(bm, hints);
        } catch (ReaderException ignore) {
        }
        return result;
    }

    /**
     * yuv must hold width*height Y bytes, then two bytes for each even row and even column; for
     * even sizes that is width*height*3/2. Alpha is ignored.
     */
    public static void encodeYuv(byte[] yuv, int[] argb, int width, int height) {
        int frameSize = width * height;

        int yIndex = 0;
        int uvIndex = frameSize;
        int R, G, B, y, u, v;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {

                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff) >> 0;

                // well known RGB to YUV algorithm
                y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                // Example: white (255,255,255) gives y 235, u 128 and v 128.
                u = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                v = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // NV21 has a plane of Y and interleaved planes of VU each sampled by a factor of 2
                //    meaning for every 4 Y pixels there are 1 V and 1 U.  Note the sampling is every other
                //    pixel AND every other scanline.
                y = Math.max(0, Math.min(y, 255));
                u = Math.max(0, Math.min(u, 255));
                v = Math.max(0, Math.min(v, 255));
                // Values are clamped to 0..255 first so the byte casts cannot wrap.
                yuv[yIndex++] = (byte) y;
                if (j % 2 == 0 && i % 2 == 0) {
                    yuv[uvIndex++] = (byte) v;
                    yuv[uvIndex++] = (byte) u;
                }
                index++;
            }
        }
    }
}
