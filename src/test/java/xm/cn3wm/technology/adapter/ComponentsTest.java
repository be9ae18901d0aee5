/*
 * Exercises adapters, views and helpers one at a time under Robolectric, building them directly
 * instead of through their screens. It covers the staff list for one department with its cache and
 * detail card, the message and share rows, the refresh grid's header fields, a swipe row inside
 * MyLinearLayout, and MAC address formatting. Background work is awaited with waitFor.
 */
package xm.cn3wm.technology.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import xm.cn3wm.technology.AppTestSupport;
import xm.cn3wm.technology.R;
import xm.cn3wm.technology.activity.MainActivity;
import xm.cn3wm.technology.activity.PersonnelInfoActivity;
import xm.cn3wm.technology.bean.MessageBean;
import xm.cn3wm.technology.utils.CacheUtils;
import xm.cn3wm.technology.utils.MacGet;
import xm.cn3wm.technology.view.DownRefreshGridView;
import xm.cn3wm.technology.view.MyLinearLayout;
import xm.cn3wm.technology.view.SwipeLayout;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest extends AppTestSupport {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aDepartmentsStaffListsCachesAndOpensAPersonsCard() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		final ListView list = new ListView(activity);
		// The list only gets an adapter once the department's staff have been loaded in the
		// background.
		new ShowAdapter(activity, list).setAdapter("市场部");
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张伟", text(row, R.id.tv_name));
		assertEquals("市场经理", text(row, R.id.tv_post));
		final ImageView photo = (ImageView) row.findViewById(R.id.imageView);
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
		// The cache key is the request URL, with the department name URL-encoded as the parms
		// value.
		String url = "http://203.0.113.10/site/index.php?s=/Api/Staff/GetStaff.html&parms=" + URLEncoder.encode("市场部", "UTF-8");
		// The cached answer includes the second staff entry as well, not just the row inspected.
		assertTrue(CacheUtils.readCache(activity, url).contains("李娜"));

		// The click goes to the list's item listener, which starts PersonnelInfoActivity; the
		// recorded intent then builds that activity.
		list.performItemClick(row, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PersonnelInfoActivity.class.getName(), intent.getComponent().getClassName());
		// Building the card from the captured intent checks that every extra the card reads was
		// put under the same key.
		PersonnelInfoActivity card = Robolectric.buildActivity(PersonnelInfoActivity.class, intent).setup().get();
		View content = card.findViewById(android.R.id.content);
		assertEquals("张伟", text(content, R.id.tv_name));
		assertEquals("0592-5550101", text(content, R.id.tv_phone));
		assertEquals("市场经理", text(content, R.id.tv_post));
		// The school value appears in tv_address, which matches the card's field mapping.
		assertEquals("厦门大学", text(content, R.id.tv_address));
		assertEquals("负责华东区市场。", text(content, R.id.tv_info));
		final ImageView cardPhoto = (ImageView) content.findViewById(R.id.iv_photo);
		waitFor(() -> cardPhoto.getDrawable() instanceof BitmapDrawable);

		// a second call shows the cached list before the server's new answer replaces it
		serveData("{\"staff\":{\"市场部\":[{\"name\":\"王强\",\"position\":\"市场总监\",\"photo_url\":\"http://img.company.example/staff/lina.png\"}]}}");
		final ListView again = new ListView(activity);
		new ShowAdapter(activity, again).setAdapter("市场部");
		// Checked at once, without waiting: the two cached entries are already there.
		assertEquals(2, again.getAdapter().getCount());
		// The fresh one-entry answer then replaces the cached list.
		waitFor(() -> again.getAdapter().getCount() == 1);
		assertEquals("王强", text(again.getAdapter().getView(0, null, again), R.id.tv_name));
	}

	@Test
	public void scheduleRowsShowTheHeadlineAndMarkOnlyUnreadMessages() {
		// is_read 0 marks the unread message, and bean.list holds the two parsed entries.
		MessageBean bean = new Gson().fromJson("{\"list\":[{\"headline\":\"年会通知\",\"is_read\":0},"
				+ "{\"headline\":\"放假安排\",\"is_read\":1}]}", MessageBean.class);
		Context context = RuntimeEnvironment.getApplication();
		ScheduleAdapter adapter = new ScheduleAdapter(context, bean.list);
		View unread = adapter.getView(0, null, null);
		assertEquals("年会通知", text(unread, R.id.tv_title));
		assertEquals(View.VISIBLE, unread.findViewById(R.id.iv_no_msg).getVisibility());
		// Passing the first row back as convertView checks that a reused row hides the unread
		// marker again instead of keeping it visible.
		View read = adapter.getView(1, unread, null); // a recycled row
		assertEquals("放假安排", text(read, R.id.tv_title));
		assertEquals(View.GONE, read.findViewById(R.id.iv_no_msg).getVisibility());
	}

	@Test
	public void shareAppRowsShowTitleAndIcon() {
		ShareAppAdapter adapter = new ShareAppAdapter(RuntimeEnvironment.getApplication(),
				new String[] { "QQ", "QQ空间" }, new int[] { R.drawable.scan_bg, R.drawable.shape_bg });
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(1, null, null);
		assertEquals("QQ空间", text(row, R.id.tv_wx));
		// getCreatedFromResId tells which drawable resource the icon came from.
		assertEquals(R.drawable.shape_bg, shadowOf(((ImageView) row.findViewById(R.id.iv_wx)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void downRefreshGridViewBindsItsHeader() throws Exception {
		DownRefreshGridView grid = new DownRefreshGridView(RuntimeEnvironment.getApplication());
		for (String name : Arrays.asList("refresh_header_root", "refresh_View", "iv_ref", "progressBar", "tv_ref_text")) {
			// Reflection reads the private header fields, which the constructor alone must have
			// bound.
			Field field = DownRefreshGridView.class.getDeclaredField(name);
			field.setAccessible(true);
			assertNotNull(name, field.get(grid));
		}
	}

	@Test
	public void anOpenSwipeItemTakesTheTouchAndClosesOnLift() {
		Context context = RuntimeEnvironment.getApplication();
		MyLinearLayout row = new MyLinearLayout(context);
		SwipeLayout swipe = new SwipeLayout(context);
		// A back child 100 wide lets the front slide up to 100 to the left, and it opens past 50.
		swipe.addView(new View(context), new FrameLayout.LayoutParams(100, 50)); // back: the actions
		swipe.addView(new View(context), new FrameLayout.LayoutParams(300, 50)); // front: the content
		row.addView(swipe);
		row.setSwipeLayout(swipe);
		// Measure and layout give the back child its real 100-pixel width, which the swipe reads
		// through getWidth.
		row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
		row.layout(0, 0, 300, 50);

		// Moving from 200 to 160 gives -40, not past 50, so the item closes. A closed item lets
		// MyLinearLayout pass the down through.
		drag(swipe, 200, 160); // less than half the back: springs back
		assertEquals(SwipeLayout.Status.Close, swipe.getStatus());
		assertFalse(row.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 10)));

		// Moving from 200 to 120 gives -80, which is past half, so the item opens.
		drag(swipe, 200, 120);
		assertEquals(SwipeLayout.Status.Open, swipe.getStatus());
		// Once the item is open, the row takes the down itself, and a lift through the row closes
		// the item.
		assertTrue(row.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 10)));
		assertTrue(row.onTouchEvent(event(MotionEvent.ACTION_UP, 10)));
		assertEquals(SwipeLayout.Status.Close, swipe.getStatus());
		assertEquals(0f, swipe.getChildAt(1).getTranslationX(), 0f);
	}

	private static MotionEvent event(int action, float x) {
		// Every event has time zero and y 25, the row's middle; only the action and x vary.
		return MotionEvent.obtain(0, 0, action, x, 25, 0);
	}

	private static void drag(SwipeLayout swipe, float from, float to) {
		// Calls onTouchEvent directly, skipping interception, so the down is what sets the start
		// point.
		swipe.onTouchEvent(event(MotionEvent.ACTION_DOWN, from));
		swipe.onTouchEvent(event(MotionEvent.ACTION_MOVE, to));
		swipe.onTouchEvent(event(MotionEvent.ACTION_UP, to));
	}

	@Test
	public void theMacAddressComesWithoutColonsInLowerCase() {
		Context context = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("AA:BB:CC:DD:EE:FF");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("aabbccddeeff", MacGet.getMacAddress(context));
		// With no MAC address reported, the result is null.
		shadowOf(info).setMacAddress(null); // Wi-Fi off
		assertNull(MacGet.getMacAddress(context));
	}
}
