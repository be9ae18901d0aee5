/*
 * Fills one list row per DepartmentPersonBean.personBean with the person's name, post and photo,
 * and the photo is handed to MyBitmapUtils with its photo_url. The adapter holds the caller's list
 * reference, so refilling that list and calling notifyDataSetChanged updates the rows. Row views
 * are inflated once and then recycled, with their child views cached in a ViewHolder tag.
 */
package xm.cn3wm.technology.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import xm.cn3wm.technology.R;
import xm.cn3wm.technology.bean.DepartmentPersonBean;
import xm.cn3wm.technology.utils.MyBitmapUtils;

public class MyListViewAdapter extends BaseAdapter {

	private Context ctx;
	private List<DepartmentPersonBean.personBean> listBean;
	private MyBitmapUtils utils;

	public MyListViewAdapter(Context ctx, List<DepartmentPersonBean.personBean> listBean) {
		super();
		this.ctx = ctx;
		this.listBean = listBean;
		// One image loader per adapter, created with the adapter's context.
		utils = new MyBitmapUtils(ctx);
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so a row is inflated and its views
		// are looked up once; otherwise the holder saved as the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(ctx, R.layout.list_item, null);
			holder.tv_name = convertView.findViewById(R.id.tv_name);
			holder.tv_post = convertView.findViewById(R.id.tv_post);
			holder.iv_image = convertView.findViewById(R.id.imageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DepartmentPersonBean.personBean bean = listBean.get(position);
		holder.tv_name.setText(bean.name);
		holder.tv_post.setText(bean.position);
		// Set before display, so a recycled image view carries the position of the row it now
		// shows.
		holder.iv_image.setTag(position);
		utils.display(holder.iv_image, bean.photo_url);

		return convertView;
	}

	private class ViewHolder {
		public TextView tv_name;
		public TextView tv_post;
		public ImageView iv_image;
		public LinearLayout linear;
	}
}
