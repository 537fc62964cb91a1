/*
 * Shows the list of activities fetched by POST from the getActivitys service, ten rows per page,
 * with pull-to-refresh and load more, and opens ActivitiesDetailsActivity with the tapped
 * PromotionItem. The page counter drives each request: onRefresh resets it to 1 and clears mList,
 * onLoadMore raises it, and the callbacks lower it after an empty page or a failure. Successful
 * rows go into mList, which the handler then gives to the adapter with the current page, while
 * tv_nodata shows only when nothing is listed.
 */
package com.system.edu.activity.recom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.system.edu.activity.R;
import com.system.edu.activity.activities.ActivitiesDetailsActivity;
import com.system.edu.activity.adapter.PromotionAdapter;
import com.system.edu.base.BaseActivity;
import com.system.edu.domain.PromotionItem;
import com.system.edu.utils.AsyncHttpUtil;
import com.system.edu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class PromotionListActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private PromotionAdapter adapter;

	@ViewInject(R.id.main_head_title_lft)
	private TextView main_head_title_lft;

	@ViewInject(R.id.back)
	private View back;
	@ViewInject(R.id.progress)
	View progress;
	@ViewInject(R.id.tv_nodata)
	TextView tv_nodata;
	@ViewInject(R.id.data_list)
	XListView mListView;

	/**
	 * Holds every item received since the last page-1 answer; a page-1 answer replaces it, later
	 * pages append.
	 */
	private List<PromotionItem> mList = new ArrayList<PromotionItem>();
	@ViewInject(R.id.image_title_load)
	private ImageView image_title_load;

	private Handler mHandler;

	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_promotion_rec_list);
	}

	/**
	 * One-based page for the next request, also read by the callbacks and the adapter message.
	 */
	private int page = 1;

	@Override
	protected void initBeforeData() {
		main_head_title_lft.setText("活动");
		back.setVisibility(View.VISIBLE);
		adapter = new PromotionAdapter(activity);
		mListView.setAdapter(adapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		// The first request, for page 1, goes out as soon as the views are set up, with no pull
		// indicator involved.
		loadData();
	}

	public void loadData() {
		RequestParams reqParams = new RequestParams();
		String url = baseUrl + "mobile/appService/getActivitys";
		reqParams.put("page", page);
		reqParams.put("rows", 10);
		AsyncHttpUtil.post(url, reqParams, new AsyncHttpResponseHandler() {

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Hidden on every success, before the body is examined.
				progress.setVisibility(View.GONE);
				try {
					// A null or empty body does nothing beyond hiding the progress view.
					if (responseBody != null && responseBody.length > 0) {
						JSONObject obj = new JSONObject(new String(responseBody));
						JSONArray data = obj.getJSONArray("rows");
						Gson gson = new Gson();
						List<PromotionItem> list = gson
								.fromJson(
										data.toString(),
										new TypeToken<List<PromotionItem>>() {
										}.getType());
						// Example: two pages are shown (20 rows) and load more asks for page 3 but
						// gets empty rows; the list stays at 20, the no-data label stays hidden
						// and page returns to 2.
						if (list != null && list.size() > 0) {
							if (page == 1) {
								mList.clear();
							}
							mList.addAll(list);
							tv_nodata.setVisibility(View.GONE);
							// The adapter gets the whole accumulated mList through the handler,
							// not only the new rows.
							handler.sendEmptyMessage(0);
						} else {
							// An empty "rows" array leaves the list unchanged and shows the
							// no-data label only when no rows are listed. The next load more
							// asks for that page again.
							tv_nodata.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
							if (page > 1) {
								page--;
							}
						}

					}
				} catch (Exception e) {
					// Parse errors are only logged: no message is shown and page stays as it is.
					e.printStackTrace();
				}

				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				progress.setVisibility(View.GONE);
				// The next load more asks for the page that failed again.
				if (page > 1) {
					page--;
				}

			}
		});

	}

	@Override
	protected void initEvents() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p,
					long id) {
				Bundle b = new Bundle();
				// Position p is one ahead of the adapter index, so p - 1 is used.
				b.putSerializable("data", adapter.getItem(p - 1));
				startActivity(ActivitiesDetailsActivity.class, b);
			}
		});

	}

	@Override
	protected void initAfterData() {

	}

	@Override
	public void back(View view) {
		// Closes this screen.
		finish();
	}

	@Override
	public void onRefresh() {
		// Both pull listeners wait two seconds before acting.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				// mList is emptied at once, but the adapter only sees new rows when the page-1
				// answer arrives.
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
				page++;
				onLoad();
				loadData();
			}
		}, 2000);

	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// The header's refresh time is set to a fixed label rather than a clock value.
		mListView.setRefreshTime("刚刚");

	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there; what 0 is the
	 * only code acted on, passing mList and page to the adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.appendToList(mList, page);
				break;

			default:
				break;
			}
		}
	};

}
