/*
 * Shows one type of notification as a list that loads page by page from the server's getNews
 * endpoint. The type and the title come from the GridViewItem passed in the starting intent.
 * loadData requests the current page and, when the answer is non-empty, adds its items to mList;
 * the handler then passes mList to the adapter on the main thread. Pull-to-refresh resets to page
 * 1 and clears the list, load more advances the page, and an empty or failed page steps the
 * counter back. Tapping a row opens the detail screen for that item.
 */
package com.system.edu.activity.notify;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.system.edu.activity.R;
import com.system.edu.activity.adapter.NotifyAdapter;
import com.system.edu.base.BaseActivity;
import com.system.edu.domain.GridViewItem;
import com.system.edu.domain.NotifyItem;
import com.system.edu.utils.AsyncHttpUtil;
import com.system.edu.utils.JsonUtils;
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

/**
 * 按类型分页加载的通知列表
 */
public class MainNotifyListActivity extends BaseActivity implements XListView.IXListViewListener{
	
	@ViewInject(R.id.back)private View back;
	@ViewInject(R.id.imageViewLft)private ImageView imageViewLft;
	
	@ViewInject(R.id.data_list) XListView mListView;
	
	private List<NotifyItem> mList = new ArrayList<NotifyItem>();
	
	NotifyAdapter adapter;
	
	/**
	 * One-based page number sent with each request. onLoadMore raises it, and loadData's callbacks
	 * lower it again when that page yields nothing.
	 */
	private int page = 1;
	String type = "";
	@ViewInject(R.id.main_head_title_lft)private TextView main_head_title_lft;
	
	@ViewInject(R.id.image_title_load)private ImageView image_title_load;
	
    private Handler mHandler;

	@Override
    protected void onStart() {
            super.onStart();
    }
	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_main_notify);
	}

	@Override
	protected void initBeforeData() {
		// The intent must carry a Bundle under "bundle" holding a GridViewItem under "data". Its
		// type selects the feed requested from the server, and its name becomes the title.
		GridViewItem gridviewitem =(GridViewItem) getIntent().getBundleExtra("bundle").getSerializable("data");
		type = gridviewitem.type;
		main_head_title_lft.setText(gridviewitem.name);
		back.setVisibility(View.VISIBLE);
		
		adapter = new NotifyAdapter(activity);
		
		mListView.setAdapter(adapter);
    	
    	mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mHandler = new Handler();
        
        // The spinner stays until the first response arrives, whether it succeeds or fails;
        // refreshes and load more do not show it again.
        showLoading(image_title_load);
        
		loadData();
	}
	
	public void loadData(){
		String url = baseUrl+"mobile/appService/getNews";
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("page", page+"");
        AsyncHttpUtil.get(url, params, new AsyncHttpResponseHandler(){
        	
        	@Override
        	public void onSuccess(int statusCode, Header[] headers,
        			byte[] responseBody) {
        		stopLoading(image_title_load);
        		if(responseBody!=null && responseBody.length>0){
					try {
						JSONObject j = new JSONObject(new String(responseBody));
						JSONArray ary = j.getJSONArray("rows");
						List<NotifyItem> list = JsonUtils.getInstance(NotifyItem.class, ary);
						// An empty or unparsable page leaves the list and the adapter as they
						// are; after an empty one, the next load more asks for that page again.
						if (list!=null && list.size() > 0) {
							//是第一页的添加   清空
							if (page == 1) {
								// A first page replaces everything held, so a refresh shows only
								// fresh items.
								mList.clear();
							}
							mList.addAll(list);
							// The adapter is updated through the handler, which runs handleMessage
							// on the thread that created the activity.
							handler.sendEmptyMessage(0);
						} else if (page > 1) {
							page--;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
        		}
        	}
        	
        	@Override
        	public void onFailure(int statusCode, Header[] headers,
        			byte[] responseBody, Throwable error) {
        		// The next load more asks for the page that failed again.
        		if (page > 1) {
        			page--;
        		}
        		stopLoading(image_title_load);
        	}
        	
        	
        });
	}
	
	@Override
	protected void initEvents() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle b = new Bundle();
				// Subtracts one from the clicked position to get the adapter index.
				b.putSerializable("data", adapter.getItem(arg2-1));
				startActivity(MainNotifyDetailActivity.class, b);
			}
		});
	}

	@Override
	protected void initAfterData() {
		
	}
	
	@Override public void back(View v) {finish();}

	 private Handler handler = new Handler(){
	         @Override
	         public void handleMessage(Message msg) {
	                 super.handleMessage(msg);
	                 switch (msg.what) {
	                 case 0:
	                	// Hands over the whole accumulated list together with the page number just
	                	// loaded.
	                	adapter.appendToList(mList,page);
	                	break;
	                 }
	         }
	 };
	@Override
    public void onRefresh() {
            // After a two-second delay, this resets paging, clears the held items, stops the
            // list's indicators and requests page 1. The indicators stop before the new data
            // arrives.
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
                            // Advances to the next page before the request; the callbacks step it
                            // back if that page is empty or fails.
                            page += 1;
                            onLoad();
                            loadData();
                    }
            }, 2000);
    }
    
    private void onLoad() {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm",
                            Locale.CHINA).format(new Date()));
    }
}
