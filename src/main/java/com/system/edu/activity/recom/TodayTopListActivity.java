/*
 * Lists PromotionItem rows page by page from the getActivitys service, ten rows per request, and
 * opens ActivitiesDetailsActivity with the tapped item. Paging works as in the school list: pull
 * refresh resets page and mList, load more advances the page, and a failed or empty later page
 * steps the counter back. Non-empty pages are added to mList and handed to the adapter through
 * handler message 0. The progress view is hidden once a response arrives, and tv_nodata is shown
 * only when nothing is listed.
 */
package com.system.edu.activity.recom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.system.edu.xlistview.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class TodayTopListActivity extends BaseActivity implements IXListViewListener{

	/**
	 * Rows loaded since the last refresh; a page 1 response replaces them and later pages extend
	 * them.
	 */
	private List<PromotionItem> mList = new ArrayList<PromotionItem>();
	private PromotionAdapter adapter;
	private int page = 1;

	@ViewInject(R.id.progress)
	View progress;

	@ViewInject(R.id.tv_nodata)
	TextView tv_nodata;

	@ViewInject(R.id.back)
	private View back;
	
	@ViewInject(R.id.image_title_load)
	private ImageView image_title_load;
	
	@ViewInject(R.id.main_head_title_lft)
	private TextView main_head_title_lft;
	
	@ViewInject(R.id.data_list)
	XListView mListView;

	private Handler mHandler;
	
	/**
	 * Runs on the thread that created the activity and passes the whole list and the current page
	 * to the adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.appendToList(mList, page);
				break;
			}
		}
	};

	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_promotion_rec_list);
	}

	@Override
	protected void initBeforeData() {
		main_head_title_lft.setText("今日头条");
		back.setVisibility(View.VISIBLE);
		
		adapter = new PromotionAdapter(activity);
		mListView.setAdapter(adapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		loadData();
	}
	
	public void loadData(){
		RequestParams reqParams = new RequestParams();
		String url = baseUrl + "mobile/appService/getActivitys";
		// No search text or type filter is sent here, only the page and a fixed size of 10 rows.
		reqParams.put("page", page);
		reqParams.put("rows", 10);
		AsyncHttpUtil.post(url, reqParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] header, byte[] body) {
				// The progress view is hidden on success and on failure alike. An exception while
				// parsing is only printed, with no toast and no page change.
				progress.setVisibility(View.GONE);
				try {
					if (body != null && body.length > 0) {
						String data = new String(body);
						JSONObject jsobjs = new JSONObject(data);
						JSONArray rows = jsobjs.getJSONArray("rows");
						Gson gson = new Gson();
						List<PromotionItem> list = gson.fromJson(rows.toString(),
								new TypeToken<List<PromotionItem>>() {
								}.getType());

						// An empty page sends no message, so the adapter keeps what it already
						// shows; the no-data text shows only when no rows are listed, and the
						// next load more asks for that page again.
						if (list != null && list.size() > 0) {
							if (page == 1)
								mList.clear();
							mList.addAll(list);
							tv_nodata.setVisibility(View.GONE);
							handler.sendEmptyMessage(0);
						} else {
							tv_nodata.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
							if (page > 1) {
								page--;
							}
						}
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] header, byte[] arg2, Throwable arg3) {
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

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Bundle b = new Bundle();
				// The tapped position is one higher than the adapter position, so it is reduced by
				// one before lookup.
				b.putSerializable("data", adapter.getItem(arg2-1));
				startActivity(ActivitiesDetailsActivity.class, b);
			}
		});
	}

	@Override
	protected void initAfterData() {
	}

	@Override
	public void back(View view) {
		finish();
	}

	@Override
	public void onRefresh() {
		// After a 2000 ms delay the counter returns to page 1 and mList is cleared, so the
		// response rebuilds the list from scratch.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page=1;
				mList.clear();
				onLoad();
				loadData();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// The page advances before loading; if that page is empty or fails, the callbacks step it
		// back, e.g. from 3 to 2.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page=page+1;
				onLoad();
				loadData();
			}
		}, 2000);
	}
	
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// Here the refresh time is a fixed label rather than a formatted clock time as in the
		// school list.
		mListView.setRefreshTime("刚刚");
	}
	
}
