/*
 * Shows one NotifyItem passed in by the caller. The header shows the item's title and time, and a
 * WebView loads the article body from the server by the item's id. The page can call back into
 * openImage, which opens a tapped picture in ShowWebImageActivity.
 */
package com.system.edu.activity.notify;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.system.edu.activity.R;
import com.system.edu.base.BaseActivity;
import com.system.edu.domain.NotifyItem;

import org.xutils.view.annotation.ViewInject;

/**
 * One news item: its title, its time and its article from the server. Tapping a picture of the
 * article opens it on its own.
 */
public class MainNotifyDetailActivity extends BaseActivity {

	@ViewInject(R.id.back)
	private View back;
	@ViewInject(R.id.main_head_title_lft)
	private TextView main_head_title_lft;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.detail_webview)
	private WebView detail_webview;

	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_main_notify_detail);
	}

	@Override
	protected void initBeforeData() {
		main_head_title_lft.setText("详情");
		back.setVisibility(View.VISIBLE);
		// The caller must put a Bundle under the extra "bundle" that holds the NotifyItem under
		// "data", as MainHomeMoreActivity does.
		NotifyItem item = (NotifyItem) getIntent().getBundleExtra("bundle").getSerializable("data");
		tv_title.setText(item.getTitle());
		tv_time.setText(item.getTime());
		// Without JavaScript, the page's picture handlers could not run, so openImage would never
		// be called.
		detail_webview.getSettings().setJavaScriptEnabled(true);
		// The article's pictures call imagelistner.openImage with their path.
		detail_webview.addJavascriptInterface(this, "imagelistner");
		// For example, an item with id "12" loads baseUrl +
		// "mobile/appService/getNewsDetail?id=12".
		detail_webview.loadUrl(baseUrl + "mobile/appService/getNewsDetail?id=" + item.getId());
	}

	/**
	 * The page calls this on the WebView's JavaScript thread, not the main thread, and the
	 * annotation is what exposes the method to the page.
	 */
	@JavascriptInterface
	public void openImage(String path) {
		Intent intent = new Intent(this, ShowWebImageActivity.class);
		intent.putExtra("image", path);
		startActivity(intent);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initAfterData() {
	}

	@Override
	public void back(View v) {
		finish();
	}
}
