/*
 * Turns an id passed in the launching intent into a full recommendation item, then forwards to the
 * recommendation frame screen. initBeforeData reads the id and calls loadData, which posts it to
 * the unit-detail service. On success, Gson maps the JSON "rows" object into the shared item field
 * and message 0 is sent to the handler. The handler bundles that item under "data", opens
 * RecomFrameActivity and closes this screen. A parse error, a null result or a failed request
 * shows a toast and closes the screen instead.
 */
package com.system.edu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.system.edu.activity.R;
import com.system.edu.activity.recom.RecomFrameActivity;
import com.system.edu.base.BaseActivity;
import com.system.edu.domain.RecomItem;
import com.system.edu.utils.AsyncHttpUtil;

import org.apache.http.Header;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class ShortcutSwitchActivity extends BaseActivity {

	@ViewInject(R.id.progress)
	private View progress;

	@ViewInject(R.id.back)
	private View back;

	@ViewInject(R.id.main_head_title_lft)
	private TextView main_head_title_lft;

	private RecomItem item;

	/**
	 * The handler is created along with the activity, so its messages run on the thread that built
	 * it. It reads item, which loadData sets before it sends message 0.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", item);
				Log.i("data handleMessage", item.getUnitName());
				startActivity(RecomFrameActivity.class, bundle);
				finish();
				break;
			}
		}
	};

	/**
	 * Left empty, so the back control has no action on this screen.
	 */
	@Override
	public void back(View view) {

	}
	
	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_switch);
	}

	@Override
	protected void initBeforeData() {
		String id = getIntent().getStringExtra("id");
		Log.i("data initBeforeData", "@" + id + "@");
		loadData(id);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initAfterData() {

	}

	/**
	 * Both callbacks hide the progress view first, whatever the outcome of the request.
	 */
	private void loadData(String id) {
		RequestParams reqParams = new RequestParams();
		String url = getResources().getString(R.string.base_app_url)
				+ "mobile/appService/getUnitDetail";
		reqParams.put("id", id);
		AsyncHttpUtil.post(url, reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				progress.setVisibility(View.GONE);
				if (responseBody != null && responseBody.length > 0) {
					try {
						Log.i("data loadData", new String(responseBody));

						JSONObject datas = new JSONObject(
								new String(responseBody));
						JSONObject json = datas.getJSONObject("rows");

						Gson gson = new Gson();
						item = gson.fromJson(json.toString(),
								new TypeToken<RecomItem>() {
								}.getType());
						if (item != null) {
							handler.sendEmptyMessage(0);
						} else {
							showDownToast("加载数据失败");
							finish();
						}

					} catch (Exception e) {
						e.printStackTrace();
						showDownToast("加载数据失败");
						finish();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable error) {
				progress.setVisibility(View.GONE);
				showDownToast("加载数据失败");
				finish();
			}

		});
	}
}
