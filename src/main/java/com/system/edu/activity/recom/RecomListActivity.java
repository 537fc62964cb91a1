/*
 * Lists schools page by page from the getUnits service, ten rows per request, filtered by type and
 * by the text in the search box. The page counter and mList are shared by loadData, the search
 * action, pull refresh and load more. Search and refresh reset to page 1 and clear the list, load
 * more advances the page, and a failed or empty later page steps the counter back. Each parsed
 * response updates mList, and a message on handler then hands the whole list and page to the
 * adapter. Tapping a row opens RecomFrameActivity with that item.
 */
package com.system.edu.activity.recom;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.system.edu.activity.R;
import com.system.edu.activity.adapter.RecomAdapter;
import com.system.edu.base.BaseActivity;
import com.system.edu.domain.RecomItem;
import com.system.edu.utils.AsyncHttpUtil;
import com.system.edu.utils.ToastUtils;
import com.system.edu.xlistview.XListView;
import com.system.edu.xlistview.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/*
 * 首页-名校界面列表
 */
public class RecomListActivity extends BaseActivity implements IXListViewListener{

	/**
	 * Holds every row loaded since the last reset to page 1, and the adapter receives it whole on
	 * each update.
	 */
	private List<RecomItem> mList = new ArrayList<RecomItem>();
	private RecomAdapter adapter;
	/**
	 * One-based page number sent with each request; callers set it before loadData, and the
	 * response callbacks step it back when a later page fails or comes back empty.
	 */
	private int page = 1;
	/**
	 * The type filter sent with every request: "1" unless a subclass sets another.
	 */
	protected String type = "1";
	
	@ViewInject(R.id.back)
	private View back;
	
	@ViewInject(R.id.textRgtView)
	private View textRgtView;
	
	@ViewInject(R.id.textRgt)
	private TextView textRgt;
	
	@ViewInject(R.id.query)
	private EditText query;
	
	@ViewInject(R.id.search_clear)
	private ImageButton search_clear;
	
	@ViewInject(R.id.division_view)
	private View division_view;

	@ViewInject(R.id.category_view)
	private View category_view;
	
	@ViewInject(R.id.imageViewLft)
	private ImageView imageViewLft;
	
	@ViewInject(R.id.image_title_load)
	private ImageView image_title_load;
	
	@ViewInject(R.id.main_head_title_lft)
	private TextView main_head_title_lft;
	
	@ViewInject(R.id.data_list)
	XListView mListView;
	private Handler mHandler;
	
	/**
	 * Bound to the thread that creates the activity, so adapter updates run there; only message 0
	 * is handled, passing mList and the current page to appendToList.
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
		setContentView(R.layout.activity_main_recom_list);
	}

	@Override
	protected void initBeforeData() {
		back.setVisibility(View.GONE);
		imageViewLft.setVisibility(View.VISIBLE);
		main_head_title_lft.setText("名校");
		
		adapter = new RecomAdapter(activity);
		mListView.setAdapter(adapter);
		// Registering this activity as listener routes the list's refresh and load-more callbacks
		// to onRefresh and onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		loadData();
		
		textRgt.setText("");
		textRgtView.setVisibility(View.VISIBLE);
		textRgtView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// The search IME action and an Enter key event both start a new search.
						// The page and list are reset first so the results replace old rows
						// instead of being appended, and returning true consumes the event.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							page=1;
							mList.clear();
							loadData();
							return true;
						}
						return false;
					}

				});
	}
	
	public void loadData(){
		// A new loading dialog is created for each request, and that request's success and failure
		// callbacks dismiss it, also when requests overlap.
		final Dialog progressDialog = ToastUtils.createLoadingDialog(activity, "正在搜索...");
		progressDialog.show();
		RequestParams reqParams = new RequestParams();
		String url = baseUrl + "mobile/appService/getUnits";
		// One page of 10 rows is requested, and the unit parameter carries the search text, an
		// empty string when the box is empty.
		reqParams.put("page", page);
		reqParams.put("rows", 10);
		reqParams.put("type", type);
		reqParams.put("unit", query.getText().toString());
		AsyncHttpUtil.post(url, reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] header, byte[] body) {
				progressDialog.dismiss();
				try {
					if (body != null && body.length > 0) {
						String data = new String(body);
						JSONObject jsobjs = new JSONObject(data);
						// getJSONArray throws when the response has no "rows" array, which lands
						// in the catch and shows the load-failed toast.
						JSONArray rows = jsobjs.getJSONArray("rows");
						Log.i("unit rows", rows.toString() + " mList " + mList.size());
						Gson gson = new Gson();
						List<RecomItem> list = gson.fromJson(rows.toString(), new TypeToken<List<RecomItem>>() {}.getType());
						if (list != null && list.size() > 0) {
							// Page 1 replaces the list and later pages append. The message below
							// is sent with or without new rows, so the adapter is updated either
							// way.
							if (page == 1) {
								mList.clear();
							}
							mList.addAll(list);
						} else {
							showShortToast("没有数据");
							// The next load more asks for that page again.
							if (page > 1) {
								page--;
							}
						}
						handler.sendEmptyMessage(0);
					} else {
						showShortToast("没有数据");
						// An empty response body also clears the search text; the page counter is
						// not changed on this path.
						query.setText("");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showShortToast("加载失败");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] header, byte[] arg2, Throwable arg3) {
				progressDialog.dismiss();
				showShortToast("加载失败");
				// The next load more asks for the page that failed again.
				if (page > 1) {
					page--;
				}
			}
		});
	}

	@Override
	protected void initEvents() {

		search_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				query.setText("");
			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// List positions run one higher than adapter positions, so tapped position 1 maps
				// to adapter item 0.
				RecomItem item = adapter.getItem(arg2 - 1);
				Bundle b = new Bundle();
				b.putSerializable("data", item);
				startActivity(RecomFrameActivity.class, b);
			}
		});

		division_view.setOnClickListener(new OnClickListener() {//区域
			@Override
			public void onClick(View arg0) {
				
			}
		});

		category_view.setOnClickListener(new OnClickListener() {//分类
			@Override
			public void onClick(View arg0) {
				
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
		// After a 2000 ms delay the indicators stop, and mList is cleared before the request, so
		// the response rebuilds the list from page 1.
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
		// Example: with page 2 shown, load more sets page 3 and requests it; if that page is empty
		// or fails, the callbacks return the counter to 2, so the next load more asks for page 3
		// again.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page=page+1;
				onLoad();
				loadData();
			}
		}, 2000);
	}
	
	/**
	 * Stops both the refresh and the load-more indicator, whichever was running, and stamps the
	 * refresh time as month-day hour:minute.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", 
				Locale.CHINA).format(new Date()));
	}
	
}
