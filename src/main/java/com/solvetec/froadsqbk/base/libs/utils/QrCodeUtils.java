/*
 * Draws a QR code or a CODE_128 barcode with ZXing into an ARGB bitmap. Both public methods go
 * through createBitmap, which encodes UTF-8 text with a one-module margin and paints each module
 * black or white. A WriterException from the encoder reaches the caller.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码/条形码图片生成
 */
public class QrCodeUtils {

    public static Bitmap createQrCode(String content, int width, int height) throws WriterException {
        return createBitmap(content, BarcodeFormat.QR_CODE, width, height);
    }

    public static Bitmap createBarcode(String content, int width, int height) throws WriterException {
        return createBitmap(content, BarcodeFormat.CODE_128, width, height);
    }

    private static Bitmap createBitmap(String content, BarcodeFormat format, int width, int height)
            throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A quiet zone of one module instead of the encoder's default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        // The matrix can differ from the requested size, so the bitmap takes its size from the
        // matrix.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored row by row. For example, with w = 200, the pixel at x = 3, y =
                // 2 is at index 403.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
