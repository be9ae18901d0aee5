/*
 * Binds a list of MainGridViewBean.info items to grid cells, each showing a picture passed to
 * MyBitmapUtils from the item's tp field, with its picname as text. The adapter keeps the caller's
 * list reference, so changes to that list appear after notifyDataSetChanged. getView recycles
 * cells, caching their child views in a ViewHolder stored as the view's tag.
 */
package xm.cn3wm.technology.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import xm.cn3wm.technology.R;
import xm.cn3wm.technology.bean.MainGridViewBean;
import xm.cn3wm.technology.utils.MyBitmapUtils;
import xm.cn3wm.technology.utils.MyLog;

public class MainGridViewAdapter extends BaseAdapter{

	private Context ctx;
	private List<MainGridViewBean.info> list;
	private MyBitmapUtils utils;

	
	
	public MainGridViewAdapter(Context ctx, List<MainGridViewBean.info> list) {
		this.ctx = ctx;
		this.list = list;
		utils =  new MyBitmapUtils(ctx);
	}

	@Override
	public int getCount() {
		// Logs the current size on each count query, then returns it; a null list throws here.
		MyLog.setLog("momo", ""+list.size());
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions carry no data or ids here, and both methods return constants; getView reads
		// rows straight from the list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(ctx, R.layout.adapter_gridview_item, null);
			holder.imageView = convertView.findViewById(R.id.imageview);
			holder.textView = convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		MainGridViewBean.info info = list.get(position);
		// The tag is set before display so it always names the row now bound, even on a recycled
		// view.
		holder.imageView.setTag(position);
		utils.display(holder.imageView, info.tp);
		holder.textView.setText(info.picname);
		
		return convertView;
	}
	

	public class ViewHolder{
		public ImageView imageView;
		public TextView textView;
	}
	
}
