/*
 * Fetches exhibition entries for a category from a web API and shows them in a pull-to-refresh
 * grid through MainGridViewAdapter. setAdapter shows a cached response first, starts a request and
 * wires pull-down to repeat it. Every response goes through MyCommonCallback, which ends the
 * refresh indicator, caches the body and passes it to parseJson. The entry list and adapter are
 * built on the first parse and refilled in place later. A tap either toasts the entry's name or
 * starts MenuItemActivity with its ljdz as url.
 */
package xm.cn3wm.technology.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import xm.cn3wm.technology.activity.MenuItemActivity;
import xm.cn3wm.technology.bean.MainGridViewBean;
import xm.cn3wm.technology.utils.CacheUtils;
import xm.cn3wm.technology.utils.MyLog;
import xm.cn3wm.technology.utils.ToastUtil;

public class ShowGridViewAdapter {

    private Context ctx;
    private PullToRefreshGridView gridView;
    private List<MainGridViewBean.info> list;
    public MainGridViewAdapter adapter;
    /**
     * Holds the most recent request; its string form is the key under which successful responses
     * are cached.
     */
    private RequestParams params;

    public ShowGridViewAdapter(Context ctx, PullToRefreshGridView gridView) {

        this.ctx = ctx;
        this.gridView = gridView;

    }

    /**
     * 说明：根据请求参数进行网络请求、缓存以及数据解析
     *
     * @param title
     */
    public void setAdapter(String title) {
        // 去读取缓存
        final String readCache = CacheUtils.readCache(ctx, "http://203.0.113.10/site/index.php?s=/Api/product/getExhibition.html&type=2&sslx="
                + title);
        // Cached data is parsed before the request goes out, so the grid fills while the network
        // call is pending.
        if (!TextUtils.isEmpty(readCache)) {
            parseJson(readCache);
        }

        requestData("http://203.0.113.10/site/index.php?s=/Api/product/getExhibition.html", title);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                requestData("http://203.0.113.10/site/index.php?s=/Api/product/getExhibition.html", title);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            }
        });

    }

    /**
     * 根据参数请求数据
     *
     * @param url
     * @param title
     */
    public void requestData(String url, String title) {
        params = new RequestParams(url);
        params.addQueryStringParameter("type", "2");
        params.addQueryStringParameter("sslx", title);
        // The timeout is in milliseconds, so connecting may take up to ten seconds.
        params.setConnectTimeout(10000);

        x.http().get(params, new MyCommonCallback());

        // The listener is set again on each request, including refreshes; it reads list at tap
        // time, so it follows the latest parse.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = list.get(position).ljdz;
                // An entry without a link only shows its picname as a toast; one with a link is
                // opened with an empty title.
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showToast(ctx, list.get(position).picname);
                } else {
                    Intent intent = new Intent(ctx, MenuItemActivity.class);
                    intent.putExtra("url", list.get(position).ljdz);
                    intent.putExtra("title", "");
                    ctx.startActivity(intent);
                }
            }
        });
    }

    public void parseJson(String result) {

        Gson gson = new Gson();
        MainGridViewBean gridViewBean = gson.fromJson(result, MainGridViewBean.class);
        if (list == null) {
            list = gridViewBean.list;
        } else {
            // The adapter reads this same list, so a later parse refills it.
            list.clear();
            list.addAll(gridViewBean.list);
        }
        if (!list.isEmpty()) {
            MyLog.setLog("----------", list.get(0).picname + list.get(0).tp);
        }
        if (adapter == null) {
            adapter = new MainGridViewAdapter(ctx, list);
            gridView.setAdapter(adapter);
            // Both branches end the pull-to-refresh state, because a parse of cached or fresh data
            // means loading is done.
            gridView.onRefreshComplete();
        } else {
            adapter.notifyDataSetChanged();
            gridView.onRefreshComplete();
        }

    }

    public class MyCommonCallback implements Callback.CommonCallback<String> {

        @Override
        public void onCancelled(Callback.CancelledException arg0) {
            gridView.onRefreshComplete();
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            gridView.onRefreshComplete();
        }

        @Override
        public void onFinished() {
            // xUtils calls onFinished after success, error or cancel, so the refresh state is
            // ended here again whatever the outcome.
            gridView.onRefreshComplete();
        }

        @Override
        public void onSuccess(String result) {
            gridView.onRefreshComplete();
            if (!TextUtils.isEmpty(result)) {

                // Empty bodies are neither cached nor parsed, which leaves the grid as it was.
                CacheUtils.saveCache(ctx, "" + params, result);
                parseJson(result);
            }
        }
    }
}
