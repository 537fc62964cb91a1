/*
 * Shows the details of one presenter in a panel sized to part of the screen. initBeforeData sizes
 * the panel and reads the presenter id from the launching intent. It then posts that id to the
 * server, and the reply fills the picture and text views. The close button, the back control and
 * the back key all finish the activity. A touch that starts well outside the window is swallowed
 * rather than passed on.
 */
package com.system.edu.activity.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.system.edu.activity.R;
import com.system.edu.base.BaseActivity;
import com.system.edu.utils.AsyncHttpUtil;
import com.system.edu.utils.Common;
import com.system.edu.utils.ScreenUtils;
import com.system.edu.view.RemoteImageView;

import org.apache.http.Header;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class ActivitiesMasterDetailsActivity extends BaseActivity {
	/**
	 * Bound by the xUtils ViewInject annotation to the ids named; the title text and back control
	 * are set in initBeforeData, the load image and progress bar are not written in this class.
	 */
	@ViewInject(R.id.titlebar)
	private View titlebar;
	@ViewInject(R.id.back)
	private View back;
	@ViewInject(R.id.main_head_title_lft)
	private TextView main_head_title_lft;
	@ViewInject(R.id.image_title_load)
	private ImageView image_title_load;
	@ViewInject(R.id.progressBar)
	private ProgressBar progressBar;

	/**
	 * mid_view is the panel whose size is set from the screen size; the four views below it are
	 * filled only by a successful server reply.
	 */
	@ViewInject(R.id.mid_view)
	private View mid_view;
	@ViewInject(R.id.activity_master_img)
	private RemoteImageView activity_master_img;
	@ViewInject(R.id.tv_activity_master_name)
	private TextView tv_activity_master_name;
	@ViewInject(R.id.tv_activity_master_job)
	private TextView tv_activity_master_job;
	@ViewInject(R.id.tv_activity_master_info)
	private TextView tv_activity_master_info;

	@ViewInject(R.id.btn_close)
	private Button btn_close;

	@Override
	protected void setMainLayout() {
		setContentView(R.layout.sale_activities_master_details);
	}

	@Override
	protected void initBeforeData() {
		main_head_title_lft.setText("主讲人详情");
		back.setVisibility(View.VISIBLE);
		// 屏幕高宽比率
		float H_RATE = 0.7f;
		// Example: on a 1080 by 1920 screen the panel becomes 972 wide (1080 × 0.9) and 1344 high
		// (1920 × 0.7), cast down to whole pixels.
		float W_RATE = 0.9f;
		int height = ScreenUtils.getScreenSizeHeight(this);
		int width = ScreenUtils.getScreenSizeWidth(this);
		// The cast only holds while mid_view sits in a RelativeLayout in
		// sale_activities_master_details.
		RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams) mid_view
				.getLayoutParams();
		panelParams.height = (int) (height * H_RATE);
		panelParams.width = (int) (width * W_RATE);
		mid_view.setLayoutParams(panelParams);
		// The launching intent must carry a Bundle under "bundle" whose "data" string is the
		// presenter id sent as the request's "id" parameter.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		String teacherUuid = bundle.getString("data");
		activityMaster(teacherUuid);
	}

	/**
	 * Only ACTION_DOWN is tested, so a gesture that starts inside the window and moves outside is
	 * still handled normally.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// 点击窗口外部时吞掉事件
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& isOutOfBounds(this, event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		// The slop widens the window on every side. Example: with a slop of 24 and a decor width
		// of 1080, x = 1110 counts as outside while x = 1100 does not.
		final int slop = ViewConfiguration.get(context)
				.getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and reports the key as unhandled. Menu and home also return false
		// but skip the superclass, and every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initEvents() {
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initAfterData() {

	}

	@Override
	public void back(View v) {
		finish();
	}

	private void activityMaster(String id) {
		RequestParams params = new RequestParams();
		// baseUrl comes from BaseActivity and prefixes the service path here and the picture path
		// in the reply.
		String url = baseUrl + "mobile/appService/activityMaster";
		params.put("id", id);
		AsyncHttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				if (response != null) {
					Log.i("baoming", new String(response));
				}
				// Views change only when the body is non-empty, parses as JSON and has head.status
				// true; otherwise the screen keeps what it showed before.
				if (response != null && response.length > 0) {
					try {
						JSONObject obj = new JSONObject(new String(response));
						boolean state = obj.getJSONObject("head").getBoolean(
								"status");
						if (state) {
							// optJSONObject yields null when "obj" is absent, and the reads below
							// then throw into the catch. optString gives "" for any missing field,
							// so a missing name, job or info clears that text view.
							obj = obj.optJSONObject("obj");
							String image = obj.optString("masterImg");
							if (!Common.isNullOrEmpty(image)) {
								// The regex removes every backslash, so "img\/a.png" becomes
								// "img/a.png". An empty masterImg skips this and leaves only
								// baseUrl as the picture address.
								image = image
										.replaceAll("\\\\", "");
							}
							image = baseUrl + image;
							Log.i("image", image);
							activity_master_img.setImage(image);
							tv_activity_master_name.setText(obj
									.optString("masterName"));
							tv_activity_master_job.setText(obj
									.optString("masterJob"));
							tv_activity_master_info.setText(obj
									.optString("masterInfo"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] response, Throwable error) {
				// A failed request is only logged, and the panel stays as it was laid out.
				error.printStackTrace();
			}
		});
	}

}
