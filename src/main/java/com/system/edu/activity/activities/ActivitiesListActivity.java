/*
 * Lists activities ten rows at a time, with pull-to-refresh and load-more from the XListView. page
 * is shared state: onRefresh resets it to 1 and clears mList, onLoadMore increments it, and
 * loadData posts it. Each non-empty page is appended to mList, and a message to handler passes the
 * whole list to the adapter. Tapping a row opens the detail screen with that row's bean.
 */
package com.system.edu.activity.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.system.edu.activity.R;
import com.system.edu.base.BaseActivity;
import com.system.edu.domain.ActivityBean;
import com.system.edu.utils.AsyncHttpUtil;
import com.system.edu.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 活动列表
 * 
 */
public class ActivitiesListActivity extends BaseActivity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.data_list)
	XListView mListView;
	private ActivitiesAdapter adapter;
	/**
	 * mList gathers every page loaded since the last refresh.
	 */
	private List<ActivityBean> mList = new ArrayList<ActivityBean>();
	/**
	 * mHandler only delays the refresh and load-more work. The separate handler below pushes data
	 * to the adapter.
	 */
	private Handler mHandler;
	private int page = 1;
	@ViewInject(R.id.progress)
	View progress;
	@ViewInject(R.id.tv_nodata)
	TextView tv_nodata;

	@ViewInject(R.id.back)
	private View back;

	@ViewInject(R.id.main_head_title_lft)
	private TextView main_head_title_lft;

	@ViewInject(R.id.image_title_load)
	private ImageView image_title_load;

	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_promotion_rec_list);
	}

	@Override
	protected void initEvents() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有下拉刷新头部，位置需减一
				ActivityBean item = adapter.getItem(position-1);
				Log.i("item", item.toString()+" "+position);
				Bundle b = new Bundle();
				b.putSerializable("data", item);
				startActivity(ActivitiesDetailsActivity.class, b);
				
				
			}
		});
	}

	@Override
	protected void initBeforeData() {
		main_head_title_lft.setText("活动");
		back.setVisibility(View.VISIBLE);
		adapter = new ActivitiesAdapter(activity);
		mListView.setAdapter(adapter);

		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		loadData();
	}

	@Override
	protected void initAfterData() {

	}

	@Override
	public void back(View view) {
		finish();
	}

	public void loadData() {
		RequestParams reqParams = new RequestParams();
		String url = baseUrl + "mobile/appService/getActivitys";
		// page counts from 1, and rows fixes the page size at 10.
		reqParams.put("page", page);
		reqParams.put("rows", 10);
		AsyncHttpUtil.post(url, reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				progress.setVisibility(View.GONE);
				if (null != responseBody && responseBody.length > 0) {
					try {
						JSONObject obj = new JSONObject(new String(responseBody));
						// The reply must have a top-level "rows" array, and Gson maps each element
						// to an ActivityBean.
						JSONArray array = obj.getJSONArray("rows");
						Gson gson = new Gson();
						List<ActivityBean> list = gson.fromJson(
								array.toString(),
								new TypeToken<List<ActivityBean>>() {
								}.getType());
						// An empty page leaves mList unchanged and shows the no-data view only
						// when no rows are listed. The page number goes back, so the next load
						// more asks for that page again.
						if (list != null && list.size() > 0) {
							// Page 1 replaces the list, and later pages append to it.
							if (page == 1) {
								mList.clear();
							}
							mList.addAll(list);
							tv_nodata.setVisibility(View.GONE);
							// Message 0 asks handler to hand mList to the adapter.
							handler.sendEmptyMessage(0);
						}else{
							tv_nodata.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
							if (page > 1) {
								page--;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				progress.setVisibility(View.GONE);
				// The next load more asks for the page that failed again.
				if (page > 1) {
					page--;
				}
			}
		});
	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the refresh time. Callers run it
	 * before loadData, so the indicators stop before the data arrives.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		mListView.setRefreshTime(str);
	}

	@Override
	public void onRefresh() {
		// Both pull actions wait 2000 ms before doing any work.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				mList.clear();
				onLoad();
				loadData();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// page goes up before the request, and a failure or an empty reply lowers it
				// again.
				++page;
				onLoad();
				loadData();
			}
		}, 2000);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The adapter receives the whole accumulated list together with the current page
				// number.
				adapter.appendToList(mList, page);
				break;
			default:
				break;
			}
		}
	};
}
