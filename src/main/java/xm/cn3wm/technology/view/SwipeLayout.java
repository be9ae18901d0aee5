/*
 * Slides the front child by translation alone, clamped between closed at 0 and fully open at minus
 * the back child's width. A horizontal move beyond the touch slop is taken from the children. The
 * drag then follows the finger from where the front sat at touch-down, and a lift or cancel snaps
 * to whichever end is nearer.
 */
package xm.cn3wm.technology.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list item whose front child (the second) slides sideways over the back child (the first).
 * Let go past half the back child's width it stays open, else it springs back closed.
 */
public class SwipeLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    /**
     * Set only by open and close, so it stays Close while a drag is in progress.
     */
    private Status status = Status.Close;
    private float downX;
    private float startOffset;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Status getStatus() {
        return status;
    }

    public void close() {
        getChildAt(1).setTranslationX(0);
        status = Status.Close;
    }

    private void open() {
        getChildAt(1).setTranslationX(-getChildAt(0).getWidth());
        status = Status.Open;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            // Recorded here as well, because onTouchEvent never sees this down once the move is
            // intercepted.
            startOffset = getChildAt(1).getTranslationX();
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View front = getChildAt(1);
        int backWidth = getChildAt(0).getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startOffset = front.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float offset = startOffset + event.getX() - downX;
                // Example: the back child is 100 wide and the finger goes down at x 200 while
                // closed. Moving to 120 gives -80, which is within range; moving to 50 gives -150,
                // which is clamped to -100.
                front.setTranslationX(Math.max(-backWidth, Math.min(0, offset)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (-front.getTranslationX() > backWidth / 2) {
                    open();
                } else {
                    close();
                }
                break;
        }
        return true;
    }
}
