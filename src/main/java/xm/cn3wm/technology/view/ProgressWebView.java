/*
 * WebView that draws its own thin horizontal ProgressBar as a child view and drives it from the
 * load progress reported to an inner WebChromeClient. The bar shows while a page loads, hides at
 * 100, and moves with every scroll so it stays at the visible top-left. Only the AttributeSet
 * constructor exists, so the view can only be built with attributes.
 */
package xm.cn3wm.technology.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import xm.cn3wm.technology.R;

/**
 * 进度的WebView
 */
public class ProgressWebView extends WebView {

    private ProgressBar progress;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar fills the width, is 5 px tall and is pinned at 0,0 in AbsoluteLayout
        // coordinates.
        progress.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5, 0, 0));

        Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
        progress.setProgressDrawable(drawable);
        addView(progress);

        //监听加载进度，更新进度条
        setWebChromeClient(new MyWebChromeClient());

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // WebView extends AbsoluteLayout, so these LayoutParams carry the x and y that place the
        // bar.
        LayoutParams params = (LayoutParams) progress.getLayoutParams();
        // Copying the scroll offset keeps the bar at the visible top instead of letting it scroll
        // away with the content.
        params.x = l;
        params.y = t;
        progress.setLayoutParams(params);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    //根据网页加载进度显示或隐藏进度条
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progress.setVisibility(GONE);// 当进度走完时，让它消失
            } else {
                if (progress.getVisibility() == GONE) {
                    progress.setVisibility(VISIBLE);// 进度条隐藏时重新显示
                }
                progress.setProgress(newProgress);// 设置进度大小
            }
            super.onProgressChanged(view, newProgress);
        }

    }
}
