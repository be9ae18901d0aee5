/*
 * Row container that works with a SwipeLayout set through setSwipeLayout. While the swipe layout
 * is Open, it takes every touch from its children, consumes it, and closes the swipe layout when
 * the finger lifts. While it is Close, touches flow as in a plain LinearLayout.
 */
package xm.cn3wm.technology.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/*是item能够打开滑动关闭的标示图*/
public class MyLinearLayout extends LinearLayout {
    private SwipeLayout mLayout;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 如果当前的条目是开启状态 就拦截 如果关闭就不拦截
        if (null != mLayout && mLayout.getStatus() == SwipeLayout.Status.Open) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果当前的条目是开启状态 就不处理触摸事件，如果关闭就处理
        if (null != mLayout && mLayout.getStatus() == SwipeLayout.Status.Close) {
            // Any status other than Close, and a missing SwipeLayout, fall to the branch below,
            // which consumes the event.
            return super.onTouchEvent(event);
        } else {
            if (null != mLayout && event.getAction() == MotionEvent.ACTION_UP) {
                mLayout.close();// 抬起的时候关闭

            }

            return true;

        }

    }

    public void setSwipeLayout(SwipeLayout layout) {
        mLayout = layout;
    }
}
