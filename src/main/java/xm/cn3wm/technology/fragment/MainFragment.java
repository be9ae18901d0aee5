/*
 * Builds the main screen: an image carousel with dots, category tabs over a view pager, and a
 * popup menu for scan, share and refresh. initData rebuilds the carousel from three fixed image
 * URLs, then loads the tab titles. On Wi-Fi, requestData fetches JSON, caches it and hands it to
 * parseJson; off Wi-Fi, or when the request fails, the cached JSON is parsed instead. With no
 * cache, the three fixed titles and a hint are shown. The refresh entry calls initData again, so
 * every step in it must tolerate repeated runs.
 */
package xm.cn3wm.technology.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import xm.cn3wm.technology.R;
import xm.cn3wm.technology.adapter.MainVierpagerAdapter;
import xm.cn3wm.technology.bean.MainIndicatorTitleBean;
import xm.cn3wm.technology.interfaces.App;
import xm.cn3wm.technology.utils.CacheUtils;
import xm.cn3wm.technology.utils.InternetUtils;
import xm.cn3wm.technology.utils.ToastUtil;
import xm.cn3wm.technology.view.MainViewPagerIndicator;
import xm.cn3wm.technology.view.MyViewPager;
import xm.cn3wm.technology.view.RolleViewPager;
import xm.zxing.activity.CaptureActivity;

public class MainFragment extends BaseFragment {

	@ViewInject(R.id.rl_open_menu)
	private RelativeLayout rl_open_menu;

	@ViewInject(R.id.id_vp)
	private MyViewPager viewPager;

	@ViewInject(R.id.id_indicator)
	private MainViewPagerIndicator indicator;

	@ViewInject(R.id.rl_progress)
	private RelativeLayout progressBar;

	/**
	 * 滚动图的动态效果
	 */
	@ViewInject(R.id.rl_Shuffling)
	private LinearLayout rl_Shuffling;

	@ViewInject(R.id.rl_menu)
	private RelativeLayout rl_more;

	@ViewInject(R.id.textView)
	private TextView tv_text;

	@ViewInject(R.id.ll_point)
	private LinearLayout ll_point;

	/**
	 * Replaced on every initData; the previous instance is first removed from rl_Shuffling.
	 */
	private RolleViewPager rolle;

	/**
	 * Carousel image URLs; addPoint makes one dot per entry, so dots and images always match in
	 * number.
	 */
	private List<String> list = Arrays
			.asList("http://www.company.example/images/kv/kv3.jpg",
					"http://www.company.example/images/kv/kv4.jpg",
					"http://www.company.example/images/kv/kv2.jpg");

	private List<String> titles = Arrays.asList("个人", "企业", "政府");

	/**
	 * Cleared and refilled by each parseJson; the same instance is handed to both the adapter and
	 * the indicator.
	 */
	private List<String> titleList = new ArrayList<String>();

	/**
	 * Parallel to listAdapterText: index 0 is scan, 1 share and 2 refresh, matching the cases in
	 * onItemClick. getCount uses this array's length, so the text array must be at least as long.
	 */
	private int[] listAdapterIcon = { R.drawable.scan_bg, R.drawable.shape_bg,
			R.drawable.refresh };
	private String[] listAdapterText = { "扫一扫", "分享", "刷新" };

	private static final int PHOTO_ICE = 1;

	/**
	 * bitmap and image are set by shareApp; umBoardlistener shares image, so it is only ready once
	 * shareApp has run.
	 */
	private Bitmap bitmap;

	private UMImage image;

	@Override
	public View initView() {

		View view = View.inflate(getActivity(), R.layout.main_fragment, null);
		x.view().inject(this, view);
		return view;
	}

	private List<ImageView> imagePoint = new ArrayList<ImageView>();

