/*
 * Bitmap loading helpers: from assets, from an asset or an absolute file path, and from a file
 * subsampled to about a target width. Decoding failures come back as null.
 */
package com.lorvotor.pastel.doll.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片读取
 */
public class CmecyTools {
    public static Bitmap readBitmapFromAsset(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            L.e("CmecyTools", "readBitmapFromAsset:" + assetPath + "," + e);
            return null;
        }
    }

    /** assets 路径，或以 "/" 开头的文件路径 */
    public static Bitmap readBitMap(Context context, String path) {
        // A leading slash selects the file system and anything else is read as an asset; path must
        // not be null.
        if (path.startsWith("/")) {
            return BitmapFactory.decodeFile(path);
        }
        return readBitmapFromAsset(context, path);
    }

    /** 按宽度约为 width 采样读取文件 */
    public static Bitmap decodeFile(String path, int width) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the image size and decodes no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // Integer division picks the sample size: a 2000-wide image with width 480 gives 4, about
        // 500 pixels wide. A zero width is treated as 1, and a sample size below 1 becomes 1.
        opts.inSampleSize = Math.max(1, opts.outWidth / Math.max(1, width));
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }
}
