/*
 * Fills the about screen's version label from the package manager. A failed package lookup only
 * prints its stack trace, so the label keeps its layout text.
 */
package xm.cn3wm.technology.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import xm.cn3wm.technology.R;

/**
 * 关于我们: the app's name and the version the package manager reports.
 */
public class AboutWeActivity extends Activity {

	@ViewInject(R.id.tv_num)
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutwe);
		// Needs the layout set first, or tv_version stays null.
		x.view().inject(this);
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			tv_version.setText("版本 " + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
