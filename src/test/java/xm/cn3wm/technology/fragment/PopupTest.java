/*
 * Checks the popup menu opened from rl_menu on MainActivity and the result of each of its three
 * rows: scan, share and refresh. The scan row launches CaptureActivity, the share row offers a QQ
 * board, and the refresh row rebuilds the main fragment's banner and tabs. Rows are picked by
 * asking the list's adapter for the row view and clicking it. The results are read back as started
 * intents, toasts, dialogs and rebuilt views. The scan test feeds the camera preview callback NV21
 * frames built by qrFrame: one blank and one carrying a QR code.
 */
package xm.cn3wm.technology.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import xm.cn3wm.technology.AppTestSupport;
import xm.cn3wm.technology.R;
import xm.cn3wm.technology.activity.MainActivity;
import xm.zxing.activity.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
public class PopupTest extends AppTestSupport {

	/** Opens the popup (rl_menu) and returns its list. */
	private static ListView openPopup(MainActivity activity) {
		tap(activity.findViewById(R.id.rl_menu));
		// The popup is found through the application's shadow, as the latest popup window shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (ListView) popup.getContentView().findViewById(R.id.listview);
	}

	private static void pick(ListView list, int position) {
		// Builds the row view from the adapter and clicks it, passing its position as the id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void thePopupListsItsThreeRowsAndDimsTheWindowWhileOpen() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ListView list = openPopup(activity);
		// While the popup is open the window's alpha is 0.7; dismissing the popup restores 1.0.
		assertEquals(0.7f, activity.getWindow().getAttributes().alpha, 0.001f);
		String[] texts = { "扫一扫", "分享", "刷新" };
		int[] icons = { R.drawable.scan_bg, R.drawable.shape_bg, R.drawable.refresh };
		assertEquals(3, list.getAdapter().getCount());
		// Each row pairs its text with its icon, in the order scan, share, refresh.
		for (int i = 0; i < 3; i++) {
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			assertEquals(texts[i], ((TextView) row.findViewById(R.id.tv_s)).getText().toString());
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imageview)).getDrawable()).getCreatedFromResId());
		}
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0.001f);
	}

	@Test
	public void aScannedQrCodeComesBackToMainFragmentAsAToast() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		pick(openPopup(activity), 0);
		// Row 0 starts CaptureActivity for a result.
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
		CaptureActivity capture = controller.get();
		// The camera field is private; reading it gives the Camera whose preview size fixes the
		// frame size.
		Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);
		Camera.Size size = camera.getParameters().getPreviewSize();

		// NV21 needs width*height*3/2 bytes. For example, 640 x 480 gives 307200 luma bytes plus
		// 153600 chroma bytes, 460800 in all. A zero-filled frame holds no code, so the activity
		// keeps running.
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]); // a blank frame
		assertFalse(capture.isFinishing());
		// A frame carrying a QR code decodes, and the activity finishes with RESULT_OK.
		shadowOf(camera).invokePreviewCallback(qrFrame("http://www.company.example/scan", size.width, size.height));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// Pausing the capture activity releases the camera.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());

		// The result is handed back to MainActivity, which shows the decoded text as a toast.
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("http://www.company.example/scan", toastText());
	}

	@Test
	public void aCancelledScanToastsNothing() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		pick(openPopup(activity), 0);
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A cancelled scan with no data shows no toast.
		shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/** An NV21 frame whose luminance holds a QR code of the text. */
	private static byte[] qrFrame(String text, int width, int height) throws Exception {
		// The code square is 20 px smaller than the shorter side (460 x 460 for a 640 x 480 frame)
		// and is drawn from the top-left corner.
		int side = Math.min(width, height) - 20;
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] frame = new byte[width * height * 3 / 2];
		// 128 fills the chroma part with neutral values. The loop then overwrites only the luma
		// plane: 0 where the matrix is set and 255 everywhere else, including outside the square.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				boolean black = x < side && y < side && matrix.get(x, y);
				frame[y * width + x] = (byte) (black ? 0 : 255);
			}
		}
		return frame;
	}

	@Test
	public void sharingFailsWithoutThePlatformsAppAndSucceedsWithIt() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		pick(openPopup(activity), 1);
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		// The share board lists two targets, QQ first.
		assertEquals(2, board.getListView().getAdapter().getCount());
		assertEquals("QQ", board.getListView().getAdapter().getItem(0).toString());
		assertEquals("QQ空间", board.getListView().getAdapter().getItem(1).toString());
		// With nothing resolving a text/plain ACTION_SEND to the QQ package, picking QQ reports
		// failure.
		shadowOf(board).clickOnItem(0);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

		// Registering an activity for that intent makes the same pick succeed and start the send
		// intent, whose text is the company name.
		Intent send = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq").setType("text/plain");
		ResolveInfo qq = new ResolveInfo();
		qq.activityInfo = new ActivityInfo();
		qq.activityInfo.packageName = "com.tencent.mobileqq";
		qq.activityInfo.name = "com.tencent.mobileqq.ShareActivity";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, qq);
		pick(openPopup(activity), 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Intent shared = shadowOf(activity).getNextStartedActivity();
		assertEquals("示例公司", shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void refreshRebuildsTheBannerOnceAndFetchesTheTitlesAgain() throws Exception {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		final ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.id_indicator);
		waitFor(() -> tabs.getChildCount() == 3);
		// After the first three tabs have shown, the data now served lists two categories.
		serveData("{\"categories\":[\"新闻\",\"活动\"]}");

		// Row 2 refreshes: the titles are fetched again and the tabs become two.
		pick(openPopup(activity), 2);
		waitFor(() -> tabs.getChildCount() == 2);
		assertEquals("新闻", ((TextView) tabs.getChildAt(0)).getText().toString());
		// The banner holder still has one child and there are still three dots, so the refresh
		// rebuilt the banner once rather than stacking a second one.
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.rl_Shuffling)).getChildCount());
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.ll_point)).getChildCount());
	}
}
