/*
 * Launches MainActivity through its full lifecycle on Wi-Fi. It waits until the first grid item's
 * image and the banner's first picture are bitmaps. It then prints every visible, non-empty text
 * and draws the window into a PNG. Native graphics mode makes the drawing produce real pixels.
 */
package xm.cn3wm.technology;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import xm.cn3wm.technology.activity.MainActivity;

/**
 * The start (README): MainActivity launched as Android does, on Wi-Fi, against the server's
 * stand-in; prints the texts that the window shows and saves target/start.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestSupport {

	@Test
	public void start() throws Exception {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		// setup runs create, start and resume and makes the window visible, which gives the decor
		// view a size to draw.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View root = activity.getWindow().getDecorView();
		// the tabs, the first page's items and their pictures, and the banner's picture
		waitFor(() -> {
			// Looked up by the pull-to-refresh library's own id. It is null until the first page's
			// grid is inflated, hence the null check.
			GridView grid = (GridView) root.findViewById(com.handmark.pulltorefresh.library.R.id.gridview);
			ViewGroup banner = (ViewGroup) ((ViewGroup) root.findViewById(R.id.rl_Shuffling)).getChildAt(0);
			return grid != null && grid.getChildCount() > 0 && shown(grid.getChildAt(0).findViewById(R.id.imageview))
					&& banner.getChildCount() > 0 && shown(banner.getChildAt(0));
		});
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window saved to target/start.png");
	}

	private static boolean shown(View image) {
		// Only a BitmapDrawable counts as a loaded picture.
		return ((ImageView) image).getDrawable() instanceof BitmapDrawable;
	}

	private static void print(View view) {
		// Hidden views and all their descendants are skipped, so the hidden menu panel adds
		// nothing to the output.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
