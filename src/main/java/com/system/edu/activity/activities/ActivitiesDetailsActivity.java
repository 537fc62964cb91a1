/*
 * Shows one activity taken from the intent, loads its image, its sign-up count and the current
 * user's sign-up state from the server, and lets the user submit a sign-up form. initBeforeData
 * stores the ActivityBean in item before any request runs, since every request method reads the id
 * from item. A countdown to the end date lives in time: a background thread broadcasts the DOWN
 * action once a second while flag is true, and the receiver takes 1000 ms off time and redraws the
 * text. onDestroy unregisters the receiver and clears flag, so the thread leaves its loop once the
 * sleep in progress ends.
 */
package com.system.edu.activity.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.system.edu.activity.R;
import com.system.edu.activity.im.DemoApplication;
import com.system.edu.base.BaseActivity;
import com.system.edu.domain.ActivityBean;
import com.system.edu.utils.AsyncHttpUtil;
import com.system.edu.utils.Common;
import com.system.edu.utils.TimeTools;
import com.system.edu.utils.ToastUtils;
import com.system.edu.utils.Validator;
import com.system.edu.view.RemoteImageView;

import org.apache.http.Header;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 活动详情
 * 
 */
public class ActivitiesDetailsActivity extends BaseActivity {

	@ViewInject(R.id.progressBar)
	private ProgressBar progressBar;
	@ViewInject(R.id.activities_img)
	private RemoteImageView activities_img;
	@ViewInject(R.id.tv_activity_title)
	private TextView tv_activity_title;
	@ViewInject(R.id.tv_activity_master)
	private TextView tv_activity_master;
	@ViewInject(R.id.tv_activity_address)
	private TextView tv_activity_address;
	@ViewInject(R.id.tv_activity_time)
	private TextView tv_activity_time;
	@ViewInject(R.id.tv_activity_end_time)
	private TextView tv_activity_end_time;
	@ViewInject(R.id.tv_activity_count)
	private TextView tv_activity_count;
	@ViewInject(R.id.tv_real_name)
	private EditText tv_real_name;
	@ViewInject(R.id.tv_phone)
	private EditText tv_phone;
	@ViewInject(R.id.tv_persons)
	private EditText tv_persons;
	@ViewInject(R.id.tv_remark)
	private EditText tv_remark;
	/**
	 * Each press of the sign-up button fills these four strings from the form, and submitPersons
	 * sends them as request parameters.
	 */
	private String real_name = "";// 姓名
	private String phone = "";// 手机号码
	private String persons = "";// 人数
	private String remark = "";// 备注
	@ViewInject(R.id.btn_bao)
	private Button btn_bao;

	@ViewInject(R.id.back)
	private View back;

	@ViewInject(R.id.main_head_title_lft)
	private TextView main_head_title_lft;

	@ViewInject(R.id.image_title_load)
	private ImageView image_title_load;

	private Dialog progressDialog;
	private ActivityBean item;

	/**
	 * time holds the milliseconds left until the end date and loses 1000 on each tick, while flag
	 * keeps the ticker thread looping.
	 */
	private long time;
	private boolean flag;
	/**
	 * One action name serves both for the broadcast the thread sends and for the receiver's
	 * filter.
	 */
	private static final String DOWN = "down";

	@Override
	protected void setMainLayout() {
		setContentView(R.layout.sale_activities_details);
	}

