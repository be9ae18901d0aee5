/*
 * Image carousel: initImageUrl sets the URL list and a fresh adapter that loads each page with
 * xUtils, initPoint supplies the indicator dots, and a Handler advances one page every 2000 ms
 * once startPlay runs. initPoint must come before any page is selected, and the dot list needs at
 * least as many entries as there are URLs, because the page listener indexes it by position. Touch
 * handling sets the shared RollView flag so auto-advance skips while a finger is down, and decides
 * on each move whether the parent may intercept.
 */
package xm.cn3wm.technology.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import org.xutils.x;

import xm.cn3wm.technology.R;
import xm.cn3wm.technology.utils.RollView;

public class RolleViewPager extends ViewPager {
    /**
     * 初始化数据
     */
    private List<String> imageUrl;

    /**
     * 初始化装点的列表
     */
    private List<ImageView> imagePoint;

    /**
     * 自定义的Adapter
     */
    private ImagePagerAdapter adapter;

    /**
     * 实现轮播的标记
     */
    private final int NEXT = 0;

    /**
     * 是否在轮播的标记
     */
    private boolean isRunning = false;
    /**
     * 点击事件的监听
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Press point of the current gesture, used to tell horizontal moves from vertical ones.
     */
    private int downX;
    private int downY;

    public RolleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RolleViewPager(Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        // setOnPageChangeListener keeps a single listener, so setting another one would stop the
        // dot updates.
        setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * 第二步，初始化ImageUrl
     *
     * @param imageUrl
     */
    public void initImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
        // A new adapter is made on each call, so passing a new list rebuilds the pages from the
        // first one, and the dots start again from the first.
        lastPoint = 0;
        adapter = new ImagePagerAdapter();
        setAdapter(adapter);
    }

    /**
     * 第一步，初始化圆点
     *
     * @param imagePoint
     */
    public void initPoint(List<ImageView> imagePoint) {
        this.imagePoint = imagePoint;

    }

    public void startPlay() {
        // Removing pending steps first keeps repeated startPlay calls from stacking several
        // advance loops.
        mHandler.removeMessages(NEXT);
        isRunning = true;
        // The first advance comes 2000 ms later, and the handler then re-posts itself.
        mHandler.sendEmptyMessageDelayed(NEXT, 2000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the advance and drops the pending step; startPlay starts it again.
        isRunning = false;
        mHandler.removeMessages(NEXT);
    }

    /**
     * 上一个圆点位置
     */
    private int lastPoint = 0;

    private class MyPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            /**
             * 讲上一个点设置为普通，将正在的点设置为聚焦
             */
            imagePoint.get(lastPoint).setImageResource(R.drawable.point_normal);
            imagePoint.get(position).setImageResource(R.drawable.point_focus);
            lastPoint = position;
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrl.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The root of viewpager_item must be an ImageView, since the inflated root is cast to
            // one.
            ImageView view = (ImageView) View.inflate(getContext(), R.layout.viewpager_item, null);
            container.addView(view);
            String url = imageUrl.get(position);

            x.image().bind(view, url);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem removes it directly.
            return view;
        }

    }

    /**
     * Created on the thread that builds the view, so messages are handled there, normally the UI
     * thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NEXT:
                    if (!RollView.rollViewPagerTouching && isRunning) {
                        //下一个页面
                        int nextItem = ((getCurrentItem() + 1) % imageUrl.size());
                        setCurrentItem(nextItem);
                    }
                    // Re-posted even while paused by a touch or with isRunning false, so the loop
                    // keeps ticking until onDetachedFromWindow removes the message.
                    mHandler.sendEmptyMessageDelayed(NEXT, 2000);
                    break;
            }
        }
    };

    public interface OnItemClickListener {
        //点击事件
        void setOnItemClickListener(int position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (null != onItemClickListener) {
                    // Fires on the press itself, before any movement, so the start of a swipe also
                    // reports the current page.
                    onItemClickListener.setOnItemClickListener(getCurrentItem());
                }
                break;
        }


        return super.onTouchEvent(ev);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // Auto-advance pauses while a finger is on the carousel.
                RollView.rollViewPagerTouching = true;
                //请求父控件不要拦截
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int movX = (int) ev.getX();
                int movY = (int) ev.getY();
                int x = Math.abs(movX - downX);
                int y = Math.abs(movY - downY);
                // Horizontal travel larger than vertical counts as a swipe; anything else is
                // treated as a vertical move.
                if (x > y) {
                    //横向滑动到首页右滑或末页左滑时交给父控件处理
                    if (getCurrentItem() == 0 && movX > downX) {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (getCurrentItem() == imageUrl.size() - 1 && movX < downX) {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        this.getParent().requestDisallowInterceptTouchEvent(true);

                    }

                } else {
                    // Vertical moves, including equal travel in both directions, release the
                    // parent so a scrolling container can take over.
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing on cancel as well as on up matters; otherwise a cancelled gesture would
                // leave auto-advance paused until a later gesture ends.
                RollView.rollViewPagerTouching = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
