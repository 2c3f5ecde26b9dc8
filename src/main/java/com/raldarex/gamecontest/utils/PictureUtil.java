package com.raldarex.gamecontest.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers for the venue photo grid: fetch a picture by URL, shrink a picked file, and
 * encode a bitmap as Base64 JPEG for the image upload.
 */
public class PictureUtil {

    /** Longest side, in pixels, of a picture read from a file. */
    private static final int MAX_SIDE = 800;

    /**
     * Downloads and decodes the picture at url; null when it can't be read. Blocks: call it off
     * the main thread.
     */
    public static Bitmap getbitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connect and read, so a dead host ends in null instead of
            // hanging.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            InputStream in = conn.getInputStream();
            try {
                // decodeStream itself returns null for data that is not an image.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnects on every path, failures included.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Decodes the image file at filePath scaled down so its longest side is about MAX_SIDE.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 3000x2000 gets 2, giving 1500x1000, since halving again would leave both sides under
        // 800.
        options.inSampleSize = calculateInSampleSize(options, MAX_SIDE, MAX_SIDE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // The result is a power of two, and 1 when both sides are under twice the request. An
        // unreadable file leaves the sizes at -1, so it stays 1 and the second decode returns
        // null.
        while (height / (inSampleSize * 2) >= reqHeight || width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * The bitmap as JPEG (quality 80), Base64-encoded without line breaks.
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap passed in is left unchanged; only the stream gets the JPEG.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }
}
