/*
 * Runs the "me" screen, a list of rows that each open something when tapped. Once initView has
 * inflated the layout and injected the row views, initData registers this fragment as the click
 * listener for the about, cache and statement rows, and onClick dispatches by view id. The about
 * row opens another activity, and the statement row shows the disclaimer text in an alert. The
 * cache row asks for confirmation, then shows a spinner and clears data on a background thread.
 * That thread reports back through mHandler, which closes the spinner.
 */
package xm.cn3wm.technology.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import xm.cn3wm.technology.R;
import xm.cn3wm.technology.activity.AboutWeActivity;
import xm.cn3wm.technology.utils.DataClearManager;
import xm.cn3wm.technology.utils.ToastUtil;

public class MeFragment extends BaseFragment implements View.OnClickListener{
	@ViewInject(R.id.ll_me_centre)
	private LinearLayout ll_centre;
	@ViewInject(R.id.ll_about_we)
	private LinearLayout ll_about_we;
	@ViewInject(R.id.ll_cache)
	private LinearLayout ll_cache;
	@ViewInject(R.id.ll_statement)
	private LinearLayout ll_statement;
	private SharedPreferences sp;
	private int heightPixels;
	private int widthPixels;
	/**
	 * The disclaimer that statement() shows, with one numbered clause per line.
	 */
	private String text="1、一切移动客户端用户在下载并浏览APP手机APP软件时均被视为已经仔细阅读本条款并完全同意。凡以任何方式登陆本APP，或直接、间接使用本APP资料者，均被视为自愿接受本网站相关声明和用户服务协议的约束。\n" + 
			"2、APP手机APP转载的内容并不代表APP手机APP之意见及观点，也不意味着本网赞同其观点或证实其内容的真实性。\n" + 
			"3、APP手机APP转载的文字、图片、音视频等资料均由本APP用户提供，其真实性、准确性和合法性由信息发布人负责。APP手机APP不提供任何保证，并不承担任何法律责任。\n" + 
			"4、APP手机APP所转载的文字、图片、音视频等资料，如果侵犯了第三方的知识产权或其他权利，责任由作者或转载者本人承担，本APP对此不承担责任。\n" + 
			"5、APP手机APP不保证为向用户提供便利而设置的外部链接的准确性和完整性，同时，对于该外部链接指向的不由APP手机APP实际控制的任何网页上的内容，APP手机APP不承担任何责任。\n" + 
			"6、用户明确并同意其使用APP手机APP网络服务所存在的风险将完全由其本人承担；因其使用APP手机APP网络服务而产生的一切后果也由其本人承担，APP手机APP对此不承担任何责任。\n" + 
			"7、除APP手机APP注明之服务条款外，其它因不当使用本APP而导致的任何意外、疏忽、合约毁坏、诽谤、版权或其他知识产权侵犯及其所造成的任何损失，APP手机APP概不负责，亦不承担任何法律责任。\n" + 
			"8、对于因不可抗力或因黑客攻击、通讯线路中断等APP手机APP不能控制的原因造成的网络服务中断或其他缺陷，导致用户不能正常使用APP手机APP，APP手机APP不承担任何责任，但将尽力减少因此给用户造成的损失或影响。\n" + 
			"9、本声明未涉及的问题请参见国家有关法律法规，当本声明与国家有关法律法规冲突时，以国家法律法规为准。\n" + 
			"10、本网站相关声明版权及其修改权、更新权和最终解释权均属APP手机APP所有。" ;
	private String[] sharetext = new String[]{"QQ空间","新浪微博","朋友圈"};
	// 1002: cache clearing finished
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1002:
				// dialog is assigned in showDialogs before clearCache starts the thread that sends
				// 1002, so it is set by the time this runs. The toast appears only when this
				// message is the one closing the dialog, and neither once the screen is gone.
				if(getActivity() != null && dialog.isShowing()){
					dialog.dismiss();
				ToastUtil.showToast(getActivity(), "清除完成");
				}
				break;
			}
		}
	};

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.me_frame, null);
		sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		// Injection looks the ids up inside the inflated view, so it must come after the inflate
		// call.
		x.view().inject(this, view);
		DisplayMetrics outMetrics=new DisplayMetrics();
		// The metrics are in physical pixels, so a 1080×1920 display gives a widthPixels of 1080
		// and a heightPixels of 1920.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		 heightPixels=outMetrics.heightPixels;
		 widthPixels=outMetrics.widthPixels;
		
		return view;
	}

	@Override
	public void initData() {
		personCentre();
	}
	private ProgressDialog dialog;
	private void personCentre() {
		ll_about_we.setOnClickListener(this);
		ll_cache.setOnClickListener(this);
		ll_statement.setOnClickListener(this);
	}

	private void showDialogs(String message){
		// A new spinner replaces the field on each call, and the 1002 handler dismisses whichever
		// spinner was created last.
		dialog = new ProgressDialog(getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		Window window=dialog.getWindow();
		WindowManager.LayoutParams attributes=window.getAttributes();
		// An alpha of 0.8 draws the spinner window at 80% opacity over the screen.
		attributes.alpha=0.8f;
		window.setAttributes(attributes);
		// With cancelling turned off, the back key cannot hide the spinner, so it stays up until
		// the 1002 message closes it.
		dialog.setCancelable(false);
		dialog.setMessage(message);
		dialog.show();
		// Clearing starts only after the spinner is showing, so the spinner is visible for the
		// whole background run.
		clearCache();
	}
	
	private void show(){
		// dia.show() builds and shows the confirmation dialog. "确定" continues to the spinner and
		// the clearing, while "取消" leaves everything untouched.
		final AlertDialog.Builder dia = new AlertDialog.Builder(getActivity()); 
		final AlertDialog create = dia.create();
		dia.setTitle("清除缓存");
		dia.setMessage("你确定要清除所有的缓存？");
         dia.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
                 public void onClick(DialogInterface dialog, int which) {  
                	 create.dismiss();
                	 showDialogs("正在清除...");
         }  
     });  
     dia.setNeutralButton("取消", new DialogInterface.OnClickListener() {  
         public void onClick(DialogInterface dialog, int which) {  
        	 create.dismiss();
         }  
     });  
     dia.show();
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Only the three rows registered in personCentre reach this method, and the default case
		// covers any other view.
		switch (v.getId()) {
		case R.id.ll_cache:
			show();
			break;
		case R.id.ll_about_we:
			// An explicit intent opens AboutWeActivity on top of the hosting activity.
			Intent intent = new Intent(getActivity(),AboutWeActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.ll_statement:
			statement();
			break;
		default:
			break;
		}	
	}
	private void clearCache() {
		// Clearing runs off the main thread, with the app's context, which stays when the screen
		// is left. The result comes back through mHandler, which was created with the fragment, so
		// the dialog is only touched on that handler's thread.
		final Context context = getActivity().getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				DataClearManager.cleanInternalCache(context);
				DataClearManager.cleanFiles(context);
				DataClearManager.cleanSharedPreference(context);
				try {
					// The message is sent only after this pause, so the spinner lasts for the
					// clearing time plus 3000 ms. For example, 200 ms of clearing keeps it up for
					// about 3.2 s.
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The what value 1002 matches the only case in mHandler.handleMessage.
				mHandler.sendEmptyMessage(1002);
			}
		}.start();
	}

	public void statement(){
		// The disclaimer dialog has a single "确定" button, which closes it.
		final AlertDialog.Builder dia = new AlertDialog.Builder(getActivity()); 
		final AlertDialog create = dia.create();
		dia.setTitle("免责声明");
		dia.setMessage(text);
        dia.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
                public void onClick(DialogInterface dialog, int which) {  
               	 create.dismiss(); 
        }  
    });
    dia.show();
	}
	
}
