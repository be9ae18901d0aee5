/*
 * Shows share targets as grid cells, pairing title[i] with the drawable resource icon[i]. The
 * count comes from title alone, so icon needs at least as many entries as title or getView throws
 * ArrayIndexOutOfBoundsException.
 */
package xm.cn3wm.technology.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import xm.cn3wm.technology.R;

public class ShareAppAdapter extends BaseAdapter{

	
	private int[] icon;
	private String[] title;
	private Context ctx;

	public ShareAppAdapter(Context ctx, String[] title, int[] icon) {
		this.ctx = ctx;
		this.title = title;
		this.icon = icon;
	}
	
	@Override
	public int getCount() {
		return title.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(ctx, R.layout.share_pop_gridview_item, null);
			holder.iv_icon = convertView.findViewById(R.id.iv_wx);
			holder.tv_text = convertView.findViewById(R.id.tv_wx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Icons are drawable resource ids set directly, so no image loading happens here; for
		// example, position 2 shows icon[2] beside title[2].
		holder.iv_icon.setImageResource(icon[position]);
		holder.tv_text.setText(title[position]);
		return convertView;
	}

	private class ViewHolder{
		private ImageView iv_icon;
		private TextView tv_text;
	}
	
}
