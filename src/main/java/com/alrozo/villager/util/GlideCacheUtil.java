/*
 * Reports and clears Glide's on-disk image cache through a single enum instance. getCacheSize
 * walks the cache folder recursively to add up file bytes and formats the total in KB, MB or GB.
 * clearImageDiskCache empties the cache on a newly started thread.
 */
package com.alrozo.villager.util;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Glide 磁盘缓存的大小与清除
 */
public enum GlideCacheUtil {
    INSTANCE;

    public String getCacheSize(Context context) {
        double size = folderSize(Glide.getPhotoCacheDir(context));
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        // The first division always turns bytes into KB, which is why the units start at KB. For
        // example, 3,145,728 bytes becomes 3072 KB, then one loop step gives "3.0MB".
        size /= 1024;
        // The unit bound stops at GB, so very large totals are shown as many GB instead of running
        // past the array.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    public void clearImageDiskCache(Context context) {
        Glide glide = Glide.get(context);
        // Glide's clearDiskCache refuses to run on the main thread, so it is started on its own
        // thread and this call returns at once.
        new Thread(glide::clearDiskCache).start();
    }

    private long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null for an unreadable directory, and such a folder counts as 0 bytes.
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
