/*
 * Checks QrImageUtils' sample-size choice and its pixel-to-YUV encoding under Robolectric.
 */
package com.blikoon.qrcodescanner.decode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrImageUtilsTest {

    /**
     * Only the outWidth and outHeight of the options are filled in.
     */
    private static int sampleSize(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return QrImageUtils.computeSampleSize(options);
    }

    @Test
    public void sampleSizeDoublesWhileBothHalvesStayAbove256() {
        assertEquals(1, sampleSize(256, 256));
        assertEquals(2, sampleSize(1000, 800));
        assertEquals(1, sampleSize(4000, 500));
        // 2400 halves to 1200, 600 and 300 before 150 falls short, giving 8. For 4000 by 500, the
        // half height 250 already falls short, giving 1.
        assertEquals(8, sampleSize(2400, 2400));
    }

    @Test
    public void whiteAndBlackPixelsBecomeTheirYuvValues() {
        // Six bytes for a 2 by 2 picture: four luma values, then one chroma pair shared by the
        // block.
        byte[] yuv = new byte[6];
        QrImageUtils.encodeYuv(yuv, new int[]{0xFFFFFFFF, 0xFF000000, 0xFFFFFFFF, 0xFF000000}, 2, 2);
        assertArrayEquals(new byte[]{(byte) 235, 16, (byte) 235, 16, (byte) 128, (byte) 128}, yuv);
    }
}
