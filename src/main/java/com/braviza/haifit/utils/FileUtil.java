package com.braviza.haifit.utils;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FileUtil {

    /**
     * Creates fileName under the app's external cache directory plus childDir, making the
     * directories first. An existing file is kept. Returns null when the file cannot be made.
     */
    public static File createFile(Context context, String childDir, String fileName) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return null;
        }
        File dir = new File(cacheDir, childDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    public static DataOutputStream getDataOutputStream(File file) {
        if (file == null) {
            return null;
        }
        try {
            return new DataOutputStream(new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Adds the absolute path of every file in dir to list, in place, and returns it.
     */
    public static List<String> getAllFileName(String dir, List<String> list) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    list.add(file.getAbsolutePath());
                }
            }
        }
        return list;
    }
}
