/*
 * Stores Java-serialised objects as Base64 text in a properties file in the app's files folder,
 * one entry per key. Each write loads the whole file, sets one key and writes everything back, and
 * each read loads the file again. Because nothing is cached, the new instance that getInstance
 * makes on every call sees the same data as any other.
 */
package com.lorvotor.pastel.doll.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Properties;

/**
 * 把序列化的对象以Base64存进 files/config.properties，key 可以是 "temp" 或图片路径
 */
public class PropertiesConfig {
    private final File mFile;

    private PropertiesConfig(Context context) {
        mFile = new File(context.getFilesDir(), "config.properties");
    }

    public static PropertiesConfig getInstance(Context context) {
        return new PropertiesConfig(context);
    }

    /**
     * The object is serialised first, so one that cannot be serialised throws before the file is
     * touched.
     */
    public void write(String key, Object obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(obj);
        }
        Properties p = load();
        p.setProperty(key, Base64.getEncoder().encodeToString(bytes.toByteArray()));
        // Rewrites the file with every key, the old ones included.
        try (OutputStream out = new FileOutputStream(mFile)) {
            p.store(out, null);
        }
    }

    /** 没有该 key 时返回 null */
    public Object read(String key) throws IOException, ClassNotFoundException {
        String value = load().getProperty(key);
        if (value == null) {
            return null;
        }
        // Text that is not valid Base64 makes decode throw IllegalArgumentException, which is
        // unchecked and not declared.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(value)))) {
            return in.readObject();
        }
    }

    private Properties load() throws IOException {
        Properties p = new Properties();
        // A missing file gives empty properties, so the first write creates it.
        if (mFile.exists()) {
            try (InputStream in = new FileInputStream(mFile)) {
                p.load(in);
            }
        }
        return p;
    }
}
