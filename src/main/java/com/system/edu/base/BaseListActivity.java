/*
 * Fetches one server list and shows it. A subclass supplies the layout, title, path and row class
 * in its constructor, and its adapter through createAdapter. initBeforeData wires the title bar
 * and the list, initEvents routes row taps to onRowClick, and initAfterData posts getRequestParams
 * to baseUrl + path and loads the parsed "rows" into the adapter. initBeforeData must run before
 * the other two, which use the list and adapter it sets.
 */
package com.system.edu.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.system.edu.activity.R;
import com.system.edu.utils.AsyncHttpUtil;
import com.system.edu.utils.JsonUtils;
import com.system.edu.xlistview.XListView;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * A screen listing the "rows" of one server call. Its layout holds data_list, tv_nodata and the
 * title bar.
 */
public abstract class BaseListActivity<T> extends BaseActivity {

	/**
	 * The list and adapter are assigned in initBeforeData and are null until then.
	 */
	private XListView mListView;
	private BaseCustomAdapter<T> adapter;
	private TextView tv_nodata;
	private final int layout;
	private final String title;
	private final String path;
	private final Class<T> rowClass;

	/**
	 * The screen's layout and title, the call under base_app_url (e.g.
	 * "mobile/appService/getNewNews") and the class of its rows.
	 */
	protected BaseListActivity(int layout, String title, String path, Class<T> rowClass) {
		this.layout = layout;
		this.title = title;
		this.path = path;
		this.rowClass = rowClass;
	}

	protected abstract BaseCustomAdapter<T> createAdapter();

	protected RequestParams getRequestParams() {
		return new RequestParams();
	}

	protected void onRowClick(T item) {
	}

	@Override
	protected void setMainLayout() {
		setContentView(layout);
	}

	@Override
	protected void initBeforeData() {
		((TextView) findViewById(R.id.main_head_title_lft)).setText(title);
		// A subclass that overrides initBeforeData must call super, as RecomNoticeActivity does,
		// or these views and the adapter stay unset.
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		mListView = (XListView) findViewById(R.id.data_list);
		// Only pull-down refresh is turned off here; the whole list comes from a single request.
		mListView.setPullRefreshEnable(false);
		adapter = createAdapter();
		mListView.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// XListView places header rows before the data, so with one header the first data
				// row arrives as position 1 and maps to index 0. Taps on headers or past the data
				// are ignored.
				int index = position - mListView.getHeaderViewsCount();
				if (index >= 0 && index < adapter.getCount()) {
					onRowClick(adapter.getItem(index));
				}
			}
		});
	}

	@Override
	protected void initAfterData() {
		AsyncHttpUtil.post(baseUrl + path, getRequestParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// This replaces all rows with the parsed array. A response without "rows", or
					// with bad JSON, leaves the previous rows in place and only prints the error.
					adapter.updateData(JsonUtils.getInstance(rowClass,
							new JSONObject(new String(responseBody)).getJSONArray("rows")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The empty label shows whenever no rows remain after the response, including
				// after a failed parse.
				tv_nodata.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failed request shows the empty label but keeps any rows already listed.
				tv_nodata.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void back(View view) {
		finish();
	}
}
