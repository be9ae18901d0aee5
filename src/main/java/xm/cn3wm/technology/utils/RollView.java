/*
 * Initializes xUtils when the app starts and holds a global flag the carousel sets while touched.
 */
package xm.cn3wm.technology.utils;

import android.app.Application;

import org.xutils.x;

public class RollView extends Application{
    //轮播图被拖动
    public static boolean rollViewPagerTouching = false;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
