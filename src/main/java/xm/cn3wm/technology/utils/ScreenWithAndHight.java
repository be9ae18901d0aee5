/*
 * Returns the default display's width or height in pixels. Each call fills a fresh DisplayMetrics
 * through the WindowManager, so nothing is cached between calls. MyViewPager asks for the width on
 * every move event.
 */
package xm.cn3wm.technology.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenWithAndHight {
    /**
     * 获取屏幕的宽
     *
     * @param ctx 上下文
     * @return 屏幕宽度
     */
    public static int getScreenWith(Context ctx) {
        //获取窗口管理器
        WindowManager wm = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);
        // The values follow the current orientation, so width and height swap when the device
        // rotates.
        DisplayMetrics outMetrics = new DisplayMetrics();
        //窗口管理器对屏幕尺寸进行装载
        wm.getDefaultDisplay().getMetrics(outMetrics);
        //获取宽度
        return outMetrics.widthPixels;
    }
    /**
     * 获取屏幕的高
     *
     * @param ctx 上下文
     * @return 屏幕高度
     */
    public static int getScreenHight(Context ctx) {
        //获取窗口管理器
        WindowManager wm = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        //窗口管理器对屏幕尺寸进行装载
        wm.getDefaultDisplay().getMetrics(outMetrics);
        //获取高度
        return outMetrics.heightPixels;
    }

}
