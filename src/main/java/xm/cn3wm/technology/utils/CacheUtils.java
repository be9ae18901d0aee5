/*
 * Stores and reads string values by key in one private SharedPreferences file named "cache", which
 * both methods share.
 */
package xm.cn3wm.technology.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存工具
 */
public class CacheUtils {

    /**
     * 缓存
     *
     * @param context
     * @param key
     * @param values
     */

    public static void saveCache(Context context, String key, String values) {
        SharedPreferences sp = context.getSharedPreferences("cache", Context.MODE_PRIVATE);

        // commit writes before returning, so a readCache right after sees the new value.
        sp.edit().putString(key, values).commit();

    }

    public static String readCache(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("cache", Context.MODE_PRIVATE);

        // A key that was never saved yields an empty string, not null.
        return sp.getString(key, "");


    }

}
