/*
 * Helpers for paths under the app's files folder, saving bitmaps as PNG, showing a decoded image
 * in an ImageView and reading a colour resource.
 */
package com.lorvotor.pastel.doll.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {
    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** 自定义背景目录 */
    public static String getMyBgPath(Context context) {
        String path = getFilesDirPath(context) + "/myBg";
        // Called every time so the folder exists before callers write into it; mkdirs does nothing
        // when it is already there.
        new File(path).mkdirs();
        return path;
    }

    /** 以PNG保存到 path */
    public static void saveImagePNG(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; a failed write is only logged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            L.e("Utils", "saveImagePNG:" + path + "," + e);
        }
    }

    /** assets 路径，或以 "/" 开头的文件路径 */
    public static void DisplayImage(String path, ImageView imageView) {
        imageView.setImageBitmap(CmecyTools.readBitMap(imageView.getContext(), path));
    }

    public static int getColor(Context context, int resId) {
        return context.getColor(resId);
    }
}
