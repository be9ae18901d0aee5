/*
 * Shows toasts in two styles. toast uses the system's default look. showToast reads the screen
 * size and shows a custom layout centered and shifted down by a third of the screen height. The
 * custom toast is also kept in the public static field toast, and each call replaces it.
 */
package xm.cn3wm.technology.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import xm.cn3wm.technology.R;

public class ToastUtil {
    /**
     * Holds only the most recent custom toast; the plain toast method never sets it.
     */
    public static Toast toast = null;

    /**
     * 显示短Toast
     *
     * @param ctx
     * @param msg
     */
    public static void toast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取屏幕的宽高并显示自定义Toast
     *
     * @param ctx
     */
    public static void showToast(Context ctx, String text) {
        WindowManager wm = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();//Display，屏幕像素信息对象
        wm.getDefaultDisplay().getMetrics(outMetrics);//导入屏幕信息到对象中
        int width = outMetrics.widthPixels;//使用width接收宽
        int height = outMetrics.heightPixels;//同样的高度
        showToast(ctx, text, width, height);

    }

    /**
     * 显示自定义布局的Toast
     *
     * @param ctx
     * @param str
     */
    private static void showToast(Context ctx, String str, int width, int height) {
        // makeText supplies the toast, and its default view is then replaced by the inflated
        // layout.
        ToastUtil.toast = Toast.makeText(ctx, str, Toast.LENGTH_SHORT);

        View view = View.inflate(ctx, R.layout.toast, null);
        TextView v = view.findViewById(R.id.tv);
        RelativeLayout el = view.findViewById(R.id.re);
        RelativeLayout.LayoutParams line_title_bg_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The height is 100 raw pixels, not scaled by density, so the box looks shorter on denser
        // screens.
        line_title_bg_param.height=100;
        el.setLayoutParams(line_title_bg_param);
        v.setText(str);
        toast.setView(view);
        // The y offset moves the toast below center; on a screen 1920 pixels tall it sits 640
        // pixels lower.
        toast.setGravity(Gravity.CENTER, 0, height / 3);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
