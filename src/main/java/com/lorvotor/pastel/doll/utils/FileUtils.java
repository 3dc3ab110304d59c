/*
 * Copies one file over another, creating the target's parent folders first; a failed copy is only
 * logged, so callers get no error.
 */
package com.lorvotor.pastel.doll.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {
    /**
     * 复制文件
     * @param target 目标文件（第一个参数）
     * @param source 源文件
     */
    public static void copyFile(File target, File source) {
        try {
            // Files.copy does not create missing folders, so they are made first.
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            L.e("FileUtils", "copyFile:" + source + "->" + target + "," + e);
        }
    }
}