	@Override
	public void initData() {
		// Clearing the container first keeps repeated initData calls, such as the refresh entry,
		// from stacking carousels.
		rl_Shuffling.removeAllViews();
		imagePoint.clear();
		rolle = new RolleViewPager(getActivity());
		rl_Shuffling.addView(rolle);
		rolle.initImageUrl(list);

		addPoint();
		rolle.initPoint(imagePoint);
		rolle.startPlay();

		if (InternetUtils.isWifi(getActivity())) {
			tv_text.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			requestData();
		} else {
			progressBar.setVisibility(View.GONE);
			// The cache key is the same URL literal that requestData saves under and onError
			// reads, so the three strings must stay identical.
			String cache = CacheUtils
					.readCache(
							getActivity(),
							"http://203.0.113.10/app/index.php?s=/Api/product/getExhibition.html&type=1");
			if (TextUtils.isEmpty(cache)) {
				indicator.setTabItemTitles(titles);
				tv_text.setVisibility(View.VISIBLE);
			} else {
				parseJson(cache);
			}
		}

	}

	/**
	 * xUtils binds this handler to both views when inject runs in initView.
	 */
	@Event(type = View.OnClickListener.class, value = { R.id.rl_open_menu,
			R.id.rl_menu })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_open_menu:
			// Opens the side menu only if the host activity implements App; otherwise the tap does
			// nothing.
			if (getActivity() instanceof App) {
				((App) getActivity()).openMenu();
			}
			break;

