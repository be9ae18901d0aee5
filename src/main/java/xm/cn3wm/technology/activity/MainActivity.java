/*
 * Hosts two content fragments in ll_main and the menu panel fragment in ll_leftpanel. Content is
 * switched by hiding the current fragment and showing the chosen one instead of replacing it, so
 * each fragment keeps its view and state. current tracks the visible content fragment, and
 * HomeFragment is created only on its first selection. The App interface's openMenu toggles the
 * panel, and scanner results are passed on to mainFragment.
 */
package xm.cn3wm.technology.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import xm.cn3wm.technology.R;
import xm.cn3wm.technology.fragment.HomeFragment;
import xm.cn3wm.technology.fragment.MainFragment;
import xm.cn3wm.technology.fragment.MeFragment;
import xm.cn3wm.technology.interfaces.App;

/**
 * Launcher activity: MainFragment and HomeFragment under a bottom radio group, and the menu
 * panel (MeFragment) that openMenu shows and hides.
 */
public class MainActivity extends Activity implements App {

	@ViewInject(R.id.ll_leftpanel)
	private FrameLayout menu;

	private MainFragment mainFragment = new MainFragment();
	private HomeFragment homeFragment;
	private Fragment current = mainFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		x.view().inject(this);
		getFragmentManager().beginTransaction().add(R.id.ll_main, mainFragment)
				.add(R.id.ll_leftpanel, new MeFragment()).commit();
	}

	@Event(type = RadioGroup.OnCheckedChangeListener.class, value = R.id.radioGroup)
	private void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment next = mainFragment;
		if (checkedId == R.id.rb_manage) {
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				// Added already hidden, so the shared hide/show below is what makes it visible,
				// just as for mainFragment.
				getFragmentManager().beginTransaction().add(R.id.ll_main, homeFragment)
						.hide(homeFragment).commit();
			}
			next = homeFragment;
		}
		// Any checked id other than rb_manage falls back to mainFragment. When next equals
		// current, hiding and then showing in one transaction leaves it shown.
		getFragmentManager().beginTransaction().hide(current).show(next).commit();
		current = next;
	}

	@Override
	public void openMenu() {
		menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/**
	 * MainFragment starts the scanner through this activity, so its result is handed on here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mainFragment.onActivityResult(requestCode, resultCode, data);
	}
}
