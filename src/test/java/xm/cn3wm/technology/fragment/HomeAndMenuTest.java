/*
 * Drives MainActivity under Robolectric to check the home page and the side menu. The home tests
 * choose the connection type and switch to the rb_manage tab. They then inspect either the WebView
 * or the retry panel that replaces it. The menu tests open the menu, click its About, cache and
 * statement rows, and read the dialogs, started intents and toasts that follow. Background work is
 * awaited in one of two ways: waitFor on a visible effect, or, when the activity has already been
 * destroyed, a sleep followed by idling the main looper.
 */
package xm.cn3wm.technology.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import xm.cn3wm.technology.AppTestSupport;
import xm.cn3wm.technology.R;
import xm.cn3wm.technology.activity.AboutWeActivity;
import xm.cn3wm.technology.activity.MainActivity;
import xm.cn3wm.technology.utils.CacheUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeAndMenuTest extends AppTestSupport {

	/**
	 * Sets the connection type before the activity is built, then checks the rb_manage radio
	 * button. Idling the main looper afterwards runs the work posted by that switch, so the home
	 * views are in place before the caller looks at them.
	 */
	private static MainActivity openHome(int network) {
		setNetwork(network);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		((RadioGroup) activity.findViewById(R.id.radioGroup)).check(R.id.rb_manage);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Starts MainActivity and taps rl_open_menu so the callers can click the menu rows straight
	 * away.
	 */
	private static MainActivity openMenu() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		tap(activity.findViewById(R.id.rl_open_menu));
		return activity;
	}

	@Test
	public void onWifiHomeShowsThePortalAndKeepsLinksAndBackInside() throws Exception {
		MainActivity activity = openHome(ConnectivityManager.TYPE_WIFI);
		WebView web = (WebView) activity.findViewById(R.id.webview);
		assertTrue(web.isShown());
		assertEquals("http://www.portal.example/3qrcode/?s=/home/index/show.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		// The WebViewClient claims a clicked link (returns true) and loads it into the same
		// WebView, as the last loaded URL shows, so the portal's links stay inside the app.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.portal.example/news.html"));
		assertEquals("http://www.portal.example/news.html", shadowOf(web).getLastLoadedUrl());

		// Robolectric's WebView does not hand keys to its key listener, so the test does
		Field field = HomeFragment.class.getDeclaredField("listener");
		// The field is private; setAccessible lets the test read the key listener that the
		// fragment keeps.
		field.setAccessible(true);
		View.OnKeyListener keys = (View.OnKeyListener) field.get(homeFragment(activity));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With history to return to, Back is consumed and goBack runs exactly once.
		shadowOf(web).setCanGoBack(true);
		assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		// With no history the listener returns false and does not call goBack, so the invocation
		// count stays at 1.
		shadowOf(web).setCanGoBack(false);
		assertFalse(keys.onKey(web, KeyEvent.KEYCODE_BACK, back)); // left to the activity
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void offWifiHomeOffersARetryThatSaysToCheckTheNetworkFromTheSecondFailure() throws Exception {
		// On a mobile connection the home page hides the web frame and shows the retry panel
		// instead.
		MainActivity activity = openHome(ConnectivityManager.TYPE_MOBILE);
		final View retry = activity.findViewById(R.id.ll_is_internet_home);
		final TextView hint = (TextView) activity.findViewById(R.id.TextView);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.frame_web_home).getVisibility());
		// The hint shown after the first, automatic failure is kept so the test can prove that a
		// retry changes it.
		String first = hint.getText().toString();

		// Clicking the panel shows a progress dialog while the retry runs. Once the dialog closes,
		// the network is still not Wi-Fi, so the hint switches to the check-the-network text and
		// the panel stays visible.
		retry.performClick();
		final ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("正在刷新....", shadowOf(dialog).getMessage().toString());
		waitFor(() -> !dialog.isShowing());
		assertEquals("请检查网络是否开启！", hint.getText().toString());
		assertNotEquals(first, hint.getText().toString());
		assertEquals(View.VISIBLE, retry.getVisibility());
	}

	@Test
	public void aRetryLeftRunningWhenTheScreenIsLeftDoesNothing() throws Exception {
		// Same steps as openHome, but through a controller so the activity can be torn down while
		// the retry is still running.
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		((RadioGroup) controller.get().findViewById(R.id.radioGroup)).check(R.id.rb_manage);
		shadowOf(Looper.getMainLooper()).idle();
		controller.get().findViewById(R.id.ll_is_internet_home).performClick();
		controller.pause().stop().destroy();
		// The sleep gives the retry's background work time to finish. Idling then delivers
		// whatever it posted to the destroyed activity. The test has no assertions, so it passes
		// as long as that delivery throws nothing.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aboutOpensTheAboutPageWithNameAndVersion() {
		// The About row starts AboutWeActivity. Building that activity from the same intent shows
		// the company name and a version string containing 1.0.
		MainActivity activity = openMenu();
		activity.findViewById(R.id.ll_about_we).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutWeActivity.class.getName(), intent.getComponent().getClassName());
		AboutWeActivity about = Robolectric.buildActivity(AboutWeActivity.class, intent).setup().get();
		assertEquals("示例公司", ((TextView) about.findViewById(R.id.tv_name)).getText().toString());
		assertTrue(((TextView) about.findViewById(R.id.tv_num)).getText().toString().contains("1.0"));
	}

	@Test
	public void clearCacheAsksFirstThenEmptiesCacheFilesAndPreferences() throws Exception {
		MainActivity activity = openMenu();
		// Saving a cache entry is what creates shared_prefs/cache.xml, checked below. The image
		// file sits under filesDir/rain/cache/image and the temp file in getCacheDir, so all three
		// stores the clear must empty hold something.
		CacheUtils.saveCache(activity, "http://203.0.113.10/app/index.php?s=/Api/product/getExhibition.html&type=1", "{}");
		File image = new File(activity.getFilesDir(), "rain/cache/image/abc.png");
		image.getParentFile().mkdirs();
		new FileOutputStream(image).close();
		File cached = new File(activity.getCacheDir(), "page.tmp");
		new FileOutputStream(cached).close();
		File prefs = new File(activity.getApplicationInfo().dataDir, "shared_prefs/cache.xml");
		assertTrue(prefs.exists());

		// The cache row asks for confirmation first; cancelling must leave every file in place.
		activity.findViewById(R.id.ll_cache).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你确定要清除所有的缓存？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // 取消
		assertTrue(image.exists() && cached.exists() && prefs.exists());

		activity.findViewById(R.id.ll_cache).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 确定
		// Idling runs what the confirmation posted, so the clearing spinner is the latest dialog.
		shadowOf(Looper.getMainLooper()).idle();
		final ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在清除...", shadowOf(spinner).getMessage().toString());
		waitFor(() -> !spinner.isShowing());
		// Clearing removes the image's folder as well as the file, deletes the preferences file,
		// and reports completion with a toast once the spinner closes.
		assertFalse(image.exists() || image.getParentFile().exists());
		assertFalse(cached.exists());
		assertFalse(prefs.exists());
		assertEquals("清除完成", toastText());
	}

	@Test
	public void clearingGoesOnAfterTheScreenIsLeft() throws Exception {
		// A controller is used so the activity can be destroyed while clearing is under way.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		tap(activity.findViewById(R.id.rl_open_menu));
		File cached = new File(activity.getCacheDir(), "page.tmp");
		new FileOutputStream(cached).close();

		activity.findViewById(R.id.ll_cache).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 确定
		shadowOf(Looper.getMainLooper()).idle();
		// The activity is destroyed right after confirming. After the sleep and looper idle the
		// temp file must still be gone, which shows the clearing does not depend on the screen
		// staying alive.
		controller.pause().stop().destroy();
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(cached.exists());
	}

	@Test
	public void theDisclaimerShowsItsText() {
		MainActivity activity = openMenu();
		// The statement row opens an AlertDialog with the disclaimer title and its numbered text.
		activity.findViewById(R.id.ll_statement).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("免责声明", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("1、一切移动客户端用户"));
	}
}
