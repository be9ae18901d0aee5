/*
 * Builds one ViewPager page per title. Each page is a freshly inflated pull-to-refresh grid whose
 * content ShowGridViewAdapter loads for that title, and the inflated view itself serves as the
 * page's key object.
 */
package xm.cn3wm.technology.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

import xm.cn3wm.technology.R;

/**
 * One page per category title: a pull-to-refresh grid that ShowGridViewAdapter fills.
 */
public class MainVierpagerAdapter extends PagerAdapter {

	private Context ctx;
	private List<String> titles;

	public MainVierpagerAdapter(Context ctx, List<String> titles) {
		this.ctx = ctx;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Holds because instantiateItem returns the very view it added.
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PullToRefreshGridView gridView = (PullToRefreshGridView) View.inflate(ctx, R.layout.grid_view, null);
		new ShowGridViewAdapter(ctx, gridView).setAdapter(titles.get(position));
		container.addView(gridView);
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page is dropped, so coming back to it inflates and loads it again.
		container.removeView((View) object);
	}
}