		case R.id.rl_menu:
			showPopupWindow(rl_more);
			break;

		}
	}

	/**
	 * The popup dims the activity window to 0.7 while open. Its dismiss listener restores 1.0
	 * however it closes, whether by an item tap or an outside touch.
	 */
	private void showPopupWindow(RelativeLayout parent) {

		View view = getActivity().getLayoutInflater().inflate(
				R.layout.main_fragment_popu, null);

		ListView listview = view.findViewById(R.id.listview);
		MyListAdapt adapter = new MyListAdapt();
		listview.setAdapter(adapter);

		// 创建窗体
		final PopupWindow window = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 设置点击空白处消失
		window.setFocusable(true);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					Intent intent = new Intent(getActivity(),
							CaptureActivity.class);
					// Started from the activity with request code 0, so the scan result goes to
					// the activity's onActivityResult.
					getActivity().startActivityForResult(intent, 0);
					window.dismiss();
					break;

				case 1:
					window.dismiss();
					shareApp();
					break;

				case 2:
					// Rebuilds the whole screen, including a new network request when on Wi-Fi.
					MainFragment.this.initData();
					window.dismiss();
					break;
				}
			}
		});

		// 改变背景透明度
		setBackground(0.7f);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.showAsDropDown(parent);

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setBackground(1.0f);
			}
		});

	}

	private final SHARE_MEDIA[] displaylist = { SHARE_MEDIA.QQ,
			SHARE_MEDIA.QZONE };
	private ShareBoardlistener umBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform) {
			if (platform == null) {
				String keyword = snsPlatform.mKeyword;
				if (keyword.equals("11")) {
				}
			} else {
				// A tap on a listed platform shares the fixed text with the image from shareApp
				// and reports the outcome in a toast.
				new ShareAction(getActivity())
						.setPlatform(platform)
						.setCallback(new UMShareListener() {
							@Override
							public void onResult(SHARE_MEDIA platform) {
								Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onError(SHARE_MEDIA platform,
									Throwable t) {
								Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onCancel(SHARE_MEDIA platform) {
								Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
							}
						}).withText("示例公司").withMedia(image)
						.share();
			}
		}
	};

	/**
	 * Decodes the share image and stores it in image before opening the board, because
	 * umBoardlistener reads that field when a platform is tapped.
	 */
	private void shareApp() {
		// 分享
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_wm);
		image = new UMImage(getActivity(), bitmap);
		new ShareAction(getActivity())
				.setDisplayList(displaylist).withText("呵呵").withTitle("title")
				.withMedia(image).withTargetUrl("http://www.umeng.com/social")
				.setShareboardclickCallback(umBoardlistener).open();
	}

	/**
	 * 设置屏幕背景透明度
	 * 
	 * @param alpha
	 */
	private void setBackground(float alpha) {
		// Alpha applies to the whole activity window: 1.0 is fully opaque and 0.7 is 70 % opaque.
		Window window = getActivity().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = alpha;
		window.setAttributes(params);
	}

	/**
	 * Builds one dot per image URL: with three URLs it adds three dots, the first marked as
	 * focused, each with a 15 px left margin.
	 */
	private void addPoint() {
		ll_point.removeAllViews();
		imagePoint.clear();
		for (int i = 0; i < list.size(); i++) {
			ImageView mImageView = new ImageView(getActivity());
			if (i == 0) {
				mImageView.setImageResource(R.drawable.point_focus);
			} else {
				mImageView.setImageResource(R.drawable.point_normal);
			}
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.leftMargin = 15;
			ll_point.addView(mImageView, params);
			imagePoint.add(mImageView);
		}
	}

	/**
	 * 获取数据
	 */
	private void requestData() {
		final String URL = "http://203.0.113.10/app/index.php?s=/Api/product/getExhibition.html&type=1";
		RequestParams params = new RequestParams(URL);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// As off Wi-Fi: the cached answer, or the fallback titles and the hint.
				String cache = CacheUtils.readCache(getActivity(), URL);
				if (TextUtils.isEmpty(cache)) {
					indicator.setTabItemTitles(titles);
					tv_text.setVisibility(View.VISIBLE);
				} else {
					parseJson(cache);
				}
			}

			// Runs after success and error alike, so the progress bar is hidden whatever the
			// outcome.
			@Override
			public void onFinished() {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String arg0) {
				progressBar.setVisibility(View.GONE);
				// An empty body is neither cached nor parsed, so the tabs keep what they showed
				// and the hint stays hidden. A non-empty body is stored under the URL key that
				// initData and onError read.
				if (!TextUtils.isEmpty(arg0)) {
					// 保存缓存
					CacheUtils
							.saveCache(
									getActivity(),
									"http://203.0.113.10/app/index.php?s=/Api/product/getExhibition.html&type=1",
									arg0);
					parseJson(arg0);
				}
			}
		});
	}

	/**
	 * 解析json
	 * 
	 * @param result
	 */
	private void parseJson(String result) {
		// Clears first so titles from an earlier parse are not kept. It then reads the first count
		// entries of list: for count 3 and sslx values a, b and c, titleList becomes [a, b, c].
		titleList.clear();
		Gson gson = new Gson();
		MainIndicatorTitleBean mainIndicatorTitleBean = gson.fromJson(result,
				MainIndicatorTitleBean.class);
		for (int i = 0; i < mainIndicatorTitleBean.count; i++) {
			String sslx = mainIndicatorTitleBean.list.get(i).sslx;
			titleList.add(sslx);
		}
		MainVierpagerAdapter adapter = new MainVierpagerAdapter(getActivity(),
				titleList);
		indicator.setTabItemTitles(titleList);
		viewPager.setAdapter(adapter);
		indicator.setCurrentTextColor(Color.parseColor("#3fc3f1"));
		indicator.setViewPager(viewPager);
	}

	/**
	 * Rows for the popup menu; getItem and getItemId return placeholders because the click handler
	 * works from position alone.
	 */
	private class MyListAdapt extends BaseAdapter {

		@Override
		public int getCount() {
			return listAdapterIcon.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is reused when given, and both icon and text are set on every call, so a
			// reused row never shows stale content.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.main_fragment_listview_item, null);
			}

			ImageView iv_icon = (ImageView) convertView
					.findViewById(R.id.imageview);
			TextView tv_tx = convertView.findViewById(R.id.tv_s);

			iv_icon.setImageResource(listAdapterIcon[position]);
			tv_tx.setText(listAdapterText[position]);

			return convertView;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK result is read, as the string extra named result, and shown in a toast.
		if (resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			String result = extras.getString("result");
			ToastUtil.showToast(getActivity(), result);
		}
		UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode,  
				data);
	}
}
