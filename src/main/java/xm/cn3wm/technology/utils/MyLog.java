/*
 * Writes info-level log lines through android.util.Log unless the public enabled flag is switched
 * off.
 */
package xm.cn3wm.technology.utils;

import android.util.Log;

public class MyLog {
    public static boolean enabled = true;

    public static void setLog(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }
}
