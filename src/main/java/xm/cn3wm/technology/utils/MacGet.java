/*
 * Reads the Wi-Fi MAC address from WifiManager and returns it without colons and in lower case, so
 * "AB:CD" becomes "abcd".
 */
package xm.cn3wm.technology.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class MacGet {

    //获取物理地址
    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        String mc = wifiinfo.getMacAddress();
        // No address (Wi-Fi off) gives null.
        if (mc == null) {
            return null;
        }
        String m = mc.replace(":", "");
        String mac = m.toLowerCase();
        // If stripping the colons leaves nothing, the raw string is returned instead.
        return mac.length() > 0 ? mac : mc;
    }
}
