/*
 * Checks MainActivity's fragment switching and menu toggling, and InternetUtils' Wi-Fi check,
 * under Robolectric. Each test starts with AppTestSupport's server running. Fragment visibility is
 * read through isShown on the fragments' views, after the main looper has run the committed
 * transactions.
 */
package xm.cn3wm.technology.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xm.cn3wm.technology.AppTestSupport;
import xm.cn3wm.technology.R;
import xm.cn3wm.technology.fragment.MainFragment;
import xm.cn3wm.technology.utils.InternetUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

	@Test
	public void startsOnMainFragment() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Fragment shown = activity.getFragmentManager().findFragmentById(R.id.ll_main);
		assertTrue(shown instanceof MainFragment);
		assertTrue(shown.isVisible());
	}

	@Test
	public void menuButtonShowsAndHidesTheMenu() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View menu = activity.findViewById(R.id.ll_leftpanel);
		assertEquals(View.GONE, menu.getVisibility());

		// tap waits past xUtils' click throttle, so both taps in a row count.
		tap(activity.findViewById(R.id.rl_open_menu));
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Shows that the panel fragment's view was added and appears together with the panel.
		assertTrue(menu.findViewById(R.id.ll_about_we).isShown());

		tap(activity.findViewById(R.id.rl_open_menu));
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void radioGroupSwitchesBetweenMainAndHome() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		RadioGroup group = (RadioGroup) activity.findViewById(R.id.radioGroup);
		Fragment main = activity.getFragmentManager().findFragmentById(R.id.ll_main);

		group.check(R.id.rb_manage);
		// Commits run later on the main looper; without idling, visibility would not have changed
		// yet.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment home = homeFragment(activity);
		assertTrue(home.getView().isShown());
		// main is hidden, not removed, so its view still exists and the same object is shown again
		// below.
		assertFalse(main.getView().isShown());

		group.check(R.id.rb_main);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getView().isShown());
		assertFalse(home.getView().isShown());
	}

	@Test
	public void isWifiOnlyForAConnectedWifiNetwork() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		assertTrue(InternetUtils.isWifi(RuntimeEnvironment.getApplication()));
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		assertFalse(InternetUtils.isWifi(RuntimeEnvironment.getApplication()));
		// Minus one removes the active network entirely, which covers the null case.
		setNetwork(-1);
		assertFalse(InternetUtils.isWifi(RuntimeEnvironment.getApplication()));
	}
}
