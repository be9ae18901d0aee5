package xm.cn3wm.technology;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;
import xm.cn3wm.technology.activity.MainActivity;
import xm.cn3wm.technology.fragment.HomeFragment;

/**
 * Shared set-up: the server's stand-in is running (the JVM's proxy setting points the app at it).
 */
public abstract class AppTestSupport {

	@Before
	public void startServer() throws Exception {
		System.clearProperty("stub.data");
		StubServer.start();
	}

	/** Makes the active network Wi-Fi, mobile, or none (type -1). */
	public static void setNetwork(int type) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(manager).setActiveNetworkInfo(info);
	}

	/** Runs the main looper until the condition holds, while the app's background work goes on. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** The text of the latest toast, the app's custom one (ToastUtil) or a plain one; null if none. */
	public static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		TextView custom = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.tv);
		return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** The activity's HomeFragment, once the radio group has added it. */
	public static HomeFragment homeFragment(MainActivity activity) {
		for (Fragment fragment : activity.getFragmentManager().getFragments()) {
			if (fragment instanceof HomeFragment) {
				return (HomeFragment) fragment;
			}
		}
		return null;
	}

	/** Points the server's stand-in at a data file of the test's own. */
	public static void serveData(String json) throws Exception {
		File dir = Files.createTempDirectory("stub").toFile();
		Files.write(new File(dir, "server.json").toPath(), json.getBytes("UTF-8"));
		System.setProperty("stub.data", dir.getPath());
	}

	/** Clicks a view whose click xUtils handles (@Event): it ignores a click within 300 ms of the last one. */
	public static void tap(android.view.View view) {
		try {
			Thread.sleep(350);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		view.performClick();
	}
}
