/*
 * ViewPager that keeps its parent from taking its horizontal drags. The one exception is a
 * rightward drag on the first page longer than a fifth of the screen width, which it hands back to
 * the parent. Every event still goes through the normal ViewPager dispatch, and each one is logged
 * through MyLog.
 */
package xm.cn3wm.technology.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import xm.cn3wm.technology.utils.MyLog;
import xm.cn3wm.technology.utils.ScreenWithAndHight;

public class MyViewPager extends ViewPager {
    private int downx = 0;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MyLog.setLog("dispatchTouchEvent",getCurrentItem()+"");
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press point is the reference for every later move until the next
                // ACTION_DOWN.
                downx = (int) ev.getX();
                //请求父控件不要拦截
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                MyLog.setLog("dispatchTouchEvent",moveX+"移");
                // Only rightward travel counts; on a screen 1080 pixels wide, a drag from x 100 to
                // x 400 moves 300, above the 216 threshold.
                if (moveX - downx > ScreenWithAndHight.getScreenWith(getContext())/5) {
                    if (getCurrentItem() == 0) {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        MyLog.setLog("dispatchTouchEvent","dispatchTouchEvent");
                    } else {
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                        MyLog.setLog("dispatchTouchEvent","--dispatchTouchEvent");
                    }
                }else
                {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    MyLog.setLog("dispatchTouchEvent","++dispatchTouchEvent");
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