	@Override
	protected void initEvents() {
		btn_bao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order (name, phone, head count), and the first failure shows
				// its message and stops there. The remark may stay empty, and the head count is
				// only checked for being non-empty.
				real_name = tv_real_name.getEditableText().toString();
				phone = tv_phone.getEditableText().toString();
				persons = tv_persons.getEditableText().toString();
				remark = tv_remark.getEditableText().toString();
				if (real_name.length()<=0) {
					showDownToast("姓名不能为空");
				} else if (!Validator.isMobile(phone)) {
					showDownToast("手机号码不正确");
				} else if (persons.length()<=0) {
					showDownToast("报名人数不正确");
				}else {
					submitPersons();
				}
			}
		});
		tv_activity_master.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				// Only the speaker's name text goes under "data", not the whole bean.
				b.putString("data", item.getMasterSpeecher());
				startActivity(ActivitiesMasterDetailsActivity.class, b );
			}
		});
	}

	@Override
	protected void initBeforeData() {
		main_head_title_lft.setText("活动详情");
		back.setVisibility(View.VISIBLE);

		// The intent must carry a bundle extra named "bundle" holding a serialized ActivityBean
		// under "data". Both requests below read item, so it has to be set first.
		item = (ActivityBean) getIntent().getBundleExtra("bundle")
				.getSerializable("data");
		activitySignCount(item.getId());
		activitySignState(item.getId());
		String imagePath = "";
		if (!Common.isNullOrEmpty(item.getImgPath())) {
			// The regex matches a single backslash and strips every one, so "upload\/a.jpg"
			// becomes "upload/a.jpg". An empty path leaves the URL as baseUrl alone.
			imagePath = item.getImgPath().replaceAll("\\\\", "");
		}
		imagePath = baseUrl + imagePath;
		Log.i("image", imagePath);
		// The same drawable is shown while loading and on error, and both callbacks hide the
		// progress bar either way.
		Picasso.with(activity).load(imagePath).placeholder(R.drawable.a_image_loding)
				.error(R.drawable.a_image_loding)
				.into(activities_img, new ImageLoadedCallback(progressBar) {
					@Override
					public void onSuccess() {
						super.onSuccess();
						if (null != progressBar) {
							progressBar.setVisibility(View.GONE);
						}
					}

					@Override
					public void onError() {
						super.onError();
						if (null != progressBar) {
							progressBar.setVisibility(View.GONE);
						}
					}
				});
		tv_activity_title.setText(item.getTitle());
		tv_activity_master.setText(item.getMasterSpeecher());
		tv_activity_address.setText(item.getAddress());
		// This zero text stays until the first tick a second later.
		tv_activity_time.setText("00天00小时00分00秒");
		tv_activity_end_time.setText(item.getEndDate());
		TimeTools.getSpecilMillis(item.getStatrtDate());
		// For an end date 90,000 ms after now, time is 90000, flag becomes true, and about 90
		// ticks follow. If time is zero or less, flag stays false, the thread started below exits
		// at once, and the ended text is shown.
		long endTime = TimeTools.getSpecilMillis(item.getEndDate());
		long now = System.currentTimeMillis();
		time = endTime - now;
		if (time > 0) {
			flag = true;
		} else {
			tv_activity_time.setText("活动已结束");
		}
		Log.i("item", time + " endTime "+ endTime+" now "+now);
		IntentFilter filter = new IntentFilter(DOWN);
		// The receiver is registered before the thread starts, so the first broadcast is not
		// missed.
		registerReceiver(receiver, filter);
		// 每秒发一次广播，驱动倒计时刷新
		new Thread() {
			public void run() {
				while (flag) {
					try {
						// The thread sleeps before it sends, so the first update comes one second
						// after start.
						sleep(1000);
						Intent intent = new Intent(DOWN);
						sendBroadcast(intent);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			};
		}.start();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		flag = false;
		super.onDestroy();
	}

	@Override
	protected void initAfterData() {

	}

	@Override
	public void back(View view) {
		finish();
	}

	/**
	 * The callback only stores the progress bar. The anonymous subclass above does the hiding.
	 */
	private class ImageLoadedCallback implements com.squareup.picasso.Callback {
		ProgressBar progressBar;

		public ImageLoadedCallback(ProgressBar progBar) {
			progressBar = progBar;
		}

		@Override
		public void onSuccess() {

		}

		@Override
		public void onError() {

		}
	}

	/**
	 * Asks whether the current login name has already signed up. When head.status is true, the
	 * form is filled from "obj" (real_name, phone, peples, remark) and the button is locked. A
	 * false status or a parse error leaves the form editable.
	 */
	private void activitySignState(int aid) {
		RequestParams reqParams = new RequestParams();
		String url = baseUrl + "mobile/appService/activitySignState";
		reqParams.put("aid", item.getId());
		reqParams.put("loginName", DemoApplication.getInstance().getUserName());
		AsyncHttpUtil.post(url, reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (null != responseBody) {
					Log.i("baoming", new String(responseBody));
				}
				if (null != responseBody && responseBody.length > 0) {
					try {
						JSONObject obj = new JSONObject(new String(responseBody));
						JSONObject resultObj = obj.getJSONObject("head");
						boolean status = resultObj.getBoolean("status");
						if (status) {
							showTips("提示", null, "已经报名成功，请准时参加");
							obj = obj.optJSONObject("obj");
							tv_real_name.setText(obj.optString("real_name"));
							tv_phone.setText(obj.optString("phone"));
							tv_persons.setText(obj.optString("peples"));
							tv_remark.setText(obj.optString("remark"));
							btn_bao.setEnabled(false);
							btn_bao.setText("已经报名");

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				error.printStackTrace();
			}
		});
	}

	/**
	 * When head.status is true, head.msg holds the count, so 12 shows as "12人次". Otherwise msg is
	 * text and is shown in a toast.
	 */
	private void activitySignCount(int aid) {
		RequestParams reqParams = new RequestParams();
		String url = baseUrl + "mobile/appService/activitySignCount";
		reqParams.put("aid", item.getId());
		AsyncHttpUtil.post(url, reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (null != responseBody) {
					Log.i("baoming", new String(responseBody));
				}
				if (null != responseBody && responseBody.length > 0) {
					try {
						JSONObject obj = new JSONObject(new String(responseBody));
						JSONObject resultObj = obj.getJSONObject("head");
						boolean status = resultObj.getBoolean("status");
						if (status) {
							tv_activity_count.setText(resultObj.getLong("msg")
									+ "人次");
						} else {
							Toast.makeText(activity,resultObj.getString("msg"), Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				error.printStackTrace();
			}
		});
	}

	/**
	 * The button is disabled and the dialog shown before the request goes out, so a second tap
	 * cannot resend it. Both callbacks dismiss the dialog and re-enable the button. A successful
	 * reply locks the button again with the signed-up text.
	 */
	private void submitPersons() {
		btn_bao.setEnabled(false);
		btn_bao.setText("正在报名,请稍候...");
		progressDialog = ToastUtils.createLoadingDialog(activity, "正在报名,请稍候...");
		progressDialog.show();

		RequestParams reqParams = new RequestParams();
		String url = baseUrl + "mobile/appService/activitySign";
		reqParams.put("aid", item.getId());
		reqParams.put("real_name", real_name);
		reqParams.put("loginName", DemoApplication.getInstance().getUserName());
		reqParams.put("phone", phone);
		// address and post are always sent empty.
		reqParams.put("address", "");
		reqParams.put("post", "");
		reqParams.put("peples", persons);
		reqParams.put("remark", remark);
		// UTF-8 encoding carries the Chinese name and remark text.
		reqParams.setContentEncoding("UTF-8");
		AsyncHttpUtil.post(url, reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (null != responseBody) {
					Log.i("baoming", new String(responseBody));
				}
				// The dialog is closed before parsing, so a malformed reply cannot leave it on
				// screen.
				progressDialog.dismiss();
				btn_bao.setEnabled(true);
				btn_bao.setText("报名");
				if (null != responseBody && responseBody.length > 0) {
					try {
						JSONObject obj = new JSONObject(new String(responseBody));
						JSONObject resultObj = obj.getJSONObject("head");
						boolean status = resultObj.getBoolean("status");
						String msg =resultObj.getString("msg");
						if (status) {
							// If "obj" is missing, getJSONObject throws into the catch below, and
							// the button stays enabled.
							obj = obj.getJSONObject("obj");
							showTips("提示", null, "已经报名成功，请准时参加");
							tv_real_name.setText(obj.optString("real_name"));
							tv_phone.setText(obj.optString("phone"));
							tv_persons.setText(obj.optString("peples"));
							tv_remark.setText(obj.optString("remark"));
							btn_bao.setEnabled(false);
							btn_bao.setText("已经报名");

						} else {
							Toast.makeText(activity,msg, Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				error.printStackTrace();
				btn_bao.setEnabled(true);
				btn_bao.setText("报名");
				progressDialog.dismiss();
				showShortToast("报名异常");
			}
		});
	}
	/**
	 * The receiver runs on the main thread, so it may update the view.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(DOWN)){
				// When time is not a multiple of 1000 it goes below zero by less than a second:
				// 1500 becomes 500, then -500, and at that point flag is cleared.
				if(time>0)
					time = time - 1000;
				if(time<=0)
					flag = false;
				String downTime = TimeTools.formatDuring(time);
				tv_activity_time.setText(downTime);
			}
			
		}
	};
}
