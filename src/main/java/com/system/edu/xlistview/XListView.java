/*
 * Tracks touch moves by hand to resize the header's content view and to total upward drag at the
 * list's end, then decides on release whether to call the listener's onRefresh or onLoadMore. The
 * refreshing and loading flags block a second call until the owner calls stopRefresh or
 * stopLoadMore, so one of those must follow each finished request.
 */
package com.system.edu.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.system.edu.activity.R;

/**
 * A ListView whose first row is a pull-to-refresh header and whose last row is a load-more footer.
 * Pulling the header down past its height and letting go refreshes; tapping the footer, or
 * pulling up at the end of the list, loads more.
 */
public class XListView extends ListView {

	/**
	 * Drag is divided by this: a 90-pixel pull grows the header by 50 pixels.
	 */
	private static final float PULL_RATE = 1.8f;
	private IXListViewListener listener;
	private View headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private View footer;
	private TextView footerHint;
	/**
	 * 60 dp in pixels, 120 at density 2; both the header height that arms a refresh and the upward
	 * drag that loads more must pass it.
	 */
	private int refreshHeight;
	/**
	 * -1 marks no gesture in progress, so the first move after it counts as zero distance.
	 */
	private float lastY = -1;
	private float pulledUp;
	private boolean pullRefresh = true;
	private boolean pullLoad;
	private boolean refreshing;
	private boolean loading;
	private boolean footerAdded;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = View.inflate(context, R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		setHeaderHeight(0);
		addHeaderView(header);
		footer = View.inflate(context, R.layout.xlistview_footer, null);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer stays the last row, added once.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footer.findViewById(R.id.xlistview_footer_content).setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerHint.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulledUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = lastY == -1 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = headerContent.getLayoutParams().height;
			// Only while the first row shows, and either the header is already open or the finger
			// moves down; a move up then shrinks it, clamped at 0 by setHeaderHeight.
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				setHeaderHeight((int) (height + dy / PULL_RATE));
				headerHint.setText(headerContent.getLayoutParams().height > refreshHeight ? "松开刷新数据" : "下拉刷新");
			} else if (getLastVisiblePosition() == getCount() - 1 && dy < 0) {
				pulledUp -= dy;
			}
			break;
		// Every action other than down and move, such as up or cancel, ends the gesture.
		default:
			lastY = -1;
			// A release past the threshold starts a refresh and leaves the header open until
			// stopRefresh; otherwise the header closes unless a refresh is already running.
			if (pullRefresh && !refreshing && headerContent.getLayoutParams().height > refreshHeight) {
				refreshing = true;
				headerHint.setText("正在加载...");
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			if (pulledUp > refreshHeight) {
				startLoadMore();
			}
			pulledUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Ignored while disabled or while a load is running, so overlapping taps and pulls call
		// onLoadMore once.
		if (pullLoad && !loading) {
			loading = true;
			footerHint.setText("正在加载...");
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	private void setHeaderHeight(int height) {
		headerContent.getLayoutParams().height = Math.max(height, 0);
		headerContent.requestLayout();
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
