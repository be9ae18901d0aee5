package xm.cn3wm.technology.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import xm.cn3wm.technology.R;
import xm.cn3wm.technology.view.ProgressWebView;

/**
 * Shows the page of the "url" extra, under the "title" extra.
 */
public class MenuItemActivity extends Activity {

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.webview)
	private ProgressWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_item);
		x.view().inject(this);
		tv_title.setText(getIntent().getStringExtra("title"));
		// Links open in this view rather than in the browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
