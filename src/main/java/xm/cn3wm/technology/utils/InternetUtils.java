/*
 * Asks the connectivity service whether the active network is a connected Wi-Fi network.
 */
package xm.cn3wm.technology.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetUtils {
    /**
     * True only when the active network is a connected Wi-Fi network.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // The null check covers having no active network at all, and in that case the result is
        // false.
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
