/*
 * Shows one staff member's details after injection. Each text view is filled from a string extra,
 * and the photo view is loaded by xUtils' image loader from the photo_url extra.
 */
package xm.cn3wm.technology.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import xm.cn3wm.technology.R;

/**
 * A staff member's card, from the extras that ShowAdapter puts.
 */
public class PersonnelInfoActivity extends Activity {

	@ViewInject(R.id.iv_photo)
	private ImageView iv_photo;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_post)
	private TextView tv_post;
	/**
	 * The field name differs from the view id: the view with id tv_address shows the gschool
	 * extra.
	 */
	@ViewInject(R.id.tv_address)
	private TextView tv_school;
	@ViewInject(R.id.tv_info)
	private TextView tv_synopsis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personnel);
		x.view().inject(this);
		Intent intent = getIntent();
		tv_name.setText(intent.getStringExtra("name"));
		tv_phone.setText(intent.getStringExtra("tels"));
		tv_post.setText(intent.getStringExtra("position"));
		tv_school.setText(intent.getStringExtra("gschool"));
		tv_synopsis.setText(intent.getStringExtra("synopsis"));
		// Loads asynchronously, so the photo can appear after the text.
		x.image().bind(iv_photo, intent.getStringExtra("photo_url"));
	}
}
