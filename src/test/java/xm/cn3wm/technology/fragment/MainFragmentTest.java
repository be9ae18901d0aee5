/*
 * Drives MainActivity's main fragment under Robolectric, against the local StubServer, to check
 * the banner, the category tabs and each category's item grid. On Wi-Fi the tab titles come from
 * the server's type=1 answer. Off Wi-Fi they come from the cache under TITLES_URL, and from
 * fallback titles when there is no usable answer or cache. Each tab's grid is filled from the
 * type=2 answer for its category and cached under ITEMS_URL plus that category's name. Tests
 * change the served data or seed CacheUtils before starting the activity, then wait on visible
 * views for the answers to arrive.
 */
package xm.cn3wm.technology.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import xm.cn3wm.technology.AppTestSupport;
import xm.cn3wm.technology.R;
import xm.cn3wm.technology.activity.MainActivity;
import xm.cn3wm.technology.activity.MenuItemActivity;
import xm.cn3wm.technology.utils.CacheUtils;
import xm.cn3wm.technology.utils.MD5;
import xm.cn3wm.technology.utils.MyBitmapUtils;
import xm.cn3wm.technology.view.RolleViewPager;

/**
 * Native graphics mode decodes bitmaps for real, so the size of a loaded picture can be measured.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainFragmentTest extends AppTestSupport {

	/**
	 * The categories request URL, which is also its cache key, so tests can seed or read
	 * CacheUtils under it.
	 */
	static final String TITLES_URL = "http://203.0.113.10/app/index.php?s=/Api/product/getExhibition.html&type=1";
	/**
	 * Prefix of the items request; the category name is appended after sslx=, so ITEMS_URL + "产品"
	 * is the cache key of the first category's grid.
	 */
	static final String ITEMS_URL = "http://203.0.113.10/site/index.php?s=/Api/product/getExhibition.html&type=2&sslx=";

	/**
	 * The connection type is set before the activity is built, because the tabs are chosen as it
	 * starts; the mobile tests read them with no waiting.
	 */
	static MainActivity start(int network) {
		setNetwork(network);
		return Robolectric.setupActivity(MainActivity.class);
	}

	static ViewGroup tabs(MainActivity activity) {
		return (ViewGroup) activity.findViewById(R.id.id_indicator);
	}

	static String tabText(MainActivity activity, int index) {
		return ((TextView) tabs(activity).getChildAt(index)).getText().toString();
	}

	/** The first category's grid, once its items are in. */
	static PullToRefreshGridView firstGrid(MainActivity activity) throws Exception {
		// Waits until the pager has created its first page and that page's grid has laid out at
		// least one item view, so callers can read rows at once.
		final ViewGroup pager = (ViewGroup) activity.findViewById(R.id.id_vp);
		waitFor(() -> pager.getChildCount() > 0
				&& ((PullToRefreshGridView) pager.getChildAt(0)).getRefreshableView().getChildCount() > 0);
		return (PullToRefreshGridView) pager.getChildAt(0);
	}

	/**
	 * Returns the drawable resource a dot was made from, which tells point_focus, the current
	 * page, from point_normal.
	 */
	private static int dotResource(MainActivity activity, int index) {
		ImageView dot = (ImageView) ((ViewGroup) activity.findViewById(R.id.ll_point)).getChildAt(index);
		return shadowOf(dot.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void bannerAdvancesEveryTwoSecondsAndPausesWhileTouched() {
		MainActivity activity = start(ConnectivityManager.TYPE_MOBILE);
		RolleViewPager banner = (RolleViewPager) ((ViewGroup) activity.findViewById(R.id.rl_Shuffling)).getChildAt(0);
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.ll_point)).getChildCount());
		assertEquals(R.drawable.point_focus, dotResource(activity, 0));

		// Each 2 s of looper time moves the banner one page and moves the focused dot with it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, banner.getCurrentItem());
		assertEquals(R.drawable.point_normal, dotResource(activity, 0));
		assertEquals(R.drawable.point_focus, dotResource(activity, 1));

		// Two more steps go from page 1 to 2 and then back to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, banner.getCurrentItem()); // the last page wraps to the first
		assertEquals(R.drawable.point_focus, dotResource(activity, 0));

		// While a finger is down the banner holds its page through a full interval. Lifting it
		// resumes the timer, and 2 s later page 1 shows.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, banner.getCurrentItem());
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, banner.getCurrentItem());
	}

	@Test
	public void aBannerGivenNewPicturesStartsFromItsFirstDotAndStopsOnceDetached() throws Exception {
		MainActivity activity = start(ConnectivityManager.TYPE_MOBILE);
		ViewGroup holder = (ViewGroup) activity.findViewById(R.id.rl_Shuffling);
		RolleViewPager banner = (RolleViewPager) holder.getChildAt(0);
		// Four seconds is two steps, leaving page 2 showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(2, banner.getCurrentItem());

		// two pictures and their two dots, while the third page shows
		List<ImageView> dots = Arrays.asList(new ImageView(activity), new ImageView(activity));
		// The two new pictures and dots replace the old three; 2 s later the focus is on the
		// second new dot and the first is normal.
		banner.initImageUrl(Arrays.asList("http://www.company.example/images/kv/kv3.jpg",
				"http://www.company.example/images/kv/kv4.jpg"));
		banner.initPoint(dots);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, banner.getCurrentItem());
		assertEquals(R.drawable.point_normal, shadowOf(dots.get(0).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.point_focus, shadowOf(dots.get(1).getDrawable()).getCreatedFromResId());

		// After the banner is detached, no what=0 message may stay queued on its private handler,
		// so the auto-advance stops with the view.
		holder.removeView(banner);
		Field handler = RolleViewPager.class.getDeclaredField("mHandler");
		handler.setAccessible(true);
		assertFalse(((Handler) handler.get(banner)).hasMessages(0));
	}

	@Test
	public void onWifiTheServersCategoriesBecomeTabsAndAreCached() throws Exception {
		final MainActivity activity = start(ConnectivityManager.TYPE_WIFI);
		// The default data gives three tabs. The progress view hides once they show, and the raw
		// answer is cached under TITLES_URL.
		waitFor(() -> tabs(activity).getChildCount() == 3);
		assertEquals("产品", tabText(activity, 0));
		assertEquals("团队", tabText(activity, 2));
		assertEquals(View.GONE, activity.findViewById(R.id.rl_progress).getVisibility());
		assertTrue(CacheUtils.readCache(activity, TITLES_URL).contains("案例"));

		// Tapping a tab turns the pager to it and colours only that tab #3fc3f1.
		tabs(activity).getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.id_vp)).getCurrentItem());
		assertEquals(Color.parseColor("#3fc3f1"), ((TextView) tabs(activity).getChildAt(2)).getCurrentTextColor());
		assertNotEquals(Color.parseColor("#3fc3f1"), ((TextView) tabs(activity).getChildAt(0)).getCurrentTextColor());
	}

	@Test
	public void onWifiAFailedRequestFallsBackToTheCachedAnswerOrTheFallbackTitles() throws Exception {
		// the server fails: it has no data to answer from
		System.setProperty("stub.data", Files.createTempDirectory("down").toString());
		// The temporary folder has no server.json, so StubServer's answer throws while opening it
		// and the request fails.
		final MainActivity first = start(ConnectivityManager.TYPE_WIFI);
		waitFor(() -> tabs(first).getChildCount() == 3);
		// With no cache either, the fallback titles show together with the textView hint.
		assertEquals("个人", tabText(first, 0));
		assertEquals(View.VISIBLE, first.findViewById(R.id.textView).getVisibility());

		// Once a cached answer exists, a second start with the server still failing shows its
		// single category instead of the fallback titles.
		CacheUtils.saveCache(RuntimeEnvironment.getApplication(), TITLES_URL, "{\"count\":1,\"list\":[{\"sslx\":\"甲\"}]}");
		final MainActivity second = start(ConnectivityManager.TYPE_WIFI);
		waitFor(() -> tabs(second).getChildCount() == 1);
		assertEquals("甲", tabText(second, 0));
	}

	@Test
	public void anEmptyAnswerIsNeitherCachedNorShown() throws Exception {
		// With data holding no categories, StubServer's answer takes its last branch and sends an
		// empty body. The app then shows no tabs, hides the progress view and caches nothing, so
		// readCache gives an empty string.
		serveData("{}");
		final MainActivity activity = start(ConnectivityManager.TYPE_WIFI);
		waitFor(() -> activity.findViewById(R.id.rl_progress).getVisibility() == View.GONE);
		assertEquals(0, tabs(activity).getChildCount());
		assertEquals("", CacheUtils.readCache(activity, TITLES_URL));
	}

	@Test
	public void offWifiTheCachedAnswerGivesItsFirstCountTabs() {
		// count is 2 while the list has three entries; the app makes tabs from only the first
		// count entries, so the third is dropped.
		CacheUtils.saveCache(RuntimeEnvironment.getApplication(), TITLES_URL,
				"{\"count\":2,\"list\":[{\"sslx\":\"甲\"},{\"sslx\":\"乙\"},{\"sslx\":\"丙\"}]}");
		MainActivity activity = start(ConnectivityManager.TYPE_MOBILE);
		assertEquals(2, tabs(activity).getChildCount());
		assertEquals("乙", tabText(activity, 1));
	}

	@Test
	public void offWifiWithNoCacheTheFallbackTitlesAndTheHintShow() {
		// -1 matches neither TYPE_WIFI nor TYPE_MOBILE; with no cache the three fallback titles
		// and the hint show.
		MainActivity activity = start(-1);
		assertEquals(3, tabs(activity).getChildCount());
		assertEquals("个人", tabText(activity, 0));
		assertEquals("政府", tabText(activity, 2));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textView).getVisibility());
	}

	@Test
	public void aCategorysItemsShowWithTheirPicturesCachedOnDisk() throws Exception {
		MainActivity activity = start(ConnectivityManager.TYPE_WIFI);
		// The first category's grid gets the two items of its type=2 answer.
		final GridView grid = firstGrid(activity).getRefreshableView();
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("智能终端", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		final ImageView picture = (ImageView) grid.getChildAt(0).findViewById(R.id.imageview);
		// The picture arrives after the row is shown; once it is a BitmapDrawable its pixels can
		// be measured.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
		Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		assertEquals(200, bitmap.getWidth()); // 400 x 400 on the server, at most 200 x 200 here

		String url = "http://img.company.example/upload/product1.png";
		// The loader stores each picture under filesDir/rain/cache/image, named by the MD5 of its
		// URL plus .png.
		assertTrue(new File(activity.getFilesDir(), "rain/cache/image/" + MD5.encode(url) + ".png").length() > 0);
		// a new loader finds the picture on disk at once, without the network
		ImageView again = new ImageView(activity);
		again.setTag(0);
		new MyBitmapUtils(activity).display(again, url);
		assertTrue(again.getDrawable() instanceof BitmapDrawable);
		// a damaged file on disk is fetched again
		Files.write(new File(activity.getFilesDir(), "rain/cache/image/" + MD5.encode(url) + ".png").toPath(), "broken".getBytes());
		final ImageView fetched = new ImageView(activity);
		fetched.setTag(0);
		new MyBitmapUtils(activity).display(fetched, url);
		waitFor(() -> fetched.getDrawable() instanceof BitmapDrawable);
		// the grid's answer is cached under the key that the next showing reads
		assertTrue(CacheUtils.readCache(activity, ITEMS_URL + "产品").contains("云平台"));
	}

	@Test
	public void anItemWithALinkOpensItsPageAndOneWithoutToastsItsName() throws Exception {
		MainActivity activity = start(ConnectivityManager.TYPE_WIFI);
		GridView grid = firstGrid(activity).getRefreshableView();

		// Item 0 has a link: clicking it starts MenuItemActivity, whose WebView loads that link.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MenuItemActivity.class.getName(), intent.getComponent().getClassName());
		MenuItemActivity page = Robolectric.buildActivity(MenuItemActivity.class, intent).setup().get();
		assertEquals("http://www.company.example/product/1.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		// Item 1 has no link: no activity starts, and its name appears as a toast.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("云平台", toastText());
	}

	@Test
	public void aCategoryWithNoItemsShowsAnEmptyGridEachTime() throws Exception {
		// The one category has no entry under items, so StubServer's find returns an empty array
		// and the type=2 answer carries count 0 and an empty list. The wait is for that answer to
		// reach the cache.
		serveData("{\"categories\":[\"甲\"],\"items\":{}}");
		start(ConnectivityManager.TYPE_WIFI);
		waitFor(() -> CacheUtils.readCache(RuntimeEnvironment.getApplication(), ITEMS_URL + "甲").contains("\"count\":0"));
		// the next showing reads the cached empty answer first
		final ViewGroup pager = (ViewGroup) start(ConnectivityManager.TYPE_WIFI).findViewById(R.id.id_vp);
		waitFor(() -> pager.getChildCount() > 0);
		final GridView grid = ((PullToRefreshGridView) pager.getChildAt(0)).getRefreshableView();
		// The second start builds its adapter from the cached empty answer, so the grid gets an
		// adapter with zero rows.
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void pullingDownFetchesTheCategoryAgain() throws Exception {
		// an answer cached at an earlier start
		CacheUtils.saveCache(RuntimeEnvironment.getApplication(), ITEMS_URL + "产品",
				"{\"list\":[{\"picname\":\"上次启动的\",\"tp\":\"http://img.company.example/upload/case1.png\",\"ljdz\":\"\"}]}");
		MainActivity activity = start(ConnectivityManager.TYPE_WIFI);
		final PullToRefreshGridView grid = firstGrid(activity);
		// The cached single item shows first; then the server's default answer replaces it with
		// two items.
		waitFor(() -> grid.getRefreshableView().getAdapter().getCount() == 2);
		// The data now served gives this category one new item, which only a fresh request can
		// bring.
		serveData("{\"items\":{\"产品\":[{\"picname\":\"今天新上架\",\"tp\":\"http://img.company.example/upload/case1.png\",\"ljdz\":\"\"}]}}");

		// a finger pulls the grid down and lets go
		for (int y = 0; y <= 600; y += 30) {
			grid.dispatchTouchEvent(MotionEvent.obtain(0, y, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 100, 600, 0));
		// The refresh is done when the grid holds only the new item and the refreshing state has
		// ended.
		waitFor(() -> grid.getRefreshableView().getAdapter().getCount() == 1 && !grid.isRefreshing());
		assertEquals("今天新上架", ((TextView) grid.getRefreshableView().getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
	}
}
