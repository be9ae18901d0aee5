/*
 * Lists MessageBean.Content entries as title rows, each with a marker image that is shown for
 * unread messages and hidden for read ones. The list is held by reference, and rows are recycled
 * through a ViewHolder kept in the view tag.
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
import xm.cn3wm.technology.bean.MessageBean;
import xm.cn3wm.technology.utils.MyLog;

public class ScheduleAdapter extends BaseAdapter {

	private Context context;
	private List<MessageBean.Content> list;
	
	public ScheduleAdapter(Context ctx, List<MessageBean.Content> list){
		this.context = ctx;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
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
		if(convertView == null){
		holder = new ViewHolder();
		convertView = View.inflate(context, R.layout.schedule_adapter_item, null);
		holder.tv = convertView.findViewById(R.id.tv_title);
		holder.iv_no_msg = convertView.findViewById(R.id.iv_no_msg);
		convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		MessageBean.Content content = list.get(position);
		
		int is_read = content.is_read;
		// Logs the read flag of every row as it is bound.
		MyLog.setLog("readMsg:::::", is_read+"");
		
		// An is_read of 1 hides the marker and 0 shows it; any other value keeps whatever
		// visibility a recycled row had from its last use, so both known cases set it explicitly.
		if(is_read == 1){
			holder.iv_no_msg.setVisibility(View.GONE);
		}else if(is_read == 0){
			holder.iv_no_msg.setVisibility(View.VISIBLE);
		}
		holder.tv.setText(content.headline);

		return convertView;
	}
	
	private class ViewHolder{
		public TextView tv;
		public ImageView iv_no_msg;
	}

}
