/*
 * Asset helpers: reads a whole asset as UTF-8 text, and builds a static flat list of every file
 * path under assets/img by walking subfolders recursively. loadImgInfos fills that list and
 * getImgInfos returns it.
 */
package com.lorvotor.pastel.doll.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * assets 读取
 */
public class AssetUtils {
    private static List<String> sImgInfos;

    public static String getStringFromAssets(Context context, String path) throws IOException {
        // try-with-resources closes the stream even on failure, and the IOException is passed on
        // to the caller.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Loops until read reports end of stream with -1. Bytes are decoded only once, at the
            // end, so a multi-byte UTF-8 character split across buffers stays intact.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** 图层图片列表，未加载时为 null */
    public static List<String> getImgInfos() {
        return sImgInfos;
    }

    /** 加载 assets/img 下的所有图层图片 */
    public static void loadImgInfos(Context context) {
        List<String> list = new ArrayList<>();
        try {
            listAll(context, "img", list);
        } catch (IOException e) {
            L.e("AssetUtils", "loadImgInfos:" + e);
        }
        sImgInfos = list;
        L.e("AssetUtils", "loadImgInfos:" + list.size());
    }

    private static void listAll(Context context, String dir, List<String> list) throws IOException {
        for (String name : context.getAssets().list(dir)) {
            // Paths are relative to the assets root and start with img/.
            String path = dir + "/" + name;
            String[] sub = context.getAssets().list(path);
            // AssetManager.list returns an empty array for a file, so an entry with no children is
            // recorded as a file path.
            if (sub == null || sub.length == 0) {
                list.add(path);
            } else {
                listAll(context, path, list);
            }
        }
    }
}
