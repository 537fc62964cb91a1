/*
 * Shows a paged list of units fetched by POST from the getUnits service, twenty rows per page, and
 * opens RecomFrameActivity for a tapped row. The page counter is shared by every path: onRefresh
 * resets it to 1, onLoadMore raises it, and the response callbacks lower it again when a page
 * comes back empty or fails. Each successful response is merged into mList, which is then handed
 * with the current page to the adapter through a message on the handler.
 */
package com.system.edu.activity.org;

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
import com.system.edu.activity.adapter.OrgAdapter;
import com.system.edu.activity.recom.RecomFrameActivity;
import com.system.edu.base.BaseActivity;
import com.system.edu.domain.RecomItem;
import com.system.edu.utils.AsyncHttpUtil;
import com.system.edu.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class MainOrgActivity extends BaseActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.main_head_title_lft)
	private TextView main_head_title_lft;

	@ViewInject(R.id.back)
	private View back;

	@ViewInject(R.id.imageViewLft)
	private ImageView imageViewLft;

	@ViewInject(R.id.data_list)
	XListView mListView;

	/**
	 * Holds every row received since the last page-1 answer; a page-1 answer replaces it, later
	 * pages append to it.
	 */
	private List<RecomItem> mList = new ArrayList<RecomItem>();
	@ViewInject(R.id.image_title_load)
	private ImageView image_title_load;

	private Handler mHandler;
	public static int VIEW_LIST = 1, VIEW_WIFIFAILUER = 2,
			VIEW_LOADFAILURE = 3, VIEW_LOADING = 4;

	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_main_org);
	}

	/**
	 * One-based page for the next request, also read by the response callbacks and by the adapter
	 * message.
	 */
	private int page = 1;

	@Override
	protected void initBeforeData() {
		back.setVisibility(View.GONE);
		main_head_title_lft.setText("招办");
		imageViewLft.setVisibility(View.VISIBLE);
		adapter = new OrgAdapter(activity);
		mListView.setAdapter(adapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		showLoading(image_title_load);
		loadData();
	}

	@Override
	protected void initEvents() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p,
					long id) {
				// p - 1 turns the list view position, which counts one row ahead, into the adapter
				// index.
				RecomItem it = adapter.getItem(p - 1);
				Log.i("item", it.getUnitName() + " " + p);
				Bundle b = new Bundle();
				// Sent as a Serializable under key "data", the same key MainRecomActivity fills
				// with an int for the same target.
				b.putSerializable("data", it);
				startActivity(RecomFrameActivity.class, b);
			}
		});

	}

	@Override
	protected void initAfterData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private OrgAdapter adapter;

	public void loadData() {

		RequestParams reqParams = new RequestParams();
		String url = baseUrl + "mobile/appService/getUnits";
		reqParams.put("page", page);
		reqParams.put("rows", 20);
		reqParams.put("type", "0");
		// The page this request asks for: its answer is dropped when a refresh has since gone back
		// to an earlier page.
		final int loadPage = page;
		AsyncHttpUtil.post(url, reqParams, new AsyncHttpResponseHandler() {

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The loading image is stopped before the stale check, so even a dropped answer
				// hides it.
				stopLoading(image_title_load);
				// Example: a refresh while the page-3 request is still out sets page to 1; when
				// page 3 then arrives, 3 > 1 and it is ignored, so it cannot append onto the fresh
				// list.
				if (loadPage > page) {
					return;
				}
				try {
					if (responseBody != null && responseBody.length > 0) {
						JSONObject obj = new JSONObject(new String(responseBody));
						JSONArray data = obj.getJSONArray("rows");
						Gson gson = new Gson();
						List<RecomItem> list = gson
								.fromJson(
										data.toString(),
										new TypeToken<List<RecomItem>>() {
										}.getType());
						// An empty "rows" array changes nothing and shows no message; the next
						// load more asks for that page again.
						if (list != null && list.size() > 0) {
							if (page == 1) {
								mList.clear();
							}
							mList.addAll(list);
							// The adapter gets the whole accumulated mList, not only the rows just
							// added.
							handler.sendEmptyMessage(0);
						} else if (page > 1) {
							page--;
						}
					} else {
						// A null or empty body counts as no data and leaves page unchanged.
						showShortToast("没有数据");
					}
				} catch (Exception e) {

					e.printStackTrace();
					// Malformed JSON or a missing "rows" key lands here, and page stays as it is.
					showShortToast("加载失败");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				stopLoading(image_title_load);
				showShortToast("加载失败");
				// The next load more asks for the page that failed again.
				if (loadPage == page && page > 1) {
					page--;
				}
			}
		});
	}

	@Override
	public void back(View view) {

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
				// onLoad ends the pull indicators before the request is sent, not when it returns.
				onLoad();
				loadData();
			}
		}, 2000);

	}

	/**
	 * Ends both pull indicators and stamps the header with the current time as month-day
	 * hour:minute in the CHINA locale.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA).format(new Date()));

	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there; what 0 is the
	 * only code acted on.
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
