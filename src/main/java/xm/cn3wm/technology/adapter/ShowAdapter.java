/*
 * Loads the staff list for a title from a web API and shows it in the given ListView through
 * MyListViewAdapter; a tap starts PersonnelInfoActivity with that person's details. setAdapter
 * registers the click handler, shows any cached response for the same URL, then fetches fresh
 * data. parseJson handles both, so the cached list appears at once and the network result replaces
 * it. The person list and adapter are created on the first parse and reused afterwards.
 */
package xm.cn3wm.technology.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import xm.cn3wm.technology.activity.PersonnelInfoActivity;
import xm.cn3wm.technology.bean.DepartmentPersonBean;
import xm.cn3wm.technology.utils.CacheUtils;
import xm.cn3wm.technology.utils.MyLog;

public class ShowAdapter {

	private Context ctx;
	private MyListViewAdapter adapter;
	/**
	 * Shared with the MyListViewAdapter and read by the click handler; null until the first parse.
	 */
	private List<DepartmentPersonBean.personBean> person;
	private List<DepartmentPersonBean> list = new ArrayList<DepartmentPersonBean>();
	private ListView mListView;
	public ShowAdapter(Context ctx,ListView mListView) {
		this.ctx = ctx;
		this.mListView = mListView;
	}
	
	public void setAdapter(String title){
		
		onItemClick();
		// The title travels as the parms query value, so it is URL-encoded; this one-argument
		// encode uses the platform default charset.
		String encode = URLEncoder.encode(title);
		final String url = "http://203.0.113.10/site/index.php?s=/Api/Staff/GetStaff.html&parms="+encode;
		// The full URL doubles as the cache key, and the success handler saves under that same
		// key, so the next call for this title finds it.
		String readCache = CacheUtils.readCache(ctx, url);
		if(!TextUtils.isEmpty(readCache)){
			parseJson(readCache);
			MyLog.setLog("listViewCache", "读取成功");
		}
		
		requestData(url, title, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				if (!TextUtils.isEmpty(result)) {
					CacheUtils.saveCache(ctx, url, result);
					MyLog.setLog("listViewCache", "保存成功");
					parseJson(result);
				}
			}
		});
	}
	
	public void onItemClick(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(ctx,PersonnelInfoActivity.class);
				// The person is looked up at click time, so the lookup follows the latest parse;
				// position indexes the same list the adapter shows.
				intent.putExtra("name", person.get(position).name);
				intent.putExtra("tels", person.get(position).tel);
				intent.putExtra("photo_url", person.get(position).photo_url);
				intent.putExtra("synopsis", person.get(position).synopsis);
				intent.putExtra("position", person.get(position).position);
				intent.putExtra("gschool", person.get(position).gschool);
				ctx.startActivity(intent);
			}
		});
	}
	
	private void requestData(String url,String title, final Callback.CommonCallback<String> callBack) {
		RequestParams params = new RequestParams(url);
		x.http().get(params, callBack);
	}
	
	private void parseJson(String result){
		Gson gson = new Gson();
		DepartmentPersonBean personBean = gson.fromJson(result, DepartmentPersonBean.class);
		if (person == null) {
			person = personBean.list;
		} else {
			// The adapter reads this same list, so a later parse refills it.
			person.clear();
			person.addAll(personBean.list);
		}
		
		if(adapter == null){
			adapter = new MyListViewAdapter(ctx, person);
			mListView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
}
