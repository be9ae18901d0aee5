/*
 * Shows a fixed web page in a WebView while on Wi-Fi, or an offline layout with a tap-to-retry
 * loop otherwise. initView inflates the layout and injects the view fields, so every other method
 * depends on it having run first. Off Wi-Fi, initData arms a click listener on the offline layout.
 * A tap shows a spinner, a background thread waits 2 s and posts message 100, and mHandler
 * dismisses the spinner and calls initData again. The back key walks the WebView history while it
 * has any.
 */
package xm.cn3wm.technology.fragment;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import xm.cn3wm.technology.R;
import xm.cn3wm.technology.utils.InternetUtils;
import xm.cn3wm.technology.view.ProgressWebView;

public class HomeFragment extends BaseFragment {

	@ViewInject(R.id.webview)
	private ProgressWebView webView;
	@ViewInject(R.id.TextView)
	private TextView textView;
	
	@ViewInject(R.id.ll_is_internet_home)
	private LinearLayout line;
	
	@ViewInject(R.id.frame_web_home)
	private FrameLayout frame;

	/**
	 * Counts offline passes: the first offline initData raises it from 1 to 2 without touching the
	 * text, and every later offline pass sees 2 and shows the network hint; it never goes above 2.
	 */
	private int tag = 1;
	private ProgressDialog dialog;
	
	/**
	 * Message 100 is posted by filldate after its 2 s delay. It closes the spinner and runs
	 * initData again on this handler's thread, unless the screen is gone by then.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if (getActivity() != null) {
					dialog.dismiss();
					initData();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.pager_main, null);
		x.view().inject(this, view);
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.setOnKeyListener(listener);

		return view;
	}

	@Override
	public void initData() {
		String path = "http://www.portal.example/3qrcode/?s=/home/index/show.html";
		// Only a true from isWifi takes the online branch; any other connection state shows the
		// offline layout.
		if (InternetUtils.isWifi(getActivity())) {
			line.setVisibility(View.GONE);
			frame.setVisibility(View.VISIBLE);
			showWeb(path);
		} else {
			line.setVisibility(View.VISIBLE);
			frame.setVisibility(View.GONE);
			if(tag < 2){
				refresh();
				tag++;
			}else if(tag >= 2){
				textView.setText("请检查网络是否开启！");
				// Calling refresh again replaces the earlier listener rather than adding a second
				// one.
				refresh();
			}
		}
	}

	/**
	 * 在WebView中加载网页
	 * 
	 * @param path
	 */
	private void showWeb(String path) {
		WebSettings webS = webView.getSettings();
		webS.setJavaScriptEnabled(true);// 与js 交互
		webS.setBuiltInZoomControls(true);// 显示放大缩小
		webS.setUseWideViewPort(true);// 使支持全屏
		webS.setLoadWithOverviewMode(true);// 自适应屏幕
		webS.setSupportZoom(false);
		webS.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// seting web client
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true; // 只显示自己的webview 不会显示默认的浏览器
			}
		});
		webView.loadUrl(path);
	}

	/**
	 * 当事件被点击是触发
	 */
	private void refresh() {
		line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialogs("正在刷新....");
			}
		});
	}

	private void showDialogs(String string) {
		dialog = new ProgressDialog(getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 进度圈的类型
		Window window = dialog.getWindow(); // 透明
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.8f;
		window.setAttributes(params);
		// The user cannot cancel the spinner; only message 100 in mHandler dismisses it.
		dialog.setCancelable(false);// 不能取消
		dialog.setMessage(string);// 要显示的信息
		dialog.show();

		filldate(100);
	}

	private void filldate(final int i) {
		// The 2 s wait runs off the UI thread; if interrupted, it only logs and sends message i at
		// once.
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(i);
			}
		}.start();
	}

	private View.OnKeyListener listener = new View.OnKeyListener() {

		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only a back-key press is consumed, and only while the page has history; otherwise
			// false lets the back key reach normal handling.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& webView.canGoBack()) {
				webView.goBack();
				return true;
			}
			return false;
		}
	};

}
