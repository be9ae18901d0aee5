/*
 * Each public method hands one of the app's directories to deleteContents. That method removes
 * everything below the directory depth-first but keeps the directory itself.
 */
package xm.cn3wm.technology.utils;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's own folders; an absent folder is left as it is.
 */
public class DataClearManager {

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static void cleanFiles(Context context) {
        deleteContents(context.getFilesDir());
    }

    public static void cleanSharedPreference(Context context) {
        deleteContents(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a plain file or a missing or unreadable path, which is also
        // where the recursion stops at files.
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
