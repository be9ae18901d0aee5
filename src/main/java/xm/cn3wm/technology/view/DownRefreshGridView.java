/*
 * GridView that, in each of its three constructors, inflates the refresh layout and binds that
 * layout's views to the annotated fields through xUtils injection.
 */
package xm.cn3wm.technology.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import xm.cn3wm.technology.R;

public class DownRefreshGridView extends GridView {

    @ViewInject(R.id.refresh_header_root)
    private LinearLayout refresh_header_root;// 头的根布局对象

    @ViewInject(R.id.refresh_View)
    private LinearLayout refresh_View;
    @ViewInject(R.id.iv_ref)
    private ImageView iv_ref;
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;// 转的进度
    @ViewInject(R.id.tv_ref_text)
    private TextView tv_ref_text;// 中间的文字

    public DownRefreshGridView(Context context) {
        super(context);
        initView();//初始化头
    }

    public DownRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();//初始化头
    }

    public DownRefreshGridView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initView();//初始化头
    }

    // 初始化UI
    public void initView() {
        View view = View.inflate(getContext(), R.layout.refresh, null);
        // inject(this, view) searches the given view, not this grid, so the ids must exist in
        // R.layout.refresh.
        x.view().inject(this, view);

    }
}
